/*
 * Inflates scrollview_header into itself and keeps its arrow, spinner and label, so setState can
 * switch between them without looking them up again.
 */
package com.selvalin.qiyirong.control.wedgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvalin.qiyirong.R;

/**
 * RefreshScrollView's header. RefreshScrollView moves it by its top margin in the container and
 * sets its state: 0 normal, 1 ready to refresh, 2 refreshing.
 */
public class ScrollViewHeader extends LinearLayout {
	private ImageView arrow;
	private ProgressBar progress;
	private TextView text;

	public ScrollViewHeader(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.scrollview_header, this);
		arrow = (ImageView) findViewById(R.id.refresh_arrow);
		progress = (ProgressBar) findViewById(R.id.refresh_progress);
		text = (TextView) findViewById(R.id.refresh_text);
	}

	public int getTopMargin() {
		// Needs LinearLayout.LayoutParams, so it works only after the header is added to a
		// LinearLayout; before that the params are null.
		return ((LinearLayout.LayoutParams) getLayoutParams()).topMargin;
	}

	public void updateMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		// No clamping: a negative margin moves the header up out of sight, and setLayoutParams
		// makes the next layout use the new value.
		lp.topMargin = margin;
		setLayoutParams(lp);
	}

	public void setState(int state) {
		switch (state) {
		case 1:
			arrow.setVisibility(View.VISIBLE);
			// Rotation persists between calls, so each state sets it: 180 flips the arrow here,
			// and the default case turns it back to 0.
			arrow.setRotation(180);
			progress.setVisibility(View.GONE);
			text.setText(R.string.pull_to_refresh_release_label);
			break;
		case 2:
			arrow.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			text.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		default:
			arrow.setVisibility(View.VISIBLE);
			arrow.setRotation(0);
			progress.setVisibility(View.GONE);
			text.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
	}
}
