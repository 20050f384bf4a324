/*
 * Stand-in for the old com.googlecode.javacv.cpp.opencv_highgui, which no registry serves:
 * cvLoadImage decodes an image file (the frames are JPEGs) with the JDK's ImageIO.
 */
package com.googlecode.javacv.cpp;

import com.googlecode.javacv.cpp.opencv_core.IplImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class opencv_highgui {

	/** Returns null when the file can't be read as an image, as OpenCV does. */
	public static IplImage cvLoadImage(String filename) {
		try {
			BufferedImage image = ImageIO.read(new File(filename));
			return image == null ? null : new IplImage(image);
		} catch (IOException e) {
			return null;
		}
	}
}
