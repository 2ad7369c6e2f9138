/*
 * Drives a recharge or withdrawal screen as a PureMVC mediator: onCreateView injects the views,
 * fetches the shared proxy, chooses the button label from tvWithdrawal and fills the form from the
 * stored user info. Typing schedules a delayed check that greys or restores the button. OnClick
 * validates the amount and submits a recharge or withdrawal request through the proxy. Responses
 * come back through handleNotification, which first reads a transaction id and then queries its
 * status: status "2" updates the stored balance and closes the activity, any other status opens
 * the payment web page. The setters must be called before onCreateView, since it and initView read
 * tvWithdrawal and money.
 */
package com.selvalin.qiyirong.view.project;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.project.ProjectRealNameAuthenticationActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectRechargeInstructionsActivity;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.model.entity.YiBaoQuery;
import com.selvalin.qiyirong.model.entity.YiBaoRegister;
import com.selvalin.qiyirong.model.project.ProjectRealnNameAuthenticationProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class ProjectRechargeMeditor extends Mediator implements IMediator {

	public ProjectRechargeMeditor(String viewComponent, Object name) {
		super(viewComponent, name);
	}

	/**
	 * Serves three roles: the only notification name this mediator listens for, the tag passed
	 * with every request, and the action broadcast once a transaction completes.
	 */
	public static String TAG = "ProjectRechargeMeditor";
	@ViewInject(R.id.recharge_button)
	TextView recharge_button;
	@ViewInject(R.id.edit_money)
	EditText edit_money;
	@ViewInject(R.id.user_balance)
	TextView user_balance;
	@ViewInject(R.id.prompt)
	TextView prompt;

	@OnClick({ R.id.recharge_button, R.id.recharge_instructions})
	public void OnClick(View view) {
		// Only the instructions case and the unauthenticated branch use this intent.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.recharge_button:
			String editTextMoney = edit_money.getText().toString();
			// 判断输入金额是否为空
			if (!TextUtils.isEmpty(edit_money.getText().toString())) {
				double money = Double.parseDouble(edit_money.getText()
						.toString());
				if (money > 0) {
					// Kept before the later checks, and applied to the stored balance when the
					// status query returns "2".
					doble_money = money;
				} else {
					prompt.setText("请输入金额");
					return;
				}
				// 判断输入金额是否不超过两位小数
				boolean flag = LCUtils.twoDecimal(editTextMoney);
				// The positive check runs first, so an input such as "0.001" gets the empty-amount
				// message instead of the decimal message.
				if (!flag) {
					prompt.setText("输入金额不能超过两位小数");
					return;
				}
				// 判断用户是否已经通过实名认证
				UserInfoBean bean = (UserInfoBean) SPUtils.readObject(context,
						"information");
				String real_status = bean.getReal_status();
				// Only "1" counts as authenticated; any other value opens the real-name
				// authentication screen and sends nothing.
				if (real_status.equals("1")) {

					// 如果tvWithdrawal的值不为空则为提现
					if (!TextUtils.isEmpty(tvWithdrawal)) {
						// 判断账户余额是否不足
						if (money > Double.parseDouble(bean
								.getAccount_balance())) {
							prompt.setText("账户余额不足");
							return;
						}

						// 判断提现金额是否小于1元
						if (money < 1) {
							prompt.setText("提现金额不能小于1元");
							return;
						}

						// The amount is the double's string form, so input "20" is sent as "20.0"
						// and "20.5" as "20.5".
						String url = UrlConfig.getRequestUrl("/Home/yeepay/withdraw") + "?amount=" + money
								+ "&tokenid="
								+ LoginConfig.getInstance(context).getToken();
						authenticationProxy.subMit(context, TAG, url,
								RequsterTag.CANCEL_ATTENTION_, true);
					} else {
						// Recharges are capped per transaction, so 60000 is rejected while exactly
						// 50000 passes; withdrawals are instead bounded by the balance and the 1
						// yuan minimum.
						if(money > 50000){
							prompt.setText("单笔充值最多50000元");
							return;
						}
						// 充值
						String url = UrlConfig.getRequestUrl("/Home/yeepay/recharge")  + "?amount=" + money
								+ "&tokenid="
								+ LoginConfig.getInstance(context).getToken();
						authenticationProxy.subMit(context, TAG, url,
								RequsterTag.CANCEL_ATTENTION_, true);
					}
				} else {
					intent.setClass(context,
							ProjectRealNameAuthenticationActivity.class);
					context.startActivity(intent);
				}
			} else {
				prompt.setText("请输入金额");
				return;
			}
			break;
		case R.id.recharge_instructions:
			intent.setClass(context, ProjectRechargeInstructionsActivity.class);
			context.startActivity(intent);
			break;
		}
	}

	// 数据代理
	private ProjectRealnNameAuthenticationProxy authenticationProxy;

	private Context context;
	/**
	 * Loaded once in initView and read by the delayed balance check in runnable.
	 */
	UserInfoBean bean;
	// 充值说明
	@ViewInject(R.id.recharge_instructions)
	private TextView recharge_instructions;
	// 存储的金额
	private double doble_money = 0;
	// 获取的金额
	private String money;
	// 交易请求返回的id
	private String id;

	/**
	 * Second stage of the typing check, reached only from runnable after the text is known to be a
	 * positive number, so the parse here sees a valid value.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			double money = Double.parseDouble(edit_money.getText().toString());
			
			// Withdrawal: 0.5 greys the button with the minimum message; 2.345 passes the minimum
			// but fails the two-decimal rule.
			if(!TextUtils.isEmpty(tvWithdrawal)){
				if(money < 1){
					// 提现金额小于1元
					prompt.setText("提现金额不能小于1元");
					recharge_button.setBackgroundResource(R.drawable.button_background_gray);
				}else{
					
					boolean twoDecimal2 = LCUtils.twoDecimal(edit_money.getText().toString());
					if(twoDecimal2){
						prompt.setText("");
						recharge_button.setBackgroundResource(R.drawable.button_background);
					}else{
						prompt.setText("输入金额不能超过两位小数");
						recharge_button.setBackgroundResource(R.drawable.button_background_gray);
					}
				}
			}else{
				
				// Recharge: anything above 50000 greys the button before the decimal rule is
				// tested.
				if(money > 50000){
					// 单笔充值大于50000显示
					prompt.setText("单笔充值最多50000元");
					recharge_button.setBackgroundResource(R.drawable.button_background_gray);
				}else{
					
					boolean twoDecimal2 = LCUtils.twoDecimal(edit_money.getText().toString());
					if(twoDecimal2){
						prompt.setText("");
						recharge_button.setBackgroundResource(R.drawable.button_background);
					}else{
						prompt.setText("输入金额不能超过两位小数");
						recharge_button.setBackgroundResource(R.drawable.button_background_gray);
					}
				}
			}
		};
	};

	// 输入变化一秒后校验金额
	Runnable runnable = new Runnable() {
		@Override
		public void run() {

			// An empty or non-positive amount only greys the button and leaves the prompt text
			// unchanged.
			if (!TextUtils.isEmpty(edit_money.getText().toString())
					&& Double.parseDouble(edit_money.getText().toString()) > 0) {

				if (!TextUtils.isEmpty(tvWithdrawal)) {
					// 提现
					if (Double.parseDouble(edit_money.getText().toString()) > Double
							.parseDouble(bean.getAccount_balance())) {
						prompt.setText("账户余额不足");
						recharge_button.setBackgroundResource(R.drawable.button_background_gray);
					} else {
						handler.sendEmptyMessage(0);
					}
				} else {

					handler.sendEmptyMessage(0);
				}
			} else {
				recharge_button.setBackgroundResource(R.drawable.button_background_gray);
			}
		}
	};

	@Override
	public void handleNotification(INotification notification) {

		super.handleNotification(notification);

		// 得到请求返回结果
		String result = notification.getBody().toString();

		// The notification type carries a numeric request code, so a non-numeric type throws here.
		int what = Integer.parseInt(notification.getType());

		// Codes other than these two are ignored.
		switch (what) {
		case 10029:
			jsonToRect(result);
			break;
		case 10026:
			jsonToRequery(result);
			break;
		}

	}

	// 提现
	private String tvWithdrawal;

	/**
	 * 设置提现
	 */
	public void setTvWithdrawal(String tvWithdrawal) {
		this.tvWithdrawal = tvWithdrawal;
	}

	/**
	 * json解析重新查询
	 * 
	 * @param result
	 */
	private void jsonToRequery(String result) {

		YiBaoQuery yiBaoQuery = JSON.parseObject(result, YiBaoQuery.class);

		// A non-zero code is dropped without any message to the user.
		if (yiBaoQuery.getCode() == 0) {

			// 易宝支付地址
			String post_url = yiBaoQuery.getPost_url();
			String post_req = yiBaoQuery.getPost_req();
			String post_sign = yiBaoQuery.getPost_sign();
			// 状态为2时更新余额并关闭页面，否则跳转到易宝页面
			if (yiBaoQuery.getStatus().equals("2")) {
				UserInfoBean infoBean = (UserInfoBean) SPUtils.readObject(context,
						"information");

				double account_money = Double.parseDouble(infoBean.getAccount_balance());
				// With a stored balance of 100 and a last clicked amount of 20, a recharge stores
				// 120 and a withdrawal stores 80.
				double new_balance = TextUtils.isEmpty(tvWithdrawal) ? account_money + doble_money
						: account_money - doble_money;
				
				infoBean.setAccount_balance("" + new_balance);
				SPUtils.saveObject(context, "information", infoBean);
				user_balance.setText(""+new_balance); 
				
				Intent intent2 = new Intent();
				// Tells any receiver listening for this mediator's tag that the balance changed,
				// just before the activity closes.
				intent2.setAction(TAG);
				context.sendBroadcast(intent2);
				((Activity) context).finish();
			} else if (tvWithdrawal != null) {
				// This branch tests for null, not emptiness, so an empty tvWithdrawal opens the
				// withdrawal page with mode 1.
				LCUtils.toWebYiBao(context, "提现", post_url, post_req, post_sign,
				1);
			} else {
				LCUtils.toWebYiBao(context, "充值", post_url, post_req, post_sign,
				2);
			}
		}
	}

	/**
	 * json解析注册易宝后的返回，并查询交易状态
	 * 
	 * @param result
	 */
	private void jsonToRect(String result) {

		YiBaoRegister yiBaoRegister = JSON.parseObject(result,
				YiBaoRegister.class);
		// Only a zero code stores the id and starts the status query, so a failed submission never
		// reaches jsonToRequery.
		if (yiBaoRegister.getCode() == 0) {

			// 交易请求ID，用于查询交易状态
			id = yiBaoRegister.getId();
			requeryYiBao();
		}
	}

	// 重新查询接口
	private void requeryYiBao() {
		// 查询充值的结果，请求返回的ID为必传参数
		String url = UrlConfig.getRequestUrl("/Home/yeepay/loginfo") + "?id="
				+ id + "&tokenid="
				+ LoginConfig.getInstance(context).getToken();
		// Every status query goes through here, both after submission and on each receiver
		// broadcast, and sends whatever id was stored last.
		authenticationProxy.subMit(context, TAG, url,
				RequsterTag.ADD_ATTENTION_, false);
	}

	@Override
	public String[] listNotificationInterests() {
		String[] push = { TAG };
		return push;
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);

		// Must run before any injected view is touched; the click handler is also bound by this
		// call.
		ViewUtils.inject(this, v);

		authenticationProxy = (ProjectRealnNameAuthenticationProxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(ProjectRealnNameAuthenticationProxy.TAG);

		// Stored before initView and the receiver registration, which both depend on it.
		this.context = context;

		// 判断是充值还是提现
		try {
			// A null tvWithdrawal makes equals throw; the catch then leaves the label and
			// instructions visibility as the layout defined them.
			if (tvWithdrawal.equals("1")) {

				recharge_button.setText("提 现");

				v.findViewById(R.id.recharge_instructions).setVisibility(
						View.GONE);
			} else {
				recharge_button.setText("充 值");
				v.findViewById(R.id.recharge_instructions).setVisibility(
						View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		initView();
		// Paired with the unregister in onRemove; a TAG + "CHONG" broadcast asks for the
		// transaction status again, for example after the payment page returns.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TAG + "CHONG");
		context.registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * 初始化数据
	 */
	private void initView() {

		// Reads the cached user info; the balance text and the later balance check both come from
		// this object.
		bean = (UserInfoBean) SPUtils.readObject(context, "information");

		// 设置账户余额
		user_balance.setText(bean.getAccount_balance());
		// Any value passed to setMoney is shown first; a positive one is then rewritten to two
		// decimals and enables the button, a zero or negative one clears the field.
		edit_money.setText(money);
		if (!TextUtils.isEmpty(money))
			edit_money.setSelection(money.length());

		if (!TextUtils.isEmpty(money)) {
			if (Double.parseDouble(money) > 0) {
				edit_money.setText(LCUtils.getKeepTwoDecimal(Double
						.parseDouble(money)));

				recharge_button.setBackgroundResource(R.drawable.button_background);

			} else {
				edit_money.setText("");
				recharge_button.setBackgroundResource(R.drawable.button_background_gray);

			}
		} else {
			recharge_button.setBackgroundResource(R.drawable.button_background_gray);
		
		}

		// 输入变化后校验金额并控制按钮颜色
		edit_money.addTextChangedListener(new TextWatcher() {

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

				// Earlier posts are not removed, so each edit queues its own check one second
				// after it, and a burst of typing runs the check once per edit.
				handler.postDelayed(runnable, 1000);
			}
		});
	}

	/**
	 * 设置金额
	 */
	public void setMoney(String money) {
		this.money = money;
	}

	// 接收广播，再次请求查询接口
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The filter admits only this action, so the comparison matches every delivered
			// intent.
			if (intent.getAction().equals(TAG + "CHONG")) {
				requeryYiBao();
			}
		}
	};

	@Override
	public void onRemove() {
		super.onRemove();

		// Unregisters the receiver from the context that registered it in onCreateView; without a
		// context there was no registration to undo.
		if (context != null && broadcastReceiver != null)
			context.unregisterReceiver(broadcastReceiver);
	}
}
