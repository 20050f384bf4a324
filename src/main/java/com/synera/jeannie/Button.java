package com.synera.jeannie;

/**
 * A button's hit rectangle in the 320x480 layout.
 */
public class Button {
	public int left, top, right, bottom;

	public Button(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
