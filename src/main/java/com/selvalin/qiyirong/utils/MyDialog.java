package com.selvalin.qiyirong.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog type of the project screen's progressDlg field.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
	}
}
