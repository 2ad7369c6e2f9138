/*
 * Tab page whose view the shared MoreMediator builds. The mediator also gets a reference to this
 * fragment, and every lifecycle callback prints a trace line to standard output.
 */
package com.selvalin.qiyirong.control.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.view.more.MoreMediator;

/**
 * 更多
 */
public class TabMoreFragment extends BacHandleFragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.more_list, null);
		MoreMediator mediator = (MoreMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(MoreMediator.TAG);
		mediator.onCreateView(getActivity(), view);
		// Hands this fragment to the mediator, which can then act on it after the view is built.
		mediator.setThis(this);
		return view;
	}

	@Override
	public boolean onBackPressed() {
		System.out.println("TabMoreFragmentonBackPressed");
		// Always returns true, whatever state the page is in.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("TabMoreFragmentonResume()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("TabMoreFragmentonDestroy()()");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("TabMoreFragmentonDestroyView()()");
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("TabMoreFragmentonPause()()");
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("TabMoreFragmentonStart()()");
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("TabMoreFragmentonStop()()");
	}

	@Override
	public void lazyLoad() {

	}
}
