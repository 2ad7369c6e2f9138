/*
 * Drives a gesture-password unlock screen as a PureMVC mediator: it binds the lock view, checks
 * each drawn pattern against the application's stored pattern and decides what a correct pattern
 * leads to. A plain check, or a check after the relogin dialog, simply finishes the activity.
 * Closing or modifying the gesture first sends a set-hand-password request through Mineproxy and
 * finishes only when handleNotification sees a success code. Wrong patterns of four or more cells
 * count toward a five-try limit, after which input is locked for a 30-second countdown.
 * setModifyGesturesPassword must be called before onCreateView, because every branch compares that
 * string with equals and a null value would throw.
 */
package com.selvalin.qiyirong.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.mine.CreateGesturePasswordActivity;
import com.selvalin.qiyirong.control.activity.mine.MineSettingsActivity;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.control.view.CircleImageView;
import com.selvalin.qiyirong.model.entity.GlobalBean;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.model.mine.Mineproxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.recevier.HomeWatcherReceiver;
import com.selvalin.qiyirong.utils.DialogUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.LockPatternUtils;
import com.selvalin.qiyirong.utils.ToastUtils;

import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class UnlockGesturePasswordMediator extends Mediator implements
		IMediator, OnClickListener {

	private UserInfoBean bean;
	public static String TAG = "UnlockGesturePasswordMediator";
	private Context context;
	private Mineproxy mineproxy;
	private CircleImageView gesturepwd_unlock_face;
	private LockPatternView mLockPatternView;
	private TextView mHeadTextView;
	private TextView forgotGesturepwd;
	private Animation mShakeAnim;
	private Toast mToast;
	/**
	 * Only patterns of four or more cells increase this; it is reset on success, when the lockout
	 * countdown finishes and when the lock view detaches.
	 */
	private int mFailedPatternAttemptsSinceLastTimeout = 0;// 手势输入错误的次数
	private CountDownTimer mCountdownTimer = null;// 定时器
	private Handler mHandler = new Handler();
	private String modifyGesturesPassword;// 修改手势密码,标记
	/**
	 * Passed to setResult when the gesture is closed, so the calling screen receives result code
	 * 25.
	 */
	private int RESULT_OK = 25;
	/**
	 * Set to "forgotGesturePwdAction" when the user accepts the relogin dialog; after that a
	 * correct pattern finishes the screen directly instead of sending the request.
	 */
	private String flag = "";
	private int mode = 0;// 标记解锁原因，1：忘记手势，2：关闭，3：修改

	public UnlockGesturePasswordMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	// 显示toast
	private void showToast(CharSequence message) {
		// One Toast is reused, so a new message replaces the text of one still showing instead of
		// queueing behind it.
		if (null == mToast) {
			mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}

	@Override
	public void onCreateView(Context context, View mainView) {
		super.onCreateView(context, mainView);
		mineproxy = (Mineproxy) QiYiRongAplication.aplicationCaface.retrieveProxy(Mineproxy.TAG);
		this.context = context;
		// bean must be present, because initView reads its head picture without a null check.
		bean = (UserInfoBean) SPUtils.readObject(context, "information");
		lockPatternUtils = new LockPatternUtils(context);
		// Reads the value set earlier through the setter; onCreateView does not compute it.
		modifyGesturesPassword = getModifyGesturesPassword();
		flag = "";
		initView(mainView);
	}

	private void initView(View mainView) {
		gesturepwd_unlock_face = (CircleImageView) mainView
				.findViewById(R.id.gesturepwd_unlock_face);
		LCUtils.displayImageHead(gesturepwd_unlock_face, bean.getHead_pic());
		mLockPatternView = (LockPatternView) mainView
				.findViewById(R.id.gesturepwd_unlock_lockview);
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// Drops a pending lockout and a running countdown when the view leaves the window,
				// so neither touches views that are no longer shown.
				mHandler.removeCallbacks(attemptLockout);
				if (mCountdownTimer != null) {
					mCountdownTimer.cancel();
				}
				mFailedPatternAttemptsSinceLastTimeout = 0;
			}
		});
		mLockPatternView.setTactileFeedbackEnabled(true);
		mHeadTextView = (TextView) mainView
				.findViewById(R.id.gesturepwd_unlock_text);
		forgotGesturepwd = (TextView) mainView
				.findViewById(R.id.gesturepwd_unlock_forget);
		mShakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake_x);
		forgotGesturepwd.setOnClickListener(this);
		// Modify mode asks for the old pattern first; the countdown restores the same prompt text.
		if (modifyGesturesPassword.equals("modifyGesturesPassword")) {
			mHeadTextView.setText("请绘制原来的手势密码");
		} else {
			mHeadTextView.setText("请绘制手势密码");
		}

	}

	// 忘记手势密码点击事件，跳到登录界面，重新登录
	@Override
	public void onClick(View arg0) {
		// Only decides which toast handleNotification shows if a set-hand-password response
		// arrives later; this click does not send that request.
		mode = 1;
		Intent intent = new Intent(context, UnLoginActivity.class);
		intent.putExtra("action", "forgotGesturePwd");
		((Activity) context).startActivityForResult(intent, 700);
	}

	// 手势绘制监听
	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			// Stops a clear scheduled by a previous wrong attempt from wiping the pattern now
			// being drawn.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();
		}

		@Override
		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		private void patternInProgress() {
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern != null) {
				// Checks with the application-wide LockPatternUtils, not with the instance created
				// in onCreateView.
				if (QiYiRongAplication.getInstence().getLockPatternUtils()
						.checkPattern(pattern)) {
					mLockPatternView
.setDisplayMode(LockPatternView.DisplayMode.Correct);// 解锁成功
					if (modifyGesturesPassword.equals("check")
							|| flag.equals("forgotGesturePwdAction")) {
						// 只是验证手势密码是否正确
						showToast("解锁成功");
						LoginConfig.getInstance(context).setNoticeLockPattern(false);
						HomeWatcherReceiver.deleteConfigFile(context);
						LoginConfig.getInstance(context).saveClickedHome(false);
						
						((Activity) context).finish();
					} else {
						// Mode 2 means close and mode 3 means modify; handleNotification picks its
						// toast by this value.
						mode = 2;
						
						// 关闭或修改手势密码时通过接口设置handpass
						if (modifyGesturesPassword.equals("modifyGesturesPassword")) {
							mode = 3;
						}
						hand_password2();
						mFailedPatternAttemptsSinceLastTimeout=0;
					}
				} else {
					mLockPatternView
.setDisplayMode(LockPatternView.DisplayMode.Wrong);// 解锁失败
					if (pattern.size() >= 4) {
						mFailedPatternAttemptsSinceLastTimeout++;
						// Example: the third counted failure gives retry = 2 and shows "can try 2
						// more times"; the fifth gives retry = 0, which also opens the relogin
						// dialog.
						int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
						if (retry >= 0) {
							if (retry == 0) {
								DialogUtils
										.showConfirm(
												(Activity) context,
												"",
												"您已5次输错密码,是否重新登录",
												"是",
												new OnClickListener() {

													@Override
													public void onClick(
															View arg0) {
														Intent intent = new Intent(
context,
UnLoginActivity.class);
														intent.putExtra(
"action",
"forgotGesturePwdAction");
														DialogUtils
																.dismissConfirmDialog();
														((Activity) context).startActivityForResult(
intent,
700);
														// Set only after the relogin activity is started, so
														// a later correct pattern takes the plain unlock
														// path.
														flag = "forgotGesturePwdAction";
													}
												},
"否",
new OnClickListener() {

	@Override
	public void onClick(
			View v) {
		DialogUtils
				.dismissConfirmDialog();
	}
});
							}
							mHeadTextView
									.setText("密码错误，还可以再输入"
											+ retry
											+ "次");
							mHeadTextView
.setTextColor(Color.RED);
							mHeadTextView
									.startAnimation(mShakeAnim);
						}
					} else {
						// A too-short pattern shows this toast but does not count as a failed
						// attempt.
						showToast("输入长度不够，请重试");
						// 输入长度不够
					}
					// At five failures the pattern stays on screen and the lockout starts 2
					// seconds later; otherwise the wrong pattern is cleared after 2 seconds.
					if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
						mHandler.postDelayed(attemptLockout, 2000);
					} else {
						// 2秒之后再清除
						mLockPatternView.postDelayed(mClearPatternRunnable,
								2000);
					}
				}
			}
		}
	};
	// 回到正确状态的具体显示
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};
	Runnable attemptLockout = new Runnable() { // 密码错误超过规定次数后

		@Override
		public void run() {
			mLockPatternView.clearPattern();
			// Disabling the view blocks drawing until onFinish enables it again.
			mLockPatternView.setEnabled(false);
			// The extra millisecond makes the first tick read 30001 / 1000 - 1 = 29 seconds.
			mCountdownTimer = new CountDownTimer(30 * 1000 + 1, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					// Once the remaining count reaches zero, the normal prompt and white text come
					// back before onFinish runs.
					if (secondsRemaining > 0) {
						mHeadTextView.setText(secondsRemaining + " 秒后重试");
					} else {
						if (modifyGesturesPassword
								.equals("modifyGesturesPassword")) {
							mHeadTextView.setText("请绘制原来的手势密码");
						} else {
							mHeadTextView.setText("请绘制手势密码");
						}
						mHeadTextView.setTextColor(Color.WHITE);
					}
				}

				@Override
				public void onFinish() {
					mLockPatternView.setEnabled(true);
					// Resetting here gives the user a fresh set of five tries after the lockout.
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};
	/**
	 * Created in onCreateView and used only to clear the saved lock after the server accepts the
	 * change.
	 */
	LockPatternUtils lockPatternUtils;

	// 关闭手势后设置handpass
	private void hand_password2() {
		String url = UrlConfig.getRequestUrl("/Home/user/sethandpassword");

		// The token comes from LoginConfig, so the request needs a logged-in session.
		url = url + "?" + "hand_password=" + "000" + "&tokenid="
				+ LoginConfig.getInstance(context).getToken();
		// Passes TAG as the name, which matches the only interest this mediator lists.
		mineproxy.getSetHandPass(context, TAG, url, RequsterTag.SETHAND_PASS,
				true);
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		String result = notification.getBody().toString();
		// The type must be a numeric string, or parseInt throws a NumberFormatException.
		int type = Integer.parseInt(notification.getType().toString());
		switch (type) {
		// 关闭手势设置handpass
		case 10008:
			GlobalBean gbean = JSON.parseObject(result, GlobalBean.class);
			Intent intent = new Intent();

			// Only code "0" clears the local lock state; any other code just shows the server
			// message and leaves the screen open.
			if (gbean.getCode().equals("0")) {
				// Clears the saved pattern, the stored lock code, the home-watcher config file and
				// the user key before any branch on mode, so all three modes leave the same local
				// state.
				lockPatternUtils.clearLock();
				LoginConfig.getInstance(context).saveLockPatternCode("");
				HomeWatcherReceiver.deleteConfigFile(context);
				LoginConfig.getInstance(context).setUserKey("");
				// Only the toast text differs between the modes; each of the three cases also
				// clears the pattern flag.
				switch (mode) {
				case 1:
					//如果是点击了忘记手势密码，则关闭手势密码后，需要清除之前设置的值
					ToastUtils.DiyToast(context, "手势密码已清空");
					LoginConfig.getInstance(context).savePatterFlag(false);
					break;
				case 2:
					ToastUtils.DiyToast(context, "手势密码已关闭");
					LoginConfig.getInstance(context).savePatterFlag(false);
					break;
				case 3:
					ToastUtils.DiyToast(context, "手势密码已清空，请重新设置手势密码");
					LoginConfig.getInstance(context).savePatterFlag(false);
					break;
				}
			
				// Closing returns a result with an empty handPassword to the caller, while
				// modifying opens the create screen in mode 2 so a new pattern can be drawn.
				if (!modifyGesturesPassword.equals("modifyGesturesPassword")) {
					intent.setClass(context, MineSettingsActivity.class);
					intent.putExtra("handPassword", "");
					((Activity) context).setResult(RESULT_OK, intent);
					((Activity) context).finish();
				} else {
					intent.setClass(context, CreateGesturePasswordActivity.class);
					intent.putExtra("mode", 2);
					context.startActivity(intent);
					((Activity) context).finish();
				}

			} else {
				ToastUtils.DiyToast(context, gbean.getMsg());
			}
			break;
		}

	}

	@Override
	public String[] listNotificationInterests() {
		// Notifications are routed here only under the name TAG, the same one given to
		// getSetHandPass.
		return new String[] { TAG };
	}

	public String getModifyGesturesPassword() {
		return modifyGesturesPassword;
	}

	/**
	 * Must be called before onCreateView; the checked values are "check" and
	 * "modifyGesturesPassword", and any other non-null value takes the close path.
	 */
	public void setModifyGesturesPassword(String modifyGesturesPassword) {
		this.modifyGesturesPassword = modifyGesturesPassword;
	}

}
