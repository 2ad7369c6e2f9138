/*
 * Drives the follow-on investment screen as a PureMVC mediator: it shows a project's figures,
 * validates the amount typed in, lists activity and user bonuses, and sends the investment record.
 * After setDetalInfomaps and onCreateView, it requests the bonus list, and both server replies
 * come back through handleNotification under this mediator's TAG. Edits to the amount are checked
 * two seconds later through runnable and handler, which update the share, the total and the state
 * of the ok button. The ok click sums the bonuses into a total, sends it, and on success stores
 * the record and opens the agreement screen.
 */
package com.selvalin.qiyirong.view.project;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.project.ProjectSignCommissionAgreementActvity;
import com.selvalin.qiyirong.model.entity.Actbonus;
import com.selvalin.qiyirong.model.entity.ConfirmationInvestmentInfo;
import com.selvalin.qiyirong.model.entity.IsCheck;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.model.entity.SaveInvestmentInfo;
import com.selvalin.qiyirong.model.entity.SaveInvestmentOK;
import com.selvalin.qiyirong.model.entity.Userbonus;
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
 * 跟投
 */
public class ProjectDetailGoToInvestmentMediator extends Mediator implements IMediator, CompoundButton.OnCheckedChangeListener {

	/**
	 * Used both as the notification name this mediator listens for and as the tag on every request
	 * it sends, so replies reach handleNotification.
	 */
	public static String TAG = ProjectDetailGoToInvestmentMediator.class.getSimpleName();

	@ViewInject(R.id.investment_red_layout)
	ListView investment_red_layout;// 活动红包列表
	@ViewInject(R.id.project_name)
	TextView project_name;// 项目名称
	@ViewInject(R.id.fanning)
	TextView fanning;// 融资
	@ViewInject(R.id.persent)
	TextView persent;
	@ViewInject(R.id.start_money)
	TextView start_money;// 起始金额
	@ViewInject(R.id.progress)
	TextView progress;// 融资进度
	@ViewInject(R.id.ok)
	TextView ok;// 确定

	@ViewInject(R.id.equity_number_money)
	TextView equity_number_money;// 项目占比
	@ViewInject(R.id.total_money)
	TextView total_money;// 投资总额

	/**
	 * Must be set through setDetalInfomaps before onCreateView, because initData and initView read
	 * it at once.
	 */
	private ProjectDetalInfomap detalInfomaps;
	@ViewInject(R.id.investment_money)
	EditText investment_money;// 投资额
	private ProjectDetailProxy detailProxy;
	private MyRedAdapter adapter;
	private MyUserRedAdapter userAdapter;
	private Context context;
	/**
	 * Set to true only by onRadiobutton and reset in onCreateView; the ok button is enabled only
	 * while it is true.
	 */
	private boolean isRead = false;
	@ViewInject(R.id.follow_the_rules)
	TextView follow_the_rules;// 跟投规则
	@ViewInject(R.id.post_investment_management_rules)
	TextView post_investment_management_rules;// 投后管理规则
	/**
	 * Kept parallel to userbonus: entry i holds whether user bonus i is ticked, and is refilled
	 * alongside it in jsonToRed.
	 */
	List<IsCheck> list = new ArrayList<IsCheck>();
	@ViewInject(R.id.error)
	TextView error;// 错误信息
	/**
	 * Rebuilt from zero on each ok click, then stored with the record in jsonToRedOk.
	 */
	private double investment_total_money = 0;// 选择红包后的总额
	@ViewInject(R.id.agreed_radiobutton)
	RadioButton agreed_radiobutton;

	List<Actbonus> actbonus = new ArrayList<Actbonus>();// 活动红包
	List<Userbonus> userbonus = new ArrayList<Userbonus>();// 用户红包
	@ViewInject(R.id.invest_layout)
	ListView invest_layout;// 用户红包列表
	@ViewInject(R.id.scroll)
	ScrollView scroll;

	public ProjectDetailGoToInvestmentMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	public void setDetalInfomaps(ProjectDetalInfomap detalInfomap) {
		this.detalInfomaps = detalInfomap;
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		Object body = notification.getBody();
		String result = body == null ? null : body.toString();
		if (TextUtils.isEmpty(result)) {
			ToastUtils.DiyToast(context, "连接失败");
		} else {
			int position = Integer.parseInt(notification.getType().toString());
			switch (position) {
			case 10038:// 红包
				jsonToRed(result);
				break;
			case 10026:// 保存投资记录
				jsonToRedOk(result);
				break;

			default:
				break;
			}
		}
	}

	private void jsonToRedOk(String result) {
		// Only code 0 counts as success; any other code is ignored with no message.
		SaveInvestmentOK investmentOK = JSON.parseObject(result, SaveInvestmentOK.class);
		if (investmentOK.getCode() == 0) {
			SaveInvestmentInfo investmentInfo = new SaveInvestmentInfo();
			investmentInfo.setActual_money(investMoney);
			investmentInfo.setTotal_money(investment_total_money);
			investmentInfo.setId(investmentOK.getId());
			// The amount, total and record id are saved under "save_invest" before the next screen
			// starts, so that screen can read them.
			SPUtils.saveObject(context, "save_invest", investmentInfo);

			Intent intent = new Intent(context, ProjectSignCommissionAgreementActvity.class);
			intent.putExtra("redy_invest", "true");
			intent.putExtra("id", investmentOK.getId());
			context.startActivity(intent);
		}
	}

