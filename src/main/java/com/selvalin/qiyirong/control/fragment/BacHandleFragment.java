package com.selvalin.qiyirong.control.fragment;

import android.os.Bundle;

import com.selvalin.qiyirong.control.inteface.InterfaceMore;

public abstract class BacHandleFragment extends BaseFragment {

	// Reference to the Activity which implements the Back Handler Interface.
	protected InterfaceMore mBackHandledInterface;

	public abstract boolean onBackPressed();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The host Activity must implement InterfaceMore, or creating this fragment fails here.
		// That guarantees mBackHandledInterface is set before onStart uses it.
		if (!(getActivity() instanceof InterfaceMore)) {
			throw new ClassCastException(
					"Hosting Activity must implement BackHandledInterface");
		} else {
			this.mBackHandledInterface = (InterfaceMore) getActivity();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Mark this fragment as the selected Fragment.
		mBackHandledInterface.setSelectedFragment(this);
	}

}
