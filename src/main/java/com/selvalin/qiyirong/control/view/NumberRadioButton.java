/*
 * Radio button that draws a filled circular badge with a count near its top-right corner whenever
 * the count is positive. Badge radius, text size, colors and top offset come from the RbtCorner
 * styleable attributes, with the field values as defaults. updateCornerNumber stores a new count
 * and calls postInvalidate, so the next onDraw shows it.
 */
package com.selvalin.qiyirong.control.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.selvalin.qiyirong.R;

public class NumberRadioButton extends RadioButton {
	private int mCornerRadius = 20;
	//******圆形角标半径
	private float mCornerTextSize = 26;

	private int mCornerBgColor = Color.RED;
	//******圆形背景颜色，默认为红色
	private int mCornerTextColor = Color.WHITE;
	//******角标文字颜色，默认为白色
	private int mCornerNumber = 0;
	//******角标数量
	private int mTopPadding = 10;
	//******距离按钮顶部的距离
	public NumberRadioButton(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		//获取自定义属性（按RbtCorner中的索引：0半径，1文字大小，2文字颜色，3背景颜色，4顶部距离）
		TypedArray a =context.obtainStyledAttributes(attrs,
				R.styleable.RbtCorner);
		// getDimension returns pixels as a float, so the radius is truncated to an int.
		mCornerRadius = (int)a.getDimension(0, mCornerRadius);
		mCornerTextSize = a.getDimension(1, mCornerTextSize);
		mCornerTextColor = a.getInt(2,mCornerTextColor);
		mCornerBgColor = a.getInt(3,mCornerBgColor);
		mTopPadding = (int)a.getDimension(4, mTopPadding);
		a.recycle();
		setClickable(true);
	}
	public NumberRadioButton(Context context){
		this(context, null,0);
	}
	public NumberRadioButton(Context context, AttributeSet attrs){
		this(context, attrs,0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A zero or negative count draws only the plain button.
		if(mCornerNumber>0){
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			int cornerX = getMeasuredWidth();
			//******绘制圆形背景
			mPaint.setColor(mCornerBgColor);
			// The circle touches the right edge, so with width 200, radius 20 and padding 10 its
			// center is (180, 30).
			canvas.drawCircle(cornerX-mCornerRadius, mCornerRadius+mTopPadding, mCornerRadius, mPaint);
			//******绘制文字
			mPaint.setColor(mCornerTextColor);
			mPaint.setTextSize(mCornerTextSize);
			int baseLineY=0;
			//获取文字的基线
			int baseLineX=0;
			// Counts above 99 are shown as an ellipsis instead of digits.
			int textWidth = (int)mPaint.measureText(mCornerNumber>99?"...":mCornerNumber+"");
			// The measured width of "0" is used as the text height for vertical centering.
			int textHeight = (int)mPaint.measureText("0");
			baseLineX = cornerX-(mCornerRadius+textWidth/2);
			// With radius 20, textHeight 14 and padding 10, the baseline is at y 37.
			baseLineY = (mCornerRadius+textHeight/2)+mTopPadding;
			canvas.drawText(mCornerNumber>99?"...":mCornerNumber+"", baseLineX, baseLineY, mPaint);
		}
	}

	public void updateCornerNumber(int n){
		mCornerNumber = n;
		postInvalidate();
	}
}
