/*
 * Shows an individual investor's information through InvestorInfoMediator, which is fetched by
 * name from the application facade. The id, "isAdd" state and username are read from string
 * extras. A missing bundle is caught and printed, leaving them null. The fragment manager and
 * username are given to the mediator before onCreateView builds the inflated view, and onResume
 * sets the header title.
 */
package com.selvalin.qiyirong.control.activity.investmentside;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.investmentside.InvestorInfoMediator;

public class InvestorInfoActivity extends BaseActivity {
	InvestorInfoMediator mediator;
	private  String id;
	private String isAddState;
	View v;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		v = LayoutInflater.from(this).inflate(R.layout.investor_info, null);
		mediator = (InvestorInfoMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator("InvestorInfoMediator");
		String username = null;
		try {
			Bundle bundle = getIntent().getExtras();
			id = bundle.getString("id");
			isAddState = bundle.getString("isAdd");
			 username = bundle.getString("username");
		} catch (Exception e) {
			e.printStackTrace();
		}
		 mediator.setFragmentManager(getSupportFragmentManager());
		 mediator.setUsername(username);
		 mediator.onCreateView(this, v,id,isAddState);
	     setContentView(v);
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("个人投资");
	}
}
