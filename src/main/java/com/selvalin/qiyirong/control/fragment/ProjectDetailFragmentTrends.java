/*
 * Shows the trends (news) list of one project through a mediator taken from the application
 * facade. onCreateView inflates the shared list layout, gives the mediator the detail map and the
 * project id, binds it to the view and marks the fragment ready. lazyLoad then calls initData only
 * when the mediator exists, the view is ready and the inherited isVisible flag is set. onDestroy
 * asks the mediator to remove itself.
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
import com.selvalin.qiyirong.view.project.ProjectDetailFragmentTrendsMediator;

public class ProjectDetailFragmentTrends extends BaseFragment {
	private Context context;
	private ProjectDetalInfomap detalInfomap = null;
	private ProjectDetailFragmentTrendsMediator detailFragmentTrendsMediator;
	private boolean isReady = false;

	public ProjectDetailFragmentTrends(Context context, ProjectDetalInfomap detalInfomaps) {
		this.context = context;
		this.detalInfomap = detalInfomaps;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(R.layout.project_detail_listview, null);
		detailFragmentTrendsMediator = (ProjectDetailFragmentTrendsMediator) QiYiRongAplication.aplicationCaface.retrieveMediator(ProjectDetailFragmentTrendsMediator.TAG);
		detailFragmentTrendsMediator.setDetalInfomap(detalInfomap);
		// The detail map is dereferenced here, so the constructor must have been given a non-null
		// one.
		detailFragmentTrendsMediator.setPid(detalInfomap.getId());
		detailFragmentTrendsMediator.onCreateView(context, view);
		isReady = true;
		lazyLoad();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (detailFragmentTrendsMediator != null) {
				detailFragmentTrendsMediator.onRemove();
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}

	@Override
	public void lazyLoad() {
		// The same guard covers the first call from onCreateView and any later call, so initData
		// waits for all three conditions.
		if (detailFragmentTrendsMediator == null || !isReady || !isVisible) {
			return;
		}
		detailFragmentTrendsMediator.initData();
	}

}
