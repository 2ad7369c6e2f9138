/*
 * Builds modal dialogs from layout resources in the noDialogTheme style and keeps the latest one
 * in the static mDialog field that every method reads. showConfirm replaces any visible dialog
 * with a title, a message and two buttons. showDialog shows a half-screen dialog of HTML text, but
 * only when no dialog is visible. getDialogData posts a type to the xieYi endpoint in
 * doInBackground and, when the reply's code is 0000, passes its title and content to showDialog in
 * onPostExecute. dismissConfirmDialog closes the dialog and clears the field, so the next call
 * builds a fresh one.
 */
package com.selvalin.qiyirong.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.http.LoadTask;
import com.selvalin.qiyirong.http.MHttpClient;
import com.selvalin.qiyirong.model.entity.DialogVo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogUtils {

    /**
     * Static, so it outlives the calling activity and keeps referring to that dialog's context
     * until dismissConfirmDialog clears it.
     */
    private static Dialog mDialog;

    public static void showConfirm(Activity context, String titleStr,
                                   String msg, String okText,
                                   android.view.View.OnClickListener oklistener, String cancelText,
                                   android.view.View.OnClickListener cancellistener) {
        // Dismissing the visible dialog first makes the new confirm dialog replace it instead of
        // stacking on top of it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // When this activity is embedded in a parent activity, the dialog and its inflater are
        // built on the parent instead.
        if (context.getParent() != null) {
            context = context.getParent();
        }
        mDialog = new Dialog(context, R.style.noDialogTheme);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout m_rootView = (LinearLayout) inflater.inflate(
                R.layout.dialog_two_lines_layout, null);
        TextView title = (TextView) m_rootView.findViewById(R.id.dialog_text_title);
        title.setText(titleStr);
        TextView hint_info = (TextView) m_rootView
                .findViewById(R.id.hint_info);
        hint_info.setText(msg);
        Button okBtn = (Button) m_rootView.findViewById(R.id.exit_oks);
        okBtn.setText(okText);
        // Neither button closes the dialog by itself, so the supplied listeners must do so, for
        // example through dismissConfirmDialog.
        okBtn.setOnClickListener(oklistener);
        Button cancal = (Button) m_rootView.findViewById(R.id.exit_cancels);
        cancal.setText(cancelText);
        cancal.setOnClickListener(cancellistener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        mDialog.addContentView(m_rootView, lp);
        // Only touches outside are ignored; setCancelable is left at its default, so the back key
        // can still close the dialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public static void showDialog(Activity context, String title,
                                  String msg, View.OnClickListener linListener) {
        // If any dialog, including a confirm dialog, is already on screen, the call does nothing
        // and the new text is dropped.
        if (mDialog == null || !mDialog.isShowing()) {
            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay();
            int height = d.getHeight();
            mDialog = new Dialog(context, R.style.noDialogTheme);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View m_rootView = inflater.inflate(R.layout.dialog_service_deal, null);
            // The content gets full width and half the display height in pixels; for example, a
            // display 1920 pixels high gives 960.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    height / 2);
            TextView titleText = (TextView) m_rootView.findViewById(R.id.dialog_service_deal_title);
            TextView massge = (TextView) m_rootView.findViewById(R.id.dialog_service_deal_msg);
            titleText.setText(title);
            // msg is parsed as HTML, so markup in the fetched content is shown as styled text
            // rather than raw tags.
            massge.setText(Html.fromHtml(msg));
            mDialog.addContentView(m_rootView, lp);
            m_rootView.findViewById(R.id.dialog_service_deal_ok).setOnClickListener(linListener);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }

    /**
     * Nothing is shown on a null response, a code other than 0000, or JSON that fails to parse,
     * because each of these paths skips showDialog.
     */
    public static void getDialogData(final String type, final Activity context, final View.OnClickListener clickListener) {
        new LoadTask(context, "/v2/mobileApi/index/xieYi", true) {
            @Override
            protected Object doInBackground(Object... params) {
                HashMap<String, String> reparams = new HashMap<String, String>();
                reparams.put("type", type);
                String post = MHttpClient.post(UrlConfig.getRequestUrl("/v2/mobileApi/index/xieYi"), reparams);
                if (post == null)
                    return null;
                else
                    return post;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result != null) {
                    try {
                        JSONObject jo = new JSONObject(result.toString());
                        String code = jo.getString("code");
                        // The code is compared as the string 0000, so a numeric JSON value would
                        // not match.
                        if ("0000".equals(code)) {
                            String data = jo.getString("data");
                            DialogVo dialogInfo = DialogVo.getDialogInfo(data);
                            // This goes through showDialog, so it is silently skipped if another
                            // dialog is still showing.
                            showDialog(context, dialogInfo.title, dialogInfo.content, clickListener);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * The field is cleared only when the dialog is showing; a dialog that was already hidden stays
     * referenced.
     */
    public static void dismissConfirmDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

}
