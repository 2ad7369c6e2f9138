package com.selvalin.qiyirong.control.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.view.information.InfomationFragmentMediator;

/**
 * 资讯
 */
public class TabInformationFragment extends BaseFragment {

	private InfomationFragmentMediator mediator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.infomation_fragment, null);
		mediator = (InfomationFragmentMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(InfomationFragmentMediator.TAG);
		// The news and announcement pages are nested in this tab, so the child manager goes to
		// the mediator before onCreateView adds them.
		mediator.setFragmentManager(getChildFragmentManager());
		mediator.onCreateView(getActivity(), v);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the banner's auto-scroll.
		if (mediator != null) {
			mediator.onRemove();
		}
	}

	@Override
	public void lazyLoad() {

	}
}
