/*
 * Order confirmation screen. It reads the order id and a "redy_invest" flag from the intent, gives
 * the id to the ProjectOrderConfirmationMediator that gets the project_order_confirmation view,
 * and calls onRemove on that mediator in onDestroy. The hardware Back key and the title bar return
 * button go through the same check. When redy_invest is "true", a dialog offers to go to the
 * unpaid order; otherwise the screen just finishes.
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
import com.selvalin.qiyirong.view.project.ProjectOrderConfirmationMediator;

/**
 * 项目订单确认activity
 * 
 */
public class ProjectOrderConfirmationActivity extends BaseActivity {

	private String id;
	private ProjectOrderConfirmationMediator confirmationMediator;
	/**
	 * String flag: only the exact text "true" triggers the unpaid-order dialog, and null or any
	 * other value lets the screen close.
	 */
	private String redy_invest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras simply leave both fields null.
		try {
			id=getIntent().getStringExtra("id");
			redy_invest=getIntent().getStringExtra("redy_invest");
		} catch (Exception e) {
		}
		View view = LayoutInflater.from(this).inflate(R.layout.project_order_confirmation, null);//根据布局
		confirmationMediator = (ProjectOrderConfirmationMediator) QiYiRongAplication.aplicationCaface.retrieveMediator(ProjectOrderConfirmationMediator.TAG);
		confirmationMediator.setId(id);
		confirmationMediator.onCreateView(this, view);
		setContentView(view);
		QiYiRongAplication.getInstence().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passing clickListener routes the title bar's return button to the same unpaid-order
		// check as the Back key.
		setHead("订单确认",clickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// An exception inside onRemove is printed rather than thrown out of onDestroy.
		try {
			if(confirmationMediator!=null){
				confirmationMediator.onRemove();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is consumed here; other keys are passed on to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(!TextUtils.isEmpty(redy_invest)&&redy_invest.equals("true")){
				// Declared final so the anonymous confirm listener below can use it.
				final Intent intent=new Intent();
				DialogUtils.showConfirm(this, "", "您有未支付的订单是否前往支付", "确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Confirm opens MineProjectDetailsActivity with "type" 0, closes the
						// dialog, then calls exit on the application instance.
						intent.setClass(ProjectOrderConfirmationActivity.this, MineProjectDetailsActivity.class);
						intent.putExtra("type", 0);
						startActivity(intent);
						DialogUtils.dismissConfirmDialog();
						QiYiRongAplication.getInstence().exit();
					}
				}, "取消", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Cancel only closes the dialog, and the screen stays open.
						DialogUtils.dismissConfirmDialog();
					}
				});
				
			}else{
				finish();
			}
			break;

		default:
			return super.onKeyDown(keyCode, event);
		}
		
		// Reached only for Back, which is consumed whether the dialog was shown or the screen
		// finished.
		return true;
	}
	
	
	/**
	 * Repeats the Back key logic for the title bar; clicks from any other view id are ignored.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_title_view_return:// 返回
				if(!TextUtils.isEmpty(redy_invest)&&redy_invest.equals("true")){
					final Intent intent=new Intent();
					DialogUtils.showConfirm(ProjectOrderConfirmationActivity.this, "", "您有未支付的订单是否前往支付", "确定", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							intent.setClass(ProjectOrderConfirmationActivity.this, MineProjectDetailsActivity.class);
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
				
				}else{
					finish();
				}
				
				break;
			default:
				break;
			}
		}
	};
}
