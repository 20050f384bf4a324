package com.synera.jeannie;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The speaker: keeps what each AudioTrack write gives it in GameDriver.played, as little-endian
 * bytes. A byte write (Playback's) takes as long as the sound lasts at 44100 Hz stereo, as on a
 * phone; Robolectric's own shadow hears no 16-bit writes (Player's).
 */
@Implements(AudioTrack.class)
public class Speaker extends ShadowAudioTrack {

	@Implementation
	protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
		synchronized (GameDriver.played) {
			GameDriver.played.add(GameDriver.bytes(data, offset, size));
		}
		return size;
	}

	@Implementation
	protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
		synchronized (GameDriver.played) {
			GameDriver.played.add(java.util.Arrays.copyOfRange(data, offset, offset + size));
		}
		GameDriver.sleep(size * 1000L / (44100 * 4));
		return size;
	}
}
