/*
 * Runs a project home screen as a PureMVC mediator: an auto-advancing banner carousel with
 * indicator dots, three summary figures, a version check and a two-tab pager of project fragments,
 * all inside a scroll view with pull-to-refresh and reached-bottom callbacks. onCreateView injects
 * the views, builds both fragments, wires the listeners and asks the proxy for index data.
 * Responses come back through handleNotification, which dispatches on a numeric type string to
 * rebuild the dots, image views and adapter and restart the timer. A Handler and Runnable pair
 * advances the carousel every 3 s, and touches pause it. Pull-to-refresh sets isloading and
 * re-requests the data, and a delayed message clears the flag after 5 s.
 */
package com.selvalin.qiyirong.view.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.information.InformationDetailActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectDetailActivity;
import com.selvalin.qiyirong.control.adapter.BenefitAdapter;
import com.selvalin.qiyirong.control.adapter.ProjectPagerAdapter;
import com.selvalin.qiyirong.control.fragment.ProjectAllTheChipsFragment;
import com.selvalin.qiyirong.control.fragment.ProjectPublicInterestFragment;
import com.selvalin.qiyirong.control.view.MyViewPager;
import com.selvalin.qiyirong.control.wedgets.MyScrollView;
import com.selvalin.qiyirong.control.wedgets.RefreshScrollView;
import com.selvalin.qiyirong.model.entity.ProJectBenefitInfomation;
import com.selvalin.qiyirong.model.entity.ProjectBanner;
import com.selvalin.qiyirong.model.entity.ProjectBannerList;
import com.selvalin.qiyirong.model.entity.ProjectInfomap;
import com.selvalin.qiyirong.model.project.ProjectFragmentProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.DialogUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.MyDialog;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.selvalin.qiyirong.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 导航的mediator
 * 
 */
