/*
 * ScrollView with pull-to-refresh over an inner LinearLayout given through setSubContentlayout.
 * initView inserts a ScrollViewHeader at the top of that container and, after the first layout
 * pass, hides it with a top margin equal to minus its height. While the view is near the top,
 * downward drags change that margin. Releasing with the margin above 20 enters the refreshing
 * state and, after 3 seconds, calls the listener. A Scroller animates the margin, and
 * computeScroll applies its current value on each frame. Until a container is set, headerView
 * stays null and onTouchEvent returns false.
 */
package com.selvalin.qiyirong.control.wedgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.lidroid.xutils.util.LogUtils;

public class RefreshScrollView extends ScrollView {

    private static final float OFFSET_RADIO = 1.8f;	// support iOS like pull feature.
    private static final int SCROLL_DURATION = 400;	// scroll back duration
    /**
     * Measured header height in pixels; the hidden margin is its negative.
     */
    private int headerHeight = 0;	// refresh view height
    private int lastY;	// save event y
    private boolean enableRefresh = true;
    private boolean refreshing = false;
    private Scroller scroller = null;
    private OnRefreshScrollViewListener listener = null;
    private LinearLayout scrollContainer = null;
    private ScrollViewHeader headerView = null;
    private int y = 0;
    private boolean istrue = false;

    public RefreshScrollView(Context context) {
        super(context);
        if(!isInEditMode()){
            initView(context);
        }
    }

