package com.selvalin.qiyirong.control.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvalin.qiyirong.R;

/**
 * 投资理念、团队介绍等一段文字的页面
 */
public class InvestmentPhilosophyFragment extends BaseFragment {

	private TextView show_text;
	/**
	 * Kept so a text set before the page's view exists is shown once it is created.
	 */
	private String text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.investment_philosophy, null);
		show_text = (TextView) v.findViewById(R.id.show_text);
		if (text != null) {
			show_text.setText(text);
		}
		return v;
	}

	public void setText(String text) {
		this.text = text;
		if (show_text != null) {
			show_text.setText(text);
		}
	}

	@Override
	public void lazyLoad() {

	}
}
