/*
 * Runs the screen for signing the commission agreement. onCreate reads the "id" and "redy_invest"
 * extras, passes the id to a mediator from the application registry, and lets that mediator build
 * the inflated layout. The title-bar return button and the hardware Back key share one rule for
 * leaving. When redy_invest is exactly "true", a confirm dialog asks whether to go to the unpaid
 * order. Any other value simply finishes the activity.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.control.activity.mine.MineProjectDetailsActivity;
import com.selvalin.qiyirong.utils.DialogUtils;
import com.selvalin.qiyirong.view.project.ProjectSignCommissionAgreementMediator;

/**
 * 签署委托协议
 * 
 */
public class ProjectSignCommissionAgreementActvity extends BaseActivity {
	private String id;
	private  String redy_invest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = this.getIntent().getStringExtra("id");

		try {
	redy_invest=this.getIntent().getStringExtra("redy_invest");
		} catch (Exception e) {
			
		}
		View view = LayoutInflater.from(this).inflate(
				R.layout.project_signcommission_agreement, null);
		ProjectSignCommissionAgreementMediator meditor=(ProjectSignCommissionAgreementMediator ) QiYiRongAplication.aplicationCaface
				.retrieveMediator(ProjectSignCommissionAgreementMediator.TAG);
		
		meditor.setId(id);
		meditor.onCreateView(this, view);
		setContentView(view);
		QiYiRongAplication.getInstence().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passing this listener is what makes the title-bar return button run the unpaid-order
		// check below instead of a plain finish.
		setHead("签署委托协议", clickListener);
	}

	/**
	 * Only the return button id is handled; clicks from any other view reach the default case and
	 * do nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_title_view_return:
				// A missing or empty flag closes the screen, just like any value other than
				// "true".
				if (TextUtils.isEmpty(redy_invest)) {
					finish();
				} else {
					if (redy_invest
							.equals("true")) {
						final Intent intent = new Intent();
						DialogUtils.showConfirm(
								ProjectSignCommissionAgreementActvity.this, "",
								"您有未支付的订单是否前往支付", "确定", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Confirming opens the project details activity with type
										// 0 and dismisses the dialog. It then calls the
										// application's exit, so the details screen is started
										// before the tracked activities are closed.
										intent.setClass(
												ProjectSignCommissionAgreementActvity.this,
												MineProjectDetailsActivity.class);
										intent.putExtra("type", 0);
										startActivity(intent);
										DialogUtils.dismissConfirmDialog();
										QiYiRongAplication.getInstence().exit();
									}
								}, "取消", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Cancel only closes the dialog and leaves this screen
										// open.
										DialogUtils.dismissConfirmDialog();
									}
								});
					} else {
						finish();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Consumes only the Back key; other keys go to the default handling. Back repeats the
	 * title-bar button logic.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (TextUtils.isEmpty(redy_invest)) {
				finish();
			} else {
				
				if (redy_invest
						.equals("true")) {
					final Intent intent = new Intent();

					DialogUtils.showConfirm(ProjectSignCommissionAgreementActvity.this, "", "您有未支付的订单是否前往支付",
							"确定", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									intent.setClass(
											ProjectSignCommissionAgreementActvity.this,
											MineProjectDetailsActivity.class);
									intent.putExtra("type", 0);
									startActivity(intent);
									DialogUtils.dismissConfirmDialog();
									QiYiRongAplication.getInstence().exit();
								}
							}, "取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DialogUtils.dismissConfirmDialog();
								}
							});
				} else {
					finish();
				}
			}
			// Back is consumed in every branch, so the default back handling never runs for this
			// key.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
