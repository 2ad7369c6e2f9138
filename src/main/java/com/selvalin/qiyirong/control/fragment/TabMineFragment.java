/*
 * Tab page whose view and data the shared FragmentMineMediator handles. onCreateView has the
 * mediator build the inflated layout. onResume asks it to load user info whenever a stored token
 * exists, activity results are forwarded to it, and onDestroy releases it through onRemove.
 */
package com.selvalin.qiyirong.control.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.view.mine.FragmentMineMediator;

/**
 * 我的
 */
public class TabMineFragment extends BaseFragment {
	Context context;
	View view;
	FragmentMineMediator fragmentMine;
	String tokind;

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.login_fragment_mine, null);
		fragmentMine = (FragmentMineMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(FragmentMineMediator.TAG);
		fragmentMine.onCreateView(getActivity(), view);
		System.out.println("TabMineFragmentonCreateView");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
		// The token is read on every resume, so user info is refreshed each time the tab comes
		// back.
		tokind = LoginConfig.getInstance(context).getToken();
		if (!TextUtils.isEmpty(tokind)) {
			fragmentMine.setTokenid(tokind);
			fragmentMine.userinfo(tokind);
		}
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the result arrives before onCreateView has run, the mediator is fetched and given a
		// view first, so it can still take the result.
		if (fragmentMine == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.login_fragment_mine, null);
			fragmentMine = (FragmentMineMediator) QiYiRongAplication.aplicationCaface
					.retrieveMediator(FragmentMineMediator.TAG);
			fragmentMine.onCreateView(getActivity(), view);
		}
		fragmentMine.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// onRemove runs only when the mediator was obtained.
		if (fragmentMine != null) {
			fragmentMine.onRemove();
		}
	}

	@Override
	public void lazyLoad() {

	}
}
