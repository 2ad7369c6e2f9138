/*
 * Shows a radio group of experience ranges. As soon as a choice is made, it returns the chosen
 * child's index under "investment" with result code 104. An earlier choice comes in through the
 * "isCheck_expirence" flag and the "experience" index.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.control.view.NumberRadioButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 您的投资经验
 */
public class ProjectYouInvestmentExperienceActivity extends BaseActivity {
	@ViewInject(R.id.radiogroup)
	RadioGroup radiogroup;

	private String[] strings = new String[] { "1-3年", "3-5年", "5-10年", "10年以上" };
	private boolean isCheck_expirence;
	private int experience;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_you_investment_experience);
		ViewUtils.inject(this);
		isCheck_expirence = getIntent().getBooleanExtra("isCheck_expirence",
				false);
		experience = getIntent().getIntExtra("experience", -1);
		// Restoring runs in onCreate, before the listener is attached in onResume, so re-checking
		// the old choice does not return at once. The index must be a valid child position when
		// the flag is true.
		if (isCheck_expirence) {
			NumberRadioButton radioButton = (NumberRadioButton) radiogroup
					.getChildAt(experience);
			radioButton.setChecked(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("您的投资经验");
		
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			            @Override
			            public void onCheckedChanged(RadioGroup group, int checkedId) {
				Intent intent = new Intent();
				// The checked view id is turned back into a position by scanning the children;
				// checking the third button returns 2.
				for (int i = 0; i < radiogroup.getChildCount(); i++) {
					if (checkedId == radiogroup.getChildAt(i).getId()) {
						intent.putExtra("investment", i);
						setResult(104, intent);
						finish();
						break;
					}
				}
			}
		});
	}

}
