/*
 * Converts between bitmaps and drawables and cuts rounded corners out of a bitmap.
 */
package com.sl.engine.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageTools
{
	public static BitmapDrawable BitmapToDrawable(Bitmap bitmap)
	{
		return new BitmapDrawable(bitmap);
	}

	public static Bitmap DrawableToBitmap(Drawable drawable)
	{
		// Works only for a BitmapDrawable; other drawables fail the cast.
		return ((BitmapDrawable) drawable).getBitmap();
	}

	/**
	 * 圆角图片
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int radius)
	{
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The opaque rounded rectangle is a mask; SRC_IN then keeps the source only where the mask
		// has alpha, so pixels past each arc end up transparent. With radius 10, pixel (0,0) lies
		// about 13 px from the arc centre (10,10) and comes out fully transparent.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
