/*
 * Shows a recommended project taken from a serialized SystemMessageInfoBean in the "bean" extra.
 * onCreate binds the views and wires the project row to open ProjectDetailActivity with the
 * project id and mode. onResume fills the views from bean.info each time the screen returns. All
 * of onResume's filling runs in one try block, so the first exception stops the remaining fields
 * from being set.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectDetailActivity;
import com.selvalin.qiyirong.model.entity.SystemMessageInfoBean;
import com.selvalin.qiyirong.utils.LCUtils;

public class PersonalDetailsActivity extends BaseActivity {
	SystemMessageInfoBean bean;
	private TextView tvFrom_uid, tvProject_name, tvFinancing, tvInvestment, tvProject_status, tvContent,tvSell;
	private LinearLayout llProject_mode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_details_layout);
		// bean stays null when the extra is absent; onResume then throws into its catch block and
		// sets no field.
		if(getIntent().hasExtra("bean")){
			bean = (SystemMessageInfoBean) getIntent().getSerializableExtra("bean");
		}
		tvFrom_uid = (TextView) findViewById(R.id.tvFrom_uid);
		tvProject_name = (TextView) findViewById(R.id.tvProject_name);
		tvFinancing = (TextView) findViewById(R.id.tvFinancing);
		tvInvestment = (TextView) findViewById(R.id.tvInvestment);
		tvProject_status = (TextView) findViewById(R.id.tvProject_status);
		llProject_mode=(LinearLayout) findViewById(R.id.llProject_mode);
		tvSell=(TextView) findViewById(R.id.tvSell);
		tvContent = (TextView) findViewById(R.id.tvContent);
		findViewById(R.id.projcet_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PersonalDetailsActivity.this,ProjectDetailActivity.class);
				intent.putExtra("id",bean.info.getProject_id());
				// project_mode, when present, is a numeric string passed on as an Integer;
				// Integer.valueOf throws on non-numeric text.
				if (bean.info.getProject_mode() != null) {
					intent.putExtra("type",Integer.valueOf(bean.info.getProject_mode()));
				}
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setHead("项目推荐");
		try{
				// Only mode "1" shows the sell row, with the share followed by a percent sign, so
				// sell 20 becomes "20%". Any other mode hides the row, and a null mode throws
				// here, which skips every later field.
				if(bean.info.getProject_mode().equals("1")){
					llProject_mode.setVisibility(View.VISIBLE);
					tvSell.setText(bean.info.getSell()+"%");
				}else{
					llProject_mode.setVisibility(View.GONE);
				}

			tvFrom_uid.setText(LCUtils.replacePhone(bean.info.getUsername()));
			tvProject_name.setText(bean.info.getProject_name());
			// Amounts are shown exactly as received, with the 元 suffix appended and no number
			// formatting.
			tvFinancing.setText(bean.info.getFinancing()+"元");
			tvInvestment.setText(bean.info.getInvestment()+"元");
			// Status codes "0" to "6" each map to one label. Any other value leaves the label
			// unchanged, and a null status throws into the catch.
			String status = bean.info.getProject_status();
			if(status.equals("0")){
				tvProject_status.setText("审核中");
			}else if(status.equals("1")){
				tvProject_status.setText("筹集中");
			}else if(status.equals("2")){
				tvProject_status.setText("已成功");
			}else if(status.equals("3")){
				tvProject_status.setText("已失败");
			}else if(status.equals("4")){
				tvProject_status.setText("审核失败");
			}else if(status.equals("5")){
				tvProject_status.setText("预热中");
			}else if(status.equals("6")){
				tvProject_status.setText("删除");
			}
			// Empty or null content keeps whatever text the view already shows.
			if(!TextUtils.isEmpty(bean.info.getContent())){
				tvContent.setText(bean.info.getContent());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

}
