/*
 * Shows one news item in detail and lets the user share it. onCreateView injects the views, sets
 * up the WebView and then asks the shared InfomationProxy for the item named by newsid. The reply
 * comes back as a notification named TAG and is parsed into detail. Its fields are then bound to
 * the text views, the image view and an HTML body whose images load in the background. setNewsid
 * must be called before onCreateView, because the request URL is built from newsid at that point.
 * clickListener serves both the page's share button and the buttons of the popup it opens.
 */
package com.selvalin.qiyirong.view.information;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.wedgets.MyDrawble;
import com.selvalin.qiyirong.control.wedgets.SharerPupWindows;
import com.selvalin.qiyirong.model.entity.InfomationDetail;
import com.selvalin.qiyirong.model.information.InfomationProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class InformationDetailMediator extends Mediator implements IMediator {

	/**
	 * Used both as the notification name this mediator listens for and as the tag handed to the
	 * proxy, so the proxy's reply is routed back here.
	 */
	public static String TAG = InformationDetailMediator.class.getSimpleName();

	private View view;

	private Context context;

	private InfomationProxy infomationProxy;

	@ViewInject(R.id.news_title)
	TextView news_title;
	@ViewInject(R.id.time)
	TextView time;
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.image)
	ImageView image;
	@ViewInject(R.id.boss)
	TextView boss;
	@ViewInject(R.id.intruduce)
	TextView intruduce;
	@ViewInject(R.id.web_view)
	WebView web_view;

	/**
	 * Stays null until the first successful parse; clickListener checks it before any platform
	 * button is handled.
	 */
	InfomationDetail detail;

	/**
	 * Created only when the share button is clicked; the platform and cancel branches dismiss it,
	 * so they depend on that popup having been opened first.
	 */
	private SharerPupWindows pupWindows;

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	private String newsid;

	public InformationDetailMediator(String mediatorName,
			Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	 private int with;

	@Override
	public void onCreateView(Context context, View arg1) {
		super.onCreateView(context, arg1);
		// Fills every @ViewInject field from arg1, so it has to run before web_view is read below.
		ViewUtils.inject(this, arg1);
		this.context = context;
		this.view = arg1;
		// The cast assumes the context passed to onCreateView is an Activity; any other context
		// throws ClassCastException here.
		with = LCUtils.getPhoneScreen((Activity)context).widthPixels;
		infomationProxy = (InfomationProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(InfomationProxy.TAG);
		WebSettings webSettings = web_view.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		// A wide viewport combined with overview mode makes the loaded page start zoomed out to
		// fit the screen width.
		webSettings.setUseWideViewPort(true);  
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setTextSize(WebSettings.TextSize.LARGEST);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Runs last so that infomationProxy and the injected views already exist when the request
		// is sent.
		initDetail();
	}



	private void initDetail() {
		// newsid and the login token are appended without URL encoding, so they go into the query
		// exactly as they stand.
		String url = UrlConfig.getRequestUrl("/Home/news/newsinfo")+"?newsid="+newsid+"&tokenid="+LoginConfig.getInstance(context).getToken();
		// Passing TAG makes the reply arrive through handleNotification on this mediator.
		infomationProxy.setLoading(context, TAG, url, RequsterTag.PHONE_CODE, true);
	}

	@Override
	public void handleNotification(INotification arg0) {
		super.handleNotification(arg0);
		String json = arg0.getBody().toString();
		// The notification type must be a decimal string; a non-numeric type throws
		// NumberFormatException, which nothing in this method catches.
		int i = Integer.parseInt(arg0.getType().toString());
		switch (i) {
		// Only type 10004 is acted on; every other type is ignored.
		case 10004:
			jsonTodetail(json);
			break;

		default:
			break;
		}
	}

	private void jsonTodetail(String json) {
		detail = JSON.parseObject(json, InfomationDetail.class);
		// Views are filled only when the reply code is 0; any other code leaves them as they were.
		if (detail.getCode()==0) {
			news_title.setText(detail.getTitle());
			name.setText(detail.getAuthor());
			if (detail.getContent()!=null) {
				// setTextHtml reads detail.getContent() itself, so it must run after detail is
				// assigned above.
				setTextHtml();
			}
			boss.setText(detail.getDescription());
			String time_fb = LCUtils.getDateToStringDate("yyyy-MM-dd HH:mm", detail
					.getAddtime());
			time.setText(time_fb);
			
			// The thumbnail is loaded only when its URL is non-empty; R.drawable.default_bagron is
			// passed to displayImage as the fallback image.
			if (!TextUtils.isEmpty(detail.getThumb())) {
				LCUtils.displayImage(image, detail.getThumb(),R.drawable.default_bagron);
			}
				
		}
	}
	
	@Override
	public String[] listNotificationInterests() {
		return new String[] { TAG };
	}

	/**
	 * Sets intruduce's text from msg.obj, which must be a CharSequence, on the thread that created
	 * this mediator.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			intruduce.setText((CharSequence) msg.obj);
		};
	};
	public void setTextHtml(){
		intruduce.setMovementMethod(ScrollingMovementMethod.getInstance());
		intruduce.setMovementMethod(LinkMovementMethod.getInstance());
	    // For each img tag, Html.fromHtml asks this getter for a drawable. The getter returns an
	    // empty MyDrawble at once and starts loading the bitmap in the background.
	    Html.ImageGetter imgGetter = new Html.ImageGetter() {
	  

			@Override
			public Drawable getDrawable(String source) {
				final MyDrawble drawable = new MyDrawble();
				ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener(){

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						drawable.bitmap=loadedImage;
						// Bounds are set to the bitmap's own pixel size; for example, a 600 by 400
						// bitmap takes up a 600 by 400 area in the text.
						drawable.setBounds(0, 0,loadedImage.getWidth(), loadedImage.getHeight());
						intruduce.invalidate();
						// Setting the same text again makes the TextView lay out its spans again
						// with the new drawable bounds; invalidate alone only redraws with the old
						// layout.
						intruduce.setText(intruduce.getText());
						
					}
					
				});
				return drawable;
			}
	    };
	    // A null tag handler means HTML tags that fromHtml does not know are dropped.
	    intruduce.setText(Html.fromHtml(detail.getContent(), imgGetter, null));
	  }
	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String url = "http://mob.sharehost.example/news/detail.html?id=" + newsid;
			// Before detail has loaded, only the share and cancel buttons get through; the
			// platform buttons do nothing.
			if (detail == null && v.getId() != R.id.layout_title_view_right_share && v.getId() != R.id.btn_cancel) {
				return;
			}
			switch (v.getId()) {
			case R.id.layout_title_view_right_share:
				// A new popup is built on every share click and replaces the earlier reference;
				// this listener is passed in, so popup clicks come back here.
				pupWindows = new SharerPupWindows(context, clickListener);
				// The popup is anchored to the view with id include in the hosting Activity and
				// shown at the bottom.
				pupWindows.showAtLocation((View) ((Activity) context).findViewById(R.id.include), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.weixin:

				// Each platform branch passes title, description, the share link and the thumbnail
				// to ShareUtil, then closes the popup.
				ShareUtil.shareAdd(((Activity) context), detail.getTitle(), SHARE_MEDIA.WEIXIN,detail.getDescription(), url,detail.getThumb());
				pupWindows.dismiss();
				break;
			case R.id.friend_circle:

				ShareUtil.shareAdd(((Activity) context), detail.getTitle(), SHARE_MEDIA.WEIXIN_CIRCLE, detail.getDescription(), url,detail.getThumb());
				pupWindows.dismiss();
				break;
			case R.id.weibo:

				ShareUtil.shareAdd(((Activity) context), detail.getTitle(),
						SHARE_MEDIA.TENCENT, detail.getDescription(), url, detail.getThumb());
				pupWindows.dismiss();
				break;
			case R.id.qq:

				ShareUtil.shareAdd(((Activity) context), detail.getTitle(), SHARE_MEDIA.QQ, detail.getDescription(), url,detail.getThumb());
				pupWindows.dismiss();
				break;
			case R.id.qq_zone:

				ShareUtil.shareAdd(((Activity) context), detail.getTitle(), SHARE_MEDIA.SINA, detail.getDescription(), url,detail.getThumb());
				pupWindows.dismiss();
				break;
			case R.id.btn_cancel:
				
				pupWindows.dismiss();
				break;
			}
		}
	};
}
