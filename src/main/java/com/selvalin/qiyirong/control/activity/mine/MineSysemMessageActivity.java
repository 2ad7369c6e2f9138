/*
 * Shows system messages on two swipeable pages. A radio tab group and a ViewPager keep each other
 * in step. Two MineSystemMessageFragments, built with 0 and 1, reach the pager through an
 * InfomationListAdapter. Radio child i matches page i, so checking a tab moves the pager and
 * selecting a page checks the tab.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.control.fragment.MineSystemMessageFragment;
import com.selvalin.qiyirong.view.information.InfomationListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息：系统通知(type 0)与项目推荐(type 1)两页
 */
public class MineSysemMessageActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private RadioGroup tab;
	private ViewPager viewpager;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acivity_system_message_layout);
		tab = (RadioGroup) findViewById(R.id.tab);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// The page index is the message type the fragment asks for.
		fragments.add(new MineSystemMessageFragment(0));
		fragments.add(new MineSystemMessageFragment(1));
		InfomationListAdapter adapter = new InfomationListAdapter(getSupportFragmentManager());
		adapter.setFragments(fragments);
		viewpager.setAdapter(adapter);
		viewpager.addOnPageChangeListener(this);
		((RadioButton) tab.getChildAt(0)).setChecked(true);
		tab.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("系统消息");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Looks for the radio child whose id was checked and moves the pager to its index; an id
		// matching no child leaves the page as it is.
		for (int i = 0; i < tab.getChildCount(); i++) {
			if (tab.getChildAt(i).getId() == checkedId) {
				viewpager.setCurrentItem(i);
			}
		}
	}

	/**
	 * Checking the tab here fires onCheckedChanged, which asks for the same page again. The pager
	 * ignores a move to the page it is already on, and an already checked button stays unchanged,
	 * so the two listeners don't loop.
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton) tab.getChildAt(position)).setChecked(true);
	}

	/**
	 * Only the final selected page matters for the tabs, so scroll progress and state are ignored.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
