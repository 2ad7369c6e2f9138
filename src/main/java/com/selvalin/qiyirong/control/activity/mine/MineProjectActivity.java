/*
 * Lists the user's project categories as tappable rows built from two parallel arrays of names and
 * icons. Tapping a row finds its category index by matching the row's text against the names. It
 * then starts MineProjectDetailsActivity with that index as the string extra "type".
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.BaseActivity;

/**
 * 我的项目
 * 
 */
public class MineProjectActivity extends BaseActivity {
	private LinearLayout layout;
	/**
	 * The position in this array is the type code sent to the details screen, so reordering it
	 * changes the codes.
	 */
	private String projectNames[] = { "我投资的项目", "我支持的项目", "我收藏的项目", "我筹资的项目" };
	/**
	 * Must stay the same length and order as projectNames, since both are indexed by the same loop
	 * counter.
	 */
	private int projectIcons[] = { R.drawable.mypage_investment_projects_icon,R.drawable.mypage_supportproject_icon, 
			R.drawable.mypage_collectio_items_icon,R.drawable.mypage_financingproject_icon };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actuvity_mine_project);
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		setHead("我的项目");
		layout = (LinearLayout) findViewById(R.id.view_layout);
		// Clearing first keeps rows from being added twice if initView runs again on the same
		// layout.
		if(layout.getChildCount()>0){
			layout.removeAllViews();
		}
		for(int i = 0 ; i<projectNames.length;i++){
			View v = LayoutInflater.from(this).inflate(R.layout.item_mine_project, null);
			ImageView icon = (ImageView) v.findViewById(R.id.icon);
			TextView name = (TextView) v.findViewById(R.id.name);
			icon.setImageResource(projectIcons[i]);
			name.setText(projectNames[i]);
			v.setOnClickListener(new layoutOnClickListener(name));
			layout.addView(v);
		}	
	}

	class layoutOnClickListener implements View.OnClickListener {
		private TextView name;

		public layoutOnClickListener(TextView name) {
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			// Stays 1000 if the row text matches no name. Example: tapping "我收藏的项目" matches index
			// 2, so "type" is "2".
			int i = 1000;
			for (int j = 0; j < projectNames.length; j++) {
				String projectName = name.getText().toString();
				if (projectName.equals(projectNames[j])) {
					i = j;
				}
			}
		Intent intent = new Intent(MineProjectActivity.this, MineProjectDetailsActivity.class);
		intent.putExtra("type", i+"");
		startActivity(intent);
		}
	}
}
