/*
 * Runs the logged-in "mine" page. onCreateView gets the Mineproxy, binds the views through
 * initView, and registers a receiver for three broadcast actions, each of which re-runs initView.
 * initView reads the stored token: with a token it requests user info, without one it shows the
 * login panel. handleNotification handles three reply types: user info fills the balances, counts
 * and avatar; logout clears the stored login and lock-pattern data; a login check shows a toast. A
 * "REGISTERSUCCESS" notification only sets a flag, so the next successful user-info reply shows a
 * red-packet dialog. onClick opens other screens, and onRemove unregisters the receiver.
 */
package com.selvalin.qiyirong.view.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.mine.AccountSettingsActivity;
import com.selvalin.qiyirong.control.activity.mine.MineCircleActivity;
import com.selvalin.qiyirong.control.activity.mine.MineProjectActivity;
import com.selvalin.qiyirong.control.activity.mine.MineSettingsActivity;
import com.selvalin.qiyirong.control.activity.mine.MineSysemMessageActivity;
import com.selvalin.qiyirong.control.activity.mine.RedPacketsAcitivity;
import com.selvalin.qiyirong.control.activity.mine.RegisterActivity;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectRealNameAuthenticationActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectRechargeActivity;
import com.selvalin.qiyirong.control.view.CircleImageView;
import com.selvalin.qiyirong.model.entity.GlobalBean;
import com.selvalin.qiyirong.model.entity.IsLoginBean;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.model.mine.Mineproxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.recevier.HomeWatcherReceiver;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.selvalin.qiyirong.view.project.ProjectRealNameAuthenticationMediator;
import com.selvalin.qiyirong.view.project.ProjectRechargeMeditor;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class FragmentMineMediator extends Mediator implements IMediator,
        View.OnClickListener {
    public static String TAG = FragmentMineMediator.class.getSimpleName();
    private CircleImageView image_head;
    private ImageView image_chips, image_project, image_collecttion;
    private TextView register, minePhone;
    private TextView login, invest_count, account_balance, account_frozen,
            account_withdraw, red_number, red_money, company_number,
            chongjie_money, account_money, tvbonus_count, tvbonus_total;
    private RelativeLayout mine_project, mine_sz_project, mine_zc_project;
    private Mineproxy mineproxy;
    private ImageView image_user_infomation;
    private TextView tvnotice_count;
    private LinearLayout llSettings, LLlogin_status, ll_redPackets,
            systemMessage;
    private Button btLogout, mine_login, mine_register;
    private TextView tvWithdrawal;
    private TextView tvTopup;
    private boolean isLogin;
    private IsLoginBean bean;
    /**
     * Overwritten from LoginConfig on every initView call, so a value given through setTokenid
     * lasts only until the next rebind.
     */
    private String tokenid;
    private LinearLayout llMineCircle;
    private View view;
    private LinearLayout user_head_layout, frame_mine_login;
    private Context context;
    private LinearLayout mineProject;
    private int requestCode = 0;
    /**
     * Set by a REGISTERSUCCESS notification, cleared again by onCreateView, and used up by the
     * first successful user-info reply after it.
     */
    private boolean isRigesterNewUser = false;
    UserInfoBean infoBean;
    /**
     * Head picture URL from the last successful user-info reply; while it is empty, tapping the
     * user header opens nothing.
     */
    private String URL_header;
    /**
     * Kept in a field so the click listener on the dialog's envelope image can dismiss it.
     */
    private AlertDialog alert;

    public FragmentMineMediator(String mediatorName, Object viewComponent) {
        super(mediatorName, viewComponent);
    }

    public void setTokenid(String tokenid) {
        this.tokenid = tokenid;
    }

    @Override
    public void onCreateView(Context context, View v) {
        super.onCreateView(context, v);
        isRigesterNewUser = false;
        this.context = context;
        this.view = v;
        // The proxy must be set before initView, because initView may call userinfo, which sends
        // the request through mineproxy.
        mineproxy = (Mineproxy) QiYiRongAplication.aplicationCaface
                .retrieveProxy(Mineproxy.TAG);
        initView(v);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ProjectRealNameAuthenticationMediator.TAG);
        filter.addAction(ProjectRechargeMeditor.TAG);
        filter.addAction(FragmentUnLoginMediator.TAG);
        // Registered with this context on every onCreateView and unregistered in onRemove, so each
        // view creation should be paired with a removal.
        context.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * All three actions do the same thing: rebind the stored root view, which re-reads the token
     * and fetches user info again.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    ProjectRealNameAuthenticationMediator.TAG)) {
                initView(view);
            } else if (intent.getAction().equals(ProjectRechargeMeditor.TAG)) {
                initView(view);
            } else if (intent.getAction().equals(FragmentUnLoginMediator.TAG)) {
                initView(view);
            }

        }
    };

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * Looks up every view and reattaches listeners on each call; calling it again replaces the
     * listeners rather than stacking new ones.
     */
    public void initView(View view) {

        mine_register = (Button) view.findViewById(R.id.mine_register);
        mine_login = (Button) view.findViewById(R.id.mine_login);
        user_head_layout = (LinearLayout) view
                .findViewById(R.id.user_head_layout);
        image_head = (CircleImageView) view.findViewById(R.id.image_head);
        LLlogin_status = (LinearLayout) view.findViewById(R.id.LLlogin_status);
        frame_mine_login = (LinearLayout) view.findViewById(R.id.frame_mine_login);
        invest_count = (TextView) view.findViewById(R.id.invest_count);
        account_balance = (TextView) view.findViewById(R.id.account_balance);
        account_frozen = (TextView) view.findViewById(R.id.account_frozen);
        account_withdraw = (TextView) view.findViewById(R.id.account_withdraw);
        minePhone = (TextView) view.findViewById(R.id.minePhone);
        ll_redPackets = (LinearLayout) view.findViewById(R.id.ll_redPackets);
        llSettings = (LinearLayout) view.findViewById(R.id.llSettings);
        btLogout = (Button) view.findViewById(R.id.btLogout);
        tvnotice_count = (TextView) view.findViewById(R.id.tvnotice_count);
        tvbonus_count = (TextView) view.findViewById(R.id.tvbonus_count);
        tvbonus_total = (TextView) view.findViewById(R.id.tvbonus_total);
        tvWithdrawal = (TextView) view.findViewById(R.id.tvWithdrawal);
        tvTopup = (TextView) view.findViewById(R.id.tvTopup);
        llMineCircle = (LinearLayout) view.findViewById(R.id.llMineCircle);
        mineProject = (LinearLayout) view.findViewById(R.id.mine_project);
        systemMessage = (LinearLayout) view.findViewById(R.id.system_message);
        // If reading the token or sending the request throws, the error is printed and the
        // listeners below are still attached.
        try {
            tokenid = LoginConfig.getInstance(context).getToken();
            // With no token the login panel is shown and the status block is made INVISIBLE, so it
            // keeps its layout space.
            if (!TextUtils.isEmpty(tokenid)) {
                userinfo(tokenid);
            } else {
            	frame_mine_login.setVisibility(View.VISIBLE);
            	LLlogin_status.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        btLogout.setOnClickListener(this);
        llSettings.setOnClickListener(this);
        ll_redPackets.setOnClickListener(this);
        mine_login.setOnClickListener(this);
        mine_register.setOnClickListener(this);
        image_head.setOnClickListener(this);
        user_head_layout.setOnClickListener(this);
        llMineCircle.setOnClickListener(this);
        mineProject.setOnClickListener(this);
        systemMessage.setOnClickListener(this);
        tvWithdrawal.setOnClickListener(this);
        tvTopup.setOnClickListener(this);
    }

    /***
     * 获取用户信息
     * 
     * @param tokenid2
     */
    public void userinfo(String tokenid2) {
        // The token goes into the query string as is; the reply is handled in handleNotification.
        String url = UrlConfig.getRequestUrl("/Home/user/userinfo");
        url += "?tokenid=" + tokenid2;
        mineproxy.getUserInfo(context, TAG, url, RequsterTag.USER_INFO_, true);
    }

    /***
     * 接收后台返回数据
     */
    @Override
    public void handleNotification(INotification notification) {
        super.handleNotification(notification);
        // A REGISTERSUCCESS notification is recognised by name and type before the body is read,
        // and does nothing but set the flag.
        if (TAG.equals(notification.getName())
                && "REGISTERSUCCESS".equals(notification.getType())) {
            isRigesterNewUser = true;
        } else {
            String result = notification.getBody().toString();
            // Empty replies are dropped. Otherwise the type must be a numeric string, and numbers
            // with no case fall through the switch with no effect.
            if (!TextUtils.isEmpty(result)) {
                String type = notification.getType().toString();
                int type_number = Integer.parseInt(type);
                switch (type_number) {
                    case 10016:
                        GlobalBean beans = JSON.parseObject(result,
                                GlobalBean.class);
                        if (beans.getCode().equals("0")) {
                            ToastUtils.DiyToast(context, "退出登录成功");
                            frame_mine_login.setVisibility(View.VISIBLE);
                            LLlogin_status.setVisibility(View.GONE);
                            // On a successful logout the token, user key, home-watcher config
                            // file, home-click flag, lock pattern, key and pattern flag are all
                            // reset, so the next initView finds no token and shows the login
                            // panel.
                            LoginConfig.getInstance(context).setToken("");
                            LoginConfig.getInstance(context).setUserKey("");
                            HomeWatcherReceiver.deleteConfigFile(context);
                            LoginConfig.getInstance(context).saveClickedHome(
                                    false);
                            LoginConfig.getInstance(context)
                                    .saveLockPatternCode("");
                            LoginConfig.getInstance(context).saveKeySingle("");
                            LoginConfig.getInstance(context).savePatterFlag(
                                    false);
                        } else {
                            ToastUtils.DiyToast(context, beans.getMsg());
                        }
                        break;
                    case 10009:
                        infoBean = JSON.parseObject(result, UserInfoBean.class);
                        // Any code other than "0" is handled like a missing login: the login panel
                        // is shown and the account block is hidden.
                        if (!infoBean.getCode().equals("0")) {
                        	frame_mine_login.setVisibility(View.VISIBLE);
                        	LLlogin_status.setVisibility(View.INVISIBLE);
                        } else {
                            //保存个人信息
                            SPUtils.saveObject(context, "information", infoBean);

                            // infoBean is assigned even on failure, but URL_header only changes
                            // here, on success.
                            URL_header = infoBean.getHead_pic();
                            minePhone.setText(LCUtils.replacePhone(infoBean
                                    .getUsername()));
                            frame_mine_login.setVisibility(View.INVISIBLE);
                            LLlogin_status.setVisibility(View.VISIBLE);

                            invest_count.setText(infoBean.getInvest_count());
                            account_balance
                                    .setText(infoBean.getAccount_balance());
                            account_frozen
                                    .setText(infoBean.getAccount_frozen());
                            account_withdraw.setText(infoBean
                                    .getAccount_withdraw());

                            LCUtils.displayImageHead(image_head,
                                    infoBean.getHead_pic());

                            tvbonus_count.setText(infoBean.getBonus_count());
                            tvbonus_total.setText(infoBean.getBonus_total());

                            // 消息数量提示
                            if (infoBean.getNotice_count() != null
                                    && !TextUtils.isEmpty(infoBean
                                    .getNotice_count())
                                    && Integer.parseInt(infoBean
                                    .getNotice_count()) > 0) {
                                // Reached only when notice_count is non-null, non-empty and parses
                                // above 0; e.g. "3" shows "3条未读信息". "0" or an empty value hides
                                // the label, and a non-numeric value makes parseInt throw
                                // NumberFormatException.
                                tvnotice_count.setText(infoBean
                                        .getNotice_count() + "条未读信息");
                                tvnotice_count.setVisibility(View.VISIBLE);
                            } else {
                                tvnotice_count.setVisibility(View.GONE);
                            }

                            // The flag is cleared before the check, so a registration leads to at
                            // most one dialog. The dialog appears only when bonus_count parses
                            // above 0, e.g. "2" shows it and "0" does not.
                            if (isRigesterNewUser) {
                                isRigesterNewUser = false;
                                if (Integer.valueOf(infoBean.getBonus_count()) > 0) {
                                    showDialog();
                                }
                            }
                        }
                        break;
                    case 10020:

                        // The login-check reply is kept in the bean field; code "0" shows "在线",
                        // and anything else shows the server message.
                        bean = JSON.parseObject(result, IsLoginBean.class);
                        if (bean.getCode().equals("0")) {
                            ToastUtils.DiyToast(context, "在线");
                        } else {
                            ToastUtils.DiyToast(context, bean.getMsg());
                        }

                        break;
                }

            }
        }
    }

    public String[] listNotificationInterests() {
        return new String[]{
                TAG
        };
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent is built for each tap; the switch only sets its target and extras.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.mine_register:// 注册
                intent.setClass(context, RegisterActivity.class);
                intent.putExtra("rttype", "1");
                intent.putExtra("action", "nomal");
                context.startActivity(intent);
                break;
            case R.id.mine_login:// 登录
                // Opened for a result with request code 111; onActivityResult below ignores both
                // codes and simply re-runs initView.
                intent.setClass(context, UnLoginActivity.class);
                ((Activity) context).startActivityForResult(intent, 111);
                break;
            case R.id.user_head_layout:// 账号设置
                intent.setClass(context, AccountSettingsActivity.class);
                // Account settings opens only after a successful user-info reply with a non-empty
                // head_pic.
                if (!TextUtils.isEmpty(URL_header))
                    context.startActivity(intent);
                break;
            case R.id.ll_redPackets:// 我的红包
                intent.setClass(context, RedPacketsAcitivity.class);
                context.startActivity(intent);
                break;
            case R.id.llSettings:// 设置
                intent.setClass(context, MineSettingsActivity.class);
                context.startActivity(intent);
                break;
            case R.id.btLogout:// 退出登录
                // No request is sent without a token; the reply comes back through
                // handleNotification, which clears the stored login.
                if (!TextUtils.isEmpty(tokenid)) {
                    String url = UrlConfig.getRequestUrl("/Home/user/logout");
                    url += ("?tokenid=" + tokenid);
                    mineproxy.getLogout(context, TAG, url, RequsterTag.LOGOUT_,
                            true);
                }
                break;
            case R.id.tvWithdrawal:

                // A real_status of "0" sends the user to real-name authentication first; any other
                // value opens the recharge screen with extra "tvWithdrawal" set to "1".
                if (infoBean.getReal_status().equals("0")) {
                    intent.setClass(context,
                            ProjectRealNameAuthenticationActivity.class);
                } else {
                    intent.setClass(context, ProjectRechargeActivity.class);
                    intent.putExtra("tvWithdrawal", "1");
                }

                context.startActivity(intent);

                break;
            case R.id.tvTopup:
                // Same routing as withdrawal, except the recharge screen gets extra "money" set to
                // "0.00".
                if (infoBean.getReal_status().equals("0")) {
                    intent.setClass(context,
                            ProjectRealNameAuthenticationActivity.class);
                } else {
                    intent.setClass(context, ProjectRechargeActivity.class);
                    intent.putExtra("money", "0.00");
                }

                context.startActivity(intent);
                break;
            case R.id.llMineCircle: // 我的圈子
                intent.setClass(context, MineCircleActivity.class);
                context.startActivity(intent);
                break;
            case R.id.mine_project: // 我的项目

                intent.setClass(context, MineProjectActivity.class);
                context.startActivity(intent);
                break;
            case R.id.system_message: // 系统信息
                intent.setClass(context, MineSysemMessageActivity.class);
                context.startActivity(intent);
                break;

        }
    }

    /**
     * Re-runs initView whatever the request and result codes, so the page re-reads the token after
     * the login screen returns.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        initView(view);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // Guarded so that removing the mediator before onCreateView has set a context does not
        // call unregisterReceiver.
        if (context != null && broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
    }

    @SuppressLint("InflateParams")
    private void showDialog() {
        // Inflates red_dialog without a parent and uses it as the dialog content; the Toast only
        // gets the view.
        View view = LayoutInflater.from(context).inflate(R.layout.red_dialog,
                null);
        Toast toast = new Toast(context);
        toast.setView(view);
        ImageView IVRed_envelope = (ImageView) view
                .findViewById(R.id.IVRed_envelope);
        IVRed_envelope.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // alert is assigned further down, before show(), so by the time the envelope can
                // be tapped it refers to this dialog.
                alert.dismiss();
            }
        });
        alert = new AlertDialog.Builder(context).create();
        // Zero spacing around the view plus a centred, full-screen window let the layout fill the
        // screen.
        alert.setView(view, 0, 0, 0, 0);
        Window window = alert.getWindow();

        window.setGravity(Gravity.CENTER);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        alert.show();
    }
}
