/*
 * Drives the investor screen, where a two-page ViewPager is paired with a radio group that acts as
 * its tabs. onCreateView fetches InvestorProxy from the application facade and then builds the
 * pager. setFragmentManager must be called before onCreateView, because initView hands the stored
 * manager to the pager adapter. Two listeners keep the views in step: swiping checks the radio
 * child at the same index, and checking a radio moves the pager to that page.
 */
package com.selvalin.qiyirong.view.investmentside;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.adapter.UserlistAdapter;
import com.selvalin.qiyirong.control.fragment.InstitutionsFragment;
import com.selvalin.qiyirong.control.fragment.PersonalInvestmentFragment;
import com.selvalin.qiyirong.model.entity.GlobalBean;
import com.selvalin.qiyirong.model.entity.UserlistBean;
import com.selvalin.qiyirong.model.investmentside.InvestorProxy;
import com.selvalin.qiyirong.view.information.InfomationListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 投资方的Mediator
 * 处理交互逻辑<br>
 * 交互部件 ：有一个viewPager
 * 
 */
public class TheinvestorMediator extends Mediator implements IMediator,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	public static String TAG = "TheinvestorMediator";
	private InvestorProxy IProxy;
	private Context context;
	private int type;
	private String code_;
	/** Viewpager */
	private ViewPager IviewPager;
	private InfomationListAdapter Vadapter;
	private FragmentManager fragmentManager;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/** RadioButton的切换事件 */
	private RadioGroup rgroup;
	private RadioButton rbPersonal, rbInstitu;
	GlobalBean gbean;
	UserlistAdapter uladapter;
	List<UserlistBean.UserlistData> userlist = new ArrayList<UserlistBean.UserlistData>();
	List<UserlistBean.UserlistData> iLists = new ArrayList<UserlistBean.UserlistData>();

	public TheinvestorMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	@Override
	public void onCreateView(Context context, View mview) {
		super.onCreateView(context, mview);
		IProxy = (InvestorProxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(InvestorProxy.TAG);
		this.context = context;
		initView(mview);
	}

	/**
	 * 初始化
	 */
	private void initView(View mview) {
		type = 0;

		IviewPager = (ViewPager) mview.findViewById(R.id.Investment_VPager);

		rgroup = (RadioGroup) mview.findViewById(R.id.rgroup);
		rbPersonal = (RadioButton) mview.findViewById(R.id.rbPersonal);
		rbInstitu = (RadioButton) mview.findViewById(R.id.rbInstitu);
		LinearLayout.LayoutParams lp_radioGroup = (LinearLayout.LayoutParams) rgroup
				.getLayoutParams();
		rgroup.setLayoutParams(lp_radioGroup);

		// These lists are emptied, and fragments is cleared just below, so calling initView again
		// starts empty instead of appending a second pair of pages.
		userlist.clear();
		iLists.clear();

		/* viewPager实例化 */
		fragments.clear();
		// The order here fixes the page indices: 0 is the personal page and 1 the institutions
		// page. Both listeners rely on the radio group's children being in this same order.
		fragments.add(new PersonalInvestmentFragment());
		fragments.add(new InstitutionsFragment());
		// The adapter gets whatever manager setFragmentManager stored, which is null if that
		// setter was not called first.
		Vadapter = new InfomationListAdapter(fragmentManager);
		Vadapter.setFragments(fragments);
		IviewPager.setAdapter(Vadapter);
		setPager();
		IviewPager.setCurrentItem(0);
		// The check listener is registered before rbPersonal is checked, so that initial check
		// also runs onCheckedChanged and selects page 0.
		rgroup.setOnCheckedChangeListener(this);
		rbPersonal.setChecked(true);
	}

	/** 监听滑动 */
	@SuppressWarnings("deprecation")
	private void setPager() {
		ViewPager.OnPageChangeListener listerner = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				/** 滑动页面的时候，根据position设置RadioButton选中的状态 */
				if (fragments.size() != 0) {
					for (int i = 0; i < rgroup.getChildCount(); i++) {
						if (position == i) {
							((RadioButton) rgroup.getChildAt(i)).setChecked(true);
						} else {
							((RadioButton) rgroup.getChildAt(i)).setChecked(false);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		};
		IviewPager.setOnPageChangeListener(listerner);
	}

	@Override
	public void onClick(View arg0) {
		// Maps the two radio ids straight to pages 0 and 1; any other id is ignored.
		switch (arg0.getId()) {
		case R.id.rbPersonal:
			IviewPager.setCurrentItem(0);

			break;
		case R.id.rbInstitu:
			IviewPager.setCurrentItem(1);

			break;

		default:
			break;
		}

	}

	@Override
	public String[] listNotificationInterests() {
		// Only notifications named TAG reach this mediator. TAG is a non-final public static, so
		// reassigning it changes the name listened for.
		return new String[] { TAG };
	}


	/** 设置Activity的fragmentManager对象 */
	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// A checked id is matched by the child's position in the group rather than by a fixed id,
		// so reordering the children in the layout changes which page each one opens.
		if (rgroup.getChildAt(0).getId() == checkedId) {
			IviewPager.setCurrentItem(0);
		}
		else if (rgroup.getChildAt(1).getId() == checkedId) {
			IviewPager.setCurrentItem(1);
		}
		
	}
}
