/*
 * Shows three swipeable pages, each inflated from the same list layout that holds an XListView,
 * kept in step with a RadioGroup of tabs. The first two pages use MoreCrowdFundingTeamAdapter and
 * the third MoreCrowdFundingAdapter; all read the one shared hashMaps list that initData fills.
 * Tapping a tab moves the pager, and swiping marks the matching tab selected. In both paths
 * swichButtonSelect points the xListView field at the visible page's list, which onstop then acts
 * on. The notification, refresh and load-more callbacks do nothing.
 */
package com.selvalin.qiyirong.view.more;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.utils.LCUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class MoreCrowdfundingDetailMediator extends Mediator implements IMediator, RadioGroup.OnCheckedChangeListener,
		ViewPager.OnPageChangeListener, XListView.IXListViewListener {
	public static String TAG = MoreCrowdfundingDetailMediator.class.getSimpleName();

	private RadioGroup radiouGroup;
	private ViewPager pager;
	private Context context;
	/**
	 * views and xListViews are parallel lists: index i of each belongs to the same page, and
	 * xlistViewSet and swichButtonSelect depend on that.
	 */
	private List<View> views = new ArrayList<View>();
	private List<XListView> xListViews = new ArrayList<XListView>();
	private MoreCrowdFundingTeamAdapter adapter_team;
	private MoreCrowdFundingAdapter adapter;
	private XListView xListView;
	private List<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();

	public MoreCrowdfundingDetailMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public String[] listNotificationInterests() {
		return new String[] { TAG };
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		this.context = context;
		initView(v);
	}

	/**
	 * Order matters. hashMaps must be filled before the adapters are built, and addView must fill
	 * views and xListViews before xlistViewSet and pagerSet read their sizes.
	 */
	private void initView(View v) {
		initData();
		radiouGroup = (RadioGroup) v.findViewById(R.id.radiou_group);
		pager = (ViewPager) v.findViewById(R.id.view_pager);
		addView();
		xlistViewSet();
		pagerSet();
		onClick();
		xListView = xListViews.get(0);
		pager.setCurrentItem(0);
		// This sets the first tab's selected state, not the RadioGroup's checked id, so
		// onCheckedChanged does not run here.
		radiouGroup.getChildAt(0).setSelected(true);
	}

	private void pagerSet() {
		pager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
				((ViewPager) arg0).removeView(views.get(arg1 % views.size()));
			}

			@Override
			public Object instantiateItem(ViewGroup arg0, int arg1) {
				// getCount is views.size(), so positions run 0 to 2 and the modulo leaves them
				// unchanged; position 4 would map to page 1.
				int i = arg1 % views.size();
				// addView throws if the view already has a parent; the exception is only logged
				// and the same view is still returned.
				try {
					((ViewPager) arg0).addView(views.get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return views.get(i);
			}
		});
	}

	private void initData() {
			HashMap<String, Object> hashMap=new HashMap<String, Object>();
			hashMap.put("name", "dfdfdf");
			hashMaps.add(hashMap);
		
	}

	/**
	 * Each list gets pull-to-refresh and pull-to-load but no automatic loading, the current
	 * refresh time, and this mediator as its listener.
	 */
	private void xlistViewSet() {
		for (int i = 0; i < views.size(); i++) {
			xListView = xListViews.get(i);

			switch (i) {
			case 0:// 团队介绍
				adapter_team = new MoreCrowdFundingTeamAdapter(context);
				adapter_team.setHashMaps(hashMaps);
				xListView.setAdapter(adapter_team);
				break;
			case 1:// 团队介绍
				adapter_team = new MoreCrowdFundingTeamAdapter(context);
				adapter_team.setHashMaps(hashMaps);
				xListView.setAdapter(adapter_team);
				break;
			case 2:// 众筹项目
				adapter = new MoreCrowdFundingAdapter(context);
				adapter.setHashMaps(hashMaps);
				xListView.setAdapter(adapter);
				break;

			}
			xListView.setPullRefreshEnable(true);
			xListView.setPullLoadEnable(true);
			xListView.setAutoLoadEnable(false);
			xListView.setRefreshTime(LCUtils.getTime());
			xListView.setXListViewListener(this);
		}
	}

	private void addView() {
		// Clearing first stops repeated calls from adding extra pages.
		views.clear();
		xListViews.clear();
		View view_introduce = LayoutInflater.from(context).inflate(R.layout.more_cruwdfunding_listview, null);
		View view_team = LayoutInflater.from(context).inflate(R.layout.more_cruwdfunding_listview, null);
		View view_vedio = LayoutInflater.from(context).inflate(R.layout.more_cruwdfunding_listview, null);

		XListView listView_introduce = (XListView) view_introduce.findViewById(R.id.listview);
		XListView listView_team = (XListView) view_team.findViewById(R.id.listview);
		XListView listView_vedio = (XListView) view_vedio.findViewById(R.id.listview);
		xListViews.add(listView_introduce);
		xListViews.add(listView_team);
		xListViews.add(listView_vedio);

		views.add(view_introduce);
		views.add(view_team);
		views.add(view_vedio);
	}

	private void onClick() {
		radiouGroup.setOnCheckedChangeListener(this);
		pager.setOnPageChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Flips the group's own selected flag on every change.
		arg0.setSelected(!arg0.isSelected());
		// Compares the checked id with the first three children. An id that matches none, such as
		// -1 when the group is cleared, changes nothing.
		if (arg1 == radiouGroup.getChildAt(0).getId()) {

			swichButtonSelect(0);
			pager.setCurrentItem(0);
		} else if (arg1 == radiouGroup.getChildAt(1).getId()) {
			swichButtonSelect(1);
			pager.setCurrentItem(1);
		} else if (arg1 == radiouGroup.getChildAt(2).getId()) {
			swichButtonSelect(2);
			pager.setCurrentItem(2);
		}

	}

	/**
	 * Selects only child i and makes its page's list current. For example, i=1 selects the second
	 * tab, deselects the others and points xListView at the second page's list.
	 */
	private void swichButtonSelect(int i) {
		for (int j = 0; j < radiouGroup.getChildCount(); j++) {
			if (i == j) {
				radiouGroup.getChildAt(j).setSelected(true);
				xListView = xListViews.get(j);
			} else {
				radiouGroup.getChildAt(j).setSelected(false);
			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Swiping to page 2 gives index 2, which selects the third tab.
		int index = arg0 % views.size();
		swichButtonSelect(index);
	}

	private void onstop() {
		// Stops the refresh and load-more indicators on the current page's list and stamps the new
		// refresh time.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(LCUtils.getTime());
	}

}
