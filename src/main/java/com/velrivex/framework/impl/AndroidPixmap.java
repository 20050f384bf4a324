package com.velrivex.framework.impl;

import android.graphics.Bitmap;

import com.velrivex.framework.Graphics.PixmapFormat;
import com.velrivex.framework.Pixmap;

/**
 * The bitmap AndroidGraphics draws, with the format it was given.
 */
public class AndroidPixmap implements Pixmap {
	Bitmap bitmap;
	PixmapFormat format;

	public AndroidPixmap(Bitmap bitmap, PixmapFormat format) {
		this.bitmap = bitmap;
		this.format = format;
	}
}
