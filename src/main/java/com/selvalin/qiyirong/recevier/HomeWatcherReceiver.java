package com.selvalin.qiyirong.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.IOException;

/**
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS. When the reason is the home key it leaves a marker
 * file; BaseActivity and MainActivity find it on return and ask for the gesture password, then
 * delete it.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String CONFIG_FILE_NAME = "home_key_clicked";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				&& SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
			try {
				getConfigFile(context).createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static File getConfigFile(Context context) {
		return new File(context.getFilesDir(), CONFIG_FILE_NAME);
	}

	public static boolean getConfigFileExists(Context context) {
		return getConfigFile(context).exists();
	}

	public static void deleteConfigFile(Context context) {
		getConfigFile(context).delete();
	}
}
