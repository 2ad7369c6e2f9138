package com.selvalin.qiyirong.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Shows one of the fragments at a time in the container, switched by the RadioGroup: child i of
 * the group shows fragments.get(i). A fragment is added the first time its tab is chosen and
 * only hidden when another tab is chosen.
 */
public class TabAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;
	private int currentTab;
	private OnTabChangeListener onTabChangeListener;

	/**
	 * Adds fragments.get(currentTab) to the container at once.
	 */
	public TabAdapter(FragmentActivity fragmentActivity, RadioGroup rgs, int fragmentContentId,
			List<Fragment> fragments, int currentTab) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		this.currentTab = currentTab;
		fragmentActivity.getSupportFragmentManager().beginTransaction()
				.add(fragmentContentId, fragments.get(currentTab)).commit();
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				Fragment fragment = fragments.get(i);
				FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
				ft.hide(fragments.get(currentTab));
				if (!fragment.isAdded()) {
					ft.add(fragmentContentId, fragment);
				}
				ft.show(fragment);
				ft.commit();
				currentTab = i;
				if (onTabChangeListener != null) {
					onTabChangeListener.onTabChange(radioGroup, checkedId, fragment, i);
				}
			}
		}
	}

	public void setTachangeListener(OnTabChangeListener onTabChangeListener) {
		this.onTabChangeListener = onTabChangeListener;
	}

	public interface OnTabChangeListener {
		public void onTabChange(RadioGroup group, int checkedId, Fragment fragment, int index);
	}
}
