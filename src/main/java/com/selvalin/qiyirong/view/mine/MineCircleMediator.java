/*
 * Shows four circle lists as fragments in a ViewPager and keeps a RadioGroup of tabs in step with
 * it. Checking a tab moves the pager to the page with the same index, and selecting a page checks
 * the tab at that index. Child i of the group and fragment i must therefore describe the same
 * list. setFm must be called before onCreateView, because initView builds the pager adapter from
 * that FragmentManager.
 */
package com.selvalin.qiyirong.view.mine;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.fragment.mineft.CircleOneFrament;
import com.selvalin.qiyirong.control.fragment.mineft.CircleThirdFrament;
import com.selvalin.qiyirong.control.fragment.mineft.CircleTwoFrament;
import com.selvalin.qiyirong.control.fragment.mineft.CircleZeroFragment;
import com.selvalin.qiyirong.model.entity.CirleItemBean;
import com.selvalin.qiyirong.model.entity.NewUsersBean;
import com.selvalin.qiyirong.model.mine.Mineproxy;
import com.selvalin.qiyirong.view.information.InfomationListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 我的圈子
 */
public class MineCircleMediator extends Mediator implements IMediator,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	public static final String TAG = "MineCircleMediator";
	private Context context;
	private Mineproxy mineproxy;
	private RadioGroup rgCircle;// 圈子View
	private RadioButton rbNewUsers;// 新成员
	private RadioButton rbAtpeople;// @我的人
	private RadioButton rbInvitepeople; // 邀请我的人
	private RadioButton rbFocuspeople; // 我关注的人
	private ViewPager vpCircle;
	private InfomationListAdapter iAdapter;
	/**
	 * Pager pages in tab order; initView clears the list first so a repeated view creation does
	 * not append a second set.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	List<CirleItemBean> cLists = new ArrayList<CirleItemBean>();
	private NewUsersBean nbean;
	FragmentManager fm;
	public MineCircleMediator(String tag, Object object) {
		super(tag, object);
	}
	/**
	 * Supplies the FragmentManager used by the pager adapter; it must be set before onCreateView.
	 */
	public void setFm(FragmentManager fm){
		this.fm=fm;
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		mineproxy = (Mineproxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(Mineproxy.TAG);
		this.context = context;
		initView(v);
	}

	private void initView(View v) {
		fragments.clear();
		rgCircle = (RadioGroup) v.findViewById(R.id.rgCircle);
		rbNewUsers = (RadioButton) v.findViewById(R.id.rbNewUsers);
		rbAtpeople = (RadioButton) v.findViewById(R.id.rbAtpeople);
		rbInvitepeople = (RadioButton) v.findViewById(R.id.rbInvitepeople);
		rbFocuspeople = (RadioButton) v.findViewById(R.id.rbFocuspeople);
		vpCircle = (ViewPager) v.findViewById(R.id.vpCircle);
		// Reads the group's layout params and sets them back unchanged.
		LinearLayout.LayoutParams lp_radioGroup=(LinearLayout.LayoutParams) rgCircle.getLayoutParams();
		rgCircle.setLayoutParams(lp_radioGroup);
		fragments.add(new CircleZeroFragment());
		fragments.add(new CircleOneFrament());
		fragments.add(new CircleTwoFrament());
		fragments.add(new CircleThirdFrament());
		iAdapter= new InfomationListAdapter(fm);
		iAdapter.setFragments(fragments);
		vpCircle.setAdapter(iAdapter);
		// The checked-change listener is attached before rbNewUsers is checked, so that check
		// already moves the pager to page 0. The setCurrentItem(0) below asks for the same page
		// again.
		rgCircle.setOnCheckedChangeListener(this);
		rbNewUsers.setChecked(true);
		setListener();
		vpCircle.setCurrentItem(0);
	}
	private void setListener() {
		ViewPager.OnPageChangeListener listerner = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Returns early when there are no pages; otherwise the selected position picks the
				// tab.
				if (fragments.size() == 0) {
					return;
				}
				swicButtonSslect(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		};
		vpCircle.setOnPageChangeListener(listerner);
	}
	
	/**
	 * Checks the button at position and unchecks the others. Every child of rgCircle must be a
	 * RadioButton, and a position past the child count leaves all of them unchecked.
	 */
	protected void swicButtonSslect(int position) {
		for (int i = 0; i < rgCircle.getChildCount(); i++) {
			if (position == i) {
				((RadioButton) rgCircle.getChildAt(i)).setChecked(true);
			} else {
				((RadioButton) rgCircle.getChildAt(i)).setChecked(false);
			}
		}
	}
	
	@Override
	public void onClick(View arg0) {
		
	}

	/**
	 * Compares the checked id with the first four children in order and shows the page with the
	 * matching index; an id that matches none of them leaves the page unchanged. The group must
	 * have at least four children.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (rgCircle.getChildAt(0).getId() == checkedId) {
			vpCircle.setCurrentItem(0);
		} else if (rgCircle.getChildAt(1).getId() == checkedId) {
			vpCircle.setCurrentItem(1);
		} else if (rgCircle.getChildAt(2).getId() == checkedId) {
			vpCircle.setCurrentItem(2);
		} else if (rgCircle.getChildAt(3).getId() == checkedId) {
			vpCircle.setCurrentItem(3);
		}
	}
}
