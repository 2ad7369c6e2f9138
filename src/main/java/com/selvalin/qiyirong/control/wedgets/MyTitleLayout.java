/*
 * Title bar view that inflates layout_title_view into itself and keeps references to its return
 * button, title text, title image, right text button, right image button and return text. Callers
 * then configure it through setters: one shared click listener, colors, a title text or a center
 * image, and which optional buttons are visible. Every constructor stores the context and then
 * runs initView, so the child references exist before any setter is called. The right text button
 * can also be swapped through setRightBtn, which changes only the reference later setters act on.
 */
package com.selvalin.qiyirong.control.wedgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvalin.qiyirong.R;

public class MyTitleLayout extends RelativeLayout {
    private RelativeLayout layout;
    private Button returnBtn;
    private TextView titleText;
    private TextView returnBtnText;
    private TextView rightBtn;
    private ImageView rightImgBtn;
    private ImageView titleImg;
    private Context context;

    public MyTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be stored before initView, which inflates through it.
        this.context = context;
        initView();
    }

    public MyTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MyTitleLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    public void setRightBtn(TextView rightBtn) {
        this.rightBtn = rightBtn;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Inflating with this as root attaches the children to this view and returns this same
        // view, so layout is this bar itself and the white background covers it all.
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_title_view, this);
        layout.setBackgroundColor(getResources().getColor(R.color.white));
        returnBtn = (Button) layout.findViewById(R.id.layout_title_view_return);
        titleText = (TextView) layout.findViewById(R.id.layout_title_view_title);
        rightBtn = (TextView) layout.findViewById(R.id.layout_title_view_right_btn);
        titleImg = (ImageView) layout.findViewById(R.id.layout_title_view_title_img);
        rightImgBtn = (ImageView) layout.findViewById(R.id.layout_title_view_right_img_btn);
        returnBtnText = (TextView) layout.findViewById(R.id.layout_title_view_return_text);
    }

    /**
     * 设置标题部分监听事件
     *
     * @param l
     */
    public void setListener(View.OnClickListener l) {
        // One listener serves all four views, so it must tell them apart by view id; the title
        // image gets no listener here.
        returnBtn.setOnClickListener(l);
        rightBtn.setOnClickListener(l);
        rightImgBtn.setOnClickListener(l);
        returnBtnText.setOnClickListener(l);
    }

    /**
     * 设置背景颜色
     *
     * @param backgroundColor
     * @param textColor
     */
    public void setBackgroudColor(int backgroundColor, int textColor) {
        // Unlike the String overload, this one also colors the right button's text.
        layout.setBackgroundColor(backgroundColor);
        titleText.setTextColor(textColor);
        rightBtn.setTextColor(textColor);
    }

    /**
     * 设置背景颜色
     *
     * @param backgroundColor
     * @param textColor
     */
    public void setBackgroudColor(String backgroundColor, String textColor) {
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on others; the right button color is left unchanged.
        layout.setBackgroundColor(Color.parseColor(backgroundColor));
        titleText.setTextColor(Color.parseColor(textColor));
    }

    /**
     * 显示返回按钮
     *
     * @param b
     */
    public void showReturnBtn(boolean b) {
        // GONE also frees the button's space in the layout, not just its drawing.
        if (b) {
            returnBtn.setVisibility(View.VISIBLE);
        } else {
            returnBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 显示返回按钮文字
     *
     * @param txt
     */
    public void showReturnBtnText(String txt) {
        // The text is made visible each time; nothing in this class hides it again.
        returnBtnText.setText(txt);
        returnBtnText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题
     *
     * @param txt
     */
    public void setTitle(String txt) {
        titleText.setText(txt);
        // txt must not be null since length() is called. Titles over 14 characters become
        // single-line with an end ellipsis, and this is not undone for later shorter titles.
        if(txt.length()>14){
            titleText.setSingleLine();
            titleText.setEllipsize(TextUtils.TruncateAt.END);
        }

    }

    public void setTitle(int txt) {
        // Takes a string resource id; no length check or ellipsizing is applied here.
        titleText.setText(txt);
    }
    /**
     * 设置返回按钮图片
     *
     * @param rID
     */
    public void setReturnBtnImg(int rID) {
        // Sets the button's background, not a foreground image.
        returnBtn.setBackgroundResource(rID);
    }

    /**
     * 显示右边按钮
     *
     * @param txt
     */
    public void showRightBtn(String txt) {
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(txt);
    }

    /**
     * 获取右边按钮的文字
     */
    public String getRightText() {
        // Returns the right button's current text, possibly empty.
        return rightBtn.getText().toString();
    }

    /**
     * 显示右侧图片按钮
     *
     * @param bitMap
     */
    public void showRightImgBtn(Bitmap bitMap) {
        rightImgBtn.setVisibility(View.VISIBLE);
        rightImgBtn.setImageBitmap(bitMap);
    }

    public void showRightImgBtn(int img) {
        rightImgBtn.setVisibility(View.VISIBLE);
        rightImgBtn.setImageResource(img);
    }

    /**
     * 设置标题部分的中心图片
     *
     * @param bitMap
     */
    public void setImageBtn(Bitmap bitMap) {
        // The title text is set to GONE and nothing in this class restores it.
        titleText.setVisibility(View.GONE);
        titleImg.setVisibility(View.VISIBLE);
        titleImg.setImageBitmap(bitMap);
    }

    /**
     * Same as the Bitmap overload, but loads a drawable resource id.
     */
    public void setImageBtn(int drawable) {
        titleText.setVisibility(View.GONE);
        titleImg.setVisibility(View.VISIBLE);
        titleImg.setImageResource(drawable);
    }
}
