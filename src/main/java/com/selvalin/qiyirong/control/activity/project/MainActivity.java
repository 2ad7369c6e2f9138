/*
 * Hosts the five bottom tabs through a TabAdapter and guards the app with a gesture lock. Whenever
 * a logged-in user has a stored pattern with the pattern flag on, onCreate and onResume open the
 * unlock screen. onResume also opens the unlock screen when a Home press was recorded, either by
 * the saved flag or by the receiver's config file. Once, it prompts a logged-in user with no
 * pattern to create one. Back works as a double-press exit, and activity results are sent to fixed
 * tab fragments by position.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.control.activity.mine.CreateGesturePasswordActivity;
import com.selvalin.qiyirong.control.activity.mine.UnlockGesturePasswordActivity;
import com.selvalin.qiyirong.control.adapter.TabAdapter;
import com.selvalin.qiyirong.control.fragment.BacHandleFragment;
import com.selvalin.qiyirong.control.fragment.TabInformationFragment;
import com.selvalin.qiyirong.control.fragment.TabInvestmentSideFragment;
import com.selvalin.qiyirong.control.fragment.TabMineFragment;
import com.selvalin.qiyirong.control.fragment.TabMoreFragment;
import com.selvalin.qiyirong.control.fragment.TabProjectFragment;
import com.selvalin.qiyirong.control.inteface.InterfaceMore;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.recevier.HomeWatcherReceiver;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements TabAdapter.OnTabChangeListener, View.OnClickListener, InterfaceMore {
	private String TAG = "MainActivity";
	private RadioGroup group;
	private String[] tabName;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private BacHandleFragment mBackHandedFragment;
	private TabAdapter adapter;
	/**
	 * Starting tab position handed to the TabAdapter.
	 */
	private int fragmentIndex = 0;
	/**
	 * Time of the last Back press in milliseconds; it starts at 0, so the first press always shows
	 * the hint.
	 */
	private long exitTime = 0;
	// 监听屏幕点亮还是熄灭
	private ScreenActionReceiver receiver;
	private Context context;

	// 监听按home键
	private static HomeWatcherReceiver mHomeKeyReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		registerHomeKeyReceiver(this);

		LoginConfig lgnCnfg = LoginConfig.getInstance(this);
		// Clears any Home-press flag left from an earlier run so onResume does not ask for the
		// pattern a second time right after start.
		lgnCnfg.saveClickedHome(false);

		// Asks for the pattern only when a user key is stored, a pattern code exists and the
		// pattern flag is on; an empty string in either field means not set.
		if (!"".equals(lgnCnfg.getUserKey()) && !"".equals(lgnCnfg.getLockPatternCode()) && lgnCnfg.getPatterFlag()) {
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, UnlockGesturePasswordActivity.class);
			intent.putExtra("modifyGesturesPassword", "check");
			startActivity(intent);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		LoginConfig lgnCnfg = LoginConfig.getInstance(this);
		// A Home press seen through the saved flag or the receiver's config file triggers the
		// unlock screen under the same login and pattern conditions as onCreate. Both markers are
		// cleared first, so the next resume does not trigger it again.
		if ((lgnCnfg.getClickedHome() || HomeWatcherReceiver.getConfigFileExists(MainActivity.this))
				&& !"".equals(lgnCnfg.getUserKey()) && !"".equals(lgnCnfg.getLockPatternCode())
				&& lgnCnfg.getPatterFlag()) {
			HomeWatcherReceiver.deleteConfigFile(MainActivity.this);
			lgnCnfg.saveClickedHome(false);
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, UnlockGesturePasswordActivity.class);
			intent.putExtra("modifyGesturesPassword", "check");
			startActivity(intent);
		} else if (!LoginConfig.getInstance(MainActivity.this).getNoticeLockPattern() || "".equals(lgnCnfg.getUserKey())
				|| !"".equals(lgnCnfg.getLockPatternCode())) {

		} else {
			// The notice is switched off before launching, so a logged-in user without a pattern
			// is sent to pattern creation (mode 3) only once.
			LoginConfig.getInstance(MainActivity.this).setNoticeLockPattern(false);
			HomeWatcherReceiver.deleteConfigFile(MainActivity.this);
			lgnCnfg.saveClickedHome(false);
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, CreateGesturePasswordActivity.class);
			intent.putExtra("mode", 3);
			startActivity(intent);
		}
	}

	/**
	 * 注册Home键监听receiver.
	 * 
	 * @param context
	 */
	private static void registerHomeKeyReceiver(Context context) {
		// One static receiver instance is kept and reused across registrations.
		if (null == mHomeKeyReceiver) {
			mHomeKeyReceiver = new HomeWatcherReceiver();
		}
		// Close-system-dialogs broadcasts are sent by the platform when Home is pressed, which is
		// how the receiver learns of it.
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(mHomeKeyReceiver, homeFilter);
	}

	/**
	 * 注销Home键监听receiver.
	 * 
	 * @param context
	 */
	private static void unregisterHomeKeyReceiver(Context context) {
		// The null check avoids unregistering when registration never created a receiver.
		if (null != mHomeKeyReceiver) {
			context.unregisterReceiver(mHomeKeyReceiver);
		}
	}

	/**
	 * Watches screen on and off; on screen-on, if this app's task is in front and a pattern
	 * exists, it clears the Home flag and opens the pattern activity.
	 */
	public class ScreenActionReceiver extends BroadcastReceiver {
		private boolean isRegisterReceiver = false;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("android.intent.action.SCREEN_ON")) {
				// 屏幕亮
				LoginConfig lgnCnfg = LoginConfig.getInstance(context);
				if (isRunningForeground() && !"".equals(lgnCnfg.getLockPatternCode())) {
					lgnCnfg.saveClickedHome(false);
					Intent intent2 = new Intent();
					intent2.setClass(MainActivity.this, CreateGesturePasswordActivity.class);
					startActivity(intent2);
				}
			} else if (action.equals("android.intent.action.SCREEN_OFF")) {
				// 屏幕暗
			}
		}

		/**
		 * Compares the package of the base activity of the topmost running task with this app's
		 * package.
		 */
		private boolean isRunningForeground() {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName cn = am.getRunningTasks(1).get(0).baseActivity;
			String currentPackageName = cn.getPackageName();
			if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
				return true;
			}
			return false;
		}

		public void registerScreenActionReceiver(Context mContext) {
			// The flag keeps the receiver from being registered twice, and the matching check
			// below keeps it from being unregistered when it never was.
			if (!isRegisterReceiver) {
				isRegisterReceiver = true;
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				filter.addAction(Intent.ACTION_SCREEN_ON);
				mContext.registerReceiver(this, filter);
			}
		}

		public void unRegisterScreenActionReceiver(Context mContext) {
			if (isRegisterReceiver) {
				isRegisterReceiver = false;
				mContext.unregisterReceiver(this);
			}

		}
	}

	private void initView() {
		setNoReturnHasRightText("项目", "");
		right_text.setOnClickListener(this);
		tabName = getResources().getStringArray(R.array.main_tab);
		group = (RadioGroup) findViewById(R.id.rg_maintab);

		fragments.add(new TabProjectFragment());
		fragments.add(new TabInformationFragment());
		fragments.add(new TabInvestmentSideFragment());
		fragments.add(new TabMineFragment());
		fragments.add(new TabMoreFragment());
		// Fragment order fixes the tab positions, and onActivityResult depends on it: position 3
		// is the mine tab and 0 is the project tab.
		adapter = new TabAdapter(this, group, R.id.fl_content, fragments, fragmentIndex);
		adapter.setTachangeListener(this);
	}

	@Override
	public void onTabChange(RadioGroup group, int checkedId, Fragment fragment, int index) {
		// The tab position indexes the main_tab string array; only tab 0 keeps the right-hand text
		// slot, and the other four show a plain title.
		switch (index) {
		case 0:
			setNoReturnHasRightText(tabName[index], "");
			break;
		case 1:
			setOnlytitle(tabName[index]);
			break;
		case 2:
			setOnlytitle(tabName[index]);
			break;
		case 3:
			setOnlytitle(tabName[index]);
			break;
		case 4:
			setOnlytitle(tabName[index]);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * 选择当前Fragment事件
	 * 
	 * @param selectedFragment
	 */
	@Override
	public void setSelectedFragment(BacHandleFragment selectedFragment) {
		this.mBackHandedFragment = selectedFragment;
	}

	/**
	 * Left empty so the system Back action does nothing; Back is handled in onKeyDown instead.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two Back presses within 2000 ms exit. A press at 10000 ms shows the hint and records
			// the time; a press at 11500 ms gives 1500, which is not over 2000, so the app
			// finishes and the process exits; a press at 13000 ms would show the hint again.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0); // 否则退出程序
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		try {
			// Results that carry data go to the mine tab at position 3, and results without data
			// go to the project tab at position 0; any exception from the fragment is ignored.
			if (arg2 != null) {
				fragments.get(3).onActivityResult(arg0, arg1, arg2);
			} else {
				fragments.get(0).onActivityResult(arg0, arg1, arg2);
			}
		} catch (Exception e) {

		}

	}

	@Override
	protected void onDestroy() {
		// Unregisters the Home receiver registered in onCreate; the screen receiver is
		// unregistered only if one exists.
		unregisterHomeKeyReceiver(this);
		if (receiver != null) {
			receiver.unRegisterScreenActionReceiver(this);
		}
		receiver = null;
		super.onDestroy();
	}
}
