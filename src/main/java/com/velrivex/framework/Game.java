/*
 * Host contract that screens use for input, graphics, the Android context, switching screens and
 * finishing the activity.
 */
package com.velrivex.framework;

import android.content.Context;

public interface Game {
	public Input getInput();
	public Graphics getGraphics();
	public void finishActivity();
	public void setScreen(Screen screen);
	public Screen getCurrentScreen();
	public Screen getStartScreen();
	public Context getMainContext();
}
