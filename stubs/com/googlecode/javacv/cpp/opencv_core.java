/*
 * Stand-in for the old com.googlecode.javacv.cpp.opencv_core, which no registry serves: the image
 * type VideoConversion passes around, holding the decoded picture.
 */
package com.googlecode.javacv.cpp;

import java.awt.image.BufferedImage;

public class opencv_core {

	public static class IplImage {
		public BufferedImage image;

		public IplImage(BufferedImage image) {
			this.image = image;
		}
	}

	public static void cvReleaseImage(IplImage image) {
		if (image != null)
			image.image = null;
	}
}
