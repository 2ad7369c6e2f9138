/*
 * Shows the stroke screen. It reads the parentid and title extras from the launching intent and
 * passes parentid to the MoreDetailMediator taken from the application's mediator registry. That
 * mediator then binds the inflated stroke layout, and the title is shown as the heading on resume.
 */
package com.selvalin.qiyirong.control.activity.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.more.MoreDetailMediator;

public class MoreAboutStrokeActivity extends BaseActivity {
	
	private String parentid;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentid = getIntent().getStringExtra("parentid");
		title = getIntent().getStringExtra("title");
		View view = LayoutInflater.from(this).inflate(R.layout.stroke, null);
		MoreDetailMediator moreDetailMediator = (MoreDetailMediator) QiYiRongAplication.aplicationCaface.retrieveMediator(MoreDetailMediator.TAG);
		// The id is passed before onCreateView, so it is in place when the mediator binds the
		// view.
		moreDetailMediator.setParentid(parentid);
		moreDetailMediator.onCreateView(this, view);
		setContentView(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the heading is set again each time the screen comes back to the
		// front; a missing title extra gives null here.
		setHead(title);
		System.out.println("MoreAboutStrokeFragmentonResume");
	}
}
