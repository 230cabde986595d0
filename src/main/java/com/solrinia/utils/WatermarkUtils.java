/*
 * Draws the watermark drawable centred on the given bitmap and returns that same bitmap. A Canvas
 * can only draw into a mutable bitmap, so an immutable source makes this throw.
 */
package com.solrinia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.solrinia.R;

public final class WatermarkUtils
{
	public static final Bitmap drawWatermark(Bitmap srcImage, Context ctxt)
	{
		Drawable watermarkDraw = ctxt.getResources().getDrawable(
				R.drawable.watermark);

		int albumWidth = srcImage.getWidth();
		int albumHeight = srcImage.getHeight();
		int dw = watermarkDraw.getIntrinsicWidth();
		int dh = watermarkDraw.getIntrinsicHeight();
		int offsetX = (albumWidth - dw) / 2;
		int offsetY = (albumHeight - dh) / 2;

		// The right edge is (dw + width) / 2, which equals offset plus dw. For example, a 100-wide
		// image and a 20-wide mark give 40 to 60. A mark larger than the image gets negative
		// offsets and overhangs both sides.
		watermarkDraw.setBounds(offsetX, offsetY, (dw + albumWidth) / 2, (dh + albumHeight) / 2);

		Canvas c = new Canvas(srcImage);
		watermarkDraw.draw(c);
		return srcImage;
	}

}
