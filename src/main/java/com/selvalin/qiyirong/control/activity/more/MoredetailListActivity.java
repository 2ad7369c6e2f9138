/*
 * Shows a detail list. It reads the id and title extras from the intent and passes both to the
 * MoredetailListMediator from the application registry before that mediator binds the inflated
 * list layout. The title is reused as the screen heading on each resume.
 */
package com.selvalin.qiyirong.control.activity.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.more.MoredetailListMediator;

public class MoredetailListActivity extends BaseActivity {

	private String id;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		View view = LayoutInflater.from(this).inflate(R.layout.more_detail_list, null);
		MoredetailListMediator moredetailListMediator = (MoredetailListMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(MoredetailListMediator.TAG);
		// Both values are set before onCreateView so the mediator binds the view with them.
		moredetailListMediator.setId(id);
		moredetailListMediator.setTitle(title);
		moredetailListMediator.onCreateView(this, view);
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead(title);
	}
	
}
