/*
 * Shows the common-problem screen for one item. It takes the id and title extras from the intent
 * and hands the id to the MoreCommonProblemMeditor from the application registry. That mediator
 * fills the inflated layout before it becomes the content view, and the title is set as the
 * heading on each resume.
 */
package com.selvalin.qiyirong.control.activity.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.more.MoreCommonProblemMeditor;

public class MoreCommonProblem extends BaseActivity {
	
	private String id;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.more_common_problem, null);
		title = getIntent().getStringExtra("title");
		id = getIntent().getStringExtra("id");
		MoreCommonProblemMeditor moreCommonProblemMeditor = (MoreCommonProblemMeditor) QiYiRongAplication.aplicationCaface.retrieveMediator(MoreCommonProblemMeditor.TAG);
		// The id is set before onCreateView so the mediator has it when it binds the layout.
		moreCommonProblemMeditor.setId(id);
		moreCommonProblemMeditor.onCreateView(this, view);
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead(title);
	}
}
