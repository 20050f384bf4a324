/*
 * Drawing contract: load images as Pixmaps in a chosen pixel format, clear the surface, draw
 * bitmaps at a point, into a rectangle or rotated, draw circles and text, and report the surface
 * size.
 */
package com.velrivex.framework;

import android.graphics.Paint;
import android.graphics.RectF;

public interface Graphics {
	public enum PixmapFormat {
		ARGB8888, ARGB4444, RGB565
	}

	public Pixmap newPixmap(String fileName, PixmapFormat format);
	public void clear(int color);
	public void drawPixmap(Pixmap pixmap, double x, double y);
	public void drawPixmapRotate(Pixmap pixmap, float mRotation, RectF r, Paint paint);
	public void drawPixmapRect(Pixmap pixmap, RectF r, Paint paint);
	public void drawCircle(double x, double y, double radius, Paint paint);
	public void drawText(String text, double x, double y, Paint paint);
	public int getWidth();
	public int getHeight();
}
