/*
 * Shows order confirmation for a public welfare project. The "id" extra is handed to the
 * ProjectOrderPublicWelfareMeditor before it gets the public_interest_confirmation_order view, and
 * the screen registers with the application instance. onDestroy calls onRemove on the same
 * mediator.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.project.ProjectOrderPublicWelfareMeditor;

/**
 * ********************
 * 
 * @类名: ProjectOrderPublicWelfareActivity
 * @功能描述:公益项目订单确认
 */
public class ProjectOrderPublicWelfareActivity extends BaseActivity {

	private String id;
	/**
	 * Held as a field so onDestroy reaches the instance fetched in onCreate.
	 */
	private ProjectOrderPublicWelfareMeditor meditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.public_interest_confirmation_order, null);//根据布局
		meditor = (ProjectOrderPublicWelfareMeditor) QiYiRongAplication.aplicationCaface.retrieveMediator(ProjectOrderPublicWelfareMeditor.TAG);
		try {
			id=getIntent().getStringExtra("id");
		} catch (Exception e) {
		}
		// A missing extra leaves id null, and the null is still passed on.
		meditor.setId(id);
		meditor.onCreateView(this, view);
		setContentView(view);
		QiYiRongAplication.getInstence().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("订单确认");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(meditor!=null){
			meditor.onRemove();
		}
	}

}
