/*
 * Shows the main project section of a project detail and reports page start and end to Umeng
 * analytics. onCreateView inflates the layout, gives a facade-supplied mediator the detail map,
 * this fragment's child FragmentManager and the mode, binds it to the view and marks the fragment
 * ready. lazyLoad calls the mediator's initData only when the mediator exists, the view is ready
 * and the inherited isVisible flag is true. onResume and onPause bracket the analytics page, and
 * onDestroy asks the mediator to remove itself.
 */
package com.selvalin.qiyirong.control.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.view.project.ProjectDetailProjectMediator;
import com.umeng.analytics.MobclickAgent;

public class ProjectDetailFragmentProject extends BaseFragment {
	FragmentManager fragmentManager;
	private Context context;
	private ProjectDetalInfomap detalInfomaps;
	private ProjectDetailProjectMediator detailProjectMediator;
	private int mode;
	private boolean isRedy=false;

	public ProjectDetailFragmentProject(Context context, ProjectDetalInfomap detalInfomaps, FragmentManager fragmentManager, int mode) {
		this.context = context;
		this.detalInfomaps = detalInfomaps;
		this.mode = mode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(R.layout.project_detail_item, null);
		detailProjectMediator = (ProjectDetailProjectMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(ProjectDetailProjectMediator.TAG);
		detailProjectMediator.setDetalInfomaps(detalInfomaps);
		// The child FragmentManager is used, so any fragments the mediator adds are nested inside
		// this fragment and follow its lifecycle.
		detailProjectMediator.setFragmentManager(getChildFragmentManager());
		detailProjectMediator.setMode(mode);
		detailProjectMediator.onCreateView(context, view);
		isRedy = true;
		lazyLoad();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause must stay paired for the page time to be
		// recorded.
		MobclickAgent.onPageStart("ProjectDetailFragmentProject");
	}

	@Override
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd("ProjectDetailFragmentProject");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (detailProjectMediator != null) {
				// Any exception from removal is swallowed without logging.
				detailProjectMediator.onRemove();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void lazyLoad() {
		if(detailProjectMediator==null||!isRedy||!isVisible){
			return;
		}
		detailProjectMediator.initData();
	}

}
