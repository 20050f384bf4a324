/*
 * Routes every touch on the view to a GestureDetector that calls back into this listener.
 * Confirmed single taps, double taps and long presses become TouchEvents scaled into frame-buffer
 * coordinates and queued in buffer. getTouchEvents hands over the queued events and empties the
 * queue. Both sides lock buffer, because gestures arrive on the UI thread while the game loop
 * reads from its own thread.
 */
package com.velrivex.framework.impl;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velrivex.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the view's touches into gestures (single tap, double tap, long press) in frame-buffer
 * coordinates. getTouchEvents returns the gestures since its last call.
 */
public class AndroidInput extends GestureDetector.SimpleOnGestureListener
		implements Input, View.OnTouchListener {
	final GestureDetector detector;
	final View view;
	final int frameWidth, frameHeight;
	final List<TouchEvent> buffer = new ArrayList<TouchEvent>();

	public AndroidInput(Context context, View view, int frameWidth, int frameHeight) {
		this.view = view;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		detector = new GestureDetector(context, this);
		view.setOnTouchListener(this);
	}

	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down keeps GestureDetector tracking the gesture; otherwise it would
		// report no taps or long presses.
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		add(TouchEvent.TOUCH_SINGLE_TAP, e);
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		add(TouchEvent.TOUCH_DOUBLE_TAP, e);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		add(TouchEvent.TOUCH_LONG_PRESS, e);
	}

	private void add(int type, MotionEvent e) {
		TouchEvent event = new TouchEvent();
		event.type = type;
		// A touch at x = 100 on a 640-pixel-wide view gives 100 * 320 / 640 = 50; Math.max(1, ...)
		// avoids dividing by zero while the view still has no size.
		event.x = (int) (e.getX() * frameWidth / Math.max(1, view.getWidth()));
		event.y = (int) (e.getY() * frameHeight / Math.max(1, view.getHeight()));
		event.pointer = e.getPointerId(e.getActionIndex());
		synchronized (buffer) {
			buffer.add(event);
		}
	}

	public List<TouchEvent> getTouchEvents() {
		synchronized (buffer) {
			// Copying and clearing under one lock returns each event exactly once, even if a
			// gesture arrives meanwhile.
			List<TouchEvent> events = new ArrayList<TouchEvent>(buffer);
			buffer.clear();
			return events;
		}
	}
}
