/*
 * Offers six education levels as tappable text views and returns the chosen one to whatever
 * started the host Activity. Each tap puts the tapped view's displayed text into a result intent
 * under "URL_header", sets RESULT_OK and finishes the host. The returned value is therefore
 * whatever label the layout shows.
 */
package com.selvalin.qiyirong.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.mine.AccountSettingsActivity;
import com.selvalin.qiyirong.control.activity.mine.HighestSchoolActivity;
import com.selvalin.qiyirong.model.mine.Mineproxy;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.patterns.mediator.Mediator;

public class HighestSchoolMediator extends Mediator implements IMediator,
		View.OnClickListener {
	
	public static final String TAG = "HighestSchoolMediator";

	private Context context;
	private TextView tvPrimary;//小学
	private TextView tvMiddle;//中学
	private TextView tvCollege;//高中
	private TextView tvUndergraduate;//本科
	private TextView tvGraduate;//研究生
	private TextView tvDr;//博士
	private Mineproxy mineproxy;
	public HighestSchoolMediator() {
		
	}
	public HighestSchoolMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	/**
	 * Keeps the context for onClick, which casts it to an Activity; Mineproxy is also resolved
	 * here.
	 */
	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);

		mineproxy = (Mineproxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(Mineproxy.TAG);

		this.context = context;
		
		initView(v);
	}

	private void initView(View view) {
		tvPrimary = (TextView) view.findViewById(R.id.tvPrimary);
		tvMiddle = (TextView) view.findViewById(R.id.tvMiddle);
		tvCollege = (TextView) view.findViewById(R.id.tvCollege);
		tvUndergraduate = (TextView) view.findViewById(R.id.tvUndergraduate);
		tvGraduate = (TextView) view.findViewById(R.id.tvGraduate);
		tvDr = (TextView) view.findViewById(R.id.tvDr);
		
		tvPrimary.setOnClickListener(this);
		tvMiddle.setOnClickListener(this);
		tvCollege.setOnClickListener(this);
		tvUndergraduate.setOnClickListener(this);
		tvGraduate.setOnClickListener(this);
		tvDr.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent names AccountSettingsActivity but is only passed to setResult, so it carries
		// the extra back rather than starting that screen.
		Intent intent = new Intent(context,AccountSettingsActivity.class);
		switch (v.getId()) {
		// This branch casts the context to HighestSchoolActivity and so needs that host; the other
		// branches need only an Activity.
		case R.id.tvPrimary:
			intent.putExtra("URL_header", tvPrimary.getText().toString());
			((Activity)context).setResult(((Activity)context).RESULT_OK, intent);
			((HighestSchoolActivity)context).finish();
			
			break;
		case R.id.tvMiddle:
			intent.putExtra("URL_header", tvMiddle.getText().toString());
			((Activity)context).setResult(((Activity)context).RESULT_OK, intent);
			((Activity)context).finish();
			
			break;
		case R.id.tvCollege:
			intent.putExtra("URL_header", tvCollege.getText().toString());
			((Activity)context).setResult(((Activity)context).RESULT_OK, intent);
			((Activity)context).finish();
			
			break;
		case R.id.tvUndergraduate:
			intent.putExtra("URL_header", tvUndergraduate.getText().toString());
			((Activity)context).setResult(((Activity)context).RESULT_OK, intent);
			((Activity)context).finish();
			
			break;
		case R.id.tvGraduate:
			intent.putExtra("URL_header", tvGraduate.getText().toString());
			((Activity)context).setResult(((Activity)context).RESULT_OK, intent);
			((Activity)context).finish();
			
			break;
		case R.id.tvDr:
			intent.putExtra("URL_header", tvDr.getText().toString());
			((Activity)context).setResult(((Activity)context).RESULT_OK, intent);
			((Activity)context).finish();
			
			break;

		// Any other view id leaves the screen open and sets no result.
		default:
			break;
		}
		
	}

}
