/*
 * Sets up and launches social sharing of text, links and images to WeChat friends and Moments, QQ,
 * Qzone, Tencent Weibo and Sina Weibo through the Umeng social SDK. Each share method first runs
 * inti to register the platform handlers. It then loads one content object per platform onto the
 * single static controller. Last, it either opens the platform picker (the share overloads) or
 * posts straight to one chosen platform through performShare (shareAdd and shareBitmap). The
 * controller is static and shared, so content set by one call stays on it until a later call sets
 * that platform's content again.
 */
package com.selvalin.qiyirong.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selvalin.qiyirong.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareUtil {

	/**
	 * The one controller every method here writes to. Content and config from one screen's call
	 * are still on it when another screen shares.
	 */
	public static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * Registers a handler for each target platform, and must run before content is set or a share
	 * is opened. Each public share method calls it first. The two QQ handlers share one app id and
	 * key, and both WeChat handlers share one id and secret.
	 */
	public static void inti(Activity activity) {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		String appId_wx = "YOUR_WX_APP_ID";
		String appKey_wx = "YOUR_WX_APP_SECRET";

		// qq好友和qq空间
		UMQQSsoHandler qZoneSsoHandler = new UMQQSsoHandler(activity, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneQzoneSsoHandler = new QZoneSsoHandler(activity, appId, appKey);
		qZoneQzoneSsoHandler.addToSocialSDK();

		// wx的好友和可朋友圈
		UMWXHandler wxHandler = new UMWXHandler(activity, appId_wx, appKey_wx);
		wxHandler.addToSocialSDK();
		wxHandler.showCompressToast(false);

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, appId_wx, appKey_wx);
		// This second WeChat handler differs from the first only in targeting the Moments
		// timeline, so WeChat friends and Moments show up as two separate platforms.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		wxCircleHandler.showCompressToast(false);
		// The two weibo services are set on the controller's config instead of being added with
		// addToSocialSDK, and they take no credentials here.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
	}

	/**
	 * Fills the controller for a direct post. WeChat friends, Moments and Sina get the remote
	 * image at image_url. QQ and Qzone get only text, title and link. Tencent Weibo always uses
	 * its fixed title instead of the given one.
	 */
	private static void setShareContent(final Activity context, String title, String text, String targetUrl,
			String image_url) {

		inti(context);
		mController.getConfig().closeToast();
		// Base text on the controller. Each platform object below also carries its own copy.
		mController.setShareContent(text);

		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icom_qierong);
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(text);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareImage(new UMImage(context, image_url));
		mController.setShareMedia(weixinContent);

		// 设置朋友圈内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(text);
		circleMedia.setTitle(title);
		circleMedia.setShareImage(new UMImage(context, image_url));
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);

		// 设置qq空间分享内容
		UMImage qzone = new UMImage(context, "http://www.umeng.com/images/pic/social/integrated_3.png");
		qzone.setTargetUrl(targetUrl);
		QZoneShareContent qzoneShareContent = new QZoneShareContent();
		qzoneShareContent.setShareContent(text);
		qzoneShareContent.setTargetUrl(targetUrl);
		qzoneShareContent.setTitle(title);
		mController.setShareMedia(qzoneShareContent);

		// 设置qq好友内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(text);
		qqShareContent.setTitle(title);
		qqShareContent.setTargetUrl(targetUrl);
		mController.setShareMedia(qqShareContent);

		UMVideo umVideo = new UMVideo("http://v.youku.com/v_show/id_XNTc0ODM4OTM2.html");
		umVideo.setThumb("http://www.umeng.com/images/pic/home/social/img-1.png");
		umVideo.setTitle("友盟社会化组件视频");

		// 设置腾讯微博
		TencentWbShareContent weiboContent = new TencentWbShareContent();
		weiboContent.setTitle("企e融腾讯微博分享");
		weiboContent.setShareContent(text);
		weiboContent.setTargetUrl(targetUrl);
		mController.setShareMedia(weiboContent);

		// 设置新浪微博的内容
		SinaShareContent sinaShareContent = new SinaShareContent();

		// Sina gets the link, then the text, in one string, and no title. For example, targetUrl
		// "a.cn/p" with text "Hi" gives "a.cn/p Hi".
		sinaShareContent.setShareContent(targetUrl + " " + text);
		sinaShareContent.setTargetUrl(targetUrl);
		sinaShareContent.setShareImage(new UMImage(context, image_url));
		mController.setShareMedia(sinaShareContent);
	}

	/**
	 * Same per-platform setup as setShareContent, but the image is the app's bundled drawable
	 * decoded into bmp, so callers pass no image URL. WeChat friends, Moments, QQ and Sina get
	 * bmp. Qzone and Tencent Weibo still get no image.
	 */
	private static void setShareContentBitmap(final Activity context, String title, String text, String targetUrl) {

		inti(context);
		mController.getConfig().closeToast();
		mController.setShareContent(text);

		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icom_qierong);
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(text);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareImage(new UMImage(context, bmp));
		mController.setShareMedia(weixinContent);

		// 设置朋友圈内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(text);
		circleMedia.setTitle(title);
		circleMedia.setShareImage(new UMImage(context,bmp));
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);
		
		// 设置qq空间分享内容
		UMImage qzone = new UMImage(context, "http://www.umeng.com/images/pic/social/integrated_3.png");
		qzone.setTargetUrl(targetUrl);
		QZoneShareContent qzoneShareContent = new QZoneShareContent();
		qzoneShareContent.setShareContent(text);
		qzoneShareContent.setTargetUrl(targetUrl);
		qzoneShareContent.setTitle(title);
		mController.setShareMedia(qzoneShareContent);

		// 设置qq好友内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(text);
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(new UMImage(context, bmp));
		qqShareContent.setTargetUrl(targetUrl);
		mController.setShareMedia(qqShareContent);

		UMVideo umVideo = new UMVideo("http://v.youku.com/v_show/id_XNTc0ODM4OTM2.html");
		// 设置视频缩略图
		umVideo.setThumb("http://www.umeng.com/images/pic/home/social/img-1.png");
		umVideo.setTitle("友盟社会化组件视频");
		

		// 设置腾讯微博
		TencentWbShareContent weiboContent = new TencentWbShareContent();
		weiboContent.setTitle("企e融腾讯微博分享");
		weiboContent.setShareContent(text);
		weiboContent.setTargetUrl(targetUrl);
		mController.setShareMedia(weiboContent);

		// 设置新浪微博的内容
		SinaShareContent sinaShareContent = new SinaShareContent();
		
		// Unlike setShareContent, Sina also gets the title here.
		sinaShareContent.setTitle(title);
		// Here too the link and text are joined with a space between them.
		sinaShareContent.setShareContent(targetUrl + " " + text);
		sinaShareContent.setTargetUrl(targetUrl);
		sinaShareContent.setShareImage(new UMImage(context, bmp));
		mController.setShareMedia(sinaShareContent);
	}

	/**
	 * Opens the picker with plain text only. No title, link or image is set, and Sina is not in
	 * the panel.
	 */
	public static void share(Activity activity, String text) {

		inti(activity);
		// Narrows the panel to these five platforms, in this order. Nothing else in this class
		// sets the list again, so it stays on the shared config for panels opened later by the
		// other overloads.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT);
		mController.setShareContent(text);
		// Each platform gets this text, replacing what an earlier share left on the shared controller.
		for (BaseShareContent content : new BaseShareContent[] { new WeiXinShareContent(), new CircleShareContent(),
				new QQShareContent(), new QZoneShareContent(), new TencentWbShareContent() }) {
			content.setShareContent(text);
			mController.setShareMedia(content);
		}
		// Shows the picker, so the user chooses the platform, unlike performShare, which posts to
		// a fixed one.
		mController.openShare(activity, false);
	}
	
	/**
	 * Posts text, title, link and remote image straight to the one platform named by symbol,
	 * without the picker. Here title comes before symbol; in shareBitmap it comes after.
	 */
	public static void shareAdd(final Activity activity, String title, SHARE_MEDIA symbol,String text, String targetUrl,
			String image_url) {

		inti(activity);
		setShareContent(activity, title, text, targetUrl, image_url);
		
		performShare(symbol, activity);
	}

	/**
	 * Same direct post as shareAdd, with the bundled app image instead of an image URL.
	 */
	public static void shareBitmap(final Activity activity, SHARE_MEDIA symbol, String title,String text,String targetUrl) {

		inti(activity);
		
		setShareContentBitmap(activity,title, text, targetUrl);
		
		performShare(symbol, activity);
	}

	/**
	 * Sends whatever content is already loaded on the controller for that platform. Both listener
	 * callbacks are empty, so neither the start nor the result code eCode reaches the caller.
	 */
	private static void performShare(SHARE_MEDIA symbol, final Activity context) {
		mController.postShare(context, symbol, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

			}

		});
	}
	
	/**
	 * Opens the picker with text and a remote image but no link. WeChat friends, QQ, Qzone and
	 * Sina use a fixed app-name title.
	 */
	public static void share(Activity activity, String text, String image_url) {

		inti(activity);

		// 所有平台统一分享内容
		mController.setShareContent(text);
		// A bare image on the controller, besides each platform's own copy set below.
		mController.setShareMedia(new UMImage(activity, image_url));

		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(text);
		weixinContent.setTitle("企易融");
		weixinContent.setShareImage(new UMImage(activity, image_url));
		mController.setShareMedia(weixinContent);

		// 设置朋友圈内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(text);
		// Moments takes the share text itself as its title, where the other platforms here use the
		// fixed name.
		circleMedia.setTitle(text);
		// 设置图片资源
		circleMedia.setShareImage(new UMImage(activity, image_url));
		mController.setShareMedia(circleMedia);

		// 设置qq好友内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(text);
		qqShareContent.setTitle("企易融");
		// 设置图片资源
		qqShareContent.setShareImage(new UMImage(activity, image_url));
		mController.setShareMedia(qqShareContent);

		// 设置qq空间分享内容
		QZoneShareContent qzoneShareContent = new QZoneShareContent();
		qzoneShareContent.setShareContent(text);
		qzoneShareContent.setTitle("企易融");
		qzoneShareContent.setShareImage(new UMImage(activity, image_url));
		mController.setShareMedia(qzoneShareContent);

		// 设置新浪微博的内容
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setShareContent(text);
		sinaShareContent.setTitle("企易融");
		sinaShareContent.setShareImage(new UMImage(activity, image_url));
		mController.setShareMedia(sinaShareContent);

		mController.openShare(activity, false);

	}

	/**
	 * Opens the picker with text and link but no image. The url comes first in the parameter list
	 * here, which sets this overload apart from share(Activity, String, String).
	 */
	public static void share(String url, Activity activity, String text) {

		inti(activity);

		// 所有平台统一分享内容
		mController.setShareContent(text);

		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(text);
		weixinContent.setTitle("企易融");
		weixinContent.setTargetUrl(url);
		mController.setShareMedia(weixinContent);

		// 设置朋友圈内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(text);
		circleMedia.setTitle(text);
		// 设置分享url
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);

		// 设置qq好友内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(text);
		qqShareContent.setTitle("企易融");
		// 设置点击分享内容跳转到哪里
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);

		// 设置qq空间分享内容
		QZoneShareContent qzoneShareContent = new QZoneShareContent();
		qzoneShareContent.setShareContent(text);
		qzoneShareContent.setTargetUrl(url);
		qzoneShareContent.setTitle("企易融");
		mController.setShareMedia(qzoneShareContent);

		// 设置新浪微博的内容
		SinaShareContent sinaShareContent = new SinaShareContent();
		// Text comes before the link here, so text "Hi" with url "a.cn/p" gives "Hi a.cn/p", the
		// reverse of the order in setShareContent.
		sinaShareContent.setShareContent(text + " " + url);
		sinaShareContent.setTargetUrl(url);
		sinaShareContent.setTitle("企易融");
		mController.setShareMedia(sinaShareContent);

		mController.openShare(activity, false);

	}

	/**
	 * Joins the two overloads above: text, remote image and link for every platform in the panel.
	 * Moments again uses the text as its title.
	 */
	public static void share(Activity activity, String text, String image_url, String url) {

		inti(activity);
		mController.setShareContent(text);
		mController.setShareMedia(new UMImage(activity, image_url));

		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(text);
		weixinContent.setTitle("企易融");
		weixinContent.setTargetUrl(url);
		weixinContent.setShareImage(new UMImage(activity, image_url));
		mController.setShareMedia(weixinContent);

		// 设置朋友圈内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(text);
		circleMedia.setTitle(text);
		// 设置图片资源
		circleMedia.setShareImage(new UMImage(activity, image_url));
		// 设置分享url
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);

		// 设置qq好友内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(text);
		qqShareContent.setTitle("企易融");
		// 设置图片资源
		qqShareContent.setShareImage(new UMImage(activity, image_url));
		// 设置点击分享内容跳转到哪里
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);

		// 设置qq空间分享内容
		QZoneShareContent qzoneShareContent = new QZoneShareContent();
		qzoneShareContent.setShareContent(text);
		qzoneShareContent.setTargetUrl(url);
		qzoneShareContent.setTitle("企易融");
		qzoneShareContent.setShareImage(new UMImage(activity, image_url));
		mController.setShareMedia(qzoneShareContent);

		// 设置新浪微博的内容
		SinaShareContent sinaShareContent = new SinaShareContent();
		// As in share(url, activity, text), Sina gets the text, then a space, then the url.
		sinaShareContent.setShareContent(text + " " + url);
		sinaShareContent.setTargetUrl(url);
		sinaShareContent.setTitle("企易融");
		sinaShareContent.setShareImage(new UMImage(activity, image_url));
		mController.setShareMedia(sinaShareContent);

		mController.openShare(activity, false);
	}
}
