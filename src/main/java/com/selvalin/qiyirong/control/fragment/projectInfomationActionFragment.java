/*
 * Announcement page whose list view is built and filled by a mediator that the application looks
 * up by its TAG. onCreateView inflates the list layout and hands it to that mediator; onBottom and
 * onRefresh pass paging requests on to it. onResume and onPause mark the page's start and end for
 * Umeng analytics.
 */
package com.selvalin.qiyirong.control.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.view.information.projectInfomationActionFragmentMediator;
import com.umeng.analytics.MobclickAgent;

/**
 * 公告
 */
public class projectInfomationActionFragment extends Fragment {
	/**
	 * Null until onCreateView runs, so onBottom and onRefresh called before then do nothing.
	 */
	projectInfomationActionFragmentMediator fragmentMediator;
	private Context context;

	/**
	 * The context given here, not getActivity(), is what onCreateView passes to the mediator;
	 * when the fragment is recreated without one, getActivity() is passed instead.
	 */
	public projectInfomationActionFragment() {
	}

	public projectInfomationActionFragment(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.infomation_industry_list, null);
		fragmentMediator = (projectInfomationActionFragmentMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(projectInfomationActionFragmentMediator.TAG);
		fragmentMediator.onCreateView(context != null ? context : getActivity(), view);
		return view;
	}

	/**
	 * Forwards a load-more request to the mediator.
	 */
	public void onBottom() {
		if (fragmentMediator != null) {
			fragmentMediator.onBottom();
		}
	}

	public void onRefresh() {
		if (fragmentMediator != null) {
			fragmentMediator.onRefresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is given to onPageEnd in onPause, so that start and end pair up as
		// one page visit.
		MobclickAgent.onPageStart("projectInfomationActionFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("projectInfomationActionFragment");
	}
}
