/*
 * Draws into a 320 × 480 bitmap through AndroidGraphics and reads pixels back to check each call.
 * Image pixels are compared with assertNear, which allows a small difference, while flat fills are
 * compared exactly.
 */
package com.velrivex.framework.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velrivex.framework.Graphics;
import com.velrivex.framework.Pixmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidGraphicsTest {
	static final int STEADY = 0x3070c0;

	/**
	 * Compares blue, green and red (shifts 0, 8 and 16) and ignores alpha. A channel that is off
	 * by more than 12 fails, with both colors shown in hex. For example, 0x3070c0 against
	 * 0xff3a70c0 passes, since red differs by only 10.
	 */
	static void assertNear(int expected, int actual) {
		for (int shift = 0; shift <= 16; shift += 8)
			if (Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff)) > 12)
				assertEquals(Integer.toHexString(expected), Integer.toHexString(actual & 0xffffff));
	}

	@Test
	public void everyCallDrawsIntoTheFrameBuffer() {
		Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		AndroidGraphics g = new AndroidGraphics(RuntimeEnvironment.getApplication().getAssets(), frame);
		Pixmap pixmap = g.newPixmap("steady/jinni_1.jpg", Graphics.PixmapFormat.RGB565);
		assertEquals(Graphics.PixmapFormat.RGB565, ((AndroidPixmap) pixmap).format);

		g.clear(0x80FF8000);
		// The clear color's 0x80 alpha is not kept; the pixel comes back fully opaque.
		assertEquals(0xFFFF8000, frame.getPixel(300, 400));

		g.drawPixmap(pixmap, 10, 10);
		assertNear(STEADY, frame.getPixel(30, 40));
		assertNear(0xFF8000, frame.getPixel(60, 40));

		g.drawPixmapRect(pixmap, new RectF(100, 100, 200, 300), null);
		assertNear(STEADY, frame.getPixel(190, 290));

		g.drawPixmapRotate(pixmap, 90, new RectF(100, 320, 140, 380), null);
		// After a 90° turn into the rect spanning x 100 to 140, the image shows at x 80, to the
		// left of the rect, while x 120 inside it keeps the orange.
		assertNear(STEADY, frame.getPixel(80, 330));
		assertNear(0xFF8000, frame.getPixel(120, 330));

		Paint paint = new Paint();
		paint.setColor(Color.GREEN);
		g.drawCircle(260, 60, 20, paint);
		assertEquals(Color.GREEN, frame.getPixel(260, 60));

		paint.setTextSize(40);
		g.drawText("Hi", 220, 200, paint);
		int green = 0;
		// Text sits on the baseline at y 200 and rises above it, so y 165 to 199 is scanned for
		// green.
		for (int x = 220; x < 270; x++)
			for (int y = 165; y < 200; y++)
				if (frame.getPixel(x, y) == Color.GREEN)
					green++;
		assertNotEquals(0, green);
		assertEquals(320, g.getWidth());
		assertEquals(480, g.getHeight());
	}
}
