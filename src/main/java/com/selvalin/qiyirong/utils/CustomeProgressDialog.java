/*
 * A ProgressDialog subclass with static factories that set the message, show the dialog at once
 * and return it, so the caller holds the reference it needs to dismiss it later.
 */
package com.selvalin.qiyirong.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

public class CustomeProgressDialog extends ProgressDialog {

    private Context mContent;

    public CustomeProgressDialog(Context context) {
        super(context);
        mContent = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * No cancel flags are set, so ProgressDialog's defaults apply.
     */
    public static CustomeProgressDialog show(Context context, String labelName) {
        CustomeProgressDialog customeDialog = new CustomeProgressDialog(context);
        customeDialog.setMessage(labelName);
        customeDialog.show();
        return customeDialog;
    }

    /**
     * The cancel flags are applied before show, so they are already in effect when the dialog
     * appears.
     */
    public static CustomeProgressDialog show(Context context, String labelName, boolean cancelable, boolean canceledOnTouchOutside) {
        CustomeProgressDialog customeDialog = new CustomeProgressDialog(context);
        customeDialog.setMessage(labelName);
        customeDialog.setCancelable(cancelable);
        customeDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        customeDialog.show();
        return customeDialog;
    }

}
