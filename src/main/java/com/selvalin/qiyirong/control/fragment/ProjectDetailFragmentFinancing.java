/*
 * Shows the financing part of a project detail, with a mediator from the application facade doing
 * the view binding and the data request. onCreateView falls back to the host activity when no
 * context was given, inflates the layout, hands the detail map and view to the mediator and marks
 * the fragment ready. lazyLoad then calls initRequst only when the mediator is present, the view
 * is ready and the inherited isVisible flag is true. onDestroy tells the mediator to remove
 * itself.
 */
package com.selvalin.qiyirong.control.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.view.project.ProjectDetailFragmentFinancingMediator;

public class ProjectDetailFragmentFinancing extends BaseFragment {
	private Context context;
	private ProjectDetalInfomap detalInfomap;
	private ProjectDetailFragmentFinancingMediator detailFragmentFinancingMediator;
	private boolean isRedy = false;

	public ProjectDetailFragmentFinancing() {
	}

	public ProjectDetailFragmentFinancing(Context context, ProjectDetalInfomap detalInfomap) {
		this.context = context;
		this.detalInfomap = detalInfomap;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-argument constructor leaves context null, so the host activity is used for both
		// inflating and the mediator.
		if (context == null) {
			context = getActivity();
		}
		View view = LayoutInflater.from(context).inflate(R.layout.project_detail_financing_requst, null);
		detailFragmentFinancingMediator = (ProjectDetailFragmentFinancingMediator) QiYiRongAplication.aplicationCaface.retrieveMediator(ProjectDetailFragmentFinancingMediator.TAG);
		// With the no-argument constructor detalInfomap is still null here and is passed on
		// unchanged.
		detailFragmentFinancingMediator.setDetalInfomap(detalInfomap);
		detailFragmentFinancingMediator.onCreateView(context, view);
		isRedy = true;
		lazyLoad();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (detailFragmentFinancingMediator != null) {
				detailFragmentFinancingMediator.onRemove();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void lazyLoad() {
		// Both the first call from onCreateView and any later call do nothing until all three
		// conditions hold.
		if (detailFragmentFinancingMediator == null || !isRedy || !isVisible) {
			return;
		}
		detailFragmentFinancingMediator.initRequst();
	}
}
