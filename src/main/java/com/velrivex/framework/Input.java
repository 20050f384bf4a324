/*
 * Touch contract: getTouchEvents returns TouchEvent records holding a tap or press type code,
 * coordinates and a pointer id.
 */
package com.velrivex.framework;

import java.util.List;

public interface Input {
	public static class TouchEvent {
		public static final int TOUCH_SINGLE_TAP = 0;
		public static final int TOUCH_DOUBLE_TAP = 1;
		public static final int TOUCH_LONG_PRESS = 2;
		public int type;
		public int x, y;
		public int pointer;
	}


	public List<TouchEvent> getTouchEvents();
	
}
