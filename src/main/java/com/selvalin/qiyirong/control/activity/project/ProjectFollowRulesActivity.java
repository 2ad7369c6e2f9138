/*
 * Shows follow rules. The "type" extra is given to the ProjectFollowRulesMediator before it gets
 * the project_follow_rules view, and the "title" extra, when present, becomes the header.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.project.ProjectFollowRulesMediator;

public class ProjectFollowRulesActivity extends BaseActivity {
	private String type;
	/**
	 * Header text from the intent; null when the extra is absent.
	 */
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.project_follow_rules,	null);
		try {
			type=getIntent().getStringExtra("type");
			title=getIntent().getStringExtra("title");
		} catch (Exception e) {
		}
		
		ProjectFollowRulesMediator followRulesMediator=(ProjectFollowRulesMediator) QiYiRongAplication.aplicationCaface.retrieveMediator(ProjectFollowRulesMediator.TAG);
		followRulesMediator.setType(type);
		followRulesMediator.onCreateView(this,view);
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no title extra, setHead is not called at all.
		if(title!=null){
			setHead(title);
		}
	}

}
