/*
 * Drives the screen for creating a gesture password. The LockPatternView reports each finished
 * stroke to the pattern listener, which moves the Stage machine on, and updateStage redraws the
 * header, both buttons, the grid and the preview for the new stage. A first stroke of at least
 * four cells is kept in mChosenPattern and a second stroke must match it. The right button then
 * sends the pattern as digits to the server. Replies come back through handleNotification, which
 * saves the pattern locally, fetches the user info and, once that succeeds, stores the login flags
 * and finishes the activity. onCreateView must run before setSavedInstanceState or any stroke,
 * since both use the views it looks up.
 */
package com.selvalin.qiyirong.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.view.CircleImageView;
import com.selvalin.qiyirong.model.entity.GlobalBean;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.model.mine.Mineproxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.recevier.HomeWatcherReceiver;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.LockPatternUtils;
import com.selvalin.qiyirong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 创建手势密码：绘制两次一致后提交到服务器，成功后保存在本地
 */
public class CreateGesturePasswordMediator extends Mediator implements IMediator,
		View.OnClickListener {

	/**
	 * Passed to the proxy as the notification name and returned by listNotificationInterests, so
	 * the server replies are delivered back to this mediator.
	 */
	public static String TAG = "CreateGesturePasswordMediator";

	/**
	 * Keys read by setSavedInstanceState: the first pattern in LockPatternUtils string form, and
	 * the stage's ordinal.
	 */
	private static final String KEY_UI_STAGE = "uiStage";
	private static final String KEY_PATTERN_CHOICE = "chosenPattern";

	/**
	 * 创建手势的阶段及其提示. The activity saves the stage by ordinal.
	 */
	public enum Stage {
		Introduction("绘制解锁图案，至少连接4个点", "继续", false, false),
		ChoiceTooShort("至少连接4个点，请重新绘制", "继续", false, true),
		FirstChoiceValid("图案已记录，点击继续", "继续", true, true),
		NeedToConfirm("请再次绘制解锁图案", "确认", false, true),
		ConfirmWrong("与上次绘制的不一致，请重新绘制", "确认", false, true),
		ChoiceConfirmed("您的新手势密码，点击确认保存", "确认", true, true);

		/**
		 * headerMessage goes to the header text, rightText and rightEnabled to the right button,
		 * and resetEnabled to the reset button. Only FirstChoiceValid and ChoiceConfirmed, the two
		 * stages holding a finished pattern, enable the right button.
		 */
		final String headerMessage;
		final String rightText;
		final boolean rightEnabled;
		final boolean resetEnabled;

		Stage(String headerMessage, String rightText, boolean rightEnabled, boolean resetEnabled) {
			this.headerMessage = headerMessage;
			this.rightText = rightText;
			this.rightEnabled = rightEnabled;
			this.resetEnabled = resetEnabled;
		}
	}

	private Context context;
	private Mineproxy mineproxy;
	private TextView mHeaderText;
	private LockPatternView mLockPatternView;
	private Button reset_btn;// 重设
	private Button right_btn;// 继续、确认
	/**
	 * One image per grid cell, indexed row * 3 + column, so cell (2,1) is index 7.
	 */
	private ImageView[] previewViews = new ImageView[9];
	private Stage mUiStage = Stage.Introduction;
	/**
	 * Copy of the first valid stroke. It is null until one is drawn, and null again after a reset,
	 * a failed server reply or clearn.
	 */
	protected List<LockPatternView.Cell> mChosenPattern = null;
	/**
	 * 0 屏幕点亮，1 设置页开启，2 修改，3 注册后设置; the activity lets back close the screen only
	 * in modes 1 and 3.
	 */
	private int mode;

	public CreateGesturePasswordMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		this.context = context;
		// The proxy comes from the application facade and sends the set-password and user-info
		// requests whose replies are posted under TAG.
		mineproxy = (Mineproxy) QiYiRongAplication.aplicationCaface.retrieveProxy(Mineproxy.TAG);
		mHeaderText = (TextView) v.findViewById(R.id.gesturepwd_create_text);
		mLockPatternView = (LockPatternView) v.findViewById(R.id.gesturepwd_create_lockview);
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		reset_btn = (Button) v.findViewById(R.id.reset_btn);
		right_btn = (Button) v.findViewById(R.id.right_btn);
		reset_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		// The stored user's avatar heads the screen; without a stored user the header image keeps
		// its layout default.
		UserInfoBean bean = (UserInfoBean) SPUtils.readObject(context, "information");
		if (bean != null) {
			LCUtils.displayImageHead((CircleImageView) v.findViewById(R.id.CV_gesture_header),
					bean.getHead_pic());
		}
		int[] previewIds = { R.id.gesturepwd_setting_preview_0, R.id.gesturepwd_setting_preview_1,
				R.id.gesturepwd_setting_preview_2, R.id.gesturepwd_setting_preview_3,
				R.id.gesturepwd_setting_preview_4, R.id.gesturepwd_setting_preview_5,
				R.id.gesturepwd_setting_preview_6, R.id.gesturepwd_setting_preview_7,
				R.id.gesturepwd_setting_preview_8 };
		for (int i = 0; i < previewIds.length; i++) {
			previewViews[i] = (ImageView) v.findViewById(previewIds[i]);
		}
	}

	/**
	 * Restores the stage and the first pattern saved by the activity; without a saved state the
	 * screen starts from the introduction.
	 */
	public void setSavedInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			mChosenPattern = null;
			updateStage(Stage.Introduction);
		} else {
			String patternString = savedInstanceState.getString(KEY_PATTERN_CHOICE);
			if (patternString != null) {
				mChosenPattern = LockPatternUtils.stringToPattern(patternString);
			}
			// The saved int indexes Stage.values(), so reordering the enum changes which stage a
			// saved ordinal restores.
			updateStage(Stage.values()[savedInstanceState.getInt(KEY_UI_STAGE)]);
		}
	}

	/**
	 * Called when back leaves the screen, so the next opening starts afresh.
	 */
	public void clearn() {
		// Only the fields are reset; the views keep showing the old stage until updateStage runs
		// again.
		mChosenPattern = null;
		mUiStage = Stage.Introduction;
	}

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			// A new stroke cancels any pending two-second clear, so a wrong pattern's delayed
			// reset cannot wipe the stroke now being drawn.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null)
				return;
			switch (mUiStage) {
			case Introduction:
			case ChoiceTooShort:
				// A three-cell stroke lands here and is rejected; four or more cells are accepted
				// as the first choice.
				if (pattern.size() < 4) {
					updateStage(Stage.ChoiceTooShort);
				} else {
					// The view passes its own live list, which it clears on the next touch down,
					// so a copy is kept.
					mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
					updateStage(Stage.FirstChoiceValid);
				}
				break;
			case NeedToConfirm:
			case ConfirmWrong:
				// Both patterns are compared in string form. A mismatch moves to ConfirmWrong but
				// keeps mChosenPattern as the first stroke, so the user can simply draw again.
				if (LockPatternUtils.patternToString(mChosenPattern).equals(
						LockPatternUtils.patternToString(pattern))) {
					updateStage(Stage.ChoiceConfirmed);
				} else {
					updateStage(Stage.ConfirmWrong);
				}
				break;
			// In FirstChoiceValid and ChoiceConfirmed the grid is disabled, so no strokes arrive;
			// any that did would be ignored here.
			default:
				break;
			}
		}
	};

	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	private void updateStage(Stage stage) {
		mUiStage = stage;
		mHeaderText.setText(stage.headerMessage);
		right_btn.setText(stage.rightText);
		right_btn.setEnabled(stage.rightEnabled);
		reset_btn.setEnabled(stage.resetEnabled);
		switch (stage) {
		case Introduction:
		case NeedToConfirm:
			// Enabling and clearing readies the grid for a fresh stroke. The preview then shows
			// the first stroke in NeedToConfirm, or an empty grid when mChosenPattern is null.
			mLockPatternView.setEnabled(true);
			mLockPatternView.clearPattern();
			updatePreview();
			break;
		case ChoiceTooShort:
		case ConfirmWrong:
			// 错误的图案2秒后清除
			mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
			break;
		case FirstChoiceValid:
		case ChoiceConfirmed:
			// The drawn pattern stays on show until a button is tapped.
			mLockPatternView.setEnabled(false);
			updatePreview();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_btn:
			// Reset discards the first stroke from whatever stage the screen is in and starts
			// over.
			mChosenPattern = null;
			updateStage(Stage.Introduction);
			break;
		case R.id.right_btn:
			// The right button only works in FirstChoiceValid, which goes on to confirmation, and
			// in ChoiceConfirmed, which submits.
			if (mUiStage == Stage.FirstChoiceValid) {
				updateStage(Stage.NeedToConfirm);
			} else if (mUiStage == Stage.ChoiceConfirmed) {
				setHandPassword();
			}
			break;
		}
	}

	// 上方的小九宫格显示第一次绘制的图案
	private void updatePreview() {
		// Every cell first goes back to the empty image, so cells of an earlier pattern do not
		// stay lit.
		for (ImageView view : previewViews) {
			view.setImageResource(R.drawable.gesture_create_grid_bg);
		}
		if (mChosenPattern != null) {
			for (LockPatternView.Cell cell : mChosenPattern) {
				previewViews[cell.getRow() * 3 + cell.getColumn()]
						.setImageResource(R.drawable.gesture_create_grid_selected);
			}
		}
	}

	/**
	 * The server keeps the pattern as the digits 1-9 of its cells, row by row, the form
	 * FragmentUnLoginMediator reads back at login.
	 */
	private String patternToDigits() {
		// Each cell becomes row * 3 + column + 1, so the diagonal (0,0), (1,1), (2,2) gives "159".
		StringBuilder digits = new StringBuilder();
		for (LockPatternView.Cell cell : mChosenPattern) {
			digits.append(cell.getRow() * 3 + cell.getColumn() + 1);
		}
		return digits.toString();
	}

	private void setHandPassword() {
		// The digits go into the query string together with the login token.
		String url = UrlConfig.getRequestUrl("/Home/user/sethandpassword") + "?hand_password="
				+ patternToDigits() + "&tokenid=" + LoginConfig.getInstance(context).getToken();
		mineproxy.getSetHandPass(context, TAG, url, RequsterTag.SETHAND_PASS, true);
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		// The body is the reply text. The type selects which reply it is: the first case parses a
		// GlobalBean and the second a UserInfoBean.
		String result = notification.getBody().toString();
		switch (Integer.parseInt(notification.getType())) {
		case 10008:
			GlobalBean gbean = JSON.parseObject(result, GlobalBean.class);
			// On code "0" the pattern is saved locally at once. mChosenPattern must still hold it
			// here, which is why clearn runs only after the user-info reply.
			if (gbean.getCode().equals("0")) {
				QiYiRongAplication.getInstence().getLockPatternUtils().saveLockPattern(mChosenPattern);
				// The lock is on for the user logged in now, whose id the user-info reply gives.
				String url = UrlConfig.getRequestUrl("/Home/user/userinfo") + "?tokenid="
						+ LoginConfig.getInstance(context).getToken();
				mineproxy.getUserInfo(context, TAG, url, RequsterTag.USER_INFO_, false);
			} else {
				ToastUtils.DiyToast(context, gbean.getMsg());
				mChosenPattern = null;
				updateStage(Stage.Introduction);
			}
			break;
		case 10009:
			UserInfoBean infoBean = JSON.parseObject(result, UserInfoBean.class);
			// A user-info reply with a non-zero code leaves the screen open in ChoiceConfirmed,
			// with the pattern already saved locally.
			if (infoBean.getCode().equals("0")) {
				// The digits are taken before clearn sets mChosenPattern to null.
				String handPassword = patternToDigits();
				SPUtils.saveObject(context, "information", infoBean);
				LoginConfig lgnCnfg = LoginConfig.getInstance(context);
				lgnCnfg.setUserKey(infoBean.getUser_id());
				// Marks in the login config that a gesture lock is set. The home-watcher config
				// file is deleted and the home-clicked flag is cleared.
				lgnCnfg.savePatterFlag(true);
				lgnCnfg.saveKeySingle("singcode");
				lgnCnfg.saveLockPatternCode("true");
				HomeWatcherReceiver.deleteConfigFile(context);
				lgnCnfg.saveClickedHome(false);
				ToastUtils.DiyToast(context, "手势密码设置成功");
				clearn();
				// The settings screen reads the new password from "handPassword".
				Intent intent = new Intent();
				intent.putExtra("handPassword", handPassword);
				((Activity) context).setResult(Activity.RESULT_OK, intent);
				((Activity) context).finish();
			}
			break;
		}
	}

	@Override
	public String[] listNotificationInterests() {
		// Only notifications named TAG reach handleNotification.
		return new String[] { TAG };
	}
}
