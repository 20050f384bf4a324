/*
 * Null-safe emptiness check; a string of only whitespace counts as not empty.
 */
package com.synera.jeannie;

public class Util {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
