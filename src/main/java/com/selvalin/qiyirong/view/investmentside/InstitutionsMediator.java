/*
 * Drives an investor or institution profile screen with four tabs, a project-recommend button and
 * a follow toggle. A ViewPager holds one InvestorInfoFragment, given the profile's user id, and
 * three InvestmentPhilosophyFragment pages. It is kept in step with a RadioGroup by index in both
 * directions. The tvGproject button opens CoverProjectActivity for this profile. The follow button
 * calls the add or cancel attention endpoint depending on isAdd ("0" means not followed). A
 * successful reply updates the button, flips isAdd and broadcasts the new state. setFm must be
 * called before onCreateView, because initView builds the pager adapter from fm.
 */
package com.selvalin.qiyirong.view.investmentside;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.investmentside.CoverProjectActivity;
import com.selvalin.qiyirong.control.fragment.InvestmentPhilosophyFragment;
import com.selvalin.qiyirong.control.fragment.InvestorInfoFragment;
import com.selvalin.qiyirong.model.entity.GlobalBean;
import com.selvalin.qiyirong.model.entity.ListData;
import com.selvalin.qiyirong.model.entity.UserDetailBean;
import com.selvalin.qiyirong.model.investmentside.InvestorProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.selvalin.qiyirong.view.information.InfomationListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class InstitutionsMediator extends Mediator implements
		IMediator, View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	public static final String TAG = "InstitutionsMediator";
	/**数据层注入*/
	private InvestorProxy IProxy;
	/**radioGroup控件*/
	private RadioGroup gGroup;
	/**RadioButton控件*/
	private RadioButton tvCaseful,tvTeamintroduce, tvDynamic,tvStrategy;
	/**ViewPager控件*/
	private ViewPager vpGovernment;
	/**
	 * Reused across calls to initView, which clears it first so pages never pile up.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/** FragmentAdapter控件*/
	private InfomationListAdapter iAdapter;
	/**FragmentManager对象*/
	private FragmentManager fm;
	/**字符串*/
	private String id,isAdd;
	/**Context对象*/
	private Context context;
	/** TextView对象*/
	private TextView tvGproject,tvGfocusOn;
	private String username;
	/** ListData对象*/
	ListData dataBean;
	/** List对象*/
	List<UserDetailBean.CaseBean.CaseData> caseList = new ArrayList<UserDetailBean.CaseBean.CaseData>();
	public InstitutionsMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}
	
	public void setFm(FragmentManager fm) {
		this.fm = fm;
	}

	@Override
	public void onCreateView(Context context,View view,String id,String isAdd){
		// The profile user id and follow state are kept for later requests and for the follow
		// toggle.
		super.onCreateView(context, view,id,isAdd);
		this.context=context;
		this.id=id;
		this.isAdd =isAdd;
		IProxy = (InvestorProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(InvestorProxy.TAG);
		initView(view,id); 
		
	}
	
	private void initView(View view,String id) {
		fragments.clear();
		gGroup = (RadioGroup)view. findViewById(R.id.gGroup);
		tvCaseful = (RadioButton) view.findViewById(R.id.tvCaseful);
		tvTeamintroduce = (RadioButton) view.findViewById(R.id.tvTeamintroduce);
		tvDynamic = (RadioButton) view.findViewById(R.id.tvDynamic);
		tvStrategy = (RadioButton) view.findViewById(R.id.tvStrategy);
		vpGovernment = (ViewPager) view.findViewById(R.id.vpGovernment);
		tvGproject = (TextView) view.findViewById(R.id.tvGproject);
		tvGfocusOn = (TextView) view.findViewById(R.id.tvGfocusOn);
		tvGfocusOn.setOnClickListener(this);
		tvGproject.setOnClickListener(this);
		LinearLayout.LayoutParams lp_radioGroup = (LinearLayout.LayoutParams) gGroup.getLayoutParams();
		gGroup.setLayoutParams(lp_radioGroup);
		gGroup.setOnCheckedChangeListener(this);
		//添加fragment的数据源
		fragments.add(new InvestorInfoFragment());//每个fragment对应一个页面
		// The last three pages are the same fragment type; their text is filled from preferences
		// only when their tab is checked in onCheckedChanged.
		fragments.add(new InvestmentPhilosophyFragment());
		fragments.add(new InvestmentPhilosophyFragment());
		fragments.add(new InvestmentPhilosophyFragment());
		((InvestorInfoFragment)fragments.get(0)).setUser_id(id);
		// Uses the FragmentManager set by setFm; onCreateView does not set it.
		iAdapter = new InfomationListAdapter(fm);
		iAdapter.setFragments(fragments);
		vpGovernment.setAdapter(iAdapter);
		setListener();
		vpGovernment.setCurrentItem(0);
		gGroup.setOnCheckedChangeListener(this);
		// Checking the first button fires onCheckedChanged, which selects page 0 again, so the tab
		// and page start in agreement.
		tvCaseful.setChecked(true);
		isAddState(isAdd);
		
	}

	private void isAddState(String isAddStata) {
		// Only the exact string "0" shows the red 加关注 state; any other value shows grey 取消关注, and
		// a null value throws here.
		if(isAddStata.equals("0")){
			tvGfocusOn.setBackgroundColor(Color.parseColor("#EB1A1D"));
			tvGfocusOn.setText("加关注");
		}else{
			tvGfocusOn.setBackgroundColor(Color.parseColor("#b2b0b0"));
			tvGfocusOn.setText("取消关注");
		}
	}
	
	private void setListener() {
		/**设置页卡的切换*/
		ViewPager.OnPageChangeListener plistener = new ViewPager.OnPageChangeListener() {

			/**当页卡改变时调用*/
			@Override
			public void onPageSelected(int position) {
				// Checks that pages exist before the radio buttons are synced to the page.
				if (fragments.size() != 0) {
					swicButtonSslect(position);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		};
		vpGovernment.setOnPageChangeListener(plistener);
	}
	/**
	 *选项按钮的选择 
	 */
	protected void swicButtonSslect(int position) {

		// Child i of the group is tied to page i; checking a button fires onCheckedChanged, which
		// calls setCurrentItem for the page already shown, so a swipe to page 2 simply checks
		// button 2.
		for (int i = 0; i < gGroup.getChildCount(); i++) {
			if (position == i) {
				((RadioButton) gGroup.getChildAt(i)).setChecked(true);
			} else {
				((RadioButton) gGroup.getChildAt(i)).setChecked(false);
			}
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Matches checkedId against each child's id by position, in the same order as the
		// fragments list.
		if (gGroup.getChildAt(0).getId() == checkedId) {
			vpGovernment.setCurrentItem(0);
		
		} else if (gGroup.getChildAt(1).getId() == checkedId) {

			InvestmentPhilosophyFragment df = ((InvestmentPhilosophyFragment)fragments.get(1));
			try {
				// The tabs at index 1, 2 and 3 read the preference keys "team_info",
				// "inventor_team" and "inventor_strategy"; text is set only when non-empty, so an
				// empty value keeps the page's earlier text, and any exception is printed while
				// the page still switches.
				if(!TextUtils.isEmpty(SPUtils.getHand_password(context, "team_info"))){
					String text =SPUtils.getHand_password(context, "team_info");
					df.setText(text);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			vpGovernment.setCurrentItem(1);
		
		} else if (gGroup.getChildAt(2).getId() == checkedId) {
			InvestmentPhilosophyFragment df = ((InvestmentPhilosophyFragment)fragments.get(2));
			try {
				if(!TextUtils.isEmpty(SPUtils.getHand_password(context, "inventor_team"))){
					String text =SPUtils.getHand_password(context, "inventor_team");
					df.setText(text);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			vpGovernment.setCurrentItem(2);
		
		} else if (gGroup.getChildAt(3).getId() == checkedId) {
			InvestmentPhilosophyFragment df = ((InvestmentPhilosophyFragment)fragments.get(3));
			try {
				if(!TextUtils.isEmpty(SPUtils.getHand_password(context, "inventor_strategy"))){
					String text =SPUtils.getHand_password(context, "inventor_strategy");
					df.setText(text);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			vpGovernment.setCurrentItem(3);
		}
		
	}


	@Override
	public String[] listNotificationInterests() {
		return new String[]{TAG};
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvGproject://推荐项目
			Intent intent =new Intent();
			intent.setClass(context, CoverProjectActivity.class);
			// username comes from setUsernmae and id from onCreateView; these are the extras
			// CoverProjectMediator's setters are shaped to receive.
			intent.putExtra("username", username);
			intent.putExtra("id", id);
			context.startActivity(intent);
			
			break;
		case R.id.tvGfocusOn://添加或取消关注
			// The current isAdd picks the endpoint: "0" follows and anything else unfollows.
			if(isAdd.equals("0")){
				AboutAttention("/Home/friends/addAttention",RequsterTag.ADD_ATTENTION_);
			}else{
				AboutAttention("/Home/friends/cancelAttention",RequsterTag.CANCEL_ATTENTION_);
			}
			
			break;
		}
	}
	
	/**
	 * 关于关注
	 * */
	private void AboutAttention(String http,String RetagString){
		String complete_URL = UrlConfig.getRequestUrl(http);
		// Token and profile user id are appended without URL encoding.
		complete_URL = complete_URL + "?tokenid=" + LoginConfig.getInstance(context).getToken() + "&user_id=" + id;
		IProxy.getAddAttention(context, TAG, complete_URL, RetagString, false);
	}
	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		String result = notification.getBody().toString();
		int type_number = Integer.parseInt(notification.getType().toString());
		switch (type_number) {
		case 10026: {//加关注
			// The body is parsed by fsonBeans again for each use, so a failure reply is parsed
			// twice.
			if(fsonBeans(result).getCode().equals("0")){
				isAddState("1");
				ToastUtils.DiyToast(context, "加关注成功");
				// isAdd is flipped only after success, so the next tap sends the opposite request;
				// a failure leaves both the button and isAdd unchanged.
				isAdd ="1";
				Intent intent =new Intent();
				intent.setAction(TAG);
				// Other receivers registered for the action TAG get the new follow state as the
				// boolean extra "isAdd".
				intent.putExtra("isAdd", true);
				context.sendBroadcast(intent);
			}else{
				ToastUtils.DiyToast(context, fsonBeans(result).getMsg());
			}
			break;
		}
		case 10029: {//取消关注
			if(fsonBeans(result).getCode().equals("0")){
				isAddState("0");
				ToastUtils.DiyToast(context, "取消关注成功");
				isAdd ="0";
				Intent intent =new Intent();
				intent.setAction(TAG);
				intent.putExtra("isAdd", false);
				context.sendBroadcast(intent);
			}else{
				ToastUtils.DiyToast(context, fsonBeans(result).getMsg());
			}
			break;
		}
		
		default:
			break;
		}
	}
	
	/** 返回GlobalBean对象*/
	private GlobalBean fsonBeans(String result) {
		GlobalBean gbean = JSON.parseObject(result, GlobalBean.class);
		return gbean;
	}

	/**
	 * The stored username is passed on as the "username" extra when tvGproject is tapped.
	 */
	public void setUsernmae(String username) {
		this.username = username;
	}
	
}
