/*
 * Shows the member list of a project, handing view binding and data loading to a mediator from the
 * application facade. onCreateView uses the host activity when no context was given, inflates the
 * shared list layout, passes the project id to the mediator only when a detail map exists, binds
 * the mediator to the view and marks the fragment ready. lazyLoad calls initData only when the
 * mediator is present, the view is ready and the inherited isVisible flag is true. onResume and
 * onPause report the page to Umeng analytics.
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
import com.selvalin.qiyirong.view.project.ProjectDetailMoreFragmentMemberMediator;
import com.umeng.analytics.MobclickAgent;

public class ProjectDetailMoreFragmentMember extends BaseFragment {
	private Context context;
	private ProjectDetalInfomap detalInfomap;
	private ProjectDetailMoreFragmentMemberMediator detailMoreFragmentMemberMediator;
	/**
	 * Public, static and not final, so other code can read the tag and could also reassign it.
	 */
	public static String TAG = "ProjectDetailMoreFragmentMember";
	private boolean isReady = false;

	/**
	 * Leaves both context and the detail map null; onCreateView copes with each.
	 */
	public ProjectDetailMoreFragmentMember() {
	}

	public ProjectDetailMoreFragmentMember(Context context, ProjectDetalInfomap detalInfomaps) {
		this.context = context;
		this.detalInfomap = detalInfomaps;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-argument constructor leaves context null, so the host activity is used instead.
		if (context == null) {
			context = getActivity();
		}
		View view = LayoutInflater.from(context).inflate(R.layout.project_detail_listview, null);
		detailMoreFragmentMemberMediator = (ProjectDetailMoreFragmentMemberMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(ProjectDetailMoreFragmentMemberMediator.TAG);
		// The id is read here when the detail map was passed in.
		if (detalInfomap != null) {
			// Skipped when the detail map is null, in which case the mediator keeps whatever pid
			// it already had.
			detailMoreFragmentMemberMediator.setPid(detalInfomap.getId());
		}
		detailMoreFragmentMemberMediator.onCreateView(context, view);
		// Set after the mediator is bound so lazyLoad cannot load members before the view exists.
		isReady = true;
		lazyLoad();
		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProjectDetailMoreFragmentMember");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProjectDetailMoreFragmentMember");
	}

	@Override
	public void lazyLoad() {
		if (detailMoreFragmentMemberMediator == null || !isReady || !isVisible) {
			return;
		}
		detailMoreFragmentMemberMediator.initData();

	}
}
