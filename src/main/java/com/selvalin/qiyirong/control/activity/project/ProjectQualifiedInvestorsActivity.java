/*
 * First step of the qualified-investor flow. The user picks an identity on
 * ProjectDetailIdentifyActivity, whose result fills your_identidy and position, and types an
 * investor name of at most 10 characters. The continue button requires both, stores identity, name
 * and position in preferences under "info_identity", "info_nickname" and "position", and opens
 * ProjectInvestorsConditionActivity for the asset questions. The current identity text is also
 * written to "info_identity" just before the picker opens.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.model.project.ProjectDetailProxy;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.ToastUtils;

/**
 * ********************
 * 
 * @类名: ProjectQualifiedInvestorsActivity
 * @功能描述: 项目 合格投资人
 */
public class ProjectQualifiedInvestorsActivity extends BaseActivity implements View.OnClickListener{
	
	private RadioButton image_identify;
	private RadioButton investment_experience;
	private RadioButton condition_assets;
	private TextView button_lead_cast;
	private RelativeLayout choose_indentify;
	private TextView your_identidy;
	private TextView total_content;
	private EditText your_edit_identidy;
	private TextView has_content;
	private ProjectDetailProxy detailProxy;
	private ProgressBar progress_one;
    private ProgressBar progress_two;
    /**
     * Identity index from the picker result. It is 0 until a result arrives and -1 if the result
     * lacks "position", and it is saved as it stands when continuing.
     */
    int position;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_qualified_investor);
		// initView must run after setContentView, since findViewById looks in that layout.
		initView();
		QiYiRongAplication.getInstence().addActivityHg(this);
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		setHead("选择身份");
	}
	
	private void initView() {
		image_identify= (RadioButton) findViewById(R.id.image_identify);
		condition_assets=(RadioButton) findViewById(R.id.condition_assets);
		investment_experience=(RadioButton) findViewById(R.id.investment_experience);
		progress_one=(ProgressBar) findViewById(R.id.progress_one);
		progress_two=(ProgressBar) findViewById(R.id.progress_two);		
		choose_indentify=(RelativeLayout) findViewById(R.id.choose_indentify);
		your_identidy=(TextView) findViewById(R.id.your_identidy);
		total_content=(TextView) findViewById(R.id.total_content);
		has_content=(TextView) findViewById(R.id.has_content);
		button_lead_cast=(TextView) findViewById(R.id.button_lead_cast);
		your_edit_identidy=(EditText) findViewById(R.id.your_edit_identidy);
		setOnClicListener();
	}
	private void setOnClicListener() {
		choose_indentify.setOnClickListener(this);
		button_lead_cast.setOnClickListener(this);
		your_edit_identidy.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			
			@Override
			public void afterTextChanged(Editable s) {
				// Example: typing an 11th character cuts the text back to the first 10, moves the
				// cursor to the end and shows a toast. The setText call fires afterTextChanged
				// again with length 10, and that pass updates has_content to "10".
				if (ProjectQualifiedInvestorsActivity.this.your_edit_identidy.getText().toString().length() > 10) {  
					ProjectQualifiedInvestorsActivity.this.your_edit_identidy.setText(ProjectQualifiedInvestorsActivity.this.your_edit_identidy.getText().toString().substring(0, 10));  
					ProjectQualifiedInvestorsActivity.this.your_edit_identidy.setSelection(ProjectQualifiedInvestorsActivity.this.your_edit_identidy.getText().toString().length());  
					ToastUtils.DiyToast(baseContext, "输入不能超过10个字符");
				}else{
					// has_content shows the current length, from 0 to 10.
					has_content.setText(""+ProjectQualifiedInvestorsActivity.this.your_edit_identidy.getText().toString().length());
				}
			}
		});
		
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_indentify:
			Intent intent=new Intent(this, ProjectDetailIdentifyActivity.class);
			// The identity currently shown is put in preferences before the picker screen starts.
			SPUtils.put(this, "info_identity", your_identidy.getText().toString());
			startActivityForResult(intent, 100);
			break;
			
		case R.id.button_lead_cast:
			String you_identify=your_identidy.getText().toString();
			// Identity is checked before the name, so only one toast shows at a time.
			if(TextUtils.isEmpty(you_identify)){
				ToastUtils.DiyToast(baseContext, "请选择你的身份");
			}else{
				if(TextUtils.isEmpty(your_edit_identidy.getText().toString())){
					ToastUtils.DiyToast(baseContext, "请填写个人/机构投资名称");
				}else{
					SPUtils.put(baseContext, "info_identity", you_identify);
					SPUtils.put(baseContext, "info_nickname", your_edit_identidy.getText().toString());
					SPUtils.put(baseContext, "position", position);
					Intent intent2=new Intent(this,ProjectInvestorsConditionActivity.class);
					startActivity(intent2);
				}
			}
	
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		String investor=data.getStringExtra("investor");
		position =data.getIntExtra("position", -1);
		your_identidy.setText(investor);
	}
}
