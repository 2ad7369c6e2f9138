/*
 * Shows an institutional investor's details, with building handed to InstitutionsMediator, which
 * is looked up by name in the application facade. The id, "isAdd" state and username come from
 * string extras. If there are no extras, the exception is printed and those stay null. The
 * mediator receives the fragment manager and username before onCreateView, and the header title is
 * set on each resume.
 */
package com.selvalin.qiyirong.control.activity.investmentside;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.investmentside.InstitutionsMediator;

/**
 * 投资者详情
 */
public class InstitutionsActivity extends BaseActivity {
	/**
	 * Investor id from the "id" extra, passed to the mediator's onCreateView.
	 */
	String id;
    private String isAddState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(R.layout.government, null);
		InstitutionsMediator md = (InstitutionsMediator) QiYiRongAplication.aplicationCaface.retrieveMediator("InstitutionsMediator");
		String username = null;
		try {
			Bundle bd = getIntent().getExtras();
			id = bd.getString("id");
			isAddState = bd.getString("isAdd");
			username = bd.getString("username");
		} catch (Exception e) {
			e.printStackTrace();
		}
		FragmentManager fm = getSupportFragmentManager();
		 md.setFm(fm);
		 md.setUsernmae(username);
		 md.onCreateView(this, v,id,isAddState);
		 setContentView(v);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setHead("机构投资者");
	}
}
