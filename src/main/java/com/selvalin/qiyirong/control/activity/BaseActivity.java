/*
 * Base screen for the app's activities: it fills in a shared title bar, switches a loading/error
 * overlay, and on resume may send the user to the gesture-unlock screen. Every title-bar helper
 * looks its views up with findViewById, so subclasses must call it after setContentView with a
 * layout that contains those ids. setError hides the loading view, shows the error view and wires
 * its retry button to show loading again and call the netErrorFun hook. onResume and onPause make
 * paired MobclickAgent calls. onDestroy releases the static collect icon and removes the activity
 * from the application's two activity lists.
 */
package com.selvalin.qiyirong.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.mine.UnlockGesturePasswordActivity;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.recevier.HomeWatcherReceiver;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
	/**
	 * The activity itself as a Context, public so anonymous listeners and subclasses can pass it
	 * where a Context is needed.
	 */
	public Context baseContext = this;
	private Button layout_title_view_return;
	private TextView layout_title_view_title;
	private RelativeLayout head_title;
	/**
	 * Set by setNoReturnHasRightText and setOnlytitle to the layout_title_view_right_btn view, so
	 * subclasses can attach a listener after calling either one.
	 */
	public TextView right_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Like setNoHead, but it also keeps the bar in head_title; if the layout lacks that id,
	 * findViewById returns null and the call throws.
	 */
	public void setHeadGone() {
		head_title = (RelativeLayout) findViewById(R.id.head_title);
		head_title.setVisibility(View.GONE);
	}

	/**
	 * Despite the name, this shows the share icon, not the right text view: the caller's listener
	 * goes on the share icon and the return button finishes the activity.
	 */
	public void setHeadHasReturnAndRightText(String titleName,
			OnClickListener onClickListener) {
		Button layout_title_view_return = (Button) findViewById(R.id.layout_title_view_return);
		TextView title = (TextView) findViewById(R.id.layout_title_view_title);
		title.setText(titleName);
		ImageView layout_title_view_right_share = (ImageView) findViewById(R.id.layout_title_view_right_share);
		layout_title_view_right_share.setVisibility(View.VISIBLE);
		layout_title_view_right_share.setOnClickListener(onClickListener);
		layout_title_view_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	/**
	 * Shows layout_title_view_right_text with buttonName as its label and gives it the caller's
	 * listener; the return button finishes the activity.
	 */
	public void setHeadHasReturnAndRightTextButton(String titleName,
			String buttonName, OnClickListener onClickListener) {
		Button layout_title_view_return = (Button) findViewById(R.id.layout_title_view_return);
		TextView title = (TextView) findViewById(R.id.layout_title_view_title);
		TextView layout_title_view_right_text = (TextView) findViewById(R.id.layout_title_view_right_text);
		title.setText(titleName);
		layout_title_view_right_text.setText(buttonName);
		layout_title_view_right_text.setVisibility(View.VISIBLE);
		layout_title_view_right_text.setOnClickListener(onClickListener);
		layout_title_view_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	public void setNoHead() {
		((RelativeLayout) findViewById(R.id.head_title))
				.setVisibility(View.GONE);
	}

	/**
	 * The return button just closes this screen; the right-side views keep whatever visibility the
	 * layout gives them.
	 */
	public void setHead(String titleName) {
		Button layout_title_view_return = (Button) findViewById(R.id.layout_title_view_return);
		TextView title = (TextView) findViewById(R.id.layout_title_view_title);
		TextView view = (TextView) findViewById(R.id.layout_title_view_right_text);
		title.setText(titleName);
		layout_title_view_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The caller's listener replaces the default finish(), so the caller decides what the return
	 * button does.
	 */
	public void setHead(String titleName, OnClickListener clickListener) {
		Button layout_title_view_return = (Button) findViewById(R.id.layout_title_view_return);
		TextView title = (TextView) findViewById(R.id.layout_title_view_title);
		TextView view = (TextView) findViewById(R.id.layout_title_view_right_text);
		title.setText(titleName);
		layout_title_view_return.setOnClickListener(clickListener);
	}

	/**
	 * Static so other code can reach the collect icon from the latest setHeadHasTwoRightButton
	 * call; onDestroy clears it only when it belongs to the activity being destroyed.
	 */
	public static ImageView collect;

	/**
	 * The same listener is attached to both the collect and share icons, so it has to tell them
	 * apart, for example by the clicked view's id.
	 */
	public void setHeadHasTwoRightButton(String titleName,
			OnClickListener listener) {
		Button layout_title_view_return = (Button) findViewById(R.id.layout_title_view_return);
		collect = (ImageView) findViewById(R.id.layout_title_view_right_collect);
		TextView title = (TextView) findViewById(R.id.layout_title_view_title);

		title.setText(titleName);

		collect.setVisibility(View.VISIBLE);
		collect.setOnClickListener(listener);

		ImageView layout_title_view_right_share = (ImageView) findViewById(R.id.layout_title_view_right_share);
		layout_title_view_right_share.setVisibility(View.VISIBLE);
		layout_title_view_right_share.setOnClickListener(listener);

		layout_title_view_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Uses layout_title_view_right_btn, a different view from the layout_title_view_right_text
	 * used by setHeadHasReturnAndRightTextButton, and hides the return button.
	 */
	public void setNoReturnHasRightText(String titleName, String rightText) {
		((Button) findViewById(R.id.layout_title_view_return))
				.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.layout_title_view_title);
		right_text = (TextView) findViewById(R.id.layout_title_view_right_btn);
		right_text.setVisibility(View.VISIBLE);
		title.setText(titleName);
		right_text.setText(rightText);
	}

	/**
	 * Leaves only the title: both the return button and the right button are hidden.
	 */
	public void setOnlytitle(String titleName) {
		Button layout_title_view_return = (Button) findViewById(R.id.layout_title_view_return);
		layout_title_view_return.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.layout_title_view_title);
		right_text = (TextView) findViewById(R.id.layout_title_view_right_btn);
		right_text.setVisibility(View.GONE);
		title.setText(titleName);
	}

	/**
	 * The null check lets screens whose layout has no loading view call this without failing.
	 */
	public void stopLoadingAnim() {
		if (findViewById(R.id.loading_not_net) != null)
			findViewById(R.id.loading_not_net).setVisibility(View.GONE);
	}

	/**
	 * Nothing happens when the layout has no error_not_net view; otherwise the retry button gets a
	 * listener that hides the error view again.
	 */
	public void setError() {

		stopLoadingAnim();

		if (findViewById(R.id.error_not_net) != null) {
			findViewById(R.id.error_not_net).setVisibility(View.VISIBLE);

			Button error_net_but = (Button) findViewById(R.id.error_net_but);
			error_net_but.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (findViewById(R.id.loading_not_net) != null)
						findViewById(R.id.loading_not_net).setVisibility(
								View.VISIBLE);

					if (findViewById(R.id.error_not_net) != null)
						findViewById(R.id.error_not_net).setVisibility(
								View.GONE);
					// Called after the loading view is shown again, so an override should restart
					// its request and call setError again if that also fails.
					netErrorFun();
				}
			});
		}

	}

	/**
	 * Empty default; screens that use setError override it to retry.
	 */
	public void netErrorFun() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each resume first reports the page and session to MobclickAgent, then checks whether the
	 * gesture lock has to be shown.
	 */
	protected void onResume() {

		super.onResume();
		MobclickAgent.onPageStart("BaseActivity");
		MobclickAgent.onResume(this);

		// After the app went to the background, ask for the gesture password if the user has one
		LoginConfig lgnCnfg = LoginConfig.getInstance(this);
		// The prompt is due when a home press was recorded in LoginConfig or when
		// HomeWatcherReceiver's marker file exists; either one is enough.
		if (lgnCnfg.getClickedHome()||HomeWatcherReceiver.getConfigFileExists(this)) {
			// The unlock screen opens only when all three hold: a non-empty user key, a non-empty
			// stored pattern code, and the pattern flag switched on.
			if(!"".equals(lgnCnfg.getUserKey())&&!"".equals(lgnCnfg.getLockPatternCode())&&lgnCnfg.getPatterFlag()){
				// Both markers are cleared before the unlock screen starts, so this check does not
				// fire again until the app goes to the background again.
				HomeWatcherReceiver.deleteConfigFile(BaseActivity.this);
				lgnCnfg.saveClickedHome(false);
				Intent intent = new Intent();
				intent.setClass(BaseActivity.this,
						UnlockGesturePasswordActivity.class);
				intent.putExtra("modifyGesturesPassword", "check");
				startActivity(intent);
			}
		}
	}

	/**
	 * Ends the page and session begun in onResume; the two calls have to stay paired.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BaseActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The getContext check stops a screen from clearing an icon that a newer screen has since
		// stored in the shared static field.
		if (collect != null && collect.getContext() == this) {
			collect = null;
		}
		// Screens that registered with addActivity or addActivityHg leave the lists when destroyed.
		QiYiRongAplication.getInstence().activities.remove(this);
		QiYiRongAplication.getInstence().activities_he.remove(this);
		super.onDestroy();
	}

}
