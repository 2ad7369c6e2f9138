/*
 * Hosts a project list whose work is done by a ProjectAllTheChipsFragmentMeditor fetched by its
 * TAG from QiYiRongAplication.aplicationCaface. The fragment inflates the layout, hands the
 * mediator context and the view, and forwards bottom and refresh events to it. Before onCreateView
 * has fetched the mediator, onBottom and onRefresh do nothing.
 */
package com.selvalin.qiyirong.control.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.view.project.ProjectAllTheChipsFragmentMeditor;

public class ProjectAllTheChipsFragment extends BaseFragment {

	ProjectAllTheChipsFragmentMeditor allTheChipsFragmentMeditor;

	private Context context;

	public ProjectAllTheChipsFragment() {
		super();
	}
	
	/**
	 * This context is the one given to the mediator; with the no-argument constructor it stays
	 * null.
	 */
	public ProjectAllTheChipsFragment(Context context) {
		super();
		this.context = context;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.project_listview, null);
		allTheChipsFragmentMeditor = (ProjectAllTheChipsFragmentMeditor)QiYiRongAplication.aplicationCaface.retrieveMediator(ProjectAllTheChipsFragmentMeditor.TAG);
		allTheChipsFragmentMeditor.onCreateView(context, view);
		return view;
	}


	public void onBottom(){
		if (allTheChipsFragmentMeditor!=null) {
			allTheChipsFragmentMeditor.onBottom();
		}
	};


	public void onRefresh(){
		if (allTheChipsFragmentMeditor!=null) {
			allTheChipsFragmentMeditor.onRefrsh();
		}
	};

	@Override
	public void lazyLoad() {
	}

}