    public RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()){
            initView(context);
        }
    }

    public RefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(!isInEditMode()){
            initView(context);
        }
    }

    /**
     * The constructors ran initView while scrollContainer was still null, so it has to run again
     * here for the header to be created.
     */
    public void setSubContentlayout(Context context, LinearLayout scrollview_sublayout){
        this.scrollContainer = scrollview_sublayout;
        this.setEnableRefresh(true);
        initView(context);
    }

    @SuppressLint("InflateParams")
    public void initView(Context context) {
        try {
            if (scrollContainer != null) {
                scroller = new Scroller(context);
                headerView = new ScrollViewHeader(context);
                LinearLayout.LayoutParams headerViewParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Index 0 puts the header above all content added later through setupContainer.
                scrollContainer.addView(headerView, 0, headerViewParams);
                headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    @SuppressLint("NewApi")
                    public void onGlobalLayout() {
                        // The height is known only after layout, so it is read here and the header
                        // is pushed out of view. The listener removes itself so later layouts do
                        // not hide the header again.
                        headerHeight = headerView.getHeight();
                        headerView.updateMargin(-headerHeight);
                        headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Views are appended below the header; without a container the call is ignored.
     */
    public void setupContainer(Context context, View view){
        if (scrollContainer != null) {
            scrollContainer.addView(view);
        }
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }
    /**
     * Vertical movement in pixels since the previous move event.
     */
    int deltY;
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (headerView == null)
                return false;

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    onMove = true;
                    deltY = (int) (ev.getY() - lastY);
                    lastY = (int) ev.getY();
                    Log.i("getScrollY:", getScrollY() + "");
                    // lastY is reset to 0 on UP, so a delta equal to the raw y means no DOWN
                    // preceded this move, and that jump is dropped.
                    if(deltY==(int)ev.getY()){
                        deltY=0;
                    }
                    Log.i("deltY:", getScrollY() + "");
                    // isFirst is set only once and never cleared, so only the first move ever
                    // handled skips the header logic.
                    if (isFirst) {
                        // The drag is applied near the top (scrollY under 5) when it exceeds 20 px
                        // or the header is already partly shown. It is divided by 1.8, so a 36 px
                        // drag moves the margin 20 px, and returning true keeps ScrollView from
                        // scrolling.
                        if (getScrollY() < 5 && (deltY > 20 || headerView.getTopMargin() > -headerHeight)) {
                            updateHeader(deltY / OFFSET_RADIO);
                            return true;
                        }
                    } else {
                        isFirst = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    LogUtils.d("ev.getAction: "+ev.getAction());
                    if (getScrollY() < 5) {
                    LogUtils.d("topMargin():"+headerView.getTopMargin() );
                        // A margin over 20 starts one refresh. The Handler posts to the touch
                        // thread's looper, and after 3000 ms the listener runs and the header
                        // resets.
                        if (headerView.getTopMargin() > 20&&enableRefresh && !refreshing) {
                            refreshing = true;
                            // 2: refreshing state
                            headerView.setState(2);
                            new Handler().postDelayed(new Runnable(){
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onRefresh();
                                        refreshing = false;
                                        resetHeaderView();
                                    }
                                }
                            },3000);
                        }
                        LogUtils.d("resetHeaderView...");
                        // This runs at once as well; while refreshing with the margin at 0 or
                        // more, resetHeaderView returns early and the header stays shown.
                        resetHeaderView();
                    }
                    // Resetting lastY to 0 is what the dropped-jump check on the next move relies
                    // on.
                    lastY = 0;
                    deltY = 0;
                    onMove = false;
                    break;
            }
        } catch (Exception e) {
        }
        return super.onTouchEvent(ev);
    }

    public void updateHeader(float deltaY) {
        if (headerView != null) {
            int currentMargin = (int) (headerView.getTopMargin() + deltaY);
            headerView.updateMargin(currentMargin);
            // State changes are shown only while not refreshing, so the refreshing state is not
            // overwritten mid-refresh.
            if (enableRefresh && !refreshing) {
                // 1: ready to refresh, 0: normal
                if (currentMargin > 0)
                    headerView.setState(1);
                else
                    headerView.setState(0);
            }
        }
    }

    public void resetHeaderView() {
        if (headerView != null) {
            int margin = headerView.getTopMargin();
            Log.i("margin:+",""+margin);
            // A header at exactly the hidden margin needs no animation.
            if (  margin ==-headerHeight)
                return;
            else if(margin>=0){
                if(refreshing){
                    return;
                }
            }
            // finalMargin ends as headerHeight when not refreshing and as 0 when refreshing. While
            // refreshing, reaching here means the margin is below 0, so margin -40 scrolls currY
            // from 40 to 0 and the header ends fully shown.
            int finalMargin = 0;

            if(margin<=0||!refreshing){
                if(!refreshing){
                    finalMargin=headerHeight;
                }
            }
            LogUtils.d("margin: "+margin);
            LogUtils.d("finalMargin: "+finalMargin);
            // The scroll ends at finalMargin. With headerHeight 100 and margin -40 it runs from 40
            // to 100, leaving the margin at -100 (hidden). A positive margin also ends at
            // headerHeight, hiding the header.
            scroller.startScroll(0, -margin, 0, finalMargin+margin, SCROLL_DURATION);
            if(margin>=0&&margin<20){
                scroller.startScroll(0, -margin, 0, headerHeight+margin, SCROLL_DURATION);
            }
            // The invalidate leads to computeScroll calls that apply the animation.
            invalidate();
        }
    }

    public void startRefresh() {
        if (headerView != null) {
            refreshing = true;
            headerView.setState(2);
            if (listener != null) {
                LogUtils.d("xxx: "+headerHeight);
                // currY runs from 0 to headerHeight, which computeScroll turns into margins from 0
                // down to -headerHeight. The listener is called at once and only when set, as are
                // the scroll and invalidate.
                scroller.startScroll(0, 0, 0, headerHeight, SCROLL_DURATION);
                invalidate();
                listener.onRefresh();
            }
        }
    }

    public void stopRefresh() {
        // Only an active refresh is ended; resetting then animates the margin to the hidden
        // position.
        if (refreshing == true) {
            refreshing = false;
            resetHeaderView();
        }
    }

    private boolean onMove = false;
    private boolean isFirst = false;
    @Override
    public void computeScroll() {
        if(headerView!=null)
        {
            // computeScrollOffset advances the animation; the margin is minus currY, and
            // postInvalidate keeps frames coming until it finishes.
            if (scroller.computeScrollOffset()) {
                LogUtils.d("getCurrY: "+scroller.getCurrY());
                headerView.updateMargin(-scroller.getCurrY());
                postInvalidate();
            }
            super.computeScroll();
        }
    }

    public void setOnRefreshScrollViewListener(OnRefreshScrollViewListener listener){
        this.listener = listener;
    }

    /**
     * onRefresh is called after the 3 second delay following a release, or directly from
     * startRefresh.
     */
    public interface OnRefreshScrollViewListener {
        public void onRefresh();
    }
}
