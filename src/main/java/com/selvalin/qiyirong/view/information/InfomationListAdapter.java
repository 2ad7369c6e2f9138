package com.selvalin.qiyirong.view.information;

import android.support.v4.app.FragmentManager;

import com.selvalin.qiyirong.control.adapter.ProjectPagerAdapter;

/**
 * Fragment pager for the tabbed pages (information, investors, circle, red packets): a
 * ProjectPagerAdapter.
 */
public class InfomationListAdapter extends ProjectPagerAdapter {

	public InfomationListAdapter(FragmentManager fm) {
		super(fm);
	}
}
