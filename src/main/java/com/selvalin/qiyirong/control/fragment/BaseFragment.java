package com.selvalin.qiyirong.control.fragment;

import android.support.v4.app.Fragment;

/**
 * Lazy-loading base of the pager fragments. isVisible follows the pager's visibility hint, and
 * each time the page is shown lazyLoad runs; subclasses load there once their view is ready, and
 * call it themselves from onCreateView for the page that is already shown.
 */
public abstract class BaseFragment extends Fragment {

	/** True while the page is the one shown in its pager. */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		} else {
			isVisible = false;
		}
	}

	public abstract void lazyLoad();
}
