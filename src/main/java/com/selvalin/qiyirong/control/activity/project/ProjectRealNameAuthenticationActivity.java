/*
 * Real-name authentication screen. It inflates project_real_name_authentication, passes it to the
 * ProjectRealNameAuthenticationMediator fetched by TAG from aplicationCaface, sets it as content,
 * and calls onRemove on that mediator when destroyed. Unlike the order screens, it reads no intent
 * extras.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.project.ProjectRealNameAuthenticationMediator;

/**
 * 
 * @类名: ProjectRealNameAuthenticationActivity
 * @功能描述: 项目实名认证
 */
public class ProjectRealNameAuthenticationActivity extends BaseActivity {

	/**
	 * Kept as a field so onDestroy releases the same instance fetched in onCreate.
	 */
	private ProjectRealNameAuthenticationMediator authenticationMediator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.project_real_name_authentication, null);//根据布局
		authenticationMediator = (ProjectRealNameAuthenticationMediator) QiYiRongAplication.aplicationCaface.retrieveMediator(ProjectRealNameAuthenticationMediator.TAG);
		authenticationMediator.onCreateView(this, view);
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("实名认证");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (authenticationMediator != null) {
			authenticationMediator.onRemove();
		}
	}

}
