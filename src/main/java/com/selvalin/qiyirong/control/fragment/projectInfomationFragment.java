/*
 * List page whose layout and behaviour are handled by the shared projectInfomationFragmentMeditor.
 * onCreateView inflates the layout and gives it to the mediator together with a context, either
 * the one passed to the constructor or the host activity. onBotoom and onreFresh let outside code
 * pass those calls on to the mediator, and the resume and pause callbacks report the page to
 * Umeng.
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
import com.selvalin.qiyirong.view.information.projectInfomationFragmentMeditor;
import com.umeng.analytics.MobclickAgent;

public class projectInfomationFragment extends Fragment {
	projectInfomationFragmentMeditor fragmentMeditor;
	private Context context;

	/**
	 * The empty constructor leaves context null, so onCreateView falls back to the activity.
	 */
	public projectInfomationFragment() {
	}

	/**
	 * The context given here, when present, is what onCreateView passes to the mediator;
	 * otherwise getActivity() is used.
	 */
	public projectInfomationFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.infomation_industry_list, null);
		fragmentMeditor = (projectInfomationFragmentMeditor) QiYiRongAplication.aplicationCaface
				.retrieveMediator(projectInfomationFragmentMeditor.TAG);
		// The chosen context is kept in the field, so later calls to onCreateView reuse it.
		if (context == null) {
			context = getActivity();
		}
		fragmentMeditor.onCreateView(context, view);
		return view;
	}

	public void onBotoom() {
		// Before onCreateView the mediator is still null, so the call does nothing.
		if (fragmentMeditor != null) {
			fragmentMeditor.onBotoom();
		}

	}

	public void onreFresh() {
		// Same guard: calls made before the view exists are dropped.
		if (fragmentMeditor != null) {
			fragmentMeditor.onreFresh();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("projectInfomationFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("projectInfomationFragment");
	}
}
