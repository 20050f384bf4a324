/*
 * Runs the game loop on a thread that resume starts and pause stops, calling the current screen's
 * updateTouch, update and present once each frame. onDraw shows the shared frame buffer scaled to
 * the whole view. present and onDraw both lock the frame buffer, so a half-painted frame is never
 * drawn.
 */
package com.velrivex.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Shows the frame buffer scaled to the view and runs the game loop on its own thread while
 * resumed, eight frames a second.
 */
public class AndroidFastRenderView extends View implements Runnable {
	/**
	 * 125,000,000 ns per frame, which is eight frames a second.
	 */
	static final long FRAME_NANOS = 1000000000L / 8;

	AndroidGame game;
	Bitmap frameBuffer;
	Thread renderThread = null;
	volatile boolean running = false;
	Rect dstRect = new Rect();

	public AndroidFastRenderView(AndroidGame game, Bitmap frameBuffer) {
		super(game);
		this.game = game;
		this.frameBuffer = frameBuffer;
	}

	public void resume() {
		running = true;
		renderThread = new Thread(this, "game-loop");
		renderThread.start();
	}

	public void run() {
		long startTime = System.nanoTime();
		while (running) {
			long frameStart = System.nanoTime();
			// Seconds since the previous frame began; it is near zero on the first frame.
			float deltaTime = (frameStart - startTime) / 1000000000.0f;
			startTime = frameStart;

			game.getCurrentScreen().updateTouch();
			game.getCurrentScreen().update(deltaTime);
			synchronized (frameBuffer) {
				game.getCurrentScreen().present(deltaTime);
			}
			// postInvalidate is used because this thread is not the UI thread; it schedules onDraw
			// there.
			postInvalidate();

			// A frame that took 25 ms sleeps 125 - 25 = 100 ms; a frame longer than 125 ms does
			// not sleep at all.
			long sleep = (FRAME_NANOS - (System.nanoTime() - frameStart)) / 1000000L;
			if (sleep > 0) {
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		dstRect.set(0, 0, getWidth(), getHeight());
		synchronized (frameBuffer) {
			canvas.drawBitmap(frameBuffer, null, dstRect, null);
		}
	}

	public void pause() {
		running = false;
		// join is retried after interruption, so pause returns only once the loop thread has
		// ended; running is volatile so that thread sees the false.
		while (renderThread != null) {
			try {
				renderThread.join();
				renderThread = null;
			} catch (InterruptedException e) {
				// retry
			}
		}
	}
}
