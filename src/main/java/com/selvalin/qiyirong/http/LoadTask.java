package com.selvalin.qiyirong.http;

import android.content.Context;
import android.os.AsyncTask;

import com.selvalin.qiyirong.utils.CustomeProgressDialog;

/**
 * Background request used as new LoadTask(context, showDialog) { doInBackground ... onPostExecute
 * ... }.execute(). With showDialog true a progress dialog is shown from start to finish; an
 * onPostExecute override must call super so the dialog is closed.
 */
public abstract class LoadTask extends AsyncTask<Object, Integer, Object> {

	private Context mContext;
	private boolean mShowDialog;
	private CustomeProgressDialog mDialog;

	public LoadTask(Context context, boolean showDialog) {
		mContext = context;
		mShowDialog = showDialog;
	}

	/**
	 * The api path names the request for the reader only; it is not used.
	 */
	public LoadTask(Context context, String api, boolean showDialog) {
		this(context, showDialog);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mShowDialog && mContext != null) {
			mDialog = CustomeProgressDialog.show(mContext, "加载中...");
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		dismissDialog();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		dismissDialog();
	}

	private void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}
}
