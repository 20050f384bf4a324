/*
 * Sets up a full-screen activity around a 320x480 ARGB frame buffer. AndroidGraphics paints into
 * that buffer and AndroidFastRenderView shows it. The activity then builds AndroidInput on that
 * view and takes the first screen from the subclass's getStartScreen. On resume the screen resumes
 * before the loop thread starts. On pause the loop is stopped before the screen pauses, so the
 * screen is never updated after its own pause; it is also disposed when the activity is finishing.
 */
package com.velrivex.framework.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.velrivex.framework.Game;
import com.velrivex.framework.Graphics;
import com.velrivex.framework.Input;
import com.velrivex.framework.Screen;

/**
 * Full-screen activity that hosts a Game: a 320x480 frame buffer drawn by AndroidGraphics, a view
 * that shows it scaled to the screen, the touch input and the game loop.
 */
public abstract class AndroidGame extends Activity implements Game {
	public static final int FRAME_WIDTH = 320;
	public static final int FRAME_HEIGHT = 480;

	AndroidFastRenderView renderView;
	Graphics graphics;
	Input input;
	Screen screen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Bitmap frameBuffer = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
		renderView = new AndroidFastRenderView(this, frameBuffer);
		graphics = new AndroidGraphics(getAssets(), frameBuffer);
		input = new AndroidInput(this, renderView, FRAME_WIDTH, FRAME_HEIGHT);
		// Called only after graphics and input exist, because a screen may use them as soon as it
		// is built.
		screen = getStartScreen();
		setContentView(renderView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		screen.resume();
		renderView.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Joins the loop thread first, so the screen's pause cannot run alongside an update.
		renderView.pause();
		screen.pause();
		if (isFinishing())
			screen.dispose();
	}

	public Input getInput() {
		return input;
	}

	public Graphics getGraphics() {
		return graphics;
	}

	public void finishActivity() {
		finish();
	}

	public void setScreen(Screen screen) {
		if (screen == null)
			throw new IllegalArgumentException("Screen must not be null");
		// The old screen is paused and disposed, and the new one is resumed and given one update
		// with zero delta before it becomes current. A null screen is rejected before the old one
		// is touched.
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		screen.update(0);
		this.screen = screen;
	}

	public Screen getCurrentScreen() {
		return screen;
	}

	public Context getMainContext() {
		return this;
	}
}
