/*
 * Opens the question screen for one project. The pid and id extras are passed to the
 * ProjectDtailQustionAMediator before it gets the project_detail_qustion view, and the id also
 * picks the header text. The mediator's onRemove is called when the screen is destroyed.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.project.ProjectDtailQustionAMediator;

public class ProjectDtailQustionActivity extends BaseActivity {
	private String pid;
	/**
	 * Chooses the header: 0 gives the ask-a-question title, 1 gives the complaint title. It is -1
	 * when the extra is absent.
	 */
	private int id;
	/**
	 * Kept as a field so onDestroy can call onRemove on the same mediator used in onCreate.
	 */
	ProjectDtailQustionAMediator aMediator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.project_detail_qustion, null);
		aMediator= (ProjectDtailQustionAMediator) QiYiRongAplication.aplicationCaface.retrieveMediator(ProjectDtailQustionAMediator.TAG);
		try {
			pid=getIntent().getStringExtra("pid");
			id=getIntent().getIntExtra("id", -1);
		} catch (Exception e) {
		}
		aMediator.setPid(pid);
		aMediator.setId(id);
		aMediator.onCreateView(this,view);
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		switch (id) {
		case 0:
			setHead("我要提问");
			break;
			
		case 1:
			setHead("我要吐槽");
			break;
		// Any other id, including the -1 default, sets no header here.
		default:
			break;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(aMediator!=null){
			aMediator.onRemove();
		}
	}

}
