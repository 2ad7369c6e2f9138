package com.selvalin.qiyirong.control.wedgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * Drawable handed to Html.fromHtml for an image that is still loading: it draws nothing until
 * the loaded bitmap is put in and its bounds are set.
 */
public class MyDrawble extends BitmapDrawable {
	public Bitmap bitmap;

	@SuppressWarnings("deprecation")
	public MyDrawble() {
		super();
	}

	@Override
	public void draw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, getPaint());
		}
	}
}
