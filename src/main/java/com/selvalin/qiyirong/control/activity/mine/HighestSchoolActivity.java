/*
 * Opens the highest-education screen. It inflates the layout, passes it to HighestSchoolMediator,
 * looked up by name in the application facade, for onCreateView, and then sets it as content. The
 * header title is reset whenever the activity resumes.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.mine.HighestSchoolMediator;

/**
 * 最高学历
 *
 */ 
public class HighestSchoolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View v = LayoutInflater.from(this).inflate(R.layout.highestschool, null);
		HighestSchoolMediator mediator = (HighestSchoolMediator) QiYiRongAplication.aplicationCaface.retrieveMediator("HighestSchoolMediator");
		mediator.onCreateView(this, v);
		setContentView(v);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setHead("最高学历");
	}
}
