/*
 * Hosts the gesture-password creation screen. The "mode" int extra, which defaults to 0, is handed
 * to CreateGesturePasswordMediator before onCreateView. The saved state bundle is passed
 * afterwards. The back key is handled only in some modes. The current stage and chosen pattern are
 * written to the saved state.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.utils.LockPatternUtils;
import com.selvalin.qiyirong.view.mine.CreateGesturePasswordMediator;
import com.selvalin.qiyirong.view.mine.LockPatternView;

import java.util.List;

/**
 * 创建手势密码
 * 
 */
public class CreateGesturePasswordActivity extends BaseActivity {
	/**
	 * Stage saved by its ordinal in onSaveInstanceState; it starts at Introduction.
	 */
	private CreateGesturePasswordMediator.Stage mUiStage = CreateGesturePasswordMediator.Stage.Introduction;
	private Activity activity;

	private static final String KEY_UI_STAGE = "uiStage";
	private static final String KEY_PATTERN_CHOICE = "chosenPattern";
	/**
	 * Pattern saved as a string through LockPatternUtils when not null.
	 */
	protected List<LockPatternView.Cell> mChosenPattern = null;
	private int mode;
	private CreateGesturePasswordMediator mediator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(
				R.layout.gesturepassword_create, null);
		try {
			mode = getIntent().getIntExtra("mode", 0);
		} catch (Exception e) {
		}
		mediator = (CreateGesturePasswordMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(CreateGesturePasswordMediator.TAG);
		mediator.setMode(mode);
		mediator.onCreateView(this, v);
		mediator.setSavedInstanceState(savedInstanceState);
		setContentView(v);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			if (mode == 3 || mode == 1) {
				if(mediator!=null){
					mediator.clearn();
				}
				finish();
			}
			break;
		}
		return false;
	}



	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_UI_STAGE, mUiStage.ordinal());
		if (mChosenPattern != null)
			outState.putString(KEY_PATTERN_CHOICE,
					LockPatternUtils.patternToString(mChosenPattern));
	}
}
