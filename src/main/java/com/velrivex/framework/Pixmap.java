package com.velrivex.framework;

/**
 * An image loaded by Graphics.newPixmap, ready to be drawn.
 */
public interface Pixmap {
}
