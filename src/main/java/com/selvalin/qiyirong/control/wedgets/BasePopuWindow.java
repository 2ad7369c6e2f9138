package com.selvalin.qiyirong.control.wedgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-screen popup over a dimmed background showing the given view (a choice list). It takes the
 * focus, so back closes it; a choice closes it through dismiss().
 */
public class BasePopuWindow extends PopupWindow {

	public BasePopuWindow(Context context, View contentView) {
		super(context);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
