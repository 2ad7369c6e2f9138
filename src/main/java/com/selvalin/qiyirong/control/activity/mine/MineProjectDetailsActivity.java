/*
 * Shows one of four project lists, chosen by the "type" intent extra. onCreate turns the extra
 * into an index, hands it to a mediator fetched by name from the application object, and lets that
 * mediator build the inflated view. The same index later picks the header title in onResume. A new
 * intent delivered to the running activity triggers a mediator refresh, and onDestroy asks the
 * mediator to remove itself, printing any exception it throws.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplicationCaface;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.mine.MineProjectDetailsMediator;

public class MineProjectDetailsActivity extends BaseActivity {
	private MineProjectDetailsMediator mediator;
	/**
	 * Header titles indexed by the type value 0 to 3; for example, type "2" selects the third
	 * entry.
	 */
	private String[] projectNames = new String[] { "我投资的项目", "我支持的项目",  "我收藏的项目" , "我筹资的项目" ,};
	private int index;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.activity_mine_project_details, null);
		// Without the extra, index stays 0 and the first title is used. A non-numeric value makes
		// parseInt throw, and a number outside 0 to 3 fails later at projectNames[index].
		String type = getIntent().getStringExtra("type");
		if(type != null)
			index = Integer.parseInt(type);
		mediator = (MineProjectDetailsMediator) QiYiRongAplicationCaface
				.getInstance().retrieveMediator("MineProjectDetailsMediator");
		// The type is set before onCreateView, so the mediator already holds it when it builds the
		// view.
		mediator.setType(index);
		mediator.onCreateView(this, v);
		setContentView(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead(projectNames[index]);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (mediator != null) {
				mediator.onRemove();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (mediator != null) {
			mediator.refresh();
		}
	}
}
