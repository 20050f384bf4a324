/*
 * Implements Graphics by drawing every call onto a Canvas that wraps a caller-supplied
 * frame-buffer Bitmap, so drawing lands in that bitmap, and getWidth and getHeight report its
 * size. Images and typefaces are loaded from the AssetManager. newPixmap decodes an asset and
 * wraps it with the pixel format the decoder actually produced.
 */
package com.velrivex.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.velrivex.framework.Graphics;
import com.velrivex.framework.Pixmap;

import java.io.IOException;
import java.io.InputStream;

public class AndroidGraphics implements Graphics {
	AssetManager assets;
	Bitmap frameBuffer;
	Canvas canvas;
	Paint paint;
	Typeface font;
	Rect srcRect = new Rect();
	Rect dstRect = new Rect();

	public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.frameBuffer = frameBuffer;
		this.canvas = new Canvas(frameBuffer);
		this.paint = new Paint();
	}

	public Pixmap newPixmap(String fileName, PixmapFormat format) {
		Bitmap.Config config = null;
		if (format == PixmapFormat.RGB565)
			config = Bitmap.Config.RGB_565;
		else if (format == PixmapFormat.ARGB4444)
			config = Bitmap.Config.ARGB_4444;
		else
			config = Bitmap.Config.ARGB_8888;

		// The requested format is only a preference passed to BitmapFactory.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;

		InputStream in = null;
		Bitmap bitmap = null;
		try {
			in = assets.open(fileName);
			bitmap = BitmapFactory.decodeStream(in, null, options);

		} catch (IOException e) {
			// Open or read failures become an unchecked exception naming the asset.
			throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
		} finally {
			// The stream is closed in every case; a failure while closing is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		// The reported format follows the decoded bitmap, so ARGB4444 requested but decoded as
		// ARGB_8888 is reported as ARGB8888; any other config also maps to ARGB8888.
		if (bitmap.getConfig() == Bitmap.Config.RGB_565)
			format = PixmapFormat.RGB565;
		else if (bitmap.getConfig() == Bitmap.Config.ARGB_4444)
			format = PixmapFormat.ARGB4444;
		else
			format = PixmapFormat.ARGB8888;

		return new AndroidPixmap(bitmap, format);
	}

	public void clear(int color) {
		// Alpha is dropped: 0x80336699 paints red 0x33, green 0x66, blue 0x99 fully opaque.
		canvas.drawRGB((color & 0xff0000) >> 16, (color & 0xff00) >> 8,
				(color & 0xff));
	}

	public void drawPixmapRotate(Pixmap pixmap, float mRotation,RectF r,  Paint paint) {
		// save and restore limit the rotation, about r's top-left corner, to this one bitmap.
		canvas.save();
		canvas.rotate(mRotation, r.left, r.top);
		// A null source rectangle scales the whole bitmap into r.
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap,null, r, paint);
		canvas.restore();
	}
	
	public void drawPixmap(Pixmap pixmap, double x, double y) {
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, (float)x, (float)y,null);
	}

	public void drawPixmapRect(Pixmap pixmap, RectF r, Paint paint) {
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, null, r, paint);
	}

	public int getWidth() {
		return frameBuffer.getWidth();
	}

	public int getHeight() {
		return frameBuffer.getHeight();
	}

	public void drawText(String text, double x, double y, Paint paint) {
		canvas.drawText(text, (float)x, (float)y, paint);
		
	}

	public void drawCircle(double x, double y, double radius, Paint paint) {
		canvas.drawCircle((float)x, (float)y, (float)radius, paint);
		
	}


	public Typeface newTypeface(String fileName) {
		// Each call replaces the cached font.
		font = Typeface.createFromAsset(assets, fileName);
		return font;
	}
	
}
