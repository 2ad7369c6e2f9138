/*
 * Splash screen that shows start_activity_view for three seconds and then routes the user onward.
 * onCreate first sets up MobclickAgent and clears the home-press marker file, the clicked-home
 * flag and the lock-notice flag. Because of that, BaseActivity.onResume does not ask for the
 * gesture lock during a fresh launch. A background thread sleeps, then opens WellcomeActivity when
 * LoginConfig.getIsStarteApp is true, or otherwise opens MainActivity and requests the app-version
 * check. Either way it posts to handler, which finishes the splash screen on the main thread.
 */
package com.selvalin.qiyirong.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.project.MainActivity;
import com.selvalin.qiyirong.model.more.MoreProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.recevier.HomeWatcherReceiver;
import com.selvalin.qiyirong.utils.LCUtils;
import com.umeng.analytics.MobclickAgent;

public class StartActivity extends BaseActivity {

	private MoreProxy moreProxy;
	/**
	 * Created in a field initializer on the main thread, so handleMessage runs finish and the
	 * transition there; the message content is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity_view);
		
		moreProxy = (MoreProxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(MoreProxy.TAG);
		MobclickAgent.enableEncrypt(true);
		MobclickAgent.openActivityDurationTrack(false);

		LCUtils.getPhoneScreen(this);
		// Done in onCreate, before the first onResume, so the gesture-lock check in BaseActivity
		// finds no markers while the app starts.
		HomeWatcherReceiver.deleteConfigFile(StartActivity.this);
		LoginConfig.getInstance(StartActivity.this).saveClickedHome(false);
		LoginConfig.getInstance(StartActivity.this).setNoticeLockPattern(false);

		new Thread() {
			@Override
			public void run() {

				super.run();
				try {
					// The 3000 ms wait happens off the main thread, so the splash layout keeps
					// drawing while it runs.
					Thread.sleep(3000);
					boolean isStarteApp = LoginConfig.getInstance(StartActivity.this).getIsStarteApp();
					if (isStarteApp) {
						Intent intent = new Intent(StartActivity.this,
								WellcomeActivity.class);
						startActivity(intent);
						overridePendingTransition(android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);
						handler.sendEmptyMessage(0);
					} else {
						Intent intent = new Intent(StartActivity.this,
								MainActivity.class);
						startActivity(intent);
						handler.sendEmptyMessage(0);
						// Runs on the worker thread after MainActivity has been started; this
						// activity does not handle the response itself.
						checkVesion();

					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * The query is built by string concatenation with type fixed at 2 and the stored token added
	 * unencoded; the result goes to moreProxy.getInitData along with a mediator name and a code.
	 */
	private void checkVesion() {
		String url = UrlConfig.getRequestUrl("/Home/news/getAppVersion") + "?type=" + 2
				+ "&tokenid="
				+ LoginConfig.getInstance(this).getToken();
		moreProxy.getInitData(this, "FragmentProjectMediator", url, "31111",
				false);
	}

}
