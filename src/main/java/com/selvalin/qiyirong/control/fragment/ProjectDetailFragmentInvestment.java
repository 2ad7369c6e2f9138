/*
 * Shows the list of investments in one project through a mediator taken from the application
 * facade. The only constructor supplies the context, the detail map and a mode value. onCreateView
 * hands the mediator the mode, the project id, the detail map and the inflated view, then marks
 * the fragment ready and tries lazyLoad. lazyLoad calls the mediator's iniData only once the
 * mediator exists, the view is ready and the inherited isVisible flag is set; onDestroy asks the
 * mediator to remove itself.
 */
package com.selvalin.qiyirong.control.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.adapter.ProjectInvestmentAdapter;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.view.project.ProjectDetailFragmentInvestmentMediator;

public class ProjectDetailFragmentInvestment extends BaseFragment {
	private Context context;
	private ProjectDetalInfomap detalInfomap;
	private ProjectInvestmentAdapter adapter;
	private ProjectDetailFragmentInvestmentMediator detailFragmentInvestmentMediator;
	/**
	 * Passed unchanged to the mediator's setMode; what each value means is decided there.
	 */
	private int mode;
	private XListView listView;
	private boolean isReady=false;

	public ProjectDetailFragmentInvestment(Context context, ProjectDetalInfomap detalInfomaps, int mode) {
		this.context = context;
		this.detalInfomap = detalInfomaps;
		this.mode = mode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(R.layout.project_detail_listview_investment, null);
		detailFragmentInvestmentMediator = (ProjectDetailFragmentInvestmentMediator) QiYiRongAplication.aplicationCaface.retrieveMediator(ProjectDetailFragmentInvestmentMediator.TAG);
		detailFragmentInvestmentMediator.setMode(mode);
		// getId is called on the detail map directly, so it must be non-null when the view is
		// created or this line throws a NullPointerException.
		detailFragmentInvestmentMediator.setPid(detalInfomap.getId());
		detailFragmentInvestmentMediator.setDetalInfomap(detalInfomap);
		detailFragmentInvestmentMediator.onCreateView(context, view);
		// Set only after the mediator is fully configured, so lazyLoad never loads data against a
		// half-set-up mediator.
		isReady=true;
		lazyLoad();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (detailFragmentInvestmentMediator != null) {
				detailFragmentInvestmentMediator.onRemove();
			}
		} catch (Exception e) {
			 // Removal errors are printed and swallowed so destruction still completes.
			 e.printStackTrace();
		}
	}

	@Override
	public void lazyLoad() {
		if(detailFragmentInvestmentMediator==null||!isReady||!isVisible){
			return;
		}
		detailFragmentInvestmentMediator.iniData();
		
	}

}
