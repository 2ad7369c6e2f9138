/*
 * Mediator behind the order-confirmation screen for supporting a public-welfare project. When the
 * view is created it loads the order details for the project id, shows the amounts, and shows
 * either a confirm button or a low-balance row with the shortfall. Tapping either one records the
 * intent in isAplay and sends a transaction or recharge request. A successful reply yields a
 * record id that requeryYiBao looks up; that lookup either opens a payment web page or, when the
 * status is "2", updates the cached balance and finishes. Broadcasts sent after the web page
 * closes trigger the lookup again. setId must be called before onCreateView.
 */
package com.selvalin.qiyirong.view.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.mine.MineProjectDetailsActivity;
import com.selvalin.qiyirong.model.entity.ConfirmOrderInformation;
import com.selvalin.qiyirong.model.entity.ErrorInfo;
import com.selvalin.qiyirong.model.entity.Proinfo;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.model.entity.YiBaoQuery;
import com.selvalin.qiyirong.model.entity.YiBaoRegister;
import com.selvalin.qiyirong.model.project.ProjectDetailProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class ProjectOrderPublicWelfareMeditor extends Mediator implements IMediator{
	public static String TAG="ProjectOrderPublicWelfareMeditor";
	/**
	 * Taken from the application facade in onCreateView and used for every request, so any request
	 * made before onCreateView runs hits a null proxy.
	 */
	private ProjectDetailProxy detailProxy;
	@ViewInject(R.id.account_balance_money)//帐户余额
	TextView account_balance_money;
	@ViewInject(R.id.account_low)
	TextView account_low;//帐户余额不足
	@ViewInject(R.id.need_account_balance_money)//还需帐户余额
	TextView need_account_balance_money;
	@ViewInject(R.id.determine)
	TextView determine;//确定投资
	@ViewInject(R.id.support_amount)
	TextView support_amount;//已选投资金额;
	@ViewInject(R.id.freight_money)
	TextView freight_money;//运费金额;
	@ViewInject(R.id.zongtou_money)
	TextView zongtou_money;//总投资金额
	@ViewInject(R.id.zongtou_money_actual)
	TextView zongtou_money_actual;//实际投资金额
	
	@ViewInject(R.id.fanning)
	TextView fanning;//融资金额：
	@ViewInject(R.id.persent)
	TextView persent;//已筹金额：
	@ViewInject(R.id.start_money)
	TextView start_money;//支持人数：
	@ViewInject(R.id.progress_pre)
	TextView progress_per;//进度百分比
	@ViewInject(R.id.project_name)
	TextView project_name;//项目标题：
	
	@ViewInject(R.id.linear_money_need)
	RelativeLayout 	linear_money_need;

	/**
	 * Project id, sent as mid when loading the order details and as id in the transaction request.
	 */
	private String id;
	private int isAplay=0;//0等于无，1等于充值，2等于投资
	private Context context;
	/**
	 * Record id from the last successful recharge or transaction reply; requeryYiBao and the
	 * broadcast receiver both look it up by this id.
	 */
	private String id_yibao;
	ProjectDetalInfomap detalInfomap;
	ConfirmOrderInformation confirmOrderInformation;
	Proinfo proinfo;
	UserInfoBean bean;
	/**
	 * initData runs inside onCreateView, so the id must be set first; a null id is concatenated
	 * into the URL as the text "null".
	 */
	public void setId(String id){
		this.id=id;
	}
	public ProjectOrderPublicWelfareMeditor(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		// A null body throws here, and a type that is not a plain integer makes parseInt throw
		// NumberFormatException. In both cases no branch runs.
		String body = notification.getBody().toString();
		int type=Integer.parseInt(notification.getType().toString());
		switch (type) {
		case 1000://确认订单页面信息
			 jsonToData(body);
			break;
		case 10039://完成投资
			jsonToComplate(body);
			break;
		case 111://充值
			jsonToCharater(body);
			break;
		case 10026:
			jsonToQuery(body);
			break;
		default:
			break;
		}
	}


	/**
	 * 充值
	 * @param body
	 */
	private void jsonToCharater(String body) {
		// Code 0 means a record was created: keep its id and look it up. Otherwise the same body
		// is parsed again as ErrorInfo only to show its message.
		YiBaoRegister baoRegister=JSON.parseObject(body,YiBaoRegister.class);
		if(baoRegister.getCode()==0){
			id_yibao=baoRegister.getId();
			requeryYiBao();
		}else{
			ErrorInfo message=JSON.parseObject(body,ErrorInfo.class);
			ToastUtils.DiyToast(context, message.getMsg());
		}
	}

	/**
	 * 请求确认订单页面信息
	 * @param body
	 */
	private void jsonToData(String body) {
		// Only a code 0 reply fills proinfo and draws the view; any other code leaves the screen
		// as it was, with no message.
		confirmOrderInformation=JSON.parseObject(body,ConfirmOrderInformation.class);
		if(confirmOrderInformation.getCode()==0){
			String proinf=confirmOrderInformation.getProinfo();
			proinfo=JSON.parseObject(proinf, Proinfo.class);
			initView();
		}
	}
	/**
	 * 投資，充值回調
	 * @param body
	 */
	private void jsonToQuery(String body) {
		YiBaoQuery baoQuery=JSON.parseObject(body,YiBaoQuery.class);
		if(baoQuery.getCode()==0){
			String post_url=baoQuery.getPost_url();
			String post_req=baoQuery.getPost_req();
			String post_sign=baoQuery.getPost_sign();
			// Status "2" settles the operation locally. Any other status sends the user to the
			// payment web page built from the post_url, post_req and post_sign values.
			if(baoQuery.getStatus().equals("2")){
				bean=(UserInfoBean) SPUtils.readObject(context, "information");
				switch (isAplay) {
				case 1:
					// After a recharge the cached balance is set to the amount due shown on
					// screen, not the old balance plus the recharge. initData then reloads the
					// order, so the confirm button can appear.
					bean.setAccount_balance(zongtou_money_actual.getText().toString());
					SPUtils.saveObject(context, "information", bean);
					initData();
					break;
				case 2:
					// For an investment the amount due is subtracted from the cached balance. For
					// example, a balance of "500" and an amount due of 120.5 store "379.5".
					double account=Double.parseDouble(bean.getAccount_balance());
					double actual=Double.parseDouble(zongtou_money_actual.getText().toString());
					bean.setAccount_balance((account-actual)+"");
					SPUtils.saveObject(context, "information", bean);
					Intent i=new Intent();
					i.setClass(context, MineProjectDetailsActivity.class);
					i.putExtra("type", "1");
					context.startActivity(i);
					ToastUtils.DiyToast(context, "投资成功");
					// The action is the TAG that ProjectPublicInterestFragmentMeditor's receiver
					// listens for, so the project list refreshes. The application's exit() is
					// called only after that broadcast.
					Intent intent=new Intent();
					intent.setAction(ProjectAllTheChipsFragmentMeditor.TAG);
					context.sendBroadcast(intent);
					QiYiRongAplication.getInstence().exit();
					break;
				default:
					break;
				}
			}else{
				switch (isAplay) {
				case 1:
					// The last argument picks the web flow: 1 for the recharge page ("充值") and 3
					// for the transfer page ("转账").
					LCUtils.toWebYiBao(context, "充值", post_url, post_req, post_sign,1);
					break;
				case 2:
					LCUtils.toWebYiBao(context, "转账", post_url, post_req, post_sign,3);
					break;
				default:
					break;
				}
			}
		}else{
			ToastUtils.DiyToast(context, baoQuery.getMsg());
		}
	}
	
	/**
	 * 完成投資
	 * @param body
	 */
	private void jsonToComplate(String body) {
		// The transaction reply is handled exactly like the recharge reply. isAplay, set at click
		// time, decides later which branch jsonToQuery takes.
		YiBaoRegister baoRegister=JSON.parseObject(body,YiBaoRegister.class);
		if(baoRegister.getCode()==0){
			id_yibao=baoRegister.getId();
			requeryYiBao();
		}else{
			ErrorInfo message=JSON.parseObject(body,ErrorInfo.class);
			ToastUtils.DiyToast(context, message.getMsg());
		}
	}
	/**
	 * 回調参数;
	 */
	private void requeryYiBao(){
		// Passes TAG, the name this mediator listens for, and a null id_yibao (no reply received
		// yet) is sent as "null".
		String URl=UrlConfig.getRequestUrl("/Home/yeepay/loginfo")+"?"+"id="+id_yibao+"&"+"tokenid="+LoginConfig.getInstance(context).getToken();
		detailProxy.getInitData(context, TAG, URl, RequsterTag.ADD_ATTENTION_, false);
	}

	@Override
	public String[] listNotificationInterests() {
		return new String[]{TAG};
	}
	@Override
	public void onCreateView(Context context, View view) {
		super.onCreateView(context, view);
		this.context = context;
		// context and the proxy must be set before initData, which builds its URL from context and
		// sends the request through the proxy.
		detailProxy=(ProjectDetailProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(ProjectDetailProxy.TAG);
		ViewUtils.inject(this, view);
		initData();
		IntentFilter inf = new IntentFilter();  
		inf.addAction(TAG+"GONG");
		inf.addAction(ProjectRechargeMeditor.TAG+"CHONG");
		// Registered once per onCreateView and unregistered in onRemove; the two calls must stay
		// paired.
		context.registerReceiver(broadcastReceiver, inf);//广播接受者
	}

	private void initData() {
		String URl=UrlConfig.getRequestUrl("/Home/investlog/getConfirmInfo")+"?"+"mid="+id+"&"+"tokenid="+LoginConfig.getInstance(context).getToken();
		detailProxy.getInitData(context, TAG, URl, "1000", true);
	}

	private void initView(){
		bean=(UserInfoBean) SPUtils.readObject(context, "information");
		detalInfomap=(ProjectDetalInfomap) SPUtils.readObject(context, "ProjectDetalInfomap");
		// Balances come from cached objects and strings. A missing cached user, or a value that
		// does not parse as a number, throws here before anything is drawn.
		double accountBalance=Double.parseDouble(bean.getAccount_balance());//账户余额;
		double invesAmount=Double.parseDouble(confirmOrderInformation.getInvest_amount());//项目支持实际余额;
		double freight=Double.parseDouble(confirmOrderInformation.getFreight());//运费金额
		double amount=Double.parseDouble(confirmOrderInformation.getAmount());//项目支持余额
		zongtou_money.setText(LCUtils.getKeepTwoDecimal(amount)+"元");
		// The amount due is invesAmount plus freight, or invesAmount alone when freight is zero or
		// less. For example, 100 plus a freight of 12 gives 112.
		if(freight<=0){
			zongtou_money_actual.setText(LCUtils.getKeepTwoDecimal(invesAmount));
		}else{
			zongtou_money_actual.setText(LCUtils.getKeepTwoDecimal(invesAmount+freight));
		}
		// The formatted text is read back as the amount due, so getKeepTwoDecimal must return a
		// parseable number. jsonToQuery reads this same text again later.
		String mustAplayMoney=zongtou_money_actual.getText().toString();//实际需支付金额;
		double mustAplayMoneyDouble=Double.parseDouble(mustAplayMoney);
		// For example, an amount due of 112 with a balance of 80 shows a shortfall of 32, hides
		// confirm and shows the low-balance row. With enough balance, the shortfall shows "0元" and
		// confirm is visible.
		if(accountBalance<Double.parseDouble(mustAplayMoney)){
			need_account_balance_money.setText(LCUtils.getKeepTwoDecimal(mustAplayMoneyDouble-accountBalance)+"元");
			account_low.setVisibility(View.VISIBLE);
			need_account_balance_money.setVisibility(View.VISIBLE);
			determine.setVisibility(View.GONE);
			linear_money_need.setVisibility(View.VISIBLE);
		}else{
			linear_money_need.setVisibility(View.GONE);
			account_low.setVisibility(View.GONE);
			need_account_balance_money.setText("0元");
			determine.setVisibility(View.VISIBLE);
		}
		account_balance_money.setText( bean.getAccount_balance()+"元");
		support_amount.setText(LCUtils.getKeepTwoDecimal(invesAmount)+"元");
		freight_money.setText(LCUtils.getKeepTwoDecimal(freight)+"元");
		project_name.setText(proinfo.getName());
		fanning.setText(proinfo.getFinancing()+"元");
		persent.setText(proinfo.getAlreadymoney()+"元");
		start_money.setText(proinfo.getSupportnum()+"位");
		progress_per.setText(proinfo.getPer()+"%");
	}
	
	@OnClick({R.id.account_low,R.id.determine})
	public void OnClick(View view){
		Intent intent=new Intent();
		switch (view.getId()) {
		case R.id.determine://确定投资
			isAplay=2;
			String URl=UrlConfig.getRequestUrl("/Home/yeepay/transaction")+"?"+"id="+id+"&"+"tokenid="+LoginConfig.getInstance(context).getToken();
			detailProxy.getInitData(context, TAG, URl, RequsterTag.INVESTMENT_COMPLATE, false);
			break;
		case R.id.account_low://帐户余额不足
			isAplay=1;
			// Drops the last character, the "元" suffix added in initView, so the recharge amount
			// is exactly the displayed shortfall.
			String need_account_balanceMoney=need_account_balance_money.getText().toString().substring(0, need_account_balance_money.getText().toString().length()-1);
			String URL=UrlConfig.getRequestUrl("/Home/yeepay/recharge")+"?"+"amount="+need_account_balanceMoney+"&"+"tokenid="+LoginConfig.getInstance(context).getToken();
			detailProxy.getInitData(context, TAG, URL, 111+"", true);
			break;
		default:
			break;
		}
	}

	BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions re-run the lookup for the last record id, so the result of the web
			// payment is picked up when the user returns.
			if(intent.getAction().equals(TAG+"GONG")){
				requeryYiBao();
			}else if(intent.getAction().equals(ProjectRechargeMeditor.TAG+"CHONG")){
				requeryYiBao();
			}
		}
	};

	@Override
	public void onRemove() {
		super.onRemove();
		// context is null only when onCreateView never ran, in which case the receiver was never
		// registered.
		if(context!=null && broadcastReceiver!=null)
			context.unregisterReceiver(broadcastReceiver);
	}
}