	private void jsonToRed(String result) {
		// All three lists are cleared first, so a repeated reply replaces the bonuses instead of
		// appending, and the tick flags restart unticked.
		actbonus.clear();
		userbonus.clear();
		list.clear();
		ConfirmationInvestmentInfo confirmationInvestmentInfo = JSON.parseObject(result,
				ConfirmationInvestmentInfo.class);
		if (confirmationInvestmentInfo.getCode() == 0) {
			List<Actbonus> actbonu = JSON.parseArray(confirmationInvestmentInfo.getActbonus(), Actbonus.class);// 活动红包
			List<Userbonus> userbonu = JSON.parseArray(confirmationInvestmentInfo.getUserbonus(), Userbonus.class);// 用户红包

			// Activity bonuses are copied into the field list that MyRedAdapter reads, then the
			// adapter is told to redraw.
			for (int i = 0; i < actbonu.size(); i++) {
				actbonus.add(actbonu.get(i));
			}
			adapter.notifyDataSetChanged();
			for (int i = 0; i < userbonu.size(); i++) {
				userbonus.add(userbonu.get(i));
				IsCheck check = new IsCheck();
				check.setCheck(false);
				// The id is the row index, the same value the row's checkbox carries as its tag.
				check.setId(i);
				list.add(check);
			}
			userAdapter.notifyDataSetChanged();
			// Each list's height is set to 100 px per row, e.g. 3 user bonuses give 300; an empty
			// list keeps its layout height.
			if (userbonus.size()>0) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) invest_layout.getLayoutParams();
				layoutParams.height = userbonus.size() * 100;
				invest_layout.setLayoutParams(layoutParams);
			}
			if (actbonus.size()>0) {
				RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) investment_red_layout.getLayoutParams();
				layoutParams2.height = actbonus.size() * 100;
				investment_red_layout.setLayoutParams(layoutParams2);
			}
			
		}

	}

	/**
	 * 返回管理的通知列表
	 */
	@Override
	public String[] listNotificationInterests() {
		return new String[] { ProjectDetailGoToInvestmentMediator.TAG };
	}

	@Override
	public void onCreateView(Context context, View view) {
		// Views are injected before anything else, because the adapters and initView use the
		// injected fields.
		super.onCreateView(context, view);
		ViewUtils.inject(this, view);
		this.context = context;
		detailProxy = (ProjectDetailProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(ProjectDetailProxy.TAG);
		adapter = new MyRedAdapter();
		userAdapter = new MyUserRedAdapter();
		investment_red_layout.setAdapter(adapter);
		invest_layout.setAdapter(userAdapter);

		// The agreement must be accepted again each time the view is created.
		isRead = false;
		initData();
		initView();
	}

	private void initData() {
		// Start-amount and project values come from detalInfomaps; the bonus list is fetched with
		// type 0 and the user's token.
		String url = UrlConfig.getRequestUrl("/Home/activite/getActivityList") + "?type=" + 0 + "&pid=" + detalInfomaps.getId()
				+ "&tokenid=" + LoginConfig.getInstance(context).getToken();
		detailProxy.getInitData(context, ProjectDetailGoToInvestmentMediator.TAG, url, RequsterTag.USER_RED, true);
	}

	private void initView() {
		project_name.setText(detalInfomaps.getName());
		fanning.setText(detalInfomaps.getFinancing() + "万");
		persent.setText(detalInfomaps.getSell() + "%");
		start_money.setText(detalInfomaps.getStartmoney() + "万");
		progress.setText(detalInfomaps.getPer() + "%");
		// The start amount is given in units of ten thousand, so "5" becomes 50000 and fills the
		// amount field by default.
		investment_money.setText(LCUtils.getKeepTwoDecimal((Double.parseDouble(detalInfomaps.getStartmoney()) * 10000))
				+ "");
		String investmentMoney = investment_money.getText().toString();
		if (!TextUtils.isEmpty(investmentMoney)) {
			// Puts the caret after the default text so typing appends to it.
			investment_money.setSelection(investmentMoney.length());
		}

		total_money.setText(investment_money.getText().toString());
		double totalMoney = Double.parseDouble(total_money.getText().toString());
		// Share bought = sell% / (financing × 10000) × amount, shown in percent; e.g. sell 20,
		// financing 100, amount 50000 gives 0.2 / 1000000 × 50000 × 100 = 1.
		double equity_money = Double.parseDouble(detalInfomaps.getSell()) / 100
				/ (Double.parseDouble(detalInfomaps.getFinancing()) * 10000) * totalMoney * 100;
		
		equity_number_money.setText(LCUtils.getKeepThreeDecimal(equity_money) + "%");

		investment_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit posts the same runnable again with a two-second delay, so every edit
				// leads to its own later check.
				handler.postDelayed(runnable, 2000);
			}
		});

	}

	double investMoney;// 投资金额
	/**
	 * Validates the current amount in order: below the start amount, below free money, not a
	 * multiple of 1000; any failure greys and disables ok and clears the share and total.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reads the field itself rather than msg.obj.
			investMoney = Double.parseDouble(investment_money.getText().toString());
			if (investMoney < Double.parseDouble(detalInfomaps.getStartmoney()) * 10000) {
				error.setVisibility(View.VISIBLE);
				error.setText("投资金额不能小于起投金额");
				ok.setBackgroundResource(R.drawable.button_background_gray);
				ok.setClickable(false);
				equity_number_money.setText("");
				total_money.setText("");
			} else if (investMoney < Double.parseDouble(detalInfomaps.getFreemoney())) {
				error.setVisibility(View.VISIBLE);
				error.setText("您的投资额度不足");
				ok.setBackgroundResource(R.drawable.button_background_gray);
				ok.setClickable(false);
				equity_number_money.setText("");
				total_money.setText("");
			} else {
				// With start amount "5", 49000 fails the first test, 51500 fails this one, and
				// 51000 passes if it is not below free money.
				if (investMoney % 1000 == 0) {
					for (int i = 0; i < actbonus.size(); i++) {
						if (actbonus.get(i).getBonus_type().equals("1")) {
							actbonus.get(i).setBonus_type("1");
						}
					}
					// Redraws activity rows so rate-based bonuses are recomputed from the new
					// amount.
					adapter.notifyDataSetChanged();
					error.setVisibility(View.GONE);

					showEquity(investMoney);
					total_money.setText(investMoney + "");
					// A valid amount enables ok only if the agreement was already accepted.
					if (isRead) {
						ok.setBackgroundResource(R.drawable.button_background);
						ok.setClickable(true);
					}
				} else {
					error.setVisibility(View.VISIBLE);
					error.setText("请填写正确金额");
					ok.setBackgroundResource(R.drawable.button_background_gray);
					ok.setClickable(false);
					equity_number_money.setText("");
					total_money.setText("");
				}
			}
		}
	};
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// An empty field sends nothing, so the last check's messages and button state stay as
			// they were.
			if (!TextUtils.isEmpty(investment_money.getText().toString())) {
				Message message = new Message();
				message.obj = investment_money.getText().toString();
				handler.sendMessage(message);
			}

		}
	};

	/**
	 * Shows the share of the project that the amount buys, in percent.
	 */
	private void showEquity(double money) {
		double sell = Double.parseDouble(detalInfomaps.getSell());// 融资占比
		double financing = Double.parseDouble(detalInfomaps.getFinancing());// 融资金额
		// Same formula as in initView, applied to the given amount.
		double equity_money = sell / 100 / (financing * 10000) * money * 100;
		equity_number_money.setText(LCUtils.getKeepThreeDecimal(equity_money) + "%");
	}

	@OnClick(R.id.ok)
	public void onClickOk(View view) {
		// Reset on every click, so repeated clicks do not add to an earlier total.
		investment_total_money = 0;
		String investmentMoney = investment_money.getText().toString();
		// Checks run in this order, and the first failing one shows its toast and stops the
		// request.
		if (!isRead) {
			ToastUtils.DiyToast(context, "请同意遵守规则");
		} else if (TextUtils.isEmpty(investmentMoney)) {
			ToastUtils.DiyToast(context, "请填写金额");
		} else if (Double.parseDouble(investmentMoney) % 1000 != 0) {
			ToastUtils.DiyToast(context, "请填写正确金额");
		} else if (Double.parseDouble(investmentMoney) < Double.parseDouble(detalInfomaps.getStartmoney()) * 10000) {
			ToastUtils.DiyToast(context, "投资金额不能小于起投金额");
		} else {
			investMoney = Double.parseDouble(investmentMoney);
			// All activity bonuses are summed; none can be deselected, since their checkboxes are
			// hidden.
			for (int i = 0; i < actbonus.size(); i++) {
				if (actbonus.get(i).getBonus_type().equals("1")) {// 红包类型为1 要动态乘于百分比
					double money_four = Double.parseDouble(actbonus.get(i).getBonus());
					double investmentMoneyDouble = Double.parseDouble(investment_money.getText().toString());
					// For type "1" the bonus is a rate on the amount, e.g. "0.01" on 50000 gives
					// 500.
					double per_money = investmentMoneyDouble * money_four;
					investment_total_money = investment_total_money + per_money;
				} else {
					investment_total_money = investment_total_money + Double.parseDouble(actbonus.get(i).getBonus());
				}
			}
			String userbonusid = "";
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < userbonus.size(); i++) {
				// Only ticked user bonuses are added, using the flags in list at the same index.
				if (list.get(i).isCheck()) {
					investment_total_money = investment_total_money + Double.parseDouble(userbonus.get(i).getBonus());
					buffer.append(userbonus.get(i).getId()).append(",");
				}
			}
			if (!TextUtils.isEmpty(buffer.toString())) {
				// Drops the trailing comma, so ids 12 and 15 give "12,15"; with none ticked
				// userbonusid stays empty.
				userbonusid = buffer.deleteCharAt(buffer.length() - 1).toString();
			}

			// With no bonus total the amount alone is sent; else the bonuses are added to it, e.g.
			// 500 + 100 + 50 + 50000 = 50650.
			if (investment_total_money <= 0) {
				investment_total_money = Double.parseDouble(investmentMoney);
			} else {
				investment_total_money = investment_total_money + Double.parseDouble(investmentMoney);
			}

			// Fills the share first if a failed check cleared it, so the substring below has text
			// to cut.
			if (TextUtils.isEmpty(equity_number_money.getText().toString())) {
				showEquity(investMoney);
			}
			// Removes the last character, the "%" that showEquity appends.
			String equity_numberMoney = equity_number_money.getText().toString().substring(0,
					equity_number_money.getText().toString().length() - 1);
			String url_string = UrlConfig.getRequestUrl("/Home/investlog/saveInvestLog") + "?project_id="
					+ detalInfomaps.getId() + "&invest_amount=" + investmentMoney + "&amount="
					+ investment_total_money + "&share_sell=" + equity_numberMoney + "&userbonusid=" + userbonusid
					+ "&tokenid=" + LoginConfig.getInstance(context).getToken();
			detailProxy.getInitData(context, ProjectDetailGoToInvestmentMediator.TAG, url_string,
					RequsterTag.ADD_ATTENTION_, true);
		}
	}

	@OnClick(R.id.agreed_radiobutton)
	public void onRadiobutton(RadioButton view) {
		// Accepting the agreement then enables ok at once if the current amount is at least the
		// start amount and a multiple of 1000.
		isRead = true;
		if (TextUtils.isEmpty(investment_money.getText().toString())) {
			return;
		}
		double money = Double.parseDouble(investment_money.getText().toString());
		if (money >= Double.parseDouble(detalInfomaps.getStartmoney()) * 10000 && money % 1000 == 0) {
			if (isRead) {
				ok.setBackgroundResource(R.drawable.button_background);
				ok.setClickable(true);
			}
		}

	}

	@OnClick({ R.id.follow_the_rules, R.id.post_investment_management_rules })
	public void readOnclik(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.follow_the_rules:
			// Each rule opens a web page whose title is both the screen title and the query value.
			LCUtils.toWeb(context, "跟投规则", UrlConfig.getRequestUrl("/Home/news/getNewslist") + "?title=跟投规则");
			break;
		case R.id.post_investment_management_rules:
			LCUtils.toWeb(context, "投后管理规则", UrlConfig.getRequestUrl("/Home/news/getNewslist") + "?title=投后管理规则");
			break;
		default:
			break;
		}
	}

	/**
	 * Rows for activity bonuses; the checkbox is hidden because these bonuses are always applied.
	 */
	class MyRedAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return actbonus.size();
		}

		@Override
		public Object getItem(int position) {
			return actbonus.get(position);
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
				// A new row is inflated only when no recycled view is given; the holder is kept in
				// the view's tag for reuse.
				convertView = LayoutInflater.from(context).inflate(R.layout.actbonus_item, null);
				ViewUtils.inject(convertView);
				holder.investment_red = (TextView) convertView.findViewById(R.id.investment_red);
				holder.investment_red.setVisibility(View.VISIBLE);

				holder.investmentRed = (TextView) convertView.findViewById(R.id.investmentRed);
				holder.userRed_image = (CheckBox) convertView.findViewById(R.id.userRed_image);
				holder.userRed_image.setVisibility(View.INVISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Type "1" rows show the rate times the current amount, so the field must hold a
			// number when rows are drawn.
			if (actbonus.get(position).getBonus_type().equals("1")) {// 红包类型为1 要动态乘于百分比
				double money_four = Double.parseDouble(actbonus.get(position).getBonus());
				double investmentMoney = Double.parseDouble(investment_money.getText().toString());
				double per_money = investmentMoney * money_four;
				holder.investment_red.setText(per_money + "");
			} else {
				holder.investment_red.setText(actbonus.get(position).getBonus());
			}

			holder.investmentRed.setText(actbonus.get(position).getTitle());
			return convertView;
		}

	}

	/**
	 * Rows for user bonuses, each with a visible checkbox that lets the user pick the bonus.
	 */
	class MyUserRedAdapter extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.actbonus_item, null);
				ViewUtils.inject(convertView);
				holder.investment_red = (TextView) convertView.findViewById(R.id.investment_red);
				holder.investment_red.setVisibility(View.VISIBLE);

				holder.investmentRed = (TextView) convertView.findViewById(R.id.investmentRed);
				holder.userRed_image = (CheckBox) convertView.findViewById(R.id.userRed_image);
				holder.userRed_image.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.userRed_image.setVisibility(View.VISIBLE);
			holder.investment_red.setText(userbonus.get(position).getBonus());
			holder.investmentRed.setText(userbonus.get(position).getTitle());
			// The row position in the tag lets onCheckedChanged find the matching flag in list.
			holder.userRed_image.setTag(position);
			holder.userRed_image.setOnCheckedChangeListener(ProjectDetailGoToInvestmentMediator.this);
			return convertView;
		}

	}

	/**
	 * Caches a row's three views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView investmentRed;// 红包名
		CheckBox userRed_image;// 红包背景
		TextView investment_red;// 红包面值
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag set in MyUserRedAdapter.getView gives the index into list; the selected state
		// follows the checked state as well.
		int position = Integer.parseInt(buttonView.getTag().toString());
		if (isChecked) {
			list.get(position).setCheck(true);
			buttonView.setSelected(true);
		} else {
			buttonView.setSelected(false);
			list.get(position).setCheck(false);
		}
	}
}
