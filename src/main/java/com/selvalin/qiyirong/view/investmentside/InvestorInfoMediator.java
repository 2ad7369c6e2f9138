/*
 * Drives the investor detail screen as a PureMVC mediator: onCreateView gets the shared
 * InvestorProxy, stores the context, investor id and follow flag, and builds a three-page
 * ViewPager that stays in step with a three-button RadioGroup. Moving either control moves the
 * other. A page change checks the matching button. A button check selects the matching page, first
 * pushing values read from SPUtils into the second or third fragment. The follow button sends an
 * add or cancel request through the proxy based on isAdd, and handleNotification parses the reply,
 * flips isAdd, redraws the button and broadcasts the new state. setFragmentManager must be called
 * before onCreateView, because initView hands that manager to the pager adapter.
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
import com.selvalin.qiyirong.control.fragment.FocusProjectFrgment;
import com.selvalin.qiyirong.control.fragment.InvestmentPhilosophyFragment;
import com.selvalin.qiyirong.control.fragment.InvestorInfoFragment;
import com.selvalin.qiyirong.model.entity.GlobalBean;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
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

/**
 * 投资人详情
 */
public class InvestorInfoMediator extends Mediator implements IMediator,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Serves three roles: the only notification name this mediator listens for, the tag passed
	 * with each proxy request so replies are routed back here, and the action of the follow-state
	 * broadcast.
	 */
	public static final String TAG = InvestorInfoMediator.class.getSimpleName();
	private InvestorProxy IProxy;
	private Context context;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private InfomationListAdapter Vadapter;
	private FragmentManager fragmentManager;
	List<UserDetailBean.CaseBean.CaseData> caseList = new ArrayList<UserDetailBean.CaseBean.CaseData>();
	private ProjectDetalInfomap detalInfomap;
	/**
	 * Set only through setUsername and read only as an extra for CoverProjectActivity, so it is
	 * null there if setUsername was never called.
	 */
	private String username;
	private String area1;
	private String id;
	/**
	 * "0" means the investor is not yet followed, and any other value means followed. It picks
	 * which request the follow button sends and is overwritten after each successful reply. It
	 * must not be null, since equals is called on it.
	 */
	String isAdd;

	private ViewPager project_InfoVpager;
	/** 关注按钮;*/
	private TextView tvFocusOn;
	/** 封面项目;*/
	private TextView tvCoverProject;

	private RadioGroup SuradioGroup;
	/**
	 * Child order in SuradioGroup matters: the button at child index i is paired with pager page i
	 * in both directions.
	 */
	private RadioButton tvCase, tvInvestment_, Tv_project;

	public InvestorInfoMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	@Override
	public void onCreateView(Context context, View v, String id, String isAdd) {
		super.onCreateView(context, v,id,isAdd);
		IProxy = (InvestorProxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(InvestorProxy.TAG);
		this.context = context;
		this.isAdd = isAdd;
		this.id=id;
		detalInfomap = (ProjectDetalInfomap) SPUtils.readObject(context,
				"ProjectDetalInfomap");
		// Runs last because initView uses the stored context and, through isAddState, the isAdd
		// field set just above.
		initView(v, id, isAdd);
	}

	@Override
	public String[] listNotificationInterests() {
		// Limits delivery to notifications named TAG, which is the name passed to getAddAttention,
		// so only follow and unfollow replies arrive.
		return new String[] { TAG };
	}
	public void initView(View v, String id, String isadd) {
		// Clearing first keeps a repeated initView from stacking a second set of three pages onto
		// the adapter.
		fragments.clear();
		project_InfoVpager = (ViewPager) v
				.findViewById(R.id.project_InfoVpager);
		SuradioGroup = (RadioGroup) v.findViewById(R.id.SuradioGroup);
		tvCase = (RadioButton) v.findViewById(R.id.tvCase);
		tvInvestment_ = (RadioButton) v.findViewById(R.id.tvInvestment_);
		Tv_project = (RadioButton) v.findViewById(R.id.Tv_project);
		tvCoverProject = (TextView) v.findViewById(R.id.tvCoverProject);
		tvFocusOn = (TextView) v.findViewById(R.id.tvFocusOn);
		project_InfoVpager.setCurrentItem(0);
		LinearLayout.LayoutParams lp_radioGroup = (LinearLayout.LayoutParams) SuradioGroup
				.getLayoutParams();
		SuradioGroup.setLayoutParams(lp_radioGroup);
		// Page order here (info, philosophy, focus) must match the radio button order, because
		// both listeners map by index.
		fragments.add(new InvestorInfoFragment());
		fragments.add(new InvestmentPhilosophyFragment());
		fragments.add(new FocusProjectFrgment());
		((InvestorInfoFragment) fragments.get(0)).setUser_id(id);
		Vadapter = new InfomationListAdapter(fragmentManager);
		Vadapter.setFragments(fragments);
		project_InfoVpager.setAdapter(Vadapter);
		setListener();
		// The first button is checked before the group's change listener is attached below, so
		// this initial check does not trigger onCheckedChanged.
		tvCase.setChecked(true);
		tvCoverProject.setOnClickListener(this);
		tvFocusOn.setOnClickListener(this);
		SuradioGroup.setOnCheckedChangeListener(this);
		isAddState(isAdd);
	}

	/**
	 * With "0" the button gets the add-follow colour and the 加关注 label. Any other string gets the
	 * cancel colour and the 取消关注 label.
	 */
	private void isAddState(String isAddStata) {
		if (isAddStata.equals("0")) {
			tvFocusOn.setBackgroundColor(Color.parseColor("#EB1A1D"));
			tvFocusOn.setText("加关注");
		} else {
			tvFocusOn.setBackgroundColor(Color.parseColor("#b2b0b0"));
			tvFocusOn.setText("取消关注");
		}

	}

	private void setListener() {
		ViewPager.OnPageChangeListener plistener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Page callbacks are ignored while the fragment list is empty.
				if (fragments.size() != 0) {
					swicButtonSslect(position);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		};
		project_InfoVpager.setOnPageChangeListener(plistener);
	}

	/**
	 * Checks the child at position and unchecks the rest. For example, swiping to page 1 checks
	 * child 1, which fires onCheckedChanged, reloads the philosophy text and selects page 1 again.
	 * Every child must be a RadioButton, or the cast fails.
	 */
	protected void swicButtonSslect(int position) {
		for (int i = 0; i < SuradioGroup.getChildCount(); i++) {
			if (position == i) {

				((RadioButton) SuradioGroup.getChildAt(i)).setChecked(true);

			} else {
				((RadioButton) SuradioGroup.getChildAt(i)).setChecked(false);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 封面项目
		case R.id.tvCoverProject:
			Intent intent = new Intent();
			intent.setClass(context, CoverProjectActivity.class);
			intent.putExtra("username", username);
			intent.putExtra("id", id);
			context.startActivity(intent);
			break;
		// 加关注
		case R.id.tvFocusOn:
			// Chooses the endpoint and request tag from the current isAdd, so each click toggles
			// from the last confirmed state.
			if (isAdd.equals("0")) {
				AboutAttention("/Home/friends/addAttention",
						RequsterTag.ADD_ATTENTION_);
			} else {
				AboutAttention("/Home/friends/cancelAttention",
						RequsterTag.CANCEL_ATTENTION_);
			}
			break;
		default:
			break;
		}
	}

	// 关注服务器
	private void AboutAttention(String httpUrl, String RetagString) {
		String url = UrlConfig.getRequestUrl(httpUrl);
		// For example, with token T and id 42 the query becomes "?tokenid=T&user_id=42". The id is
		// the investor id given to onCreateView.
		url += "?tokenid=" + LoginConfig.getInstance(context).getToken()
				+ "&user_id=" + id;
		// Passing TAG makes the proxy's reply come back to handleNotification here.
		IProxy.getAddAttention(context, TAG, url, RetagString, false);
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		final String result = notification.getBody().toString();
		// The notification type must be a numeric string, or parseInt throws
		// NumberFormatException.
		int type_number = Integer.parseInt(notification.getType().toString());
		switch (type_number) {
		// 加关注
		case 10026:
			// A reply code of "0" counts as success. The button, the isAdd field and a broadcast
			// carrying isAdd=true are then updated together so other receivers see the new state.
			// Any other code shows the server's msg and changes nothing.
			if (fsonBeans(result).getCode().equals("0")) {
				isAddState("1");
				ToastUtils.DiyToast(context, "加关注成功");
				isAdd = "1";
				Intent intent = new Intent();
				intent.setAction(TAG);
				intent.putExtra("isAdd", true);
				context.sendBroadcast(intent);
			} else {
				ToastUtils.DiyToast(context, fsonBeans(result).getMsg());
			}
			break;
		// 取消关注
		case 10029:
			// Mirrors the add case: on code "0" the button and field return to "0" and the
			// broadcast carries isAdd=false.
			if (fsonBeans(result).getCode().equals("0")) {
				isAddState("0");
				ToastUtils.DiyToast(context, "取消关注成功");
				isAdd = "0";
				Intent intent = new Intent();
				intent.setAction(TAG);
				intent.putExtra("isAdd", false);
				context.sendBroadcast(intent);
			} else {
				ToastUtils.DiyToast(context, fsonBeans(result).getMsg());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 加关注 取消关注返回JSON转换；
	 * 
	 * @param result
	 */
	private GlobalBean fsonBeans(String result) {
		// Uses fastjson to map the reply JSON onto GlobalBean, whose code and msg fields drive
		// both notification branches.
		GlobalBean gbean = JSON.parseObject(result, GlobalBean.class);
		return gbean;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch compares checkedId with the id of the child at a fixed index. Index 0 just
		// shows the first page.
		if (SuradioGroup.getChildAt(0).getId() == checkedId) {
			project_InfoVpager.setCurrentItem(0);

		} else if (SuradioGroup.getChildAt(1).getId() == checkedId) {
			InvestmentPhilosophyFragment df = (InvestmentPhilosophyFragment) fragments
					.get(1);
			// The stored "getinventor_idea" text is pushed into the philosophy fragment only when
			// non-empty. Any exception is printed and ignored, so the page still switches.
			try {
				if (!TextUtils.isEmpty(SPUtils.getHand_password(
						context, "getinventor_idea"))) {
					String text = SPUtils.getHand_password(context,
							"getinventor_idea");
					df.setText(text);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			project_InfoVpager.setCurrentItem(1);
		} else if (SuradioGroup.getChildAt(2).getId() == checkedId) {
			FocusProjectFrgment ft = (FocusProjectFrgment) fragments.get(2);
			// The focus fragment gets "user_id" from SPUtils, not the id field passed to
			// onCreateView.
			if (!TextUtils.isEmpty(SPUtils.getHand_password(
					context, "user_id"))) {
				ft.setId(SPUtils.getHand_password(context, "user_id"));
			}

			project_InfoVpager.setCurrentItem(2);
		}
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
