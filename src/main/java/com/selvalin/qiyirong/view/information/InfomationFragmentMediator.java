/*
 * Drives an information screen made of an auto-cycling banner pager with indicator dots, above a
 * two-fragment pager switched by a radio group, all inside a scroll view that supports
 * pull-to-refresh and reports reaching the bottom. onCreateView injects the views, wires
 * listeners, adds the two fragments, sizes the lower pager and starts the first banner request
 * through InfomationProxy. Replies come back through handleNotification under this mediator's TAG,
 * and the notification type chooses the first-load or the refresh parser. Both parsers rebuild
 * imageViews and the dots from bnnerLists and restart one self-reposting runnable that advances
 * pager_top through handlerChangeView. Touch handling, onRefresh and onRemove stop or restart that
 * same runnable.
 */
package com.selvalin.qiyirong.view.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.information.ImagesBrower;
import com.selvalin.qiyirong.control.adapter.InfomationTopAdapter;
import com.selvalin.qiyirong.control.fragment.projectInfomationActionFragment;
import com.selvalin.qiyirong.control.fragment.projectInfomationFragment;
import com.selvalin.qiyirong.control.view.MyViewPager;
import com.selvalin.qiyirong.control.wedgets.MorePagerView;
import com.selvalin.qiyirong.control.wedgets.MoreScrollView;
import com.selvalin.qiyirong.control.wedgets.RefreshScrollView;
import com.selvalin.qiyirong.model.entity.InfomationBanner;
import com.selvalin.qiyirong.model.entity.InfomationBnnerList;
import com.selvalin.qiyirong.model.information.InfomationProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class InfomationFragmentMediator extends Mediator implements
		IMediator, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
		MoreScrollView.OnGetBottomListener, RefreshScrollView.OnRefreshScrollViewListener {

	/**
	 * The only notification name this mediator listens for, and the name handed to the proxy with
	 * every request.
	 */
	public static String TAG = "InfomationFragmentMediator";
	private FragmentManager fragmentManager;
	private Context context;

	private RadioGroup radioGroup;
	private MyViewPager pager_top;
	private MorePagerView pager_bottom;
	private LinearLayout pager_image_item;
	@ViewInject(R.id.moreScroll)
	MoreScrollView myScrollView;
	@ViewInject(R.id.relative)
	RelativeLayout relative;
	@ViewInject(R.id.lineanLayout)
	LinearLayout lineanLayout;
	@ViewInject(R.id.no_netWord)
	RelativeLayout no_netWord;
	@ViewInject(R.id.net_word)
	TextView net_word;

	private int screenHeight = 0;
	/**
	 * Banner pages; holds twice the number of bnnerLists entries when there are exactly two
	 * banners.
	 */
	List<ImageView> imageViews = new ArrayList<ImageView>();
	List<ImageView> imageViews_item = new ArrayList<ImageView>();
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Index 0 marks the selected dot, index 1 every other dot.
	 */
	int[] pager_group = { R.drawable.white,R.drawable.gray };
	private InfomationListAdapter adapter;
	/**
	 * Index into bnnerLists of the banner now shown, sent as the "position" extra when the image
	 * browser opens.
	 */
	private int pos = 0;
	/**
	 * True from touch-down until the finger moves far enough that the gesture no longer counts as
	 * a tap.
	 */
	private boolean isTMove = false;
	/**
	 * start_x and start_Y hold the raw touch-down point; startx and starty hold the displacement
	 * from it, positive when the finger moves left or up.
	 */
	private double start_x = 0;
	private double startx = 0;
	private double start_Y = 0;
	private double starty = 0;
	private InfomationProxy infomationProxy;
	private List<InfomationBnnerList> bnnerLists;
	/**
	 * Set by onRefresh to block overlapping refreshes and cleared at the start of both parsers.
	 */
	public boolean isLoading = false;

	public InfomationFragmentMediator(String mediatorName,
			Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		// The body carries the reply's JSON text and the type carries the request code string
		// given to setLoading; a non-numeric type makes parseInt throw out of this method.
		String result = notification.getBody().toString();
		final int position = Integer.parseInt(notification.getType().toString());
		// The refresh indicator stops on every reply, whichever request it answers.
		if(myScrollView != null){
			myScrollView.stopRefresh();
		}
		// "10011" comes from initBanner and "302" from initBannerAgain; any other code, such as
		// "10025", is ignored.
		switch (position) {
		case 10011:
			jsonToBanner(result);
			break;
		case 302:
			jsonToBannerAgain(result);
			break;
		default:
			break;
		}
	}


	/**
	 * Same as jsonToBanner, but it also refreshes both fragments. Any exception shows
	 * no_netWord.
	 */
	private void jsonToBannerAgain(String result) {
		try {
			isLoading = false;
			InfomationBanner banner = JSON.parseObject(result,
					InfomationBanner.class);
			if (banner.getCode() == 0) {
				bnnerLists = JSON.parseArray(banner.getList(),InfomationBnnerList.class);
				iniBannerImage();
				iniBannerCheckItemImage();
				pager_top.setAdapter(new InfomationTopAdapter(context,imageViews));
				pager_top.setOnPageChangeListener(InfomationFragmentMediator.this);
				pager_top.setCurrentItem(0);
				handlerChangeView.removeCallbacks(runnable);
				if (imageViews .size() > 1){
					handlerChangeView.postDelayed(runnable, 3000);
				}
				no_netWord.setVisibility(View.GONE);
			} else {
				no_netWord.setVisibility(View.VISIBLE);
			}
			// The casts rely on onCreateView adding projectInfomationFragment at index 0 and
			// projectInfomationActionFragment at index 1.
			if (fragments != null && fragments.size() > 0) {
					((projectInfomationFragment)(fragments.get(0))).onreFresh();;
					((projectInfomationActionFragment)(fragments.get(1))).onRefresh();
			}
		} catch (Exception e) {
			no_netWord.setVisibility(View.VISIBLE);
		}
	}

	
	public int dip2px(Context context, float dipValue) { 
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. density 1.5 and 7 dp
		// gives 10.5 + 0.5 = 11.
		final float scale = context.getResources().getDisplayMetrics().density; 
		return (int) (dipValue * scale + 0.5f); 
	} 


	/**
	 * Parses the first banner reply. Code 0 is the success path, where the list field holds a JSON
	 * array parsed a second time into bnnerLists. Pages are built before dots, the adapter is
	 * replaced and reset to item 0. Any other code, or any exception such as malformed JSON, shows
	 * no_netWord.
	 */
	private void jsonToBanner(String result) {
		try {
			isLoading = false;
			InfomationBanner banner = JSON.parseObject(result,InfomationBanner.class);
			if (banner.getCode() == 0) {
				bnnerLists = JSON.parseArray(banner.getList(),InfomationBnnerList.class);
				iniBannerImage();
				iniBannerCheckItemImage();
				pager_top.setAdapter(new InfomationTopAdapter(context,imageViews));
				pager_top.setOnPageChangeListener(InfomationFragmentMediator.this);
				pager_top.setCurrentItem(0);
				// Removing before posting keeps a single cycle running when loads repeat; a lone
				// banner gets no auto-scroll.
				handlerChangeView.removeCallbacks(runnable);
				if (imageViews .size() > 1){
					handlerChangeView.postDelayed(runnable, 3000);
				}
				no_netWord.setVisibility(View.GONE);
			} else {
				no_netWord.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			no_netWord.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public String[] listNotificationInterests() {
		return new String[] { TAG };
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		// Fills the @ViewInject fields and binds onClick to no_netWord; this has to precede any
		// use of myScrollView.
		ViewUtils.inject(this, v);
		try {
			// Clearing prevents a recreated view from adding a second pair of fragments.
			if (fragments != null && fragments.size() > 0) {
				fragments.clear();
			}
			isLoading = false;
			this.context = context;
			myScrollView.setSubContentlayout(context, lineanLayout);
			// The proxy must be fetched before initView, because initView calls initBanner, which
			// sends through infomationProxy.
			infomationProxy = (InfomationProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(InfomationProxy.TAG);
			initView(v);
			// Order matters: index 0 and 1 match the radio buttons and the casts in onBottom and
			// jsonToBannerAgain.
			fragments.add(new projectInfomationFragment(context));
			fragments.add(new projectInfomationActionFragment(context));
			initPagerBottom(pager_bottom);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relative.getLayoutParams();
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) radioGroup.getLayoutParams();
			screenHeight = LCUtils.measureHeight(context);
			LinearLayout.LayoutParams pagerBottomParams = (LinearLayout.LayoutParams) pager_bottom.getLayoutParams();
			// Fill the rest of the screen below the two title bars, the status bar and the tab row
			pagerBottomParams.height = screenHeight - context.getResources().getDimensionPixelSize(R.dimen.titlebar_height) * 2
					- LCUtils.getStatusBarHeight(context) - LCUtils.Dp2Px(context, 50) - Utils.dip2px(context, 10);
			pager_bottom.setLayoutParams(pagerBottomParams);
			relative.setLayoutParams(lp);

			myScrollView.setBottomListener(this);
			myScrollView.setOnRefreshScrollViewListener(this);
			
			// Pauses the auto-scroll while touched and opens the image browser on a tap
			pager_top.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							try {

								switch (event.getAction()) {
								// Stops auto-scroll, records the start point and asks the parent
								// not to intercept, so the scroll view does not take horizontal
								// swipes.
								case MotionEvent.ACTION_DOWN:
									startx = 0;
									starty = 0;
									if (imageViews.size() > 1) {
										handlerChangeView.removeCallbacks(runnable);
									}
									isTMove = true;
									double x = event.getRawX();
									start_x = x;
									double y = event.getRawY();
									start_Y = y;
									pager_top.getParent().requestDisallowInterceptTouchEvent(true);
									break;
								// Auto-scroll resumes after 2 s. The gesture counts as a tap when
								// isTMove is still true and the finger ended within 10 px
								// horizontally and 30 px vertically, e.g. 8 px left and 5 px down
								// opens the browser at pos.
								case MotionEvent.ACTION_UP:
									if (imageViews.size() > 1) {
										handlerChangeView.postDelayed(runnable,2000);
									}
									pager_top.getParent().requestDisallowInterceptTouchEvent(true);
									if (isTMove && Math.abs(startx) <= 10
											&& Math.abs(starty) <= 30) {
										Intent intent = new Intent(context,ImagesBrower.class);
										intent.putExtra("position", pos);
										Bundle bundle = new Bundle();
										bundle.putSerializable("bnnerLists",(Serializable) bnnerLists);
										intent.putExtras(bundle);
										context.startActivity(intent);
									}
									break;
								case MotionEvent.ACTION_MOVE:
									if (imageViews.size() > 1) {
										handlerChangeView.removeCallbacks(runnable);
									}
									double lastX = event.getRawX();
									double lastY = event.getRawY();
									startx = start_x - event.getRawX();
									starty = start_Y - event.getRawY();
									// Moving beyond 20 px sideways or 50 px vertically cancels the
									// tap for the rest of this gesture, since only ACTION_DOWN
									// sets isTMove again.
									if (Math.abs(startx) > 20
											|| Math.abs(starty) > 50) {
										isTMove = false;
									}
									// A downward drag of at least 50 px with under 40 px sideways,
									// e.g. 60 down and 10 across, hands events back to the parent
									// so pull-to-refresh can take over.
									if (lastY-start_Y>=50&&Math.abs(lastX - start_x) < 40) {
										pager_top.getParent().requestDisallowInterceptTouchEvent(false);
									}
									break;
								default:
									break;
								}
							} catch (Exception e) {
							}
							// Returning false lets the ViewPager still receive the events and
							// swipe.
							return false;
						}
					});
		} catch (Exception e) {
		}
	}

	private void initView(View v) {
		pager_image_item = (LinearLayout) v.findViewById(R.id.view_group);
		pager_top = (MyViewPager) v.findViewById(R.id.view_pager_top);
		pager_bottom = (MorePagerView) v.findViewById(R.id.view_pager_bottom);
		radioGroup = (RadioGroup) v.findViewById(R.id.radiougroup);
		radioGroup.setOnCheckedChangeListener(this);
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		initBanner(true);
	}

	private void initBanner(boolean showLoading) {
		// First load asks for up to 20 banners with loading shown; the type "10011" routes the
		// reply to jsonToBanner.
		String url = UrlConfig.getRequestUrl("/Home/adver/adverlist");
        String urlString=url+"?position_id="+7+"&pageSize="+20+"&tokenid="+LoginConfig.getInstance(context).getToken();
        infomationProxy.setLoading(context, TAG, urlString, "10011",showLoading);

	}

	private void initBannerAgain(boolean showLoading) {
		// The refresh variant asks for 4 banners with type "302", routing the reply to
		// jsonToBannerAgain.
		String url = UrlConfig.getRequestUrl("/Home/adver/adverlist");
        String urlString=url+"?position_id="+7+"&pageSize="+4+"&tokenid="+LoginConfig.getInstance(context).getToken();
        infomationProxy.setLoading(context, TAG, urlString, "302",showLoading);
	}

	private void initAgreementList() {
		// initAgreementList and initHelpList build the same news-list request with type "10025".
		String url = UrlConfig.getRequestUrl("/Home/news/getNewslist");
        String urlString=url+"?typeid="+0+"&pagesize="+10+"&page="+1+"&tokenid="+LoginConfig.getInstance(context).getToken();
        infomationProxy.setLoading(context, TAG, urlString, "10025",false);
	}

	private void initHelpList() {
		String url = UrlConfig.getRequestUrl("/Home/news/getNewslist");
        String urlString=url+"?typeid="+0+"&pagesize="+10+"&page="+1+"&tokenid="+LoginConfig.getInstance(context).getToken();
        infomationProxy.setLoading(context, TAG, urlString, "10025",false);
	}

	private void initPagerBottom(ViewPager pagerBottom) {
		try{
			adapter = new InfomationListAdapter(fragmentManager);
			adapter.setFragments(fragments);
			pagerBottom.setAdapter(adapter);
			pagerBottom.setCurrentItem(0);
			ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageSelected(int page) {
					// The guard avoids a modulo by zero; the page index is mapped onto the radio
					// button of the same index.
					if (fragments.size() == 0)
						return;
					int position = page % fragments.size();
					switchButtonSellect(position);
				}
			};
			pagerBottom.setOnPageChangeListener(changeListener);
		}catch(Exception e){
			
		}
		
	}

	/**
	 * Builds one dot per banner, with the first dot selected. Each dot is half its drawable's
	 * minimum size, with a 20 px left margin, so a 20×20 drawable gives a 10×10 dot. The dot count
	 * follows bnnerLists, not imageViews.
	 */
	private void iniBannerCheckItemImage() {
		try {
			if (imageViews_item != null && imageViews_item.size() > 0) {
				imageViews_item.clear();
			}
			if (pager_image_item != null && pager_image_item.getChildCount() > 0) {
				pager_image_item.removeAllViews();
			}
			for (int i = 0; i < bnnerLists.size(); i++) {
				ImageView imageView = new ImageView(context);
				if (i == 0) {
					imageView.setBackgroundResource(pager_group[0]);
				} else {
					imageView.setBackgroundResource(pager_group[1]);
				}
				Drawable drawable = imageView.getBackground();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.width = drawable.getMinimumWidth() / 2;
				lp.height = drawable.getMinimumHeight() / 2;
				lp.setMargins(20, 0, 0, 0);
				imageView.setLayoutParams(lp);
				pager_image_item.addView(imageView);
			}
		} catch (Exception e) {
		}
	}

	private void iniBannerImage() {
		try {
			if (imageViews != null && imageViews.size() > 0) {
				imageViews.clear();
			}
			for (int i = 0; i < bnnerLists.size(); i++) {
				position = i;
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				String imageUrl = bnnerLists.get(i).getThumb();
				LCUtils.displayImage(imageView, imageUrl);
				imageViews.add(imageView);
				// The id equals the banner index, so doubled pages repeat ids 0 and 1.
				imageView.setId(i);
			}
			// With exactly two banners the images are added twice so the pager can keep cycling
			if(bnnerLists.size() == 2){
				for(int i=0;i<bnnerLists.size();i++){
					ImageView imageView = new ImageView(context);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					String imageUrl = bnnerLists.get(i).getThumb();
					LCUtils.displayImage(imageView, imageUrl);
					imageViews.add(imageView);	
					imageView.setId(i);
				}
			}
		} catch (Exception e) {
		}
	}	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		try {
			// Radio children 0 and 1 select bottom pages 0 and 1; the empty-list checks cover the
			// call made during initView.
			if (checkedId == radioGroup.getChildAt(0).getId()) {
				if (fragments.size() == 0)
					return;
				pager_bottom.setCurrentItem(0);
			} else if (checkedId == radioGroup.getChildAt(1).getId()) {
				if (fragments.size() == 0)
					return;
				pager_bottom.setCurrentItem(1);
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Checks only the button at index i and unchecks the rest.
	 */
	private void switchButtonSellect(int i) {
		try{
			for (int j = 0; j < radioGroup.getChildCount(); j++) {
				if (i == j) {
					((RadioButton) radioGroup.getChildAt(j)).setChecked(true);
				} else {
					((RadioButton) radioGroup.getChildAt(j)).setChecked(false);
				}
			}
		}catch(Exception e){} 
	}

	Handler handler = new Handler();
	/**
	 * Sends a message that advances the banner, then reposts itself every 3 s, which is why every
	 * restart removes pending callbacks first.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handlerChangeView.sendEmptyMessage(0);
			handlerChangeView.postDelayed(runnable, 3000);
		}
	};

	Handler handlerChangeView = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// what 3 is the 5 s fallback posted by onRefresh. Every other message advances
				// the banner when there is more than one image.
				if(msg.what == 3){
					myScrollView.stopRefresh();
				} else if (imageViews.size() > 1) {
					// Always moves forward by one page from the current item.
					int posnumber = pager_top.getCurrentItem() + 1;
					pager_top.setCurrentItem(posnumber);
				}
			} catch (Exception e) {
			}
		};
	};

	private int position = 0;

	
	@Override
	public void onPageSelected(int page) {
		try {
			if (imageViews.size() == 0) {
				return;
			}
			// Maps a page onto its banner, so with two banners doubled into four pages, page 3
			// gives 3 % 2 = 1 and the second dot lights.
			int position = page % bnnerLists.size();
			pos = position;
			for (int i = 0; i < imageViews.size(); i++) {
				if (i == position) {
					pager_image_item.getChildAt(i).setBackgroundResource(pager_group[0]);
				} else {
					pager_image_item.getChildAt(i).setBackgroundResource(pager_group[1]);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onRemove() {
		super.onRemove();
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
		}
		if (handlerChangeView != null && runnable != null) {
			handlerChangeView.removeCallbacks(runnable);
		}
	}

	@Override
	public void onBottom() {
		if (fragments != null && fragments.size() > 0) {
				((projectInfomationFragment) (fragments.get(0))).onBotoom();;
				((projectInfomationActionFragment) (fragments.get(1))).onBottom();
		}
	}
	@OnClick(R.id.no_netWord)
	public void onClick(View view) {
		initBanner(true);
	}

	

	@Override
	public void onRefresh() {
		try {
			if(!isLoading){
				isLoading = true;
				if (fragments != null && fragments.size() > 0) {
					handlerChangeView.removeCallbacks(runnable);
					initBannerAgain(false);
				}
				handlerChangeView.sendEmptyMessageDelayed(3, 5000);
			}
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Lets callers outside the mediator stop the scroll view's refresh indicator.
	 */
	public void stopRefresh(){
		myScrollView.stopRefresh();
	}

}
