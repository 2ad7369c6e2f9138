/*
 * ViewPager subclass whose two constructors pass straight to ViewPager with no further setup, so
 * paging behaviour is ViewPager's own.
 */
package com.selvalin.qiyirong.control.wedgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MorePagerView extends ViewPager {
    private int lastX = 0;
    public MorePagerView(Context context) {
        super(context);
    }

    public MorePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