public class FragmentProjectMediator extends Mediator implements
		IMediator, ViewPager.OnPageChangeListener,
		RadioGroup.OnCheckedChangeListener, MyScrollView.OnGetBottomListener, RefreshScrollView.OnRefreshScrollViewListener {

	/**
	 * 模块标记 TAG
	 */
	public static String TAG = FragmentProjectMediator.class.getSimpleName();
	/**
	 * Taken from the application facade in onCreateView; every network request goes through it and
	 * results come back here as notifications.
	 */
	private ProjectFragmentProxy fragmentProxy;
	private Context context;
	@ViewInject(R.id.view_pager)
	MyViewPager viewPager;		//广告轮播栏

	@ViewInject(R.id.view_group)
	LinearLayout view_group;					//轮播底下那几个小点

	@ViewInject(R.id.linear_height)
	LinearLayout linear_height;   //  设置背景linear  用来修改高度
	
	/**
	 * Order matters: index 0 is the all-chips fragment and index 1 the public-interest one, and
	 * the refresh and bottom handlers cast by these indexes.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();


	@ViewInject(R.id.mMainScroll)
	MyScrollView myScrollView;
	
	@ViewInject(R.id.scrollView_sub)
	LinearLayout scrollView_sub;

	@ViewInject(R.id.radiogroup_tab)
	RadioGroup radioGroup;

	//图片地址容器
	private List<String> banner_image_url = new ArrayList<String>();
	//图片跳转点击容器
	private List<String>banner_url=new ArrayList<String>();

	@ViewInject(R.id.radiogroup_zc)
	RadioButton radioButton_zc;
	@ViewInject(R.id.radiogroup_yr)
	RadioButton radioButton_yr;

	@ViewInject(R.id.pager)
	ViewPager morePager;
	@ViewInject(R.id.button_four)
	LinearLayout button_four;
	
	
	private FragmentManager fragmentManager;
	private ProjectPagerAdapter adapter;


    /**
     * Index 0 is the drawable for the selected dot, index 1 for every other dot.
     */
    int[] pager_group = new int[]{R.drawable.white,R.drawable.gray};
   
	/**
	 * Assigned only in initPager; it has four entries when there are exactly two banners,
	 * otherwise one per banner.
	 */
	ImageView[] imageViews;
	 /**
	  * When true the timer keeps firing, but view_handler skips advancing the carousel.
	  */
	 public boolean isPauseStatus = false;//界面是否处于暂停状态
	 
	 @ViewInject(R.id.layout_refresh)
	 LinearLayout layout_refresh;

	 @ViewInject(R.id.money_1)
	 TextView money_1;
	 
	 @ViewInject(R.id.money_2)
	 TextView money_2;
	 
	 @ViewInject(R.id.money_3)
	 TextView money_3;
	 
	 @ViewInject(R.id.title)
	 TextView title;
	 
	 @ViewInject(R.id.no_netWord)
	 RelativeLayout no_netWord;
	 
	 @ViewInject(R.id.net_word)
	 TextView net_word;
	 
	 @ViewInject(R.id.line)
	 LinearLayout line;
	 
	 /**
	  * Stops onRefresh from starting a second request; cleared by a banner response or by message
	  * 5.
	  */
	 public boolean isloading = false;
	 
	 @SuppressWarnings("unused")
	public MyDialog progressDlg;	
	 
	 private List<ProjectInfomap>infomaps=new ArrayList<ProjectInfomap>();
	 private List<ProJectBenefitInfomation>benefitInfomations=new ArrayList<ProJectBenefitInfomation>();

	 /**
	  * Index into bannerList of the banner on screen; the touch handler uses it to pick what a tap
	  * opens.
	  */
	 private int pos=0;
	 private boolean isTMove = false;
	 /**
	  * Raw coordinates at ACTION_DOWN; lastx and lasty hold start minus current and are zeroed on
	  * DOWN, so a tap without any MOVE counts as zero displacement.
	  */
	 private double startX=0,lastx=0;
	 private double startY=0,lasty=0;
	 /**
	  * Time of ACTION_DOWN; zeroed after each UP so an UP without a recorded DOWN is never taken
	  * as a tap.
	  */
	 private long timestartstamp=0;
	 
	 int position = 0;
	 
	 public FragmentProjectMediator(String mediatorName, Object viewComponent) {
			super(mediatorName, viewComponent);
		}
	 
	/**
	 * 设置fragmentManager
	 * 
	 * @param fragmentManager
	 */
	public void setFragmentManager(FragmentManager fragmentManager) {
		// Must be set before onCreateView, because setListener builds the tab pager adapter from
		// this manager.
		this.fragmentManager = fragmentManager;
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		
		timestartstamp = 0;
		this.context = context;
		ViewUtils.inject(this, v);
		try {
			// Clears state left from an earlier view so a recreated view starts with no banner and
			// no pending load.
			banner = null;
			isloading = false;

			myScrollView.setSubContentlayout(context, scrollView_sub);
			// Cleared first so recreating the view does not append a second pair of fragments.
			if(fragments != null && fragments.size()>0)
				fragments.clear();

			// Retrieved before initView, since initBanner sends its request through this proxy.
			fragmentProxy = (ProjectFragmentProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(ProjectFragmentProxy.TAG);

			fragments.add(new ProjectAllTheChipsFragment(context));
			fragments.add(new ProjectPublicInterestFragment(context));

			// setListener must follow the fragment list being filled, because the adapter is built
			// over it.
			setListener();
			initView(v);
			//初始化窗口
			RelativeLayout.LayoutParams lp_linear_height = (RelativeLayout.LayoutParams) linear_height.getLayoutParams();
			// Height is screen height minus status bar, title bar and two group headers, minus 5
			// dp plus 10 dp; e.g. 1920 px screen, 72 status, 144 title, 180 header, density 3:
			// 1920-72-144-360-15+30 = 1359 px.
			lp_linear_height.height =context.getResources().getDisplayMetrics().heightPixels -Utils.getStatusBarHeightPx(context)-context.getResources().getDimensionPixelSize(R.dimen.titlebar_height )
					-context.getResources().getDimensionPixelSize(R.dimen.project_grouphead_height_60)*2 - Utils.dip2px(context, 5)+Utils.dip2px(context, 10);
			linear_height.setLayoutParams(lp_linear_height);
			
			myScrollView.setBottomListener(this);
			myScrollView.setOnRefreshScrollViewListener(this);
	
			morePager.setCurrentItem(0);
			// A limit of 2 keeps both tab fragments alive while the user switches tabs.
			morePager.setOffscreenPageLimit(2);
			//点击事件
			viewPager.setOnTouchListener(new View.OnTouchListener() {
	
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any exception in the handler is swallowed and the event is still passed on.
					try {
						switch (event.getAction()) {

							case MotionEvent.ACTION_DOWN:
								timestartstamp = System.currentTimeMillis();
								lastx = 0;
								lasty = 0;
								Log.i(TAG, "down timestartstamp : " + timestartstamp);
								double x = event.getRawX();
								startX = x;
								double y = event.getRawY();
								startY = y;
								// Pauses auto-advance while the finger is down; the runnable is
								// only scheduled when there is more than one image.
								if(imageViews.length>1)
									handler.removeCallbacks(runnable);
								// Stops the parent scroll view from intercepting, so horizontal
								// swipes reach the carousel.
								viewPager.getParent().requestDisallowInterceptTouchEvent(true);
								break;


							case MotionEvent.ACTION_MOVE:
								if(imageViews.length>1)
									handler.removeCallbacks(runnable);
								double lastX = event.getRawX();
								double lastY = event.getRawY();
								lastx = startX - event.getRawX();
								lasty = startY - event.getRawY();
								// A downward drag over 50 px with under 50 px sideways gives the
								// gesture back to the parent, so the scroll view can scroll or
								// refresh.
								if (lastY - startY > 50 && Math.abs(lastX - startX) < 50)
									viewPager.getParent().requestDisallowInterceptTouchEvent(false);
								break;


							case MotionEvent.ACTION_UP:
								long endtimestamp = System.currentTimeMillis();
								Log.i(TAG, "up timestartstamp : " + endtimestamp);
								Log.i(TAG, "up speratetime : " + (endtimestamp - timestartstamp));

								// Counts as a tap only with under 20 px movement on each axis, a
								// recorded DOWN and under 100 ms; e.g. DOWN at 1000 ms, UP at 1080
								// ms with 5 px movement opens the banner, while UP at 1150 ms does
								// not.
								if (Math.abs(lastx) < 20 && Math.abs(lasty) < 20 && timestartstamp != 0 && (endtimestamp - timestartstamp) < 100) {
									handler.removeCallbacks(runnable);
									// Type "1" opens the banner URL at the same index as a web
									// page, "2" records a browse and opens project detail with
									// request code 1010, "3" opens information detail; other types
									// do nothing.
									if(bannerList.get(pos).getType().equals("1")) {
										LCUtils.toWeb(context, bannerList.get(pos).getTitle(), banner_url.get(pos));
									}
									else if(bannerList.get(pos).getType().equals("2")){
										String url = UrlConfig.getRequestUrl("/Home/project/addbrowsnum") + "?pid=" + bannerList.get(pos).getModelid();
										// The browse-count request is sent under the chips-list
										// mediator's TAG with RequsterTag.ADD, not this mediator's
										// TAG.
										fragmentProxy.initData(context, ProjectAllTheChipsFragmentMeditor.TAG, url, RequsterTag.ADD, false);
										Intent intent = new Intent(context, ProjectDetailActivity.class);
										intent.putExtra("id",bannerList.get(pos).getModelid());
										intent.putExtra("type", 1);
										((Activity) context).startActivityForResult(intent, 1010);
									}

									//新闻公告
									else if(bannerList.get(pos).getType().equals("3")){
										Intent intent = new Intent(context, InformationDetailActivity.class);
										intent.putExtra("newId", bannerList.get(pos).getModelid());
										intent.putExtra("title", bannerList.get(pos).getTitle());
										context.startActivity(intent);
									}
									Log.i(TAG, "+_____++++++++"+pos);

									Log.i(TAG, "+_____++++++++");
								}
								timestartstamp = 0;

								// Restarts the carousel 2 s after release; from then on the
								// runnable reschedules itself every 3 s.
								if (imageViews.length > 1)
									handler.postDelayed(runnable, 2000);
								viewPager.getParent().requestDisallowInterceptTouchEvent(false);
								break;
						}
					} catch (Exception e) {
					}
					// Returning false leaves the event for the ViewPager, so swiping still works.
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		try {
			// This type only ends the refresh animation; every other type is a response whose body
			// is JSON text.
			if ("SCROLLVIEWREFRESHCOMPLETE".equals(notification.getType())) {
				myScrollView.stopRefresh();
			} else {
				String result = notification.getBody().toString();
				// An empty body shows a connection-failed toast and nothing is parsed.
				if (result.length() == 0) {
					ToastUtils.DiyToast(context, "连接失败");
				} else {

					int number=0;
					if (notification.getBody().toString() != null) {
						String type = notification.getType().toString();
						 // The type must be an integer string; otherwise parseInt throws and the
						 // catch drops the notification. 31111 is the version check, 10011 the
						 // first banner load, 301 the refresh load, and others are ignored.
						 number=Integer.parseInt(type);
					}
					switch (number){
						case 31111:
							jsonToVersion_Update(result);
							break;
						case 10011:
							initJsonToStringBanner(result);
							break;
						case 301:
							initJsonToStringBannerAgain(result);
							break;

						}

				}			}
		} catch (Exception e) {

		}
	}
	private String checkVesion;
	private String vesionCode;

	// 判断是否是最新版
	private void jsonToVersion_Update(String result) {
		// 解析json数据

		checkVesion = JSON.parse(result).toString();
		// Compared as text with the installed version read in initView, so any difference, not
		// only a newer number, opens the update prompt.
		if (!checkVesion.equals(vesionCode)) {
			DialogUtils.showConfirm(((Activity) context), "检测到你有新版本", "是否更新",
					"是", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							// "Yes" opens the download URL through a VIEW intent in a new task and
							// then closes the dialog.
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri
									.parse("http://www.app-host.example/download/app.apk");
							intent.setData(content_url);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
							DialogUtils.dismissConfirmDialog();
						}
					}, "否", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogUtils.dismissConfirmDialog();
						}
					});
		}
	}

	/**
	 * Latest parsed response; bannerList indexes line up with banner_image_url, banner_url and
	 * pos.
	 */
	ProjectBanner banner;
	List<ProjectBannerList> bannerList;
    //刷新时调用的
	private void initJsonToStringBannerAgain(String result) {
		// Refresh variant: unlike the first load it resets pos, shows the total to two decimals
		// and refreshes both fragments even when the code is not "0".
		try {

			banner = JSON.parseObject(result, ProjectBanner.class);
			// Code "0" means success; any other code shows the no-network panel and keeps the old
			// banner.
			if(banner.getCode().equals("0")){

			// Both URL lists are emptied before refilling, so repeated responses do not append
			// duplicates.
			if(banner_image_url != null && banner_image_url.size() >0)
				banner_image_url.clear();

			if(banner_url != null && banner_url.size() >0)
				banner_url.clear();

			String banner_list = banner.getBanner();
			bannerList = JSON.parseArray(banner_list,ProjectBannerList.class);
			     
			for(int i=0;i<bannerList.size();i++){
				banner_image_url.add(bannerList.get(i).getThumb());
				banner_url.add(bannerList.get(i).getUrl());
			}
			
			// Reset because the new adapter starts again at item 0.
			pos=0;
			// Order matters: dots first, then image views, then the adapter, which reads
			// imageViews.
			initViewGroup();
			initPager();
			viewPager.setAdapter(new MyPagerAdapter());
			viewPager.setCurrentItem(0);
			// Removing before posting keeps a single runnable chain; each extra chain would add
			// another advance every 3 s.
			handler.removeCallbacks(runnable);
			if (imageViews.length > 1)
					handler.postDelayed(runnable, 3000);

			money_2.setText(banner.getCount());
			String total_money = banner.getTotal();
			// Total is parsed as a double; a non-numeric total throws, the catch skips the
			// remaining steps and isloading stays set until message 5 clears it.
			money_1.setText(LCUtils.getKeepTwoDecimal(Double.parseDouble(total_money))+"");
			money_3.setText(banner.getUsers());
			no_netWord.setVisibility(View.GONE);}
			else {
				no_netWord.setVisibility(View.VISIBLE);
			}
			// Clearing the flag allows the next pull to send a request; the fragments are then
			// told to refresh their own lists.
			isloading = false;

			// 刷新项目列表
			if (fragments != null
					&& fragments.size() > 0) {

				((ProjectAllTheChipsFragment) fragments.get(0)).onRefresh();
				((ProjectPublicInterestFragment) fragments.get(1)).onRefresh();
				
			} 
			
		} catch (Exception e) {

		}
	}

	private void initJsonToStringBanner(String result) {
		// First-load handler: the total is shown as the raw string, pos is kept and the fragments
		// are not refreshed.
		try {

			banner = JSON.parseObject(result, ProjectBanner.class);
			if(banner.getCode().equals("0")){
				
				if(banner_image_url != null && banner_image_url.size() >0)
					banner_image_url.clear();

				if(banner_url != null && banner_url.size() >0)
					banner_url.clear();

				String banner_list = banner.getBanner();
	
				bannerList = JSON.parseArray(banner_list,ProjectBannerList.class);
	
			for(int i=0;i<bannerList.size();i++){
				  banner_image_url.add(bannerList.get(i).getThumb());
				  banner_url.add(bannerList.get(i).getUrl());
				}
				
				initViewGroup();
				
				initPager();
				viewPager.setAdapter(new MyPagerAdapter());
				viewPager.setCurrentItem(0);
				handler.removeCallbacks(runnable);
				if (imageViews.length > 1)
					handler.postDelayed(runnable, 3000);
	
				money_2.setText(banner.getCount());
	
				String total_money = banner.getTotal();
	
				money_1.setText(total_money);
				money_3.setText(banner.getUsers());
				no_netWord.setVisibility(View.GONE);
			}
			else {
				no_netWord.setVisibility(View.VISIBLE);
			}
				isloading = false;

		} catch (Exception e) {

		}
	}


	@Override
	public String[] listNotificationInterests() {
		// Notifications with these names reach handleNotification, which then dispatches on the
		// notification type.
		return new String[] { TAG,BenefitAdapter.TAG,"ProjectAllTheChipsMediator"};
	}

	public void setListener() {

		try {
			// The adapter wraps the fragments list, so the list must already hold both fragments.
			adapter = new ProjectPagerAdapter(fragmentManager);
			adapter.setFragments(fragments);
			morePager.setAdapter(adapter);
			ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
	
				@Override
				public void onPageSelected(int index) {
					// The page index is mapped to its tab, and swicButtonSslect checks the
					// matching radio button.
					int position = index % fragments.size();
					if (fragments.size() == 0)
						return;
					
					swicButtonSslect(position);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
	
				}
	
				@Override
				public void onPageScrollStateChanged(int arg0) {
	
				}
			};
	
			
			morePager.setOnPageChangeListener(changeListener);
		} catch (Exception e) {
		
		}
	}

	private void initView(View view) {
		try {
			// Installed version, compared later with the version response.
			vesionCode =LCUtils.getVersion(context);
			if(benefitInfomations != null && benefitInfomations.size() >0)
				benefitInfomations.clear();
			if(infomaps != null && infomaps.size() >0)
					infomaps.clear();

			// Sends the "10011" request whose response builds the banner for the first time.
			initBanner(true);

			viewPager.setOnPageChangeListener(this);
			radioGroup.setOnCheckedChangeListener(this);
			// Checking the first tab fires onCheckedChanged, which moves the tab pager to page 0.
			radioButton_zc.setChecked(true);
			
		} catch (Exception e) {
		}
	}
	
	private void initBanner(boolean b) {
		// The request carries the login token; the type string "10011" is what handleNotification
		// parses to pick the first-load handler, and the flag is passed through to the proxy.
		String url = UrlConfig.getRequestUrl("/Home/index/getindexinfo") + "?tokenid=" + LoginConfig.getInstance(context).getToken();
		fragmentProxy.initData(context, TAG, url, "10011", b);
	}

	private void initBannerAgain(boolean b) {
		String url = UrlConfig.getRequestUrl("/Home/index/getindexinfo") + "?tokenid=" + LoginConfig.getInstance(context).getToken();
		// Same request as initBanner, but typed "301" so the refresh handler processes the
		// response.
		fragmentProxy.initData(context, TAG, url, "301", b);
	}
	
	
	private void initPager() {
		try {
			// With exactly two banners the images are loaded twice, at indexes 2 and 3, so
			// positions p-1, p and p+1 of the endless pager map to different view instances; e.g.
			// [a,b] becomes [a,b,a',b'].
			if (banner_image_url.size() == 2) {
				imageViews = new ImageView[banner_image_url.size() + 2];
			} else {
				imageViews = new ImageView[banner_image_url.size()];
			}
			
			for (int i = 0; i < banner_image_url.size(); i++) {
				position = i;
				String s = banner_url.get(i);  
				ImageView imageView = new ImageView(context);
				imageViews[i] = imageView;
			    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); 
				LCUtils.displayImage(imageView, banner_image_url.get(i));
				// The tag is the banner index, so both copies of a banner carry the same tag.
				imageView.setTag(i);
				imageView.setLongClickable(true);
			}
			if((banner_image_url.size()==2)){
				for(int i=0;i<banner_image_url.size();i++){
					
					ImageView imageView = new ImageView(context);
					imageViews[i+2] = imageView;
				    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); 
					LCUtils.displayImage(imageView, banner_image_url.get(i));
					imageView.setTag(i);
					imageView.setLongClickable(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	private void initViewGroup() {
		try {
			// Old dots are removed so the dot count matches the new banner list.
			if (view_group.getChildCount() > 0) {
				view_group.removeAllViews();
			}
			for (int i = 0; i < banner_image_url.size(); i++) {
	
				ImageView imageView = new ImageView(context);
				if (i == 0) {
					imageView.setBackgroundResource(pager_group[0]);
				} else {
					imageView.setBackgroundResource(pager_group[1]);
				}
				Drawable d = imageView.getBackground();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Each dot is half its drawable's minimum size, with a 20 px left margin.
				lp.width = d.getMinimumWidth() / 2;
				lp.height = d.getMinimumHeight() / 2;
				lp.setMargins(20, 0, 0, 0);
				imageView.setLayoutParams(lp);
				view_group.addView(imageView);
				
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	// 第一个viewpager滑动的 事件
	@Override
	public void onPageSelected(int index) {
	try {
			// Pages run far past the banner count, so modulo gives the banner index; e.g. with 3
			// banners page 7 is banner 1. With no banners the modulo throws and the catch ignores
			// the event.
			int number = index % banner_image_url.size();
			pos = number;
			for (int i = 0; i < banner_image_url.size(); i++) {
				if (i == number) {
					view_group.getChildAt(i).setBackgroundResource(pager_group[0]);
				} else {
					view_group.getChildAt(i).setBackgroundResource(pager_group[1]);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onRemove() {
		super.onRemove();
		// Stops the carousel chain so it does not keep posting after the mediator is removed.
		if (handler != null && runnable != null)
			handler.removeCallbacks(runnable);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		try {
			// 项目专区

			if (checkedId == radioButton_zc.getId()) {
				morePager.setCurrentItem(0);
			}
			else if (checkedId == radioButton_yr.getId()) {
				morePager.setCurrentItem(1);
			}
		} catch (Exception e) {

		}
	}

	// 设置radioButton
	private void swicButtonSslect(int position) {
		try {
			// The loop runs childCount-2 times and addresses child i+1, so the first and last
			// children are not tabs; e.g. 4 children means children 1 and 2 map to tabs 0 and 1.
			for (int i = 0; i < radioGroup.getChildCount() - 2; i++) {
				if (position == i) {
					((RadioButton) radioGroup.getChildAt(i + 1)).setChecked(true);
				} else {
					((RadioButton) radioGroup.getChildAt(i + 1)).setChecked(false);
				}
			}
		} catch (Exception e) {

		}
	}

	protected Animation inFromRightAnimation() {
		// A full parent-width slide in from the right over 200 ms, accelerating; the other three
		// methods are the mirrored in and out slides.
		Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(200);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	protected Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(200);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	protected Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(200);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	protected Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(200);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	// 第一个viewpager的幻灯片的3秒跳转
	Handler handler = new Handler();
	/**
	 * Posts message 0 to advance the carousel and reschedules itself every 3000 ms; the first post
	 * comes from a banner response or a touch release.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			view_handler.sendEmptyMessage(0);
			handler.postDelayed(runnable, 3000);
		}
	};

	/**
	 * Message 5 from onRefresh clears isloading after 5 s; any other message moves the carousel
	 * one page forward unless paused.
	 */
	Handler view_handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (msg.what == 5) { // 滚动刷新完成

					isloading = false;
				} else if (!isPauseStatus) {
					int posnumber = viewPager.getCurrentItem()+1;
					viewPager.setCurrentItem(posnumber);
				}

			} catch (Exception e) {
			}
		}

	};


	@OnClick(R.id.money_3)
	public void onClick(View view) {
		// Tapping this figure repeats the first-load request, typed "10011".
		initBanner(true);
	}

	@Override
	public void onBottom() {
		// Reaching the bottom is forwarded to both tab fragments so they can load more.
		try{
		if(fragments != null && fragments.size() >0){
		((ProjectAllTheChipsFragment) fragments.get(0)).onBottom();
		((ProjectPublicInterestFragment) fragments.get(1)).onBottom();}
		}catch(Exception e){

		}
	}
	@Override
	public void onRefresh() {
		try {
				// Ignored while a load is in progress; the carousel stops here and the banner
				// response restarts it.
				if (!isloading) {
					isloading = true;

					if (fragments != null && fragments.size() > 0) {
						handler.removeCallbacks(runnable);

						initBannerAgain(false);
					}
					// Clears isloading after 5 s, whether or not a response has arrived.
					view_handler.sendEmptyMessageDelayed(5, 5000);
				}

		} catch (Exception e) {

		}
	}
	

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result, whatever its codes, including return from project detail with
		// 1010, triggers a refresh.
		onRefresh();
	}

	/**
	 * Endless adapter: every position maps to imageViews[position % length], so a few views serve
	 * all pages.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// With one image the count is 1 and the carousel neither wraps nor auto-advances.
			return imageViews.length > 1 ? Integer.MAX_VALUE : imageViews.length;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		/**
		 * Views are never removed here; instantiateItem detaches and re-adds each reused view
		 * instead.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			try {
				// Each ImageView serves many positions, so it is detached first; adding a view
				// that already has a parent throws.
				if(container!=null)
					container.removeView(imageViews[position % imageViews.length]);

				((ViewPager) container).addView(imageViews[position % imageViews.length], 0);

				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The view itself is the key, which matches the identity check in isViewFromObject.
			return imageViews[position % imageViews.length];
		}
	}
}
