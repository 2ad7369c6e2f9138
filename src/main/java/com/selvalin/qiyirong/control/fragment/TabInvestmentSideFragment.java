/*
 * Tab page whose view the shared TheinvestorMediator builds: it inflates the investor layout,
 * hands the mediator this fragment's child FragmentManager, then has it fill the view.
 */
package com.selvalin.qiyirong.control.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.view.investmentside.TheinvestorMediator;

/**
 * 投资方
 */
public class TabInvestmentSideFragment extends BaseFragment {
	TheinvestorMediator mediator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.investor, null);
		// The child manager is handed over before onCreateView runs, so the mediator can add
		// nested fragments inside this tab.
		FragmentManager fragmentManager = getChildFragmentManager();
		mediator = (TheinvestorMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(TheinvestorMediator.TAG);
		mediator.setFragmentManager(fragmentManager);
		mediator.onCreateView(getActivity(), v);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void lazyLoad() {

	}
}
