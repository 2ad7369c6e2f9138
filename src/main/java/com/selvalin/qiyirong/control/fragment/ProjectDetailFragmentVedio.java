/*
 * Plays a project's video through a mediator from the application facade, and pauses or resumes
 * playback as the page is shown, hidden or backgrounded. Unlike the other detail pages it extends
 * Fragment directly and tracks visibility itself. Playback starts through onLazing only once the
 * view is bound (isReady) and setUserVisibleHint has reported the page visible; whichever of the
 * two happens last triggers it. Hiding the page pauses the player, onPause and onResume forward to
 * the mediator with Umeng page tracking, and onDestroyView clears isReady so no start can run
 * without a view.
 */
package com.selvalin.qiyirong.control.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.view.project.ProjectDetailFragmentVedioMediator;
import com.umeng.analytics.MobclickAgent;

public class ProjectDetailFragmentVedio extends Fragment {
	private Context context;
	private ProjectDetalInfomap detalInfomap;
	private ProjectDetailFragmentVedioMediator detailFragmentVedioMediator;
	/**
	 * Mirrors the last value of getUserVisibleHint; it starts false, so nothing plays until the
	 * page is reported visible.
	 */
	private boolean isVisible = false;
	private boolean isReady = false;

	public ProjectDetailFragmentVedio(Context context, ProjectDetalInfomap detalInfomaps) {
		this.context = context;
		this.detalInfomap = detalInfomaps;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(R.layout.more_cruwdfunding_vedio, null);
		detailFragmentVedioMediator = (ProjectDetailFragmentVedioMediator) QiYiRongAplication.aplicationCaface.retrieveMediator(ProjectDetailFragmentVedioMediator.TAG);
		// The detail map's id is read directly, so a null map here throws.
		detailFragmentVedioMediator.setPid(detalInfomap.getId());
		detailFragmentVedioMediator.setDetalInfomap(detalInfomap);
		detailFragmentVedioMediator.onCreateView(context, view);
		isReady = true;
		onLazing();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Pausing is only attempted after the view exists, since before that the mediator has no
		// player bound to it.
		if (!isVisibleToUser) {
			if (detailFragmentVedioMediator != null && isReady) {
				detailFragmentVedioMediator.pausePlayer();
			}
		}
		// For example, if the hint turns true before onCreateView, onLazing returns early and the
		// later call from onCreateView starts playback; if the view is already built, this call
		// starts it.
		if (getUserVisibleHint()) {
			isVisible = true;
			onLazing();
		} else {
			isVisible = false;
		}
	}

	public void onLazing() {
		if (!isVisible || !isReady || detailFragmentVedioMediator == null) {
			return;
		}
		detailFragmentVedioMediator.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (detailFragmentVedioMediator != null) {
			detailFragmentVedioMediator.onRemove();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProjectDetailFragmentVedio");
		try {
			if (detailFragmentVedioMediator != null) {
				detailFragmentVedioMediator.onPause();
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProjectDetailFragmentVedio");
		try {
			if (detailFragmentVedioMediator != null) {
				detailFragmentVedioMediator.onResum();
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With isReady false, a later visibility change cannot call start on a mediator whose view
		// is gone; onCreateView sets it true again.
		isReady = false;
	}

}
