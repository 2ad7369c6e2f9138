/*
 * Shows a project's detail page. It reads the project id and mode from the intent and configures
 * the ProjectDetailMediator from the application registry with mode, id, this activity as collect
 * callback and the support FragmentManager. It then lets the mediator build the page. The title
 * bar's share and collect buttons go back to the mediator, which reports the collected state
 * through hasCollect. On destroy the mediator is removed, and activity results are offered to the
 * sharing library's single-sign-on handler.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.utils.ShareUtil;
import com.selvalin.qiyirong.view.project.ProjectDetailMediator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.sso.UMSsoHandler;

public class ProjectDetailActivity extends BaseActivity implements ProjectDetailMediator.HasCollect {

	private String pid = null;
	private int mode = 0;
	View view;
	ProjectDetailMediator detailMediator;
	@ViewInject(R.id.project_investmen)
	RadioButton project_investmen;
	@ViewInject(R.id.project_request)
	RadioButton project_request;

	private FragmentManager fragmentManager;

	/**
	 * Routes the two title-bar buttons to the mediator: share opens sharing and collect toggles
	 * the favourite.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.layout_title_view_right_share:
				detailMediator.setShare();
				break;
			case R.id.layout_title_view_right_collect:
				detailMediator.setCollect();
				break;
			}
		}
	};

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parts are built again from the detail reply, so the fragments the FragmentManager
		// saved are not restored: they would come back without their project.
		super.onCreate(null);
		view = LayoutInflater.from(this).inflate(R.layout.project_detail, null);
		pid = getIntent().getStringExtra("id");
		mode = getIntent().getIntExtra("type", 0);
		fragmentManager = getSupportFragmentManager();
		detailMediator = (ProjectDetailMediator) QiYiRongAplication.aplicationCaface.retrieveMediator(ProjectDetailMediator.TAG);
		// Mode, id, callback and FragmentManager must all be set before onCreateView, since the
		// mediator builds the page from them.
		detailMediator.setMode(mode);
		detailMediator.setPid(pid);
		detailMediator.setHasCollect(this);
		detailMediator.setFragmentManager(fragmentManager);
		detailMediator.onCreateView(this, view);
		setContentView(view);
		// 注册该Activity中的组件
		ViewUtils.inject(this);
		QiYiRongAplication.getInstence().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHeadHasTwoRightButton("项目详情", clickListener);
		// Mode 2 shows supporters: the request tab is hidden and the investment tab gets the
		// supporters label; other modes leave the layout as inflated.
		switch (mode) {
		case 2:
			// 支持者
			project_request.setVisibility(View.GONE);
			project_investmen.setText("支持者");
			break;
		}
	}

	@Override
	public void hasCollect(boolean b) {
		// The collect icon is looked up and made visible on the first callback only.
		if (collect == null) {
			collect = (ImageView) view.findViewById(R.id.layout_title_view_right_collect);
			collect.setVisibility(View.VISIBLE);
		}
		// Only true sets the filled icon; false leaves whatever image is already shown.
		if (b) {
			Drawable nav_up = getResources().getDrawable(R.drawable.collection_pre_icon);
			// setBounds gives the drawable its own intrinsic minimum size.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			collect.setImageDrawable(nav_up);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (detailMediator != null) {
				// Lets the mediator release its state; any exception during removal is ignored.
				detailMediator.onRemove();
			}
		} catch (Exception e) {
		
		}
		
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// The sharing library's SSO handler for this request code, if any, receives the login
		// result.
		UMSsoHandler ssoHandler = ShareUtil.mController.getConfig().getSsoHandler( arg0 ) ;
		if (ssoHandler !=null) {
			ssoHandler.authorizeCallBack(arg0, arg1, arg2);
		}
	}
}
