/*
 * Shows a project's basic introduction. The project object and a display mode arrive in the intent
 * and are handed, with the support FragmentManager, to the ProjectDetailProjectDetailMedeitor. The
 * mediator then gets the inflated more_croedfunding_item view before the view is shown.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.view.project.ProjectDetailProjectDetailMedeitor;

public class ProjectDetailProjectDetailActivity extends BaseActivity {
	private FragmentManager fragmentManager;
	/**
	 * Display mode from the "mode" extra, or -1 when the extra is absent.
	 */
	private int mode;
	/**
	 * Project passed as a Serializable under "detalInfomaps"; null if the intent had no extras.
	 */
	private ProjectDetalInfomap detalInfomaps;
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parts are built again from the detail reply, so the fragments the FragmentManager
		// saved are not restored: they would come back without their project.
		super.onCreate(null);
		View view = LayoutInflater.from(this).inflate(R.layout.more_croedfunding_item,	null);
		fragmentManager=getSupportFragmentManager();
		// getExtras() returns null when the intent carries no extras, so the cast line can throw.
		// The catch keeps mode as already read and leaves detalInfomaps null instead of ending the
		// screen.
		try {
			mode=getIntent().getIntExtra("mode", -1);
			detalInfomaps=(ProjectDetalInfomap) getIntent().getExtras().getSerializable("detalInfomaps");
		} catch (Exception e) {
		}
		ProjectDetailProjectDetailMedeitor detailMedeitor=(ProjectDetailProjectDetailMedeitor) QiYiRongAplication.aplicationCaface.retrieveMediator(ProjectDetailProjectDetailMedeitor.TAG);
		// The mediator comes from the shared aplicationCaface, so all three setters run before
		// onCreateView is called on it.
		detailMedeitor.setFragmentManager(fragmentManager);
		detailMedeitor.setMode(mode);
		detailMedeitor.setDetalInfomaps(detalInfomaps);
		detailMedeitor.onCreateView(this,view);
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("基本介绍");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



}
