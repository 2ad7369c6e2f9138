/*
 * Lets the user choose between individual and institutional investor. The radio buttons open
 * pre-checked from the identity stored in shared preferences, and a tap sends the choice back to
 * the caller as a result and closes the screen.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.preference.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ProjectDetailIdentifyActivity extends BaseActivity {

	@ViewInject(R.id.person_investor)
	private RadioButton person_investor;
	@ViewInject(R.id.institutional_investor)
	private RadioButton institutional_investor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_detail_your_identify);
		ViewUtils.inject(this);
		String investor;
		try {
			investor = SPUtils.get(this, "info_identity", "").toString();
			// An empty stored identity leaves both buttons unchecked; the individual label checks
			// the first button, and any other non-empty value checks the institutional one.
			if (!TextUtils.isEmpty(investor)) {
				if (investor.equals("个人投资者")) {
					person_investor.setChecked(true);
				} else {
					institutional_investor.setChecked(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("您的身份");
	}

	@OnClick({ R.id.person_investor, R.id.institutional_investor })
	public void OnClick(View view) {
		// The intent only carries the result data: it is handed to setResult and never started.
		Intent intent = new Intent(this, ProjectQualifiedInvestorsActivity.class);
		switch (view.getId()) {
		case R.id.person_investor:
			person_investor.setChecked(true);
			intent.putExtra("investor", "个人投资者");
			intent.putExtra("position", 0);
			// Result code 1000 with position 0 means individual and 1001 with position 1 means
			// institutional; the investor extra holds the matching label.
			setResult(1000, intent);
			finish();
			break;
		case R.id.institutional_investor:
			institutional_investor.setChecked(true);
			intent.putExtra("investor", "机构投资者");
			intent.putExtra("position", 1);
			setResult(1001, intent);
			finish();
			break;
		}
	}
}
