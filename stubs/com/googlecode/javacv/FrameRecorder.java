/*
 * Stand-in for the old com.googlecode.javacv FrameRecorder, which no registry serves: only what
 * VideoConversion uses. The encoding is handed on to org.bytedeco:javacv.
 */
package com.googlecode.javacv;

public abstract class FrameRecorder {

	public static class Exception extends java.lang.Exception {
		public Exception(String message, Throwable cause) {
			super(message, cause);
		}
	}
}
