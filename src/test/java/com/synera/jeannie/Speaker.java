package com.synera.jeannie;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Robolectric's AudioTrack shadow hears byte writes only; this one hears the 16-bit writes that
 * Player makes too, as little-endian bytes in GameDriver.played.
 */
@Implements(AudioTrack.class)
public class Speaker extends ShadowAudioTrack {

	@Implementation
	protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
		byte[] bytes = new byte[size * 2];
		for (int i = 0; i < size; i++) {
			bytes[2 * i] = (byte) data[offset + i];
			bytes[2 * i + 1] = (byte) (data[offset + i] >> 8);
		}
		synchronized (GameDriver.played) {
			GameDriver.played.add(bytes);
		}
		return size;
	}
}
