/*
 * Drives a PureMVC form screen that posts either a project question guarded by an image captcha
 * (id 0) or a feedback message without a captcha (id 1). onCreateView injects the views, fetches
 * ProjectDetailProxy and, in mode 0, requests a captcha image. Each server request goes through
 * that proxy with TAG, and responses come back through handleNotification, which dispatches on the
 * numeric notification type. Typing in the captcha field is debounced through runnable and handler
 * into a verify request whose answer sets imageCodeIsTrue; the submit button checks that flag and
 * the shared vtokenid before sending. setId and setPid must be called before onCreateView.
 */
package com.selvalin.qiyirong.view.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.model.entity.VerificationCode;
import com.selvalin.qiyirong.model.entity.VertifyCode;
import com.selvalin.qiyirong.model.project.ProjectDetailProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

//提问，留言纠错，意见反馈
public class ProjectDtailQustionAMediator extends Mediator implements IMediator, View.OnClickListener {
    private Context context;
    public static String TAG = "ProjectDtailQustionAMediator";
    @ViewInject(R.id.content_text)
    TextView content_text;//問題上述內容
    @ViewInject(R.id.total_content)
    TextView total_content;//最多输入
    @ViewInject(R.id.aready_content)
    TextView aready_content;//已经输入字数
    @ViewInject(R.id.image_linear)
    LinearLayout image_linear;//图片输入框
    /**
     * 1为意见反馈
     */
    private int id;
    @ViewInject(R.id.qustion_content)
    EditText qustion_content;//输入内容
    @ViewInject(R.id.image_identifying_code)
    EditText image_identifying_code;//图片验证码。
    @ViewInject(R.id.image_identifying)
    ImageView image_identifying;
    private ProjectDetailProxy detailProxy;
    @ViewInject(R.id.button_lead_cast)
    TextView button_lead_cast;
    private String pid;
    /**
     * Token of the captcha image currently shown, set by jsonToImageCode and sent with the typed
     * code in both the verify request and the question submission.
     */
    private String vtokenid;
    /**
     * Only a verify response with verify equal to "1" sets this to true. A new captcha image, an
     * empty, short or over-long code, or a failed verify clears it, and mode 0 refuses to submit
     * while it is false.
     */
    private boolean imageCodeIsTrue = false;
    @ViewInject(R.id.error_content)
    TextView error_content;//错误提示。

