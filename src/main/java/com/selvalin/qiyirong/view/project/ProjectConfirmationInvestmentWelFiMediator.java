/*
 * Drives the screen where a user confirms support for a crowdfunding project, either by picking a
 * reward tier (type 1) or by giving an amount with no reward (type 2). onCreateView injects the
 * views and reads the proxy, then either requests reward details from the server (type 1) or fills
 * the form at once (type 2). Server replies come back through handleNotification, which fills the
 * form or, after a save, opens the order screen. The ok button and the header button check
 * address, amount and rule agreement, then send a save request through the same proxy. The type,
 * id and amount list must be set before onCreateView runs.
 */
package com.selvalin.qiyirong.view.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectFollowRulesActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectOrderPublicWelfareActivity;
import com.selvalin.qiyirong.control.activity.project.ReceiptAddressActivity;
import com.selvalin.qiyirong.control.wedgets.BasePopuWindow;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.model.entity.ReturnInformation;
import com.selvalin.qiyirong.model.entity.SaveInvestmentOK;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.model.project.ProjectDetailProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 确认投资
 *
 */
public class ProjectConfirmationInvestmentWelFiMediator extends Mediator implements IMediator, View.OnClickListener {
    /**
     * Used both as the PureMVC mediator name for this class and as the only notification name it
     * listens for, so proxy replies sent under this tag reach handleNotification.
     */
    public static String TAG = ProjectConfirmationInvestmentWelFiMediator.class.getSimpleName();// 名字

    /**
     * The fields below are bound by ViewUtils.inject in onCreateView and stay null until that
     * call.
     */
    @ViewInject(R.id.project_name)
    TextView project_name;
    @ViewInject(R.id.fanning)
    TextView fanning;
    @ViewInject(R.id.start_money)
    TextView supporter;
    @ViewInject(R.id.persent)
    TextView donation;
    @ViewInject(R.id.progress_per_p)
    TextView progress_per;
    @ViewInject(R.id.noReturnLiyout)
    LinearLayout noReturnLiyout;
    @ViewInject(R.id.applay_money)
    TextView applay_money;

    /**
     * Reward details parsed from the type 1 reply in jsonToData; initView and the save flows read
     * its freight, support amount and protocol list.
     */
    ReturnInformation information;

    /**
     * Project summary loaded from preferences in initView; its id goes into every save request.
     */
    ProjectDetalInfomap detalInfomap;
    UserInfoBean userBean;
    /**
     * Looked up from the application facade in onCreateView and used both to load reward details
     * and to send the save request.
     */
    private ProjectDetailProxy detailProxy;
    // 同意的规则
    private boolean isRead = false;
    /**
     * Set in the field declaration and never written in this class.
     */
    private boolean addressIsTrue = false;

    @ViewInject(R.id.total_content)
    TextView total_content;
    @ViewInject(R.id.scroll)
    ScrollView scroll;
    @ViewInject(R.id.has_content)
    TextView has_content;
    // 有回报的布局
    @ViewInject(R.id.has_return_layout)
    LinearLayout has_return_layout;

    // 支持的金钱
    @ViewInject(R.id.surpot_ammout)
    TextView surpot_ammout;

    // 收货地址
    @ViewInject(R.id.address_content)
    TextView address_content;

    @ViewInject(R.id.free)
    TextView free;

    @ViewInject(R.id.choose_address)
    RelativeLayout choose_address;

    // 配送费用
    @ViewInject(R.id.distribution_cost)
    TextView distribution_cost;

    @ViewInject(R.id.pei_song_money)
    TextView pei_song_money;

    @ViewInject(R.id.return_content)
    TextView return_content;

    // 支持金额
    @ViewInject(R.id.soport_money)
    TextView soport_money;

    @ViewInject(R.id.image_read_rule)
    CheckBox image_read_rule;

    @ViewInject(R.id.your_edit_identidy)
    EditText your_edit_identidy;

