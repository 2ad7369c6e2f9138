/*
 * Popup built from share_information_detail. All five share buttons and the cancel text report to
 * the one click listener passed to the constructor, which must tell them apart by view id. The
 * window spans the full width, wraps its height, takes focus, and uses the AnimBottom animation
 * over a translucent black background. A touch released above the ll_share area dismisses it.
 */
package com.selvalin.qiyirong.control.wedgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvalin.qiyirong.R;

public class SharerPupWindows extends PopupWindow {

    private Context context;
    private View.OnClickListener clickListener;
    private ImageButton weixin;
    private ImageButton weibo;
    private ImageButton qq;
    private ImageButton friend_circle;
    private ImageButton qq_zone;
    private TextView btn_cancel;

    public SharerPupWindows(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        initView();

    }

    /**
     * 初始化界面
     */
    private void initView() {

        // The layout is inflated with a null root, so its size comes from the setWidth and
        // setHeight calls below.
        final View view = LayoutInflater.from(context).inflate(R.layout.share_information_detail, null);
        weixin = (ImageButton) view.findViewById(R.id.weixin);
        weibo = (ImageButton) view.findViewById(R.id.weibo);
        qq = (ImageButton) view.findViewById(R.id.qq);
        friend_circle = (ImageButton) view.findViewById(R.id.friend_circle);
        qq_zone = (ImageButton) view.findViewById(R.id.qq_zone);
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        weixin.setOnClickListener(clickListener);
        weibo.setOnClickListener(clickListener);
        qq.setOnClickListener(clickListener);
        friend_circle.setOnClickListener(clickListener);
        qq_zone.setOnClickListener(clickListener);
        btn_cancel.setOnClickListener(clickListener);


        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(view);
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // WRAP_CONTENT makes the window only as tall as the share layout.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗口的动画
        this.setAnimationStyle(R.style.AnimBottom);
        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // 点击分享区域上方时关闭弹窗
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Both values are in the content view's coordinates, so with ll_share's top at
                // 300, releasing at y 150 dismisses.
                int height = view.findViewById(R.id.ll_share).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the content view, including ones that do
                // not dismiss.
                return true;
            }
        });
    }
}
