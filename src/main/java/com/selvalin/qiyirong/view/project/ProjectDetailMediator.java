/*
 * Drives a project detail screen as a PureMVC mediator. It requests the project's detail by pid
 * through ProjectDetailProxy and gets the reply back as a notification named by TAG, whose type
 * string routes it to a parser; the parsed ProjectDetalInfomap then builds the tab fragments and
 * the bottom action bar. That parsed object and its mode (1 or 2) are shared state read by every
 * click, tab and page handler, so those handlers depend on a first reply having arrived. Action
 * buttons first run a login check that answers on the handler; a logged-in answer triggers a fresh
 * detail request, and its reply opens the screen chosen by the stored action code. Broadcasts from
 * other screens refresh the detail, and onRemove undoes the receiver registration made in
 * onCreateView.
 */
package com.selvalin.qiyirong.view.project;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.mine.MineProjectDetailsActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectDetailGoToInvestmentActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectDetailInvestmentPublicWelfareActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectInvestmentClaimantActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectQualifiedInvestorsActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectRealNameAuthenticationActivity;
import com.selvalin.qiyirong.control.fragment.ProjectDetailFragmentCommunication;
import com.selvalin.qiyirong.control.fragment.ProjectDetailFragmentFinancing;
import com.selvalin.qiyirong.control.fragment.ProjectDetailFragmentInvestment;
import com.selvalin.qiyirong.control.fragment.ProjectDetailFragmentProject;
import com.selvalin.qiyirong.control.fragment.ProjectDetailFragmentTrends;
import com.selvalin.qiyirong.control.view.CircleImageView;
import com.selvalin.qiyirong.control.wedgets.SharerPupWindows;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.model.project.ProjectDetailProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.DialogUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ShareUtil;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.selvalin.qiyirong.view.mine.FragmentUnLoginMediator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * Listens to its own radio tabs and ViewPager so that tab choice and page position stay in step;
 * in mode 2 the second radio button is hidden, so from index 1 on the radio indices run one ahead
 * of the page indices.
 */
