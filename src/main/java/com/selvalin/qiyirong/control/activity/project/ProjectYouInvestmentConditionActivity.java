/*
 * Lets the user tick investment-experience items from the list passed in the "conditions" extra,
 * or tick a single "none" box instead. The adapter writes each row's checkbox state straight into
 * the shared InvestmentCondition objects. The none box clears every item and each row tap clears
 * the none box, so the two choices exclude each other. OK returns the same list and the none flag
 * with result code 103.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.model.entity.InvestmentCondition;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.List;

/**
 * 您的投资经历
 */
public class ProjectYouInvestmentConditionActivity extends BaseActivity {
@ViewInject(R.id.list) ListView list;
@ViewInject(R.id.all_no) CheckBox all_no;
@ViewInject(R.id.ok) Button ok;
private MyAdapter adapter;

private boolean isCheck=false;

/**
 * Mirrors the none box: read from the intent, updated by the none box and by row taps, and sent
 * back on OK.
 */
private boolean last_ischeck=false;
List<InvestmentCondition> conditions;
	@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.project_you_investment_condition);
	ViewUtils.inject(this);
	// getCount reads this list's size, so the adapter depends on the extra being present.
	conditions=(List<InvestmentCondition>) this.getIntent().getSerializableExtra("conditions");
	last_ischeck=this.getIntent().getBooleanExtra("last_ischeck",false);
	adapter=new MyAdapter();
	list.setAdapter(adapter);
	if (last_ischeck) {
		all_no.setChecked(true);
	}
	
}
	@Override
	protected void onResume() {
		super.onResume();
		setHead("您的投资经历");
	}
	@OnClick(R.id.all_no)
	public void onClick(View v) {
		// Tapping the none box clears every item whether it became checked or unchecked, then
		// records its new state.
		adapter.cleak();
		last_ischeck=all_no.isChecked();
	}
	
	@OnClick(R.id.ok)
	public void buttonOnClick(View v) {
	  // The result goes to the activity that started this one; the bundle carries the list whose
	  // check flags the rows changed in place.
	  Intent intent=new Intent(this, ProjectInvesterConditionChooseActivity.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("conditions", (Serializable)conditions);
		intent.putExtras(bundle);
		intent.putExtra("last_ischeck", last_ischeck);
		setResult(103, intent);
		finish();
	}
   
 
	static class ViewHolder{
		CheckBox choose_your_identify;
	}
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return conditions.size();
		}

		@Override
		public Object getItem(int position) {
			return conditions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	 public  void cleak(){
		 for (int i = 0; i < conditions.size(); i++) {
			 conditions.get(i).setCheck(false);
		}
		notifyDataSetChanged();
	 }
		@Override
		public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view==null) {
			holder=new ViewHolder();
			view=LayoutInflater.from(ProjectYouInvestmentConditionActivity.this)
					.inflate(R.layout.project_you_investment_condition_item, null);
			holder.choose_your_identify=(CheckBox) view.findViewById(R.id.choose_your_identify);
		   view.setTag(holder);
		} else {
			holder=(ViewHolder) view.getTag();
		}
	  holder.choose_your_identify.setText(conditions.get(position).getTitle());
	  // Both branches set the box, because a recycled view may still show the previous row's
	  // state.
	  if (conditions.get(position).isCheck()) {
		holder.choose_your_identify.setChecked(true);
	} else {
		holder.choose_your_identify.setChecked(false);
	}
		// The row position is stored on the checkbox, so the click listener finds the right item
		// even after the view is reused for another row.
		holder.choose_your_identify.setTag(position);
		holder.choose_your_identify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = Integer.parseInt(v.getTag().toString());
				// Tapping a row sets its item to the box's state and cancels the "none" choice.
				conditions.get(position).setCheck(((CheckBox) v).isChecked());
				all_no.setChecked(false);
				last_ischeck=false;
			}
		});
		return view;
		}
		
	}



}
