/*
 * Runs the investment order confirmation screen as a PureMVC mediator. onCreateView binds the
 * views, requests the confirmation data and attaches two coupon lists. It also registers a
 * receiver whose broadcasts re-query the payment status. Proxy replies arrive in
 * handleNotification and are routed by their numeric type: 1000 fills the screen, while 111 and
 * 10039 store a server id and start a status query. A 10026 reply either records the finished
 * payment or opens the payment web page. The isAplay field, set by the two click actions, decides
 * which of those steps applies, and onRemove unregisters the receiver.
 */
package com.selvalin.qiyirong.view.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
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
import com.selvalin.qiyirong.model.entity.IsCheck;
import com.selvalin.qiyirong.model.entity.Proinfo;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.model.entity.Userbonus;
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

import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * Receives only notifications named TAG. As a checkbox listener it takes the button's text as an
 * index into list.
 */
public class ProjectOrderConfirmationMediator extends Mediator implements IMediator, CompoundButton.OnCheckedChangeListener{
	
	public static String TAG="ProjectOrderConfirmationMediator";
	private Context context;//上下文对象
	@ViewInject(R.id.account_low)TextView account_low;//账户可用余额不足
	@ViewInject(R.id.account_balance_money)TextView account_balance_money;//账户余额(实际余额)
	@ViewInject(R.id.freight_money)TextView freight_money;//金额（万元）
	@ViewInject(R.id.need_to_recharge_amount)RelativeLayout need_to_recharge_amount;//投资之前超额的金额(需充值的金额)
	@ViewInject(R.id.determine)TextView determine;//投资之前的投资确认
	@ViewInject(R.id.project_name)TextView project_name;//需要投资的项目名称
	@ViewInject(R.id.fanning)TextView fanning;//项目融资额
	@ViewInject(R.id.progress)TextView progress;//项目进度
	@ViewInject(R.id.support_amount)TextView support_amount;//支持创新指数
	@ViewInject(R.id.zongtou_money)TextView zongtou_money;//投资之前用户总投资额
	@ViewInject(R.id.zongtou_money_actual)TextView zongtou_money_actual;//投资之前用户实际投资额
	@ViewInject(R.id.invest_layout)ListView invest_layout;//用户优惠券布局
	@ViewInject(R.id.investment_red_layout)ListView investment_red_layout;//投资券的布局
	@ViewInject(R.id.need_to_recharge_amount_money)TextView need_to_recharge_amount_money;//投资之前需充值的金额
	/**
	 * One IsCheck per user coupon, whose id equals that coupon's index in userbonus; every entry
	 * starts unchecked and the list is rebuilt on each 1000 reply.
	 */
	List<IsCheck> list=new ArrayList<IsCheck>();
	private String id;
	private ProjectDetailProxy detailProxy;
	private double investment_total_money=0;//总优惠金额（投资时获得的优惠金额+用户优惠券金额==总优惠金额）
	Proinfo proinfo;
	ConfirmOrderInformation confirmOrderInformation;
	/**
	 * Stays 0 until a click; 1 after the recharge action and 2 after the invest action, and
	 * jsonToQuery branches on it.
	 */
	private int isAplay=0;
	/**
	 * Id returned by the register and transaction replies, sent as the id parameter of the status
	 * query.
	 */
	private String id_yibao;
	private MyRedAdapter adapter;
	private MyUserRedAdapter userAdapter;
	/**
	 * User info read from SPUtils under "information" in initView; jsonToQuery reads the old
	 * balance from it, so initView must have run first.
	 */
	UserInfoBean bean;
	/**
	 * Backing lists for the two adapters; they are filled in place so the adapters keep seeing the
	 * same list objects.
	 */
	List<Userbonus> userbonus= new ArrayList<Userbonus>();
	List<Userbonus> userbonu_invest= new ArrayList<Userbonus>();
	
	//设置项目的ID
	public void setId(String id){
		this.id=id;
	}

