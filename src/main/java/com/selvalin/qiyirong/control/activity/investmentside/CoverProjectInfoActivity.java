/*
 * Opens the project self-recommendation screen. It reads the project id, name, description, record
 * id and username from string extras and fetches the shared CoverProjectInfoMediator from the
 * application facade by name. It passes name, description and username, then the id, to the
 * mediator before onCreateView, which receives the project id. The content view is set, the
 * activity registers itself with the application, and the title is set again on every resume.
 */
package com.selvalin.qiyirong.control.activity.investmentside;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.aplication.QiYiRongAplicationCaface;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.investmentside.CoverProjectInfoMediator;

public class CoverProjectInfoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(R.layout.cover_project_info, null);
		
		String  project_id =   getIntent().getStringExtra("project_id");
		String  project_name =   getIntent().getStringExtra("project_name");
		String  id =   getIntent().getStringExtra("id");
		String  project_desc =   getIntent().getStringExtra("project_desc");
		String  username = getIntent().getStringExtra("username");
		CoverProjectInfoMediator md = (CoverProjectInfoMediator) QiYiRongAplicationCaface
				.getInstance().retrieveMediator(
						"CoverProjectInfoMediator");
		md.setProject_info(project_name,project_desc,username);
		md.setId(id);
		md.onCreateView(this, v,project_id);
		setContentView(v);
		QiYiRongAplication.getInstence().addActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setHead("自荐我的项目");
	}
}
