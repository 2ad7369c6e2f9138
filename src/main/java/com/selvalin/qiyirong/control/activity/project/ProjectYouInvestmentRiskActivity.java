/*
 * Asks the user to tick two risk acknowledgement boxes. The screen closes with result code 105 and
 * the "investment" extra as soon as both are checked. Each box copies its state into a flag and
 * both listeners run the same test, so the order of ticking does not matter. When "isCheck_risk"
 * is true, both boxes and flags start checked.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 风险提示
 */
public class ProjectYouInvestmentRiskActivity extends BaseActivity {
	@ViewInject(R.id.check_one)
	CheckBox check_one;
	@ViewInject(R.id.check_two)
	CheckBox check_two;

	private boolean is_check_one = false;
	private boolean is_check_two = false;
	private boolean isCheck_risk;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_you_investment_risk);
		ViewUtils.inject(this);

		isCheck_risk = getIntent().getBooleanExtra("isCheck_risk", false);

		// Pre-checking happens before the listeners are attached, so restoring an earlier
		// acknowledgement does not finish the screen. Unticking a box and ticking it again does.
		if (isCheck_risk) {
			check_one.setChecked(true);
			check_two.setChecked(true);
			is_check_one = true;
			is_check_two = true;
		}

		check_one
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							is_check_one = true;
						} else {
							is_check_one = false;
						}

						// Only the extras reach the caller; the result goes to whichever activity
						// started this one.
						Intent intent = new Intent(
								ProjectYouInvestmentRiskActivity.this,
								ProjectInvesterConditionChooseActivity.class);
						if (is_check_one && is_check_two) {
							intent.putExtra("investment", "已知晓");
							setResult(105, intent);
							finish();
						}
					}
				});

		check_two
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							is_check_two = true;
						} else {
							is_check_two = false;
						}
						Intent intent = new Intent(
								ProjectYouInvestmentRiskActivity.this,
								ProjectInvesterConditionChooseActivity.class);
						if (is_check_one && is_check_two) {
							intent.putExtra("investment", "已知晓");
							setResult(105, intent);
							finish();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("风险提示");
	}
}