	public ProjectOrderConfirmationMediator(String name, Object viewComponent) {
		super(name, viewComponent);
	}
	
	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		// An empty body counts as a failed connection: a toast is shown and nothing else runs.
		String result= notification.getBody().toString();
		if (result.length()==0) {
			ToastUtils.DiyToast(context, "连接失败");
			return;
		}
        // The type must be numeric text, or parseInt throws NumberFormatException; unknown numbers
        // fall to default and are ignored.
        int type=Integer.parseInt(notification.getType().toString());
		switch (type) {
		case 1000:
			jsonToData(result);//初始化数据
			break;
		case 10039:
			jsonToComplate(result);
			break;
		case 10026:
			jsonToQuery(result);
			break;
		case 111:
			jsonToChareter(result);
            break;
		default:
			break;
		}
	}
	
	/**
	 * 充值跳转易宝页面转换
	 */
	private void jsonToChareter(String result) {
		YiBaoRegister yiBaoRegister=JSON.parseObject(result, YiBaoRegister.class);//返回入库是否成功，以及合作方ID
		// Code 0 means the record was created, so its id is kept and the status query starts; any
		// other code is parsed again as ErrorInfo to show its message.
		if (yiBaoRegister.getCode()==0) {
			this.id_yibao=yiBaoRegister.getId();//充值是生成自己的ID，移动到易宝网页
			requeryYiBao();
		}else {
			ErrorInfo info=JSON.parseObject(result, ErrorInfo.class);
			ToastUtils.DiyToast(context,info.getMsg());
		}
	}


	/**
	 *初始化数据
	 */
	private void jsonToData(String result) {
		// Clears the previous contents so that a repeated 1000 reply does not duplicate rows, and
		// so indices in list stay matched to userbonus.
		if (userbonus.size()>0) {
			userbonus.clear();
		}
		if (userbonu_invest.size()>0) {
			userbonu_invest.clear();
		}
		if (list.size()>0) {
			list.clear();
		}
	    confirmOrderInformation = JSON.parseObject(result, ConfirmOrderInformation.class);//投资之前的总订单信息
	    if (confirmOrderInformation.getCode()==0) {
	    	String str=confirmOrderInformation.getProinfo();
	    	proinfo = JSON.parseObject(str, Proinfo.class);//项目信息
	    	// The check is a plain text search of the raw reply, so the coupon arrays are parsed
	    	// only when the key appears somewhere in it.
	    	if (result.contains("investbonus")) {//json包含投资券时才解析
	    		List<Userbonus> channel0 = JSON.parseArray(confirmOrderInformation.getInvestbonus(),Userbonus.class);
	        	for (int i = 0; channel0 != null && i < channel0.size(); i++) {
	        		userbonu_invest.add(channel0.get(i));//添加投资券
				}
			}
	    	if (result.contains("userbonus")) {//json包含用户优惠券时才解析
	    		List<Userbonus> channel=JSON.parseArray(confirmOrderInformation.getUserbonus(),Userbonus.class);
	        	for (int i = 0; channel != null && i < channel.size(); i++) {
				    userbonus.add(channel.get(i));//添加用户优惠券
				    IsCheck check=new IsCheck();
				    check.setCheck(false);
				    // The index i is stored as the id, tying each check entry to the same position
				    // in userbonus.
				    check.setId(i);
				    list.add(check);
				}
			}
	    	if (userbonus.size()>0) {//当存在优惠券时，设置
	    	    RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) invest_layout.getLayoutParams();
	    	    // Fixes the list height at 100 px per row so that all coupons are laid out, for
	    	    // example 3 coupons give a height of 300.
	    	    params.height=userbonus.size()*100;
	    	    invest_layout.setLayoutParams(params);
			}
	    	if (userbonu_invest.size()>0) {//当存在投资券时，设置
				RelativeLayout.LayoutParams params_invest_red=(RelativeLayout.LayoutParams) investment_red_layout.getLayoutParams();
		    	params_invest_red.height=userbonu_invest.size()*100;
		    	investment_red_layout.setLayoutParams(params_invest_red);
			}
	    	// initView fills the text first, then both adapters are told to redraw; the adapters
	    	// are created in onCreateView.
	    	initView();
	    	adapter.notifyDataSetChanged();
	    	userAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 *查询易宝的情况
	 */
	private void jsonToQuery(String result) {
		YiBaoQuery query=JSON.parseObject(result, YiBaoQuery.class);
		if (query.getCode()==0) {
			String url = query.getPost_url();
	    	String req = query.getPost_req();
	    	String sign = query.getPost_sign();
	    	// Status "2" is the completed case; any other status sends the user to the payment web
	    	// page instead.
	    	if (query.getStatus().equals("2")) {//易宝处理成功
	    		// The old balance is taken from the bean held since initView, before bean is
	    		// replaced by the copy re-read from preferences.
	    		double old_money = Double.parseDouble(bean.getAccount_balance());//之前的金额（用户之前金额）
	    		double investment_money=Double.parseDouble(zongtou_money_actual.getText().toString());//投资的金额
	    		bean=(UserInfoBean) SPUtils.readObject(context, "information");//更新用户信息内的金额
	    		switch (isAplay) {
				case 1://投资不足充值后
					bean.setAccount_balance(zongtou_money_actual.getText().toString());
					SPUtils.saveObject(context, "information", bean);
					initData();//更新数据，刷新账户余额
					break;
				case 2://转账成功后
					// Deducts the invested amount, for example 5000 minus 1200 gives 3800, which
					// is stored as the text "3800.0".
					double new_money=old_money-investment_money;
					bean.setAccount_balance(new_money+"");
					SPUtils.saveObject(context, "information", bean);
					//成功跳转我的项目
					Intent intent=new Intent();
					intent.setClass(context,MineProjectDetailsActivity.class);
					intent.putExtra("type", "0");
					context.startActivity(intent);
					ToastUtils.DiyToast(context, "投资成功");
					// After opening the project page with type "0", the application's exit() is
					// called.
					QiYiRongAplication.getInstence().exit();
					break;

				default:
					break;
				}
			}else {//未完成，跳转易宝页面
	    		// The last argument matches isAplay (1 for recharge, 2 for transfer); when isAplay
	    		// is 0, nothing opens.
	    		switch (isAplay) {
				case 1:
					LCUtils.toWebYiBao(context,"充值",url, req, sign, 1);
					break;
				case 2:
					LCUtils.toWebYiBao(context,"转账",url, req, sign, 2);
					break;

				default:
					break;
				}
			}
	    }
    }

	/**
	 * 转账成功后
	 */
	private void jsonToComplate(String result) {
		// Handles the transaction reply exactly as jsonToChareter handles the recharge reply: on
		// success it stores the id and queries the status.
		YiBaoRegister yiBaoRegister=JSON.parseObject(result, YiBaoRegister.class);//返回入库是否成功，以及合作方ID
		if (yiBaoRegister.getCode()==0) {
			this.id_yibao=yiBaoRegister.getId();//充值是生成自己的ID，移动到易宝网页
			requeryYiBao();
		}else {
			ErrorInfo info=JSON.parseObject(result, ErrorInfo.class);
			ToastUtils.DiyToast(context,info.getMsg());
		}
	}

	/**
	 *查询充值情况
	 */
	private void requeryYiBao() {
		// Needs id_yibao from a prior register or transaction reply; the reply to this query is
		// handled by jsonToQuery.
		String url = UrlConfig.getRequestUrl("/Home/yeepay/loginfo")+"?id="+id_yibao+"&"+"tokenid="+LoginConfig.getInstance(context).getToken();
		detailProxy.getInitData(context, TAG,url, RequsterTag.ADD_ATTENTION_, false);
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		this.context=context;
		// The proxy must be fetched before initData, which sends its request through it.
		detailProxy = (ProjectDetailProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(ProjectDetailProxy.TAG);
		// Binds the @ViewInject fields and the @OnClick handler to this mediator; the views are
		// used once the 1000 reply arrives.
		ViewUtils.inject(this, v);
		initData();//初始化数据
		adapter = new MyRedAdapter();
		investment_red_layout.setAdapter(adapter);
		userAdapter = new MyUserRedAdapter();
	    invest_layout.setAdapter(userAdapter);
		
		//注册广播
		IntentFilter filter=new IntentFilter();
		filter.addAction(TAG+"INVSET");
		filter.addAction(ProjectRechargeMeditor.TAG+"CHONG");
		context.registerReceiver(broadcastReceiver, filter);
	}
	
	/**
	 * Registered in onCreateView and unregistered in onRemove.
	 */
	BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(TAG+"INVSET")) {//如果是确认投资释放广播
				requeryYiBao();//查询充值情况
			}else if (intent.getAction().equals(ProjectRechargeMeditor.TAG+"CHONG")) {//充值释放广播
				requeryYiBao();//查询充值情况
			}
		}
	};
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The "1000" tag passed with this request is the same value that handleNotification
		// matches to fill the screen.
		String url = UrlConfig.getRequestUrl("/Home/investlog/getConfirmInfo")+"?mid="+id+"&"+"tokenid="+LoginConfig.getInstance(context).getToken();
		detailProxy.getInitData(context, TAG,url, "1000", true);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		bean=(UserInfoBean) SPUtils.readObject(context, "information");
		// Balance and amounts arrive as text; non-numeric text makes parseDouble throw
		// NumberFormatException.
		double account_balance = Double.parseDouble(bean.getAccount_balance());//账号余额
		double invest_amount = Double.parseDouble(confirmOrderInformation.getInvest_amount());//投资总金额
		double freight_amount = Double.parseDouble(confirmOrderInformation.getFreight());//运费
		
		account_balance_money.setText(bean.getAccount_balance()+"元");
		project_name.setText(proinfo.getName());
		fanning.setText(proinfo.getFinancing()+"万");
		progress.setText(proinfo.getSell()+"%");
		zongtou_money_actual.setText(confirmOrderInformation.getInvest_amount());
		support_amount.setText(confirmOrderInformation.getSharea() + "%");
		
		
		double invest_boun=0.00;
		for (int i = 0; i < userbonu_invest.size(); i++) {
			invest_boun = invest_boun+Double.parseDouble(userbonu_invest.get(i).getBonus());
		}
		Double user_boun = 0.00;
		for (int i = 0; i < userbonus.size(); i++) {
			user_boun = user_boun + Double.parseDouble(userbonus.get(i).getBonus());
		}
		// Amount is converted to units of ten thousand, for example "250000" shows as 25.0万元.
		freight_money.setText((double)Double.parseDouble(confirmOrderInformation.getAmount())/10000+"万元");
		
		//判断是否需要充值
		double recharge_amount_money=account_balance-invest_amount;
		if (recharge_amount_money>0) {
			need_to_recharge_amount.setVisibility(View.GONE);
			need_to_recharge_amount_money.setText("0元");
		}else {
			need_to_recharge_amount.setVisibility(View.VISIBLE);
			need_to_recharge_amount_money.setText(LCUtils.getKeepTwoDecimal(Math.abs(recharge_amount_money))+"元");
		}
		
		//判断是否确定投资
		if (account_balance<1000||account_balance<invest_amount) {
			account_low.setVisibility(View.VISIBLE);
			determine.setVisibility(View.GONE);
		}else {
			determine.setVisibility(View.VISIBLE);
			account_low.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Bound by xUtils through ViewUtils.inject in onCreateView.
	 */
	@OnClick({R.id.determine,R.id.account_low})
	public void OnClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.determine:
			// Setting isAplay before the request lets jsonToQuery know that a transfer is in
			// progress.
			isAplay=2;
			//请求易宝转账
			String chare_Url = UrlConfig.getRequestUrl("/Home/yeepay/transaction")+"?id="+id+"&tokenid="+LoginConfig.getInstance(context).getToken();
			detailProxy.getInitData(context, TAG,chare_Url, RequsterTag.INVESTMENT_COMPLATE, false);
			break;
		case R.id.account_low:
			isAplay=1;
			// The amount is the label text minus its last character, for example "400.00元" becomes
			// "400.00".
			String urlString = UrlConfig.getRequestUrl("/Home/yeepay/recharge")+"?amount="+need_to_recharge_amount_money.getText().toString().substring(0, need_to_recharge_amount_money.getText().length()-1)+"&tokenid="+LoginConfig.getInstance(context).getToken();
			detailProxy.getInitData(context, TAG,urlString, "111", true);
			break;
		default:
			break;
		}
	}
	
	@Override
	public String[] listNotificationInterests() {
		// Only notifications named TAG reach handleNotification.
		return new String []{
				TAG
		};
	}
	
	@Override
	public void onRemove() {
		super.onRemove();
		// Unregistering a receiver that was never registered throws, so the exception is caught
		// and only printed.
		try {
			if (context!=null&&broadcastReceiver!=null) {
				context.unregisterReceiver(broadcastReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 投资券
	 */
	class MyRedAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return userbonu_invest.size();
		}

		@Override
		public Object getItem(int position) {
			return userbonu_invest.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.actbonus_item, null);
				ViewUtils.inject(convertView);
				holder.investment_red = (TextView) convertView
						.findViewById(R.id.investment_red);
				holder.investmentRed = (TextView) convertView
						.findViewById(R.id.investmentRed);
				holder.investment_red_right = (TextView) convertView
						.findViewById(R.id.investment_red_right);
				holder.yuan = (TextView) convertView.findViewById(R.id.yuan);
				holder.yuan.setVisibility(8);
				holder.yuan_yuan = (TextView) convertView
						.findViewById(R.id.yuan_yuan);
				holder.yuan_yuan.setVisibility(0);
				holder.investment_red_right.setVisibility(0);
				holder.userRed_image=(CheckBox) convertView.findViewById(R.id.userRed_image);
				holder.userRed_image.setVisibility(8);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// parseDouble throws when drawing a row whose bonus text is not numeric; the raw text
			// is what gets displayed.
			Double bonus = Double.parseDouble(userbonu_invest.get(position).getBonus());
			holder.investment_red_right.setText(userbonu_invest.get(position).getBonus());
			
			holder.investmentRed.setText(userbonu_invest.get(position).getTitle());
			return convertView;
		}

	}
	/**
	 * 用户优惠券
	 */
	class MyUserRedAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return userbonus.size();
		}

		@Override
		public Object getItem(int position) {
			return userbonus.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.actbonus_item, null);
				ViewUtils.inject(convertView);
				holder.investment_red = (TextView) convertView
						.findViewById(R.id.investment_red);
				holder.investmentRed = (TextView) convertView
						.findViewById(R.id.investmentRed);
				holder.investment_red_right = (TextView) convertView
						.findViewById(R.id.investment_red_right);
				holder.yuan = (TextView) convertView.findViewById(R.id.yuan);
				holder.yuan.setVisibility(8);
				holder.yuan_yuan = (TextView) convertView
						.findViewById(R.id.yuan_yuan);
				holder.yuan_yuan.setVisibility(0);
				holder.investment_red_right.setVisibility(0);
				holder.userRed_image=(CheckBox) convertView.findViewById(R.id.userRed_image);
				holder.userRed_image.setVisibility(8);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Double bonus = Double.parseDouble(userbonus.get(position).getBonus());
			holder.investment_red_right.setText(userbonus.get(position).getBonus());
			holder.investmentRed.setText(userbonus.get(position).getTitle());
			return convertView;
		}
	}
	/**
	 * Stored in each row's tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView investment_red;
		TextView investmentRed;
		TextView investment_red_right;
		TextView yuan;
		TextView yuan_yuan;
		CheckBox userRed_image;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The button text must be a numeric position in list, or parseInt throws. The checked flag
		// is copied into both the IsCheck entry and the button's selected state.
		int position = Integer.parseInt(buttonView.getText().toString());
		if (isChecked) {
			list.get(position).setCheck(true);
			buttonView.setSelected(true);
		} else {
			list.get(position).setCheck(false);
			buttonView.setSelected(false);
		}

	}
}
