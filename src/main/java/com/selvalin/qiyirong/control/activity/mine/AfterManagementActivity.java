/*
 * Shows post-investment management for one project. The layout is inflated and the "id" extra is
 * passed as the project id to AfterManagementMediator's onCreateView, after which the view becomes
 * the content. The header title is set on resume.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.mine.AfterManagementMediator;

/**
 * 项目投资后管理
 * 
 */
public class AfterManagementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View v = LayoutInflater.from(this).inflate(
				R.layout.activity_mine_project_details, null);
		AfterManagementMediator md = (AfterManagementMediator) QiYiRongAplication.aplicationCaface.retrieveMediator("AfterManagementMediator");
		String  project_id = getIntent().getStringExtra("id");
		md.onCreateView(this, v , project_id);
		setContentView(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("投后管理");
		
	}

}