    /**
     * Read by initView and the submit handler. Any value other than 0 or 1 leaves the layout as
     * inflated, and the submit button then does nothing once content is filled in.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public ProjectDtailQustionAMediator(String mediatorName, Object viewComponent) {
        super(mediatorName, viewComponent);
    }

    @Override
    public void handleNotification(INotification notification) {
        super.handleNotification(notification);
        // An empty body is reported as a failed connection, and nothing is dispatched.
        String result = notification.getBody().toString();
        if (TextUtils.isEmpty(result)) {
            ToastUtils.DiyToast(context, "连接失败");
            return;
        }
        // The type must be a decimal string; types not listed below are ignored.
        int notifyName = Integer.parseInt(notification.getType().toString());
        switch (notifyName) {
            //提交问题
            case 10019:
                jsonToSubmt(result);
                break;
            //提交留言纠错
            case 10028:
                jsonToMakeComplaints(result);
                break;
            //获取图片验证码
            case 10003:
                jsonToImageCode(result);
                break;
            case 10033:
                jsonToIdentifyCode(result);
                break;
        }
    }

    private void jsonToIdentifyCode(String result) {
        VertifyCode vertifyCode = JSON.parseObject(result, VertifyCode.class);
        // A non-zero response code leaves imageCodeIsTrue and the error label unchanged.
        if (vertifyCode.getCode() == 0) {
            if (vertifyCode.getVerify().equals("1")) {
                imageCodeIsTrue = true;
                error_content.setVisibility(View.GONE);
            } else {
                imageCodeIsTrue = false;
                error_content.setText("请输入正确验证码");
                error_content.setVisibility(View.VISIBLE);
            }
        }
    }

    private void jsonToMakeComplaints(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // On success the screen closes, which requires the context given to onCreateView to be
            // an Activity; otherwise the server's msg is shown.
            if (jsonObject.getString("code").equals("0")) {
                ToastUtils.DiyToast(context, "提交成功");
                ((Activity) context).finish();
            } else {
                ToastUtils.DiyToast(context, jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void jsonToSubmt(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("code").equals("0")) {
                ToastUtils.DiyToast(context, "提交成功");
                Intent intent = new Intent();
                // Before closing, it broadcasts an Intent whose action is TAG, so any receiver
                // registered for that action hears of the successful submission.
                intent.setAction(TAG);
                context.sendBroadcast(intent);
                ((Activity) context).finish();
            } else {
                ToastUtils.DiyToast(context, jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void jsonToImageCode(String result) {
        VerificationCode verificationCode = JSON.parseObject(result, VerificationCode.class);
        if (verificationCode.getCode().equals("0")) {
            vtokenid = verificationCode.getVtokenid();
            // The flag is reset together with the new vtokenid, so an earlier verification cannot
            // carry over to the new image.
            imageCodeIsTrue = false;
            String stringCode = verificationCode.getImgData();
            // Everything before the first comma of imgData is dropped, and the rest is handed to
            // LCUtils.base64ToBitmap.
            String string = stringCode.substring(stringCode.indexOf(","), stringCode.length());
            Bitmap bitmap = LCUtils.base64ToBitmap(string);
            image_identifying.setImageBitmap(bitmap);
        }
    }

    @Override
    public String[] listNotificationInterests() {
        // TAG is also the notification name passed to each detailProxy.getInitData call in this
        // class.
        return new String[]{
                TAG
        };
    }

    @Override
    public void onCreateView(Context context, View rootView) {
        super.onCreateView(context, rootView);
        // Injection must come first so the @ViewInject fields are filled before initView uses
        // them. context must be set before initImageCode reads the login token with it.
        ViewUtils.inject(this, rootView);
        this.context = context;
        detailProxy = (ProjectDetailProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(ProjectDetailProxy.TAG);
        initView(rootView);
    }

    private void initImageCode(boolean isProgress) {
        // The captcha request carries only the login token. isProgress is true on the first load
        // and false when the image is tapped to refresh.
        String url = UrlConfig.getRequestUrl("/common/captcha/image") + "?tokenid=" +
                LoginConfig.getInstance(context).getToken();
        detailProxy.getInitData(context, TAG,
                url, RequsterTag.IMAGE_TAG, isProgress);
    }

    private void initView(final View rootView) {
        switch (id) {
            case 0:
                content_text.setVisibility(View.GONE);
                initImageCode(true);
                break;
            case 1:
                content_text.setVisibility(View.VISIBLE);
                // Feedback mode hides the captcha row, so imageCodeIsTrue and vtokenid are never
                // consulted in this mode.
                image_linear.setVisibility(View.GONE);
                button_lead_cast.setText("提交问题");
                image_identifying_code.setHint("");
                break;
        }
        image_identifying.setOnClickListener(this);
        button_lead_cast.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String qustionContent = qustion_content.getText().toString();
                String url = null;
                if (TextUtils.isEmpty(qustionContent)) {
                    ToastUtils.DiyToast(context, "请填写要提问的内容");
                } else {
                    switch (id) {
                        case 0:
                            String image_code = image_identifying_code.getText().toString();
                            if (TextUtils.isEmpty(image_code)) {
                                ToastUtils.DiyToast(context, "请填写验证码");
                            } else {
                                // This relies on the debounced verify having already answered, so
                                // a code typed less than 3 seconds before tapping is still
                                // unverified and is rejected here.
                                if (!imageCodeIsTrue) {
                                    ToastUtils.DiyToast(context, "验证码错误");
                                }else{
                                    try {
                                        // Content goes through LCUtils.getStr and is URL-encoded
                                        // as UTF-8. parentid 0, the current vtokenid and the typed
                                        // vcode are sent with it.
                                        url = UrlConfig.getRequestUrl("/Home/guestbook/addguest") + "?pid=" + pid + "&content="
                                                + URLEncoder.encode(LCUtils.getStr(qustionContent), "UTF-8") + "&model=" + "项目" + "&parentid=" + 0
                                                + "&vtokenid=" + vtokenid + "&vcode=" + image_code
                                                + "&tokenid=" + LoginConfig.getInstance(context).getToken();
                                    } catch (UnsupportedEncodingException e1) {
                                        e1.printStackTrace();
                                    }
                                    detailProxy.getInitData(context,
                                            TAG, url, RequsterTag.PROJECT_GO_TO_QUESTION, true);
                                }
                            }
                            break;
                        case 1:
                            try {
                                // Feedback posts to a different endpoint, with pid fixed to 0 and
                                // no captcha fields.
                                url = UrlConfig.getRequestUrl("/Home/guestbook/addadvise") + "?pid=" + 0
                                        + "&content=" + URLEncoder.encode(LCUtils.getStr(qustionContent), "UTF-8") + "&model=" + "吐槽"
                                        + "&tokenid=" + LoginConfig.getInstance(context).getToken();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            detailProxy.getInitData(context,
                                    TAG, url, RequsterTag.INFOMATIOM_ACTION, true);
                            break;
                        default:
                            break;
                    }
                }
            }
            
        });
        setOnClick();
    }

    private void setOnClick() {
        // Maximum question length in characters; the aready_content label shows the current
        // length.
        final int donateDayC = 300;
        qustion_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = qustion_content.getText().toString();
                int len = editable.length();
                if (len > donateDayC) {
                    // Pasting 310 characters cuts the text to 300. setText fires this watcher
                    // again, now with len 300, which takes the else branch and sets the counter to
                    // 300.
                    editable = editable.substring(0, donateDayC);
                    qustion_content.setText(editable);
                    // Keeps the cursor at the end after the text is replaced.
                    qustion_content.setSelection(editable.length());
                    ToastUtils.DiyToast(context, "输入不能超过300字");
                } else {
                    aready_content.setText(len + "");
                }
            }
        });
        image_identifying_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending check and schedules a new one, so verification
                // runs only after typing has paused for 3 seconds.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 3000); //每次延迟执行这个runnable
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the mediator, and both runnable and handleMessage run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String code = image_identifying_code.getText().toString();
            // Only a code of exactly 4 chars is sent. A 5-char code reaches here but triggers no
            // request and clears the flag.
            if (code.length() == 4) {
                String url = UrlConfig.getRequestUrl("/common/captcha/verify") + "?vcode=" + code
                        + "&vtokenid=" + vtokenid + "&tokenid=" + LoginConfig.getInstance(context).getToken();
                detailProxy.getInitData(context, TAG, url, RequsterTag.IDENTIFY_CODE, false);
            } else {
                imageCodeIsTrue = false;
                error_content.setText("请输入正确验证码");
                error_content.setVisibility(View.VISIBLE);
            }
        }
    };
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //在这里执行判断或是其他请求。
            String code = image_identifying_code.getText().toString();
            // An empty code or one shorter than 4 characters clears the flag without showing the
            // error label. With 4 or more characters, the code goes to handler, which either
            // verifies it or shows the error.
            if (TextUtils.isEmpty(code)) {
                imageCodeIsTrue = false;
            } else if (code.length() < 4) {
                imageCodeIsTrue = false;
            } else {
                Message message = new Message();
                message.obj = code;
                handler.sendMessage(message);
            }
        }
    };

    @Override
    public void onRemove() {
        super.onRemove();
        // Cancels a pending check so it cannot fire after the mediator has been removed.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Refreshes without a progress dialog. The new response replaces vtokenid, so a code verified
     * for the old image no longer counts.
     */
    @Override
    public void onClick(View v) {
        //刷新验证码
        initImageCode(false);
    }
}