    @ViewInject(R.id.agreement_list)
    LinearLayout agreement_list;

    @ViewInject(R.id.ok_button)
    TextView ok_button;

    @ViewInject(R.id.product_agreement)
    LinearLayout product_agreement;

    @ViewInject(R.id.with_the_vote_rule)
    TextView with_the_vote_rule;

    /**
     * 自定义金额
     */
    @ViewInject(R.id.custom_money)
    EditText custom_money;

    /**
     * Created each time the amount picker opens; onClick dismisses it once a row is tapped.
     */
    BasePopuWindow popuWindow;

    /**
     * Reward id for type 1, sent as the id of the detail request and as return_id when saving.
     */
    private String id;
    /**
     * Picks the flow: 1 means a reward with a shipping address, 2 means a no-reward amount; other
     * values skip both loading and validation.
     */
    private int type;
    /**
     * Preset amounts as decimal strings for type 2; they feed the picker list and the preselected
     * amount, and each must parse as a double.
     */
    private List<String> strings;

    /**
     * Last amount that parsed, from a picker row or the custom field; a failed parse leaves the
     * old value.
     */
    private double suportMoney = 0;

    public void setUserBean(UserInfoBean userBean) {
        this.userBean = userBean;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStrings(List<String> strings) {
        this.strings = strings;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ProjectConfirmationInvestmentWelFiMediator(String name,
                                                      Object viewComponent) {
        super(name, viewComponent);
    }

    /**
     * Clears rule agreement each time the mediator data is reset, so the user must tick the
     * checkbox again.
     */
    @Override
    public void initMediatorData() {
        super.initMediatorData();
        isRead = false;
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{TAG};
    }

    private Context context;

    private int screeHeight = 0;

    /**
     * Order matters here: views are injected before any of them is used, and context is stored
     * before initData or initView need it for preferences, tokens and resources.
     */
    @Override
    public void onCreateView(Context context, View view) {
        super.onCreateView(context, view);
        ViewUtils.inject(this, view);
        this.context = context;
        address_content.setText("");
        // Casts the context to Activity, so this mediator must be created with an Activity
        // context.
        screeHeight = LCUtils.getPhoneScreen((Activity) context).heightPixels;//得到屏幕的高度
        detailProxy = (ProjectDetailProxy) QiYiRongAplication.aplicationCaface
                .retrieveProxy(ProjectDetailProxy.TAG);
        // Listeners for the remark and custom amount fields are attached for both types, before
        // the type-specific setup.
        edit_content();
        with_the_vote_rule.setVisibility(View.GONE);

        // Type 1 waits for the server: initView runs only after jsonToData gets a reply with code
        // 0. Type 2 has no reply to wait for and fills the form at once.
        switch (type) {
            case 1:
                initData();
                break;
            case 2:
                initView();

                break;
            default:
                break;
        }

    }

    /**
     * Opens the rules page; the type extra is the string "2", which is unrelated to this
     * mediator's own type field.
     */
    @OnClick(R.id.project_followe_money_rules)
    public void OnClikRule(View view) {
        Intent intent = new Intent(context, ProjectFollowRulesActivity.class);
        intent.putExtra("type", "2");
        intent.putExtra("title", "众筹规则");
        context.startActivity(intent);

    }


    /**
     * The reply comes back as a notification named TAG with type "201", which handleNotification
     * routes to jsonToData.
     */
    private void initData() {
        String url = UrlConfig.getRequestUrl("/Home/project/getReturnInfoByid");
        // id and the login token are appended as they are, without URL encoding.
        url += "?id=" + id + "&tokenid=" + LoginConfig.getInstance(context).getToken();
        detailProxy.getInitData(context, TAG, url, "201", true);
    }

    /**
     * Shows the layout for the current type, then fills the project summary from preferences and
     * the type-specific fields.
     */
    private void initView() {
        switch (type) {
            case 1:
                has_return_layout.setVisibility(View.VISIBLE);
                break;
            case 2:
                noReturnLiyout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }


        // Both objects come from preferences saved elsewhere under these keys; detalInfomap is
        // dereferenced right away.
        userBean = (UserInfoBean) SPUtils.readObject(context, "information");
        detalInfomap = (ProjectDetalInfomap) SPUtils.readObject(context, "ProjectDetalInfomap");
        project_name.setText(detalInfomap.getName());
        fanning.setText(detalInfomap.getFinancing() + "元");
        supporter.setText(detalInfomap.getSupportnum() + "位");
        donation.setText(detalInfomap.getAlreadymoney() + "元");
        progress_per.setText(detalInfomap.getPer() + "%");
        // For type 1, freight is parsed as a double: "0" or "-1" shows the free-delivery text and
        // "8" shows "8元". A value that is not numeric throws NumberFormatException.
        switch (type) {
            case 1:
                if (Double.parseDouble(information.getFreight()) <= 0) {
                    free.setText("免配送费");
                } else {
                    free.setText(information.getFreight() + "元");
                }
                //收货地址
                if (userBean != null && userBean.getProvince_name() != null)
                    address_content.setText(userBean.getProvince_name() + "\t" + userBean.getCitys_name());
                // The reward description goes into the field named for the delivery fee, and the
                // support amount into surpot_ammout.
                pei_song_money.setText(information.getReturn_content());
                surpot_ammout.setText(information.getSupport() + "元");
                break;
            case 2:
                // Every preset string is parsed to a double, so one bad entry throws. With null
                // strings the total shows "0元" and soport_money stays empty.
                if (strings != null) {
                    List<Double> doubles = new ArrayList<Double>();
                    for (int i = 0; i < strings.size(); i++) {
                        doubles.add(Double.parseDouble(strings.get(i)));
                    }
                    // The value from LCUtils.getMinDouble is shown by string concatenation, so a
                    // whole amount such as 10 appears as "10.0" in soport_money and "10.0元" in the
                    // total.
                    double min = LCUtils.getMinDouble(doubles);
                    soport_money.setText(min + "");
                    applay_money.setText(min + "元");
                } else {
                    applay_money.setText("0元");
                }
                break;
            default:
                break;
        }

        // Clears earlier protocol links so that running initView again does not add them twice.
        if (agreement_list != null && agreement_list.getChildCount() > 0) {
            agreement_list.removeAllViews();
        }

        product_agreement.setVisibility(View.VISIBLE);
        // Builds one clickable blue link per protocol entry in the reward information.
        for (int i = 0; i < information.getProtocol().size(); i++) {
            TextView textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.text_blue_clolor));
            textView.setTextSize(13);
            textView.setText("<<" + information.getProtocol().get(i).getName() + ">>");
            agreement_list.addView(textView);
            // The view id doubles as the protocol index (0, 1, 2, …), which the click handler
            // reads back to choose the entry.
            textView.setId(i);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // For example, tapping the second link gives id 1, which opens protocol 1 by
                    // name with its id appended to the protocol-info URL.
                    int position = v.getId();
                    LCUtils.toWeb(
                            context,
                            information.getProtocol().get(position).getName(),
                            UrlConfig.getRequestUrl("/Home/project/getProtocolinfo")
                                    + "?id="
                                    + information.getProtocol().get(position).getId());
                }
            });
        }
        // isRead simply follows the checkbox state, and both submit paths require it to be true
        // before sending.
        image_read_rule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    isRead = true;
                } else {
                    isRead = false;
                }

            }
        });

    }

    /**
     * Sets up the remark field (upper-case input, no suggestions, 100-character cap, live counter)
     * and the custom amount field, which replaces any picked amount.
     */
    private void edit_content() {
        your_edit_identidy.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        your_edit_identidy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Scrolls to the bottom after 200 ms so the remark field is in view once the
                // keyboard shows.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        scroll.fullScroll(ScrollView.FOCUS_DOWN);

                    }
                }, 200);


            }
        });
        your_edit_identidy.addTextChangedListener(new TextWatcher() {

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

                // When pasted text of 105 characters arrives, it is cut to 100, the cursor moves
                // to the end and a toast appears. setText fires this watcher again with 100
                // characters, and that call takes the else branch and shows "100".
                if (your_edit_identidy.getText().toString().length() > 100) {
                    your_edit_identidy.setText(your_edit_identidy.getText().toString().substring(0, 100));
                    your_edit_identidy.setSelection(your_edit_identidy.getText().toString().length());
                    ToastUtils.DiyToast(context, "输入字符不能超过100个");
                } else {
                    has_content.setText(your_edit_identidy.getText()
                            .toString().length() + "");
                }
            }
        });
        custom_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty field is ignored, so clearing it (including from onClick) leaves the
                // total and the picked amount as they are.
                if (!TextUtils.isEmpty(custom_money.getText().toString())) {
                    try {
                        suportMoney = Double.parseDouble(custom_money.getText().toString());
                    } catch (NumberFormatException e) {
                        // Partial text such as "." keeps the previous amount until it parses.
                    }
                    // The total echoes the raw text, so "." shows ".元" even though suportMoney was
                    // not updated.
                    applay_money.setText(custom_money.getText().toString() + "元");
                    // Clearing soport_money makes the submit code take the custom amount branch.
                    soport_money.setText("");
                    soport_money.setHint("选择您要录入的金额");
                    soport_money.setHintTextColor(context.getResources().getColor(R.color.remark_text));
                }
            }
        });
    }

    /**
     * Builds the save request from the form. Address or amount errors return before the rule
     * check, so they are reported first.
     */
    @OnClick({R.id.choose_address, R.id.ok_button})
    public void onClickOk(View view) {
        Intent intent = new Intent();
        String url = null;
        switch (view.getId()) {
            // The chosen address comes back through onActivityResult, which reloads it from
            // preferences.
            case R.id.choose_address:
                intent.setClass(context, ReceiptAddressActivity.class);
                ((Activity) context).startActivityForResult(intent, 101);
                break;
            case R.id.ok_button:// 确认支持

                // Only the type 2 preset branch reassigns meg; the other branches encode the
                // remark inline.
                String meg = your_edit_identidy.getText().toString();
                switch (type) {
                    case 1:
                        String adress_content = address_content.getText()
                                .toString();
                        // Only an empty string is rejected here; a lone tab, such as an address
                        // with empty province and city names, passes, unlike in the header
                        // button's check.
                        if (TextUtils.isEmpty(adress_content)) {
                            ToastUtils.DiyToast(context, "请填写收货地址");
                            return;
                        }
                        try {
                            // Type 1 sends the reward's own support amount and freight, not
                            // anything typed; the remark is passed through LCUtils.getStr and then
                            // URL-encoded as UTF-8.
                            url = UrlConfig.getRequestUrl("/Home/investlog/saveInvestLog")
                                    + "?project_id="
                                    + detalInfomap.getId()
                                    + "&return_id="
                                    + id
                                    + "&invest_amount="
                                    + information.getSupport()
                                    + "&freight="
                                    + information.getFreight()
                                    + "&" + "mode=" + 2
                                    + "&remark="
                                    + URLEncoder.encode(
                                    LCUtils.getStr(your_edit_identidy.getText().toString()),
                                    "UTF-8")
                                    + "&" + "tokenid=" + LoginConfig.getInstance(context).getToken();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        break;
                    // A custom amount, when present, wins over a picked one, because the preset
                    // branch runs only when customMoney is empty.
                    case 2:
                        String soportMoney = soport_money.getText().toString();
                        String customMoney = custom_money.getText().toString();
                        // Both empty means nothing was picked or typed, for example type 2 opened
                        // with a null amount list.
                        if (TextUtils.isEmpty(soportMoney) && TextUtils.isEmpty(customMoney)) {
                            ToastUtils.DiyToast(context, "请录入金额");
                            return;
                        }
                        // A picked amount goes out with freight 0 and mode 2.
                        if (TextUtils.isEmpty(customMoney)) {
                            try {
                                meg = LCUtils.getStr(your_edit_identidy.getText().toString());
                                url = UrlConfig
                                        .getRequestUrl("/Home/investlog/saveInvestLog")
                                        + "?project_id="
                                        + detalInfomap.getId()
                                        + "&return_id="
                                        + id
                                        + "&invest_amount="
                                        + soportMoney
                                        + "&" + "remark="
                                        + URLEncoder.encode(meg, "UTF-8")
                                        + "&freight=" + 0
                                        + "&mode=" + 2
                                        + "&tokenid="
                                        + LoginConfig.getInstance(context).getToken();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A lone "." is checked first because Double.parseDouble would throw
                            // on it in the range checks below.
                            if (".".equals(customMoney)) {
                                ToastUtils.DiyToast(context, "请录入金额");
                                return;
                            }
                            // Range checks: "1000000.5" fails the upper bound, "0.005" fails the
                            // lower bound, and "12.5" passes both before the decimal-place check.
                            if (Double.parseDouble(customMoney) > 1000000) {
                                ToastUtils.DiyToast(context, "自定义金额单笔不超过100万");
                                return;
                            }
                            if (Double.parseDouble(customMoney) < 0.01) {
                                ToastUtils.DiyToast(context, "自定义金额不能小于0.01元");
                                return;
                            }
                            // The toast shown when LCUtils.twoDecimal returns false says at most
                            // two decimal places are allowed.
                            if (!LCUtils.twoDecimal(customMoney)) {
                                ToastUtils.DiyToast(context, "自定义金额不能超过两位小数");
                                return;
                            }
                            try {
                                url = UrlConfig
                                        .getRequestUrl("/Home/investlog/saveInvestLog")
                                        + "?project_id="
                                        + detalInfomap.getId()
                                        + "&invest_amount="
                                        + customMoney
                                        + "&return_id="
                                        + id
                                        + "&remark="
                                        + URLEncoder.encode(
                                        LCUtils.getStr(your_edit_identidy
                                                .getText().toString()), "UTF-8")
                                        + "&freight=" + 0
                                        + "&mode=" + 2
                                        + "&tokenid="
                                        + LoginConfig.getInstance(context).getToken();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    default:
                        break;
                }
                // Checked after the URL is built, so an unticked box blocks sending even when the
                // address and amount are valid.
                if (!isRead) {
                    ToastUtils.DiyToast(context, "请同意规则");
                    return;
                }
                // For any type other than 1 or 2, url is still null when it is passed here.
                detailProxy.getInitData(context, TAG, url,
                        RequsterTag.ADD_ATTENTION_, true);

                break;
            default:
                break;
        }
    }

    /**
     * 选择的支持的金额
     *
     * @param view
     */
    @OnClick(R.id.soport_money)
    public void setNoreturn(View view) {
        // Each tap inflates a fresh list and popup from the preset amounts; a row tap goes to this
        // mediator's onClick.
        View view_popuwin = LayoutInflater.from(context).inflate(
                R.layout.address_list, null);
        ListView list_view = (ListView) view_popuwin
                .findViewById(R.id.list_view);
        popuWindow = new BasePopuWindow(context, view_popuwin);
        AdressAdapter adapter = new AdressAdapter(context);
        list_view.setAdapter(adapter);
        popuWindow.showAtLocation(soport_money, Gravity.CENTER, 0, 0);
    }

    /**
     * Any result carrying data, whatever its request or result code, reloads the user from
     * preferences and shows province and city separated by a tab.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (data != null) {
                userBean = (UserInfoBean) SPUtils.readObject(context, "information");
                address_content.setText(userBean.getProvince_name() + "\t" + userBean.getCitys_name());
            }
        }
    }

    /**
     * Lists the preset amount strings; it reads the outer strings field live, so it must not be
     * null when the picker opens.
     */
    class AdressAdapter extends BaseAdapter {
        Context context;

        public AdressAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return strings.size();
        }

        @Override
        public Object getItem(int position) {
            return strings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder tag, and the text, tag and listener are
            // reset every time so a reused row reports its new position.
            ViewHolder holder = null;


            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.address_list_item, null);
                holder.address_content = (TextView) convertView.findViewById(R.id.address_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.address_content.setText(strings.get(position));
            // The position is stored as a tag because the shared click handler reads it back to
            // find the chosen amount.
            holder.address_content.setTag(position);
            holder.address_content.setOnClickListener(ProjectConfirmationInvestmentWelFiMediator.this);

            return convertView;
        }

    }

    /**
     * Caches a row's text view so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView address_content;
    }

    /**
     * Handles taps on picker rows only; the adapter is the sole place this listener is attached.
     */
    @Override
    public void onClick(View v) {
        popuWindow.dismiss();
        // The tag holds the Integer set in getView, so toString and parseInt give back the row
        // index, for example 2 for the third amount.
        int position = Integer.parseInt(v.getTag().toString());
        String content = strings.get(position);
        soport_money.setText(content);
        // Clearing the custom field fires its watcher with empty text, which does nothing, so the
        // amount just picked stays in soport_money and the submit code takes the preset branch.
        custom_money.setText("");
        // Each preset string is parsed again here, so a bad entry would throw when that row is
        // tapped.
        suportMoney = Double.parseDouble(content);

        applay_money.setText(content + "元");
        soport_money.setHint("");

    }

    /**
     * Removes all whitespace, tabs and line breaks; null comes back as an empty string. For
     * example "\t" becomes "" and "Guangdong\tShenzhen" becomes "GuangdongShenzhen".
     */
    public String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // The first alternative, \s*, already covers tabs and line breaks and also matches
            // empty runs; replacing those with "" leaves the text as it was.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    @Override
    public void handleNotification(INotification notification) {
        super.handleNotification(notification);
        // The body is taken as JSON text and the notification type as a numeric request code; a
        // non-numeric type makes parseInt throw.
        String jsonData = notification.getBody().toString();
        int code = Integer.parseInt(notification.getType().toString());
        // 201 matches the tag sent by initData. 10026 carries the reply to the save request and
        // goes to jsonToStringData.
        switch (code) {
            case 201://投资确认获取数据
                jsonToData(jsonData);
                break;
            case 10026://添加投资
                jsonToStringData(jsonData);
                break;
            default:
                break;
        }
    }


    /**
     * Stores the parsed reward info before checking its code, so a failed reply still replaces the
     * previous object but does not redraw the form.
     */
    private void jsonToData(String string) {
        information = JSON.parseObject(string, ReturnInformation.class);
        if (information.getCode() == 0) {
            this.initView();
        }
    }

    /**
     * On success, case 1 and default share one body, so every type opens
     * ProjectOrderPublicWelfareActivity with the returned order id; any other code shows the
     * server message as a toast.
     */
    private void jsonToStringData(String string) {
        SaveInvestmentOK investmentInfomap = JSON.parseObject(string, SaveInvestmentOK.class);
        if (investmentInfomap.getCode() == 0) {
            Intent intent;
            switch (this.type) {
                case 1:
                default:
                    intent = new Intent();
                    intent.setClass(context, ProjectOrderPublicWelfareActivity.class);
                    intent.putExtra("id", investmentInfomap.getId());
                    context.startActivity(intent);
                    break;


            }

        } else {
            ToastUtils.DiyToast(context, investmentInfomap.getMsg());
        }
    }

    /**
     * Must be called after onCreateView has stored the context. It sets the header title and a
     * right-hand confirm button wired to clickListener, and the context must be a BaseActivity.
     */
    public void onResuve() {
        if (context != null) {
            ((BaseActivity) context).setHeadHasReturnAndRightTextButton("确认投资", "确定",
                    clickListener);
        }
    }

    /**
     * Header-button version of the ok button flow, with two differences: the address is checked
     * after replaceBlank, and the rule check uses if/else rather than an early return.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            String meg = your_edit_identidy.getText().toString();
            String url = null;
            switch (type) {
                case 1:
                    String adress_content = address_content.getText()
                            .toString();
                    // Whitespace is stripped first, so an address showing only the tab between an
                    // empty province and an empty city counts as missing.
                    if (TextUtils.isEmpty(replaceBlank(address_content.getText().toString()))) {
                        ToastUtils.DiyToast(context, "请填写收货地址");
                        return;
                    }
                    try {
                        url = UrlConfig.getRequestUrl("/Home/investlog/saveInvestLog")
                                + "?project_id="
                                + detalInfomap.getId()
                                + "&return_id="
                                + id
                                + "&invest_amount="
                                + information.getSupport()
                                + "&freight="
                                + information.getFreight()
                                + "&" + "mode=" + 2
                                + "&remark="
                                + URLEncoder.encode(
                                LCUtils.getStr(your_edit_identidy.getText().toString()),
                                "UTF-8")
                                + "&" + "tokenid=" + LoginConfig.getInstance(context).getToken();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                // The amount rules match onClickOk: a custom amount wins, "." is rejected, the
                // range is 0.01 to 1000000, and at most two decimal places are allowed.
                case 2:
                    String soportMoney = soport_money.getText().toString();
                    String customMoney = custom_money.getText().toString();
                    if (TextUtils.isEmpty(soportMoney) && TextUtils.isEmpty(customMoney)) {
                        ToastUtils.DiyToast(context, "请录入金额");
                        return;
                    }
                    if (TextUtils.isEmpty(customMoney)) {
                        try {
                            meg = LCUtils.getStr(your_edit_identidy.getText().toString());
                            url = UrlConfig
                                    .getRequestUrl("/Home/investlog/saveInvestLog")
                                    + "?project_id="
                                    + detalInfomap.getId()
                                    + "&return_id="
                                    + id
                                    + "&invest_amount="
                                    + soportMoney
                                    + "&" + "remark="
                                    + URLEncoder.encode(meg, "UTF-8")
                                    + "&freight=" + 0
                                    + "&mode=" + 2
                                    + "&tokenid="
                                    + LoginConfig.getInstance(context).getToken();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without this check, Double.parseDouble(".") in the next check would
                        // throw NumberFormatException.
                        if (".".equals(customMoney)) {
                            ToastUtils.DiyToast(context, "请录入金额");
                            return;
                        }
                        if (Double.parseDouble(customMoney) > 1000000) {
                            ToastUtils.DiyToast(context, "自定义金额单笔不超过100万");
                            return;
                        }
                        if (Double.parseDouble(customMoney) < 0.01) {
                            ToastUtils.DiyToast(context, "自定义金额不能小于0.01元");
                            return;
                        }
                        if (!LCUtils.twoDecimal(customMoney)) {
                            ToastUtils.DiyToast(context, "自定义金额不能超过两位小数");
                            return;
                        }
                        try {
                            url = UrlConfig
                                    .getRequestUrl("/Home/investlog/saveInvestLog")
                                    + "?project_id="
                                    + detalInfomap.getId()
                                    + "&invest_amount="
                                    + customMoney
                                    + "&return_id="
                                    + id
                                    + "&remark="
                                    + URLEncoder.encode(
                                    LCUtils.getStr(your_edit_identidy
                                            .getText().toString()), "UTF-8")
                                    + "&freight=" + 0
                                    + "&mode=" + 2
                                    + "&tokenid="
                                    + LoginConfig.getInstance(context).getToken();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }
            // As in onClickOk, the agreement check comes only after address and amount validation.
            if (!isRead) {
                ToastUtils.DiyToast(context, "请同意规则");
            } else {
                detailProxy.getInitData(context, TAG, url,
                        RequsterTag.ADD_ATTENTION_, true);
            }

        }
    };


}
