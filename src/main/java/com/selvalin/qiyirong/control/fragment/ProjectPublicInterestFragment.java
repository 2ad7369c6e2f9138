/*
 * Shows the public-interest project list, with a facade-supplied mediator doing the view binding
 * and the loading. onCreateView inflates the list layout from the host activity and binds the
 * mediator, passing it the constructor's context, which the no-argument constructor leaves null.
 * onBottom and onRefresh forward to the mediator, and do nothing until onCreateView has stored it.
 * lazyLoad is empty, onDestroy asks the mediator to remove itself, and onResume and onPause report
 * the page to Umeng analytics.
 */
package com.selvalin.qiyirong.control.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.view.project.ProjectPublicInterestFragmentMeditor;
import com.umeng.analytics.MobclickAgent;

public class ProjectPublicInterestFragment extends BaseFragment {
	private Context context;
	ProjectPublicInterestFragmentMeditor fragmentMeditor;

	public ProjectPublicInterestFragment(Context context) {
		this.context = context;
	}

	public ProjectPublicInterestFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation uses the host activity, but the mediator receives the context field, which is
		// null when the no-argument constructor was used.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.project_listview, null);
		fragmentMeditor = (ProjectPublicInterestFragmentMeditor) QiYiRongAplication.aplicationCaface.retrieveMediator(ProjectPublicInterestFragmentMeditor.TAG);
		fragmentMeditor.onCreateView(context, view);
		return view;
	}

	/**
	 * Meant for callers outside this fragment; the null check makes a call before the view exists
	 * a no-op.
	 */
	public void onBottom() {
		if (fragmentMeditor != null) {
			fragmentMeditor.onBottom();
		}
	}

	public void onRefresh() {
		if (fragmentMeditor != null) {
			fragmentMeditor.onRefresh();
		}
	}

	/**
	 * Empty, so loading depends only on what the mediator does in its own onCreateView.
	 */
	@Override
	public void lazyLoad() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (fragmentMeditor != null) {
			// Unlike the detail pages, an exception from removal is not caught here and leaves
			// onDestroy.
			fragmentMeditor.onRemove();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProjectPublicInterestFragment"); //统计页面
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProjectPublicInterestFragment"); 
	}
}
