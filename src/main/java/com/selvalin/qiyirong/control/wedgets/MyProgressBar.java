/*
 * Draws the platform horizontal bar first, then the whole-number percentage on top of it in small
 * dark grey text.
 */
package com.selvalin.qiyirong.control.wedgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that writes its percentage, e.g. "45%", in its middle.
 */
public class MyProgressBar extends ProgressBar {
	private Paint paint;

	public MyProgressBar(Context context) {
		this(context, null);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				context.getResources().getDisplayMetrics()));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Multiplying before dividing keeps the integer result: progress 1 of max 3 gives 100 / 3
		// = 33, so "33%".
		String text = getProgress() * 100 / getMax() + "%";
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		// Moves the centre of the text bounds onto the centre of the view; bounds are measured
		// from the baseline, so a negative centerY pushes y down.
		float x = getWidth() / 2 - rect.centerX();
		float y = getHeight() / 2 - rect.centerY();
		canvas.drawText(text, x, y, paint);
	}
}
