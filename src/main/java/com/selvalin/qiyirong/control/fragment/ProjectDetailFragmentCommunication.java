/*
 * Shows one project-detail page whose view and data loading are handed to a mediator fetched by
 * tag from the application-wide facade. onCreateView inflates the layout, gives the mediator the
 * detail map and the new view, marks the fragment ready and then tries lazyLoad. lazyLoad runs the
 * mediator's initData only when the mediator exists, the view is ready and the inherited isVisible
 * flag is set. onDestroy asks the mediator to remove itself.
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
import com.selvalin.qiyirong.view.project.ProjectDetailFragmentCommunicationMediaor;

public class ProjectDetailFragmentCommunication extends BaseFragment {
	private Context context;
	private ProjectDetalInfomap detalInfomap;
	private ProjectDetailFragmentCommunicationMediaor communicationMediaor;
	/**
	 * Set true only after the mediator has been bound to the view, so lazyLoad cannot reach
	 * initData before the view exists.
	 */
	private boolean isRedy = false;

	public ProjectDetailFragmentCommunication() {
	}

	public ProjectDetailFragmentCommunication(Context context, ProjectDetalInfomap detalInfomaps) {
		this.context = context;
		this.detalInfomap = detalInfomaps;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.project_detail_listview, null);
		// The mediator is looked up by TAG rather than built here; the detail map is set before
		// its onCreateView so it is already in place when the view is bound.
		communicationMediaor = (ProjectDetailFragmentCommunicationMediaor) QiYiRongAplication.aplicationCaface.retrieveMediator(ProjectDetailFragmentCommunicationMediaor.TAG);
		communicationMediaor.setDetalInfomap(detalInfomap);
		communicationMediaor.onCreateView(getActivity(), view);
		isRedy = true;
		lazyLoad();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (communicationMediaor != null) {
				// A failure during removal is caught and printed so it does not escape the destroy
				// callback.
				communicationMediaor.onRemove();
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	@Override
	public void lazyLoad() {
		if (communicationMediaor == null || !isRedy || !isVisible) {
			return;
		}
		 communicationMediaor.initData();
		
	}
}
