/*
 * Tab page for projects, driven by the shared FragmentProjectMediator. onCreateView gives the
 * mediator this fragment's child FragmentManager and the inflated layout to fill. Pause and resume
 * toggle the mediator's isPauseStatus flag, activity results are forwarded to it, and onDestroy
 * calls its onRemove.
 */
package com.selvalin.qiyirong.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.view.project.FragmentProjectMediator;

/**
 * 项目Fragment
 */

public class TabProjectFragment extends BaseFragment {

	private FragmentProjectMediator fragmentProjectMediator;
	private FragmentManager fragmentManager;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_project_item, null);
		// The manager is set before onCreateView so the mediator can place nested fragments.
		fragmentManager = getChildFragmentManager();
		fragmentProjectMediator = (FragmentProjectMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(FragmentProjectMediator.TAG);
		fragmentProjectMediator.setFragmentManager(fragmentManager);
		fragmentProjectMediator.onCreateView(getActivity(), view);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Here the mediator is used without a null check, so onCreateView must have run first; the
		// flag tells the mediator whether the page is paused.
		fragmentProjectMediator.isPauseStatus = true;
	}
	@Override
	public void onResume() {
		super.onResume();
		fragmentProjectMediator.isPauseStatus = false;
	}
	
  @Override	
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
			
	    // Results are forwarded only once the mediator has been obtained.
	    if(fragmentProjectMediator  != null){
		   fragmentProjectMediator.onActivityResult(requestCode, resultCode, data);
		   
		}
	  }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lets the mediator release what it holds when the fragment is destroyed.
		if (fragmentProjectMediator != null) {
			fragmentProjectMediator.onRemove();
		}
	}

	@Override
	public void lazyLoad() {

	}

}
