/*
 * Drives the red-packet screen. It holds a two-page ViewPager of RedPacketsFragment and
 * RedInvestmentFragment, two tab labels, and a blue-line cursor image that slides under the
 * selected tab. onCreateView looks up Mineproxy, stores the context and builds the views.
 * initeCursor measures the cursor bitmap to place it, and the page listener animates it by the
 * same measurements when the page changes, whether by swipe or by a tab tap.
 */
package com.selvalin.qiyirong.view.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.adapter.BonusAdapter;
import com.selvalin.qiyirong.control.adapter.ViewPagerAdapter;
import com.selvalin.qiyirong.control.fragment.RedInvestmentFragment;
import com.selvalin.qiyirong.control.fragment.RedPacketsFragment;
import com.selvalin.qiyirong.model.entity.BonusBean;
import com.selvalin.qiyirong.model.mine.Mineproxy;
import com.selvalin.qiyirong.view.information.InfomationListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 我的红包页面
 */
public class RedPacketsMediator extends Mediator implements IMediator,
		View.OnClickListener {

	public static final String TAG = "RedPacketsMediator";
	private TextView tvUser;
	private TextView tvInvestment;
	private ViewPager viewPager;
	FragmentManager fm;
	private ListView redList1;
	private ListView redList2;
	private int type;
	private Mineproxy mineproxy;
	private BonusAdapter listAdapter;
	private InfomationListAdapter iAdapter;
	private Context context;
	private List<Fragment> fragments;
	private ViewPagerAdapter adapter;
	private Matrix matrix = new Matrix();
	private Bitmap cursor;// 虚线游标
	private int offSet;
	private int bmWidth;
	private int currentItem;
	private ImageView IV_redCursor;
	private List<BonusBean.BonusData> list = new ArrayList<BonusBean.BonusData>();
	private List<BonusBean.BonusData> ilist = new ArrayList<BonusBean.BonusData>();

	/**
	 * initView hands this manager to the pager adapter, so setFm has to be called before
	 * onCreateView.
	 */
	public void setFm(FragmentManager fm){
		this.fm = fm;
	}
	// 构造方法
	public RedPacketsMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
		// Created here so initView can clear it; clearing on each initView keeps the two page
		// fragments from piling up when the view is rebuilt.
		fragments = new ArrayList<Fragment>();
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		mineproxy = (Mineproxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(Mineproxy.TAG);
		// The context is stored before initView because initeCursor reads resources through it.
		this.context = context;
		initView(v);
	}
	/**
	 * 初始化红包界面控件
	 */
	private void initView(View v) {
		fragments.clear();
		viewPager = (ViewPager) v.findViewById(R.id.RedVPager);
		IV_redCursor = (ImageView) v.findViewById(R.id.IV_redCursor);
		tvUser = (TextView) v.findViewById(R.id.tvUser);
		tvInvestment = (TextView) v.findViewById(R.id.tvInvestment);
		tvUser.setOnClickListener(this);
		tvInvestment.setOnClickListener(this);
		// Runs after IV_redCursor is found, since it sets that view's image matrix.
		initeCursor();
		fragments.add(new RedPacketsFragment());
		fragments.add(new RedInvestmentFragment());
		iAdapter = new InfomationListAdapter(fm);
		iAdapter.setFragments(fragments);
		viewPager.setAdapter(iAdapter);
		setPager();
	}
	private TranslateAnimation animation;
	private void setPager() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int item) {
				switch (item) {
				case 0: // 当滑动到第一页时游标左移
					if (currentItem == 1) {
						// Moves from the second slot back to the layout position; with offSet 170
						// and bmWidth 200 the start is 170 * 2 + 200 = 540 pixels, half of a
						// 1080-pixel screen.
						animation = new TranslateAnimation(offSet * 2+ bmWidth, 0, 0, 0);
					}
					break;				
				case 1: // 当滑动到第二页时游标右移
					if (currentItem == 0) {
						animation = new TranslateAnimation(0,offSet * 2 + bmWidth, 0, 0);
					}
					break;
				
				}
				// Updated only after the direction check above, which compares against the
				// previous page.
				currentItem = item;
				animation.setDuration(150);
				// Fill-after keeps the cursor at its end position instead of snapping back when
				// the 150 ms animation ends.
				animation.setFillAfter(true);
				IV_redCursor.startAnimation(animation);// 开始动画
			}
		});
	}

	/**
	 * 初始化虚线
	 */
	private void initeCursor() {
		cursor = BitmapFactory.decodeResource(
				context.getResources(),	R.drawable.blue_line);
		bmWidth = cursor.getWidth();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenW = dm.widthPixels;
		// Splits the spare width so the cursor sits centered in each half of the screen: for
		// screenW 1080 and bmWidth 200, offSet is (1080 - 400) / 4 = 170, giving 170 + 200 + 170 =
		// 540 per half.
		offSet = (screenW - bmWidth * 2) / 4;
		matrix.setTranslate(offSet, 0);
		IV_redCursor.setImageMatrix(matrix);
		currentItem = 0;	
	}
	@Override
	public void onClick(View v) {
		// The tab labels only change the pager page; the cursor then moves through onPageSelected.
		switch (v.getId()) {
		case R.id.tvInvestment:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tvUser:
			viewPager.setCurrentItem(0);
			break;
		}
	}

}