public class ProjectDetailMediator extends Mediator implements IMediator,
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Used both as the notification name this mediator listens to and as the name passed to the
     * proxy with each request, so every reply is routed back here.
     */
    public static String TAG = "ProjectDetailMediator";
    private Context context;
    private ProjectDetailProxy detailProxy;
    /**
     * Last parsed detail. It is replaced on every reply before its code is checked, and the UI
     * handlers read it without a null check, so they assume a reply has arrived.
     */
    ProjectDetalInfomap detalInfomap=null;
    /**
     * Must be set through setPid before onCreateView, because the first request is built there; a
     * null pid would be concatenated into the URL as the text null.
     */
    private String pid = null;
    /**
     * Layout mode, overwritten from each reply. 1 gives five tabs and the lead/follow bottom bar,
     * 2 gives four tabs and the single go_to_investment button; any other value builds no
     * fragments and sets up no bar.
     */
    private int mode=0;
    @ViewInject(R.id.project_radiouGroup)
    RadioGroup project_group;
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;
    private XListView listView;
    public List<View> views = new ArrayList<View>();
    /**
     * Pages served by MyPagerAdapter, which reads this list live; only initFragment fills it, on
     * the initial-load reply.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private MyPagerAdapter myPagerAdapter;
    private SharerPupWindows pupWindows;
    @ViewInject(R.id.head_image)
    CircleImageView head_image;
    @ViewInject(R.id.name)
    TextView name;
    @ViewInject(R.id.layou_leadname)
    RelativeLayout layou_leadname;
    @ViewInject(R.id.bottom)
    LinearLayout bottom;
    @ViewInject(R.id.invertment_tz)
    TextView invertment_tz;
    @ViewInject(R.id.invertment_lt)
    TextView invertment_lt;
    @ViewInject(R.id.invertment_tz_full)
    TextView invertment_tz_full;
    @ViewInject(R.id.invertment_lt_examine)
    TextView invertment_lt_examine;
    @ViewInject(R.id.leadname_full)
    TextView leadname_full;
    @ViewInject(R.id.leadname_full_screen)
    TextView leadname_full_screen;
    @ViewInject(R.id.go_to_investment)
    TextView go_to_investment;
    @ViewInject(R.id.back_top)
    TextView back_top;
    @ViewInject(R.id.go_to_investmetn)
    TextView go_to_investmetn;
    @ViewInject(R.id.investment)
    TextView investment;
    @ViewInject(R.id.unInvestment)
    LinearLayout unInvestment;
    UserInfoBean bean;
    /**
     * Receiver of the collected state. It must be set before a collect reply arrives because
     * jsonToStringCollect calls it unguarded; the call made on initial load is wrapped in a catch.
     */
    public HasCollect hasCollect;

    /**
     * Set by the host before the user can collect, so that a successful collect can be reported.
     */
    public void setHasCollect(HasCollect hasCollect) {
		this.hasCollect = hasCollect;
	}

	/**
	 * Callback that tells the host the project is collected; the code here only ever passes true.
	 */
	public interface HasCollect{
    	void hasCollect(boolean hasCollect);
    }
    
    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Passed to the first fragment by initFragment and used by MyPagerAdapter, so it must be set
     * before the first reply arrives.
     */
    private FragmentManager fragmentManager;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Overwritten from each reply, so a value set here only matters until the first response is
     * parsed.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public ProjectDetailMediator(String mediatorName, Object viewComponent) {
        super(mediatorName, viewComponent);
    }

    @Override
    public void onCreateView(Context context, View v) {
        super.onCreateView(context, v);
        // Binds the @ViewInject fields and the @OnClick handler from v; this must run before any
        // reply touches those views.
        ViewUtils.inject(this, v);
        detailProxy = (ProjectDetailProxy) QiYiRongAplication.aplicationCaface
                .retrieveProxy(ProjectDetailProxy.TAG);
        // Assigned before initData because the request URL reads the login token through this
        // context.
        this.context = context;
        initData();
        // Refresh triggers from other screens, each action being that mediator's TAG string and
        // handled in broadcastReceiver; the registration is paired with unregisterReceiver in
        // onRemove.
        IntentFilter filter=new IntentFilter();
        filter.addAction(ProjectInvesterConditionChooseMediator.TAG);
        filter.addAction(ProjectDetailProjectMediator.TAG);
        filter.addAction(FragmentUnLoginMediator.TAG);
        filter.addAction(ProjectInvestmentClaimantMediator.TAG);
        filter.addAction(ProjectOrderConfirmationMediator.TAG);
        context.registerReceiver(broadcastReceiver, filter);
    }


    /**
     * Builds pages for the current mode; clearing first keeps a repeated call from appending
     * duplicates. In mode 2 the financing page is left out, so radio child 1 is hidden and child 3
     * is relabelled for supporters, leaving radios 0, 2, 3 and 4 for pages 0 to 3.
     */
    private void initFragment(Context context,ProjectDetalInfomap detalInfomap) {
        fragments.clear();
        switch (mode) {
            case 1:
                fragments.add(new ProjectDetailFragmentProject(context,detalInfomap,fragmentManager,mode));
                fragments.add(new ProjectDetailFragmentFinancing(context,detalInfomap));
                fragments.add(new ProjectDetailFragmentCommunication(context,detalInfomap));
                fragments.add(new ProjectDetailFragmentInvestment(context,detalInfomap,mode));
                fragments.add(new ProjectDetailFragmentTrends(context,detalInfomap));
                break;
            case 2:
                fragments.add(new ProjectDetailFragmentProject(context,detalInfomap,fragmentManager,mode));
                fragments.add(new ProjectDetailFragmentCommunication(context,detalInfomap));
                fragments.add(new ProjectDetailFragmentInvestment(context,detalInfomap,mode));
                fragments.add(new ProjectDetailFragmentTrends(context,detalInfomap));
                project_group.getChildAt(1).setVisibility(View.GONE);
                ((RadioButton) project_group.getChildAt(3)).setText("支持者");
                break;
        }

    }

    /**
     * Each button only starts a login check. The number passed is an action code that comes back
     * as msg.what to the handler and later selects a branch in getLoginAfter: 1 for follow
     * investment (acted on only in mode 1), 3 for lead investment, 5 for the under-review button,
     * 0 for the mode 2 button.
     */
    @OnClick({R.id.go_to_investmetn,R.id.invertment_lt,R.id.invertment_tz,R.id.invertment_lt_examine,R.id.go_to_investment})
    public void setOnClick(View v) {
        switch (v.getId()) {
            case R.id.go_to_investmetn://投资
                switch (mode) {
                    case 1:
                        LCUtils.getIsLoginStatus((Activity)context,handler,1,true);
                        break;
                    case 2:
                        break;
                }
                break;
            case R.id.invertment_tz:
                switch (mode) {
                    case 1:
                        LCUtils.getIsLoginStatus((Activity)context,handler,1,true);
                        break;
                    case 2:
                        break;
                }
                break;
            case R.id.invertment_lt:
                LCUtils.getIsLoginStatus((Activity)context,handler,3,true);
                break;
            case R.id.invertment_lt_examine://审核中
                LCUtils.getIsLoginStatus((Activity)context,handler,5,true);
                break;
            case R.id.go_to_investment:
                LCUtils.getIsLoginStatus((Activity)context,handler,0,true);
                break;

        }
    }
    /**
     * Initial request; its reply is the only one that builds fragments. The three request methods
     * build the same URL and differ only in the tag that handleNotification switches on and in the
     * last flag.
     */
    private void initData() {
        String url = UrlConfig.getRequestUrl("/Home/project/projectdetail") + "?pid=" + pid + "&type=" + 1 + "&tokenid=" + LoginConfig.getInstance(context).getToken();
        detailProxy.getInitData(context, TAG, url, RequsterTag.PROJECT_DETAIL, true);
    }

    /**
     * Silent refresh answered under tag 1111; it redraws the bar without running a pending action.
     */
    private void initDataAgain() {
        String url = UrlConfig.getRequestUrl("/Home/project/projectdetail") + "?pid=" + pid + "&type=" + 1+ "&tokenid=" + LoginConfig.getInstance(context).getToken();
        detailProxy.getInitData(context, TAG, url, "1111", false);
    }

    /**
     * Refresh after a positive login check, answered under tag 1112, which redraws and then runs
     * getLoginAfter. The token is read again at call time, so a login that just happened is
     * carried in the request.
     */
    private void initDataAgainLogin() {
        String url = UrlConfig.getRequestUrl("/Home/project/projectdetail") + "?pid=" + pid + "&type=" + 1 + "&tokenid=" + LoginConfig.getInstance(context).getToken();
        detailProxy.getInitData(context, TAG, url, "1112", false);
    }

    /**
     * Remaining time parsed from the detail's time text. It stays at its previous value (0
     * initially) when the text has neither suffix, and initView and the tab handlers treat 0 or
     * less as expired.
     */
    int surplus_time;
    long finish_time;
    long now_time;
    /**
     * Derives the bottom bar from status, lead_status, per and the remaining time, then wires tabs
     * and pages. Later blocks overwrite earlier ones, so their order decides which label wins.
     * Example: for a mode 1 project with status 5 and time 0, the expired block sets the
     * full-width label to 已过期, and the status 5 block then changes it to 预热中.
     */
    private void initView() {
        // Strips the unit to get a number. 3天 drops one character and parses 3; 12小时 drops two
        // characters and parses 12. A remainder that is not an integer throws
        // NumberFormatException.
        if(detalInfomap.getTime().contains("天")){
            surplus_time=Integer.parseInt(detalInfomap.getTime().substring(0, detalInfomap.getTime().length() - 1));
        }else if(detalInfomap.getTime().contains("小时")){
            surplus_time=Integer.parseInt(detalInfomap.getTime().substring(0, detalInfomap.getTime().length() - 2));
        }
        detalInfomap.getAdd_time();
        finish_time=detalInfomap.getFinish_time();
        now_time=System.currentTimeMillis();
        // Funding percentage; throughout this class 100 or more counts as fully invested. A
        // non-numeric value throws on parsing.
        double per=Double.parseDouble(detalInfomap.getPer());
        switch (mode) {
            case 1:
                // With status 1, lead_status 1 shows the leader header plus either the full marker
                // or the follow button. lead_status -1 (no leader) shows the full-width full label
                // or the normal buttons. lead_status 0 is handled below.
                if(detalInfomap.getStatus()==1){
                    bottom.setVisibility(View.VISIBLE);
                    if(detalInfomap.getLead_status()==1){
                        bottom.setVisibility(View.VISIBLE);
                        layou_leadname.setVisibility(View.VISIBLE);//显示领投
                        name.setText(detalInfomap.getLeadname());
                        LCUtils.displayImageHead(head_image,detalInfomap.getLeadpic());

                        if(per>=100){
                            leadname_full.setVisibility(View.VISIBLE);//投资已满
                            leadname_full.setOnClickListener(this);
                            go_to_investmetn.setVisibility(View.GONE);//跟投
                        }else{
                            go_to_investmetn.setVisibility(View.VISIBLE);//跟投
                        }

                    }
                    if(detalInfomap.getLead_status()==-1){
                        unInvestment.setVisibility(View.GONE);
                        if(per>=100){
                            layou_leadname.setVisibility(View.GONE);
                            invertment_tz_full.setVisibility(View.GONE);
                            invertment_tz_full.setOnClickListener(this);
                            invertment_tz.setVisibility(View.GONE);

                            go_to_investmetn.setVisibility(View.GONE);
                            leadname_full_screen.setVisibility(View.VISIBLE);
                            leadname_full_screen.setText("投资已满");
                            leadname_full_screen.setBackgroundResource(R.color.gray_bagroup);
                            leadname_full_screen.setOnClickListener(this);
                        }else{
                            unInvestment.setVisibility(View.VISIBLE);
                        }
                    }
                    // Swaps the lead button for the under-review one and, when the project is
                    // full, replaces the follow buttons with the full marker.
                    if(detalInfomap.getLead_status()==0){
                        unInvestment.setVisibility(View.VISIBLE);
                        invertment_lt_examine.setVisibility(View.VISIBLE);
                        invertment_lt_examine.setOnClickListener(this);
                        invertment_lt.setVisibility(View.GONE);
                        if(per>=100){
                            invertment_tz_full.setVisibility(View.VISIBLE);
                            invertment_tz_full.setOnClickListener(this);
                            invertment_tz.setVisibility(View.GONE);
                            go_to_investmetn.setVisibility(View.GONE);//跟投
                        }
                    }
                }
                // Status 2 shows the user's own header and the full marker for lead_status 1, and
                // the full-width label for -1.
                if(detalInfomap.getStatus()==2){
                    bottom.setVisibility(View.VISIBLE);
                    if(detalInfomap.getLead_status()==1){
                        layou_leadname.setVisibility(View.VISIBLE);
                        layou_leadname.setVisibility(View.VISIBLE);
                        name.setText(detalInfomap.getUsername());
                        LCUtils.displayImageHead(head_image,detalInfomap.getUserpic());
                        leadname_full.setVisibility(View.VISIBLE);
                    }
                    if(detalInfomap.getLead_status()==-1){
                        leadname_full_screen.setVisibility(View.VISIBLE);

                    }
                    if(detalInfomap.getLead_status()==0){
                        unInvestment.setVisibility(View.VISIBLE);
                        invertment_lt_examine.setVisibility(View.VISIBLE);
                        invertment_lt_examine.setOnClickListener(this);
                        invertment_lt.setVisibility(View.GONE);
                    }
                }
                layou_leadname.setOnClickListener(this);
                // The expired check overrides the status-based choices above with a grey
                // full-width label.
                if(surplus_time<=0){//项目过期
                    bottom.setVisibility(View.VISIBLE);
                    leadname_full_screen.setVisibility(View.VISIBLE);
                    leadname_full_screen.setText("已过期");
                    leadname_full_screen.setBackgroundResource(R.color.gray_bagroup);
                    leadname_full_screen.setOnClickListener(this);
                }
                // Re-applied after the expired check so a project with a leader still shows the
                // leader header. When it is full, the full-width label is hidden again in favour
                // of the small full marker.
                if(detalInfomap.getLead_status()==1){//领投人的
                    bottom.setVisibility(View.VISIBLE);
                    layou_leadname.setVisibility(View.VISIBLE);//显示领投
                    name.setText(detalInfomap.getLeadname());
                    LCUtils.displayImageHead(head_image,detalInfomap.getLeadpic());
                    if(per>=100){
                        leadname_full_screen.setVisibility(View.GONE);
                        leadname_full.setVisibility(View.VISIBLE);//投资已满
                        leadname_full.setOnClickListener(this);//投资已满
                        go_to_investmetn.setVisibility(View.GONE);//跟投
                    }else{
                        go_to_investmetn.setVisibility(View.VISIBLE);//跟投
                    }
                }else{
                    if(per>=100){
                        bottom.setVisibility(View.VISIBLE);
                        leadname_full_screen.setVisibility(View.VISIBLE);
                        leadname_full_screen.setText("投资已满");//投资已满
                        leadname_full_screen.setBackgroundResource(R.color.gray_bagroup);
                        leadname_full_screen.setOnClickListener(this);//投资已满
                    }
                }
                // Checked last, so preheating wins over the expired and full labels set above.
                if(detalInfomap.getStatus()==5){//预热中
                    bottom.setVisibility(View.VISIBLE);
                    leadname_full_screen.setVisibility(View.VISIBLE);
                    leadname_full_screen.setText("预热中");
                    leadname_full_screen.setBackgroundResource(R.color.gray_bagroup);
                    leadname_full_screen.setOnClickListener(this);
                }

                break;
            // Mode 2 uses go_to_investment alone. The expired and status 5 checks each turn it
            // grey and replace its text, with status 5 applied last.
            case 2:
                if(detalInfomap.getStatus()==0){//状态是0显示审核中
                    leadname_full_screen.setVisibility(View.VISIBLE);
                    leadname_full_screen.setText("审核中");
                    }
                if(detalInfomap.getStatus()==1){
                    go_to_investment.setVisibility(View.VISIBLE);
                }
                if(surplus_time<=0){//项目过期
                    go_to_investment.setVisibility(View.VISIBLE);
                    go_to_investment.setText("已过期");
                    go_to_investment.setBackgroundColor(context.getResources().getColor(R.color.gray_bagroup));
                }
                if(detalInfomap.getStatus()==5){//预热中
                    go_to_investment.setVisibility(View.VISIBLE);
                    go_to_investment.setText("预热中");
                    go_to_investment.setBackgroundColor(context.getResources().getColor(R.color.gray_bagroup));

                }
                break;
        }

        // Checking the first radio button fires onCheckedChanged for tab 0, which reapplies the
        // tab-0 visibility rules.
        project_group.setOnCheckedChangeListener(this);
        ((RadioButton)project_group.getChildAt(0)).setChecked(true);
        // Every initView creates a new adapter, reloads included, while the fragment list built on
        // the initial load is kept.
        myPagerAdapter = new MyPagerAdapter(fragmentManager);
        viewPager.setOnPageChangeListener(this);
        // A limit of 4 keeps every page of the five-page layout alive, so switching tabs does not
        // recreate pages.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setCurrentItem(0);

    }




    /**
     * Action code from the last login check. It is -1 until a check answers, and -1 matches no
     * branch in getLoginAfter.
     */
    int position=-1;
    /**
     * Receives login-check results: msg.what is the action code, and msg.obj must be a Boolean
     * since it is unboxed. Only a logged-in answer goes on, by reloading the detail under tag
     * 1112; a not-logged-in answer stops here.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            position=msg.what;
            isLogin=(Boolean)msg.obj;
            if(isLogin){
                initDataAgainLogin();
            }
        }
    };
    private boolean isLogin=false;
    /**
     * Runs the action stored in position against freshly loaded detail. Codes 0 and 1 share one
     * gate. Non-investors (is_invest not 1) go to the qualified-investor screen with SPUtils type
     * 1, and investors without real-name status go to authentication. Real-name investors with an
     * unpaid order get a confirm dialog; the others go to the invest screen.
     */
    private  void getLoginAfter(){
        final Intent intent=new Intent();
        Bundle bundle=new Bundle();
        switch (position){
            case 0:
                if(detalInfomap.getIs_invest()==1){
                    if(detalInfomap.getReal_status()==0){
                        intent.setClass(context, ProjectRealNameAuthenticationActivity.class);
                    }else{
                        if(detalInfomap!=null&&detalInfomap.getReal_status()==1){
                            if(detalInfomap.getAlready_invest()==1){
                                // The intent is final so the dialog's listener can fill it in and
                                // start it later; its component stays null until then, and the
                                // check below relies on that.
                                DialogUtils.showConfirm((Activity)context, "", "您有未支付的订单是否前往支付", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.setClass(context, MineProjectDetailsActivity.class);
                                        intent.putExtra("type",0);
                                        context.startActivity(intent);
                                        DialogUtils.dismissConfirmDialog();
                                        // After this path opens the order screen, the
                                        // application's exit routine runs; the matching dialog in
                                        // case 1 does not call it.
                                        QiYiRongAplication.getInstence().exit();
                                    }
                                }, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtils.dismissConfirmDialog();
                                    }
                                });
                            }else {
                                intent.setClass(context, ProjectDetailInvestmentPublicWelfareActivity.class);
                                intent.putExtra("type", mode);
                                bundle.putSerializable("info",detalInfomap);
                                intent.putExtras(bundle);
                            }
                        }
                    }
                }else{
                    intent.setClass(context, ProjectQualifiedInvestorsActivity.class);
                    SPUtils.put(context, "type", 1);
                }
                // only launch when a target screen was chosen above
                if(intent.getComponent()!=null){
                    context.startActivity(intent);
                }
                break;
            // Same gate as case 0, but each branch starts its own activity; here the invest screen
            // is ProjectDetailGoToInvestmentActivity, and the unpaid-order dialog does not call
            // exit.
            case 1:
                if (detalInfomap!=null&&detalInfomap.getIs_invest()==1) {
                    if(detalInfomap.getReal_status()==0){
                        intent.setClass(context, ProjectRealNameAuthenticationActivity.class);
                        context.startActivity(intent);
                    }else {
                        if(detalInfomap.getReal_status()==1){
                            if(detalInfomap.getAlready_invest()==1){//1 已投资  //0 未投资
                                DialogUtils.showConfirm((Activity)context, "", "您有未支付的订单是否前往支付", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.setClass(context, MineProjectDetailsActivity.class);
                                        intent.putExtra("type",0);
                                        context.startActivity(intent);
                                        DialogUtils.dismissConfirmDialog();
                                    }
                                }, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtils.dismissConfirmDialog();
                                    }
                                });
                            }else {
                                intent.setClass(context, ProjectDetailGoToInvestmentActivity.class);
                                intent.putExtra("type", mode);
                                bundle.putSerializable("info",detalInfomap);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    }
                }else{
                    intent.setClass(context, ProjectQualifiedInvestorsActivity.class);
                    SPUtils.put(context, "type", 1);
                    context.startActivity(intent);
                }



                break;
            // Lead-investment action. Investors go either to authentication or to the claimant
            // screen with the project id; others go to the qualified-investor screen with SPUtils
            // type 3 instead of 1.
            case 3:
                if (detalInfomap!=null&&detalInfomap.getIs_invest()==1) {
                    if(detalInfomap.getReal_status()==0){
                        intent.setClass(context, ProjectRealNameAuthenticationActivity.class);
                    }else if(detalInfomap.getReal_status()==1){
                        intent.setClass(context, ProjectInvestmentClaimantActivity.class);
                        intent.putExtra("pid",detalInfomap.getId());
                    }
                }else{
                    intent.setClass(context, ProjectQualifiedInvestorsActivity.class);
                    SPUtils.put(context, "type", 3);
                }
                context.startActivity(intent);
                break;
            // Collect action. If the project is already collected, only a toast is shown;
            // otherwise an addcollect request with type 0 is sent, and its reply comes back under
            // tag 10025.
            case 4:
                if(detalInfomap.getCollectstatus()==1){
                    ToastUtils.DiyToast(context,"你已经收藏过");
                }else{
                    String url = UrlConfig.getRequestUrl("/Home/project/addcollect") + "?pid="+detalInfomap.getId()+"&type="+0+"&tokenid=" + LoginConfig.getInstance(context).getToken();
                    detailProxy.getInitData(context, TAG, url, "10025", true);
                }

                break;
        }
    }


    /**
     * Routes each proxy reply by its type string parsed as an int. A non-numeric type throws
     * NumberFormatException, and unknown numbers are ignored. A null or empty body shows a
     * connection-failure toast, and no parser runs.
     */
    @Override
    public void handleNotification(INotification notification) {
        super.handleNotification(notification);
        if (notification.getBody() == null || "".equals(notification.getBody())) {
            ToastUtils.DiyToast(context, "连接失败");
        } else {
            String result = notification.getBody().toString();
            notification.getName();
            String tag=notification.getType();
            int tags=Integer.parseInt(tag);
            switch (tags) {
                case 1111:
                    jsonToStringInitDataAgain(result);
                    break;
                case 1112:
                    jsonToStringInitDataAgainLogin(result);
                    break;
                // Only this reply rebuilds the fragments; 1111 and 1112 only redraw the bar.
                case 10015://初始化加载
                    jsonToStringInitData(result);
                    break;
                case 10025:
                    jsonToStringCollect(result);
                    break;
            }

        }
    }

    /**
     * Reply to the login-triggered reload. After redrawing, it runs the stored action, so the
     * action works on the status as of this login.
     */
    private void jsonToStringInitDataAgainLogin(String result){
        detalInfomap= JSON.parseObject(result, ProjectDetalInfomap.class);
        if(detalInfomap.getCode()==0){
            SPUtils.saveObject(context, "ProjectDetalInfomap", detalInfomap);
            mode=detalInfomap.getMode();
            initView();
            getLoginAfter();
        }
    }

    /**
     * Silent refresh reply: the data is stored and the bar redrawn, with no pending action run and
     * the fragments left as they are.
     */
    private void jsonToStringInitDataAgain(String result) {
        detalInfomap=JSON.parseObject(result,ProjectDetalInfomap.class);
        if (detalInfomap.getCode() == 0) {
            SPUtils.saveObject(context, "ProjectDetalInfomap", detalInfomap);
            mode=detalInfomap.getMode();
            initView();
        }
    }

    /**
     * Code 34501 is treated as collect success, and any other code shows the server's msg. Setting
     * collectstatus locally makes a second collect tap show the already-collected toast without
     * sending a request. A body that is not JSON, or that lacks code, is only logged.
     */
    private void jsonToStringCollect(String result) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            if(jsonObject.getInt("code")==34501){
                detalInfomap.setCollectstatus(1);
                hasCollect.hasCollect(true);
                ToastUtils.DiyToast(context,"收藏成功");
            }else{
                ToastUtils.DiyToast(context, jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Sets mode from the reply before initFragment and initView, because both switch on it.
     */
    private void jsonToStringInitData(String result) {
        detalInfomap=JSON.parseObject(result,ProjectDetalInfomap.class);
        if (detalInfomap.getCode() == 0) {
            SPUtils.saveObject(context, "ProjectDetalInfomap", detalInfomap);
            mode=detalInfomap.getMode();
            initFragment(context,detalInfomap);
            initView();
            // Wrapped so that a missing hasCollect listener does not break the load.
            try{
                if(detalInfomap.getCollectstatus()==1){
                    hasCollect.hasCollect(true);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Only notifications named TAG reach handleNotification, matching the name passed with every
     * request.
     */
    @Override
    public String[] listNotificationInterests() {
        return new String[]{
                TAG
        };
    }

    @Override
    public void onClick(View v) {


    }


    /**
     * Maps the checked radio button to a page and shows or hides the bottom controls. In mode 1,
     * radios 0 to 4 map to pages 0 to 4; tabs 0 and 1 keep the bar and reapply the full-width
     * label rules, while tabs 2 to 4 hide both. In mode 2, radio 1 is hidden, so radio 2 goes to
     * page 1, radio 3 to page 2 and radio 4 to page 3.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (mode) {
            case 1:
                if(project_group.getChildAt(0).getId() == checkedId){
                    viewPager.setCurrentItem(0);
                    bottom.setVisibility(View.VISIBLE);
                    if(detalInfomap.getStatus()==5){
                        leadname_full_screen.setVisibility(View.VISIBLE);
                    }
                    if(surplus_time<=0){//普通项目过期
                        leadname_full_screen.setVisibility(View.VISIBLE);
                    }
                    // With status 1, no leader and per at 100 or more, the full label is shown.
                    // With a leader and per at 100 or more it is hidden, because the small full
                    // marker is used instead.
                    if(detalInfomap.getStatus()==1){
                        if(detalInfomap.getLead_status()==-1){//无领投
                            if(Double.parseDouble(detalInfomap.getPer())>=100){
                                leadname_full_screen.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if(detalInfomap.getLead_status()==1){//有领投
                        if(Double.parseDouble(detalInfomap.getPer())>=100){
                            leadname_full_screen.setVisibility(View.GONE);
                        }
                    }
                }else if(project_group.getChildAt(1).getId() == checkedId){
                    if(detalInfomap.getStatus()==5){
                        leadname_full_screen.setVisibility(View.VISIBLE);
                    }
                    if(surplus_time<=0){//普通项目过期
                        leadname_full_screen.setVisibility(View.VISIBLE);
                    }
                    if(detalInfomap.getStatus()==1){
                        if(detalInfomap.getLead_status()==-1){//无领投
                            if(Double.parseDouble(detalInfomap.getPer())>=100){
                                leadname_full_screen.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if(detalInfomap.getLead_status()==1){//有领投
                        if(Double.parseDouble(detalInfomap.getPer())>=100){
                            leadname_full_screen.setVisibility(View.GONE);
                        }
                    }
                    viewPager.setCurrentItem(1);
                    bottom.setVisibility(View.VISIBLE);
                }else if(project_group.getChildAt(2).getId() == checkedId){
                    viewPager.setCurrentItem(2);
                    bottom.setVisibility(View.GONE);
                    leadname_full_screen.setVisibility(View.GONE);
                }else if(project_group.getChildAt(3).getId() == checkedId){
                    viewPager.setCurrentItem(3);
                    bottom.setVisibility(View.GONE);
                    leadname_full_screen.setVisibility(View.GONE);
                }else if(project_group.getChildAt(4).getId() == checkedId){
                    viewPager.setCurrentItem(4);
                    bottom.setVisibility(View.GONE);
                    leadname_full_screen.setVisibility(View.GONE);
                }
                break;
            case 2:
                if(project_group.getChildAt(0).getId() == checkedId){
                    viewPager.setCurrentItem(0);
                    // Tab 0 in mode 2 shows the button when the project is expired, open (status
                    // 1) or preheating; initView has already set its text for each case.
                    if(surplus_time<=0||detalInfomap.getStatus()==1){
                        go_to_investment.setVisibility(View.VISIBLE);
                    }
                    if(detalInfomap.getStatus()==5){//预热中
                        go_to_investment.setVisibility(View.VISIBLE);
                    }
                }else if(project_group.getChildAt(2).getId() == checkedId){
                    viewPager.setCurrentItem(1);
                    go_to_investment.setVisibility(View.GONE);
                    leadname_full_screen.setVisibility(View.GONE);
                }else if(project_group.getChildAt(3).getId() == checkedId){
                    viewPager.setCurrentItem(2);
                    go_to_investment.setVisibility(View.GONE);
                    leadname_full_screen.setVisibility(View.GONE);
                }else if(project_group.getChildAt(4).getId() == checkedId){
                    viewPager.setCurrentItem(3);
                    go_to_investment.setVisibility(View.GONE);
                    leadname_full_screen.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * Mirror of onCheckedChanged for swipes: it selects the matching radio button and applies the
     * same visibility rules. The modulo folds the index into the fragment count. In mode 2, page p
     * above 0 selects radio p+1, so page 2 checks radio 3 and the hidden financing button is
     * skipped.
     */
    @Override
    public void onPageSelected(int position) {
        position = position % fragments.size();
        if(mode==1){
            switch (position) {
                case 0:
                    switchRadiobutton(position);
                    bottom.setVisibility(View.VISIBLE);
                    if(detalInfomap.getStatus()==5){//预热中
                        leadname_full_screen.setVisibility(View.VISIBLE);
                    }
                    if(surplus_time<=0){//普通项目过期
                        leadname_full_screen.setVisibility(View.VISIBLE);
                    }
                    if(detalInfomap.getStatus()==1){
                        if(detalInfomap.getLead_status()==-1){//无领投
                            if(Double.parseDouble(detalInfomap.getPer())>=100){
                                leadname_full_screen.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if(detalInfomap.getLead_status()==1){//有领投
                        if(Double.parseDouble(detalInfomap.getPer())>=100){
                            leadname_full_screen.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1:
                    switchRadiobutton(position);
                    bottom.setVisibility(View.VISIBLE);
                    if(detalInfomap.getStatus()==5){//预热中
                        leadname_full_screen.setVisibility(View.VISIBLE);
                    }
                    if(surplus_time<=0){//普通项目过期
                        leadname_full_screen.setVisibility(View.VISIBLE);
                    }
                    if(detalInfomap.getStatus()==1){
                        if(detalInfomap.getLead_status()==-1){//无领投
                            if(Double.parseDouble(detalInfomap.getPer())>=100){
                                leadname_full_screen.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if(detalInfomap.getLead_status()==1){//有领投
                        if(Double.parseDouble(detalInfomap.getPer())>=100){
                            leadname_full_screen.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2:
                    switchRadiobutton(position);
                    bottom.setVisibility(View.GONE);
                    leadname_full_screen.setVisibility(View.GONE);
                    break;
                case 3:
                    switchRadiobutton(position);
                    bottom.setVisibility(View.GONE);
                    leadname_full_screen.setVisibility(View.GONE);
                    break;
                case 4:
                    switchRadiobutton(position);
                    bottom.setVisibility(View.GONE);
                    leadname_full_screen.setVisibility(View.GONE);
                    break;
            }
        }else{
            switch (position) {
                case 0:
                    switchRadiobutton(position);
                    if(surplus_time<=0||detalInfomap.getStatus()==1){
                        go_to_investment.setVisibility(View.VISIBLE);
                    }
                    if(detalInfomap.getStatus()==5){//预热中
                        go_to_investment.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    switchRadiobutton(2);
                    go_to_investment.setVisibility(View.GONE);
                    leadname_full_screen.setVisibility(View.GONE);
                    break;
                case 2:
                    switchRadiobutton(3);
                    go_to_investment.setVisibility(View.GONE);
                    leadname_full_screen.setVisibility(View.GONE);
                    break;
                case 3:
                    switchRadiobutton(4);
                    go_to_investment.setVisibility(View.GONE);
                    leadname_full_screen.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Checks child i and unchecks every other child, so only one tab shows as selected even when
     * the change comes from a swipe.
     */
    private void switchRadiobutton(int i){
        for(int j=0;j<project_group.getChildCount();j++){
            if(i==j){
                ((RadioButton) project_group.getChildAt(j)).setChecked(true);
            }else{
                ((RadioButton) project_group.getChildAt(j)).setChecked(false);
            }
        }
    }

    @SuppressWarnings("rawtypes")
    class MyPagerAdapter extends FragmentPagerAdapter {

        private android.support.v4.app.FragmentManager fm;

        public MyPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }

    }


    /**
     * Opens the share popup anchored at the bottom of the tab strip; the popup's buttons are
     * handled by clickListener.
     */
    public void setShare() {
        pupWindows = new SharerPupWindows(context, clickListener);
        pupWindows.showAtLocation((View) ((Activity)context).findViewById(R.id.project_radiouGroup),
                Gravity.BOTTOM, 0, 0);
    }

    public void setCollect() {
        try{
            LCUtils.getIsLoginStatus((Activity)context,handler,4,false);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Handles both the title share button and the popup's buttons. The share link is chosen by
     * mode with the project id appended; for a mode other than 1 or 2 it stays empty. The title
     * button opens a new popup anchored at the include view. Each platform button passes the
     * project name, description, link and thumbnail to ShareUtil.shareAdd with that branch's
     * SHARE_MEDIA value, then closes the popup.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String url="";
            switch(mode){
                case 1:
                    url="http://mob.crowdfund.example/project/detail.html?pid="+detalInfomap.getId();
                    break;
                case 2:
                    url="http://mob.crowdfund.example/project/pub_detail.html?pid="+detalInfomap.getId();
                    break;
            }

            switch (v.getId()) {
                case R.id.layout_title_view_right_share:
                    pupWindows = new SharerPupWindows(context,
                            clickListener);
                    pupWindows.showAtLocation((View) ((Activity)context).findViewById(R.id.include),
                            Gravity.BOTTOM, 0, 0);
                    break;
                /** 微信 */
                case R.id.weixin:
                    ShareUtil.shareAdd(((Activity) context),detalInfomap.getName(), SHARE_MEDIA.WEIXIN,detalInfomap.getDesc(),url,detalInfomap.getThumb());
                    pupWindows.dismiss();
                    break;
                /** 朋友圈 */
                case R.id.friend_circle:
                    ShareUtil.shareAdd(((Activity) context),detalInfomap.getName(), SHARE_MEDIA.WEIXIN_CIRCLE,detalInfomap.getDesc(),url,detalInfomap.getThumb());
                    pupWindows.dismiss();
                    break;
                case R.id.weibo:
                    ShareUtil.shareAdd(((Activity) context),detalInfomap.getName(), SHARE_MEDIA.TENCENT,detalInfomap.getDesc(),url,detalInfomap.getThumb());
                    pupWindows.dismiss();
                    break;
                /** QQ */
                case R.id.qq:
                    ShareUtil.shareAdd(((Activity) context),detalInfomap.getName(), SHARE_MEDIA.QQ,detalInfomap.getDesc(),url,detalInfomap.getThumb());
                    pupWindows.dismiss();
                    break;
                case R.id.qq_zone:
                    ShareUtil.shareAdd(((Activity) context),detalInfomap.getName(), SHARE_MEDIA.SINA,detalInfomap.getDesc(),url,detalInfomap.getThumb());
                    pupWindows.dismiss();
                    break;
                case R.id.btn_cancel:
                    pupWindows.dismiss();
                    break;
            }
        }
    };
    /**
     * Silently refreshes the detail under tag 1111 when another screen reports a condition choice,
     * a claim, a successful login or a successful payment, so the bar reflects the new state.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ProjectInvesterConditionChooseMediator.TAG)){
                initDataAgain();
            }else if(intent.getAction().equals(ProjectInvestmentClaimantMediator.TAG)){
                initDataAgain();

            }else if(intent.getAction().equals(ProjectInvesterConditionChooseMediator.TAG)){

            }else if(intent.getAction().equals(FragmentUnLoginMediator.TAG)){//登录成功
                initDataAgain();
            }else if(intent.getAction().equals(ProjectOrderConfirmationMediator.TAG)){//支付成功
                initDataAgain();
            }
        }
    };

    /**
     * Undoes the registration made in onCreateView; any exception from unregistering, such as for
     * a receiver already removed, is swallowed.
     */
    @Override
    public void onRemove() {
        super.onRemove();
        try{
            if(context!=null&&broadcastReceiver!=null){
                context.unregisterReceiver(broadcastReceiver);
            }
        }catch (Exception e){

        }


    }

}
