package com.synera.jeannie;

import android.media.AudioTrack;
import android.os.Parcel;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The speaker: keeps what each AudioTrack write gives it in GameDriver.played, as little-endian
 * bytes. A byte write (Playback's) takes as long as the sound lasts at 44100 Hz stereo, as on a
 * phone; Robolectric's own shadow hears no 16-bit writes (Player's). It counts the tracks that are
 * set up and not yet released.
 */
@Implements(AudioTrack.class)
public class Speaker extends ShadowAudioTrack {
	static final AtomicInteger open = new AtomicInteger();

	@Implementation
	protected int native_setup(Object track, Object attributes, int[] sampleRate, int channelMask, int channelIndexMask,
			int audioFormat, int buffSizeInBytes, int mode, int[] sessionId, Parcel attributionSource,
			long nativeAudioTrack, boolean offload, int encapsulationMode, Object tunerConfiguration, String opPackageName) {
		open.incrementAndGet();
		return super.native_setup(track, attributes, sampleRate, channelMask, channelIndexMask, audioFormat,
				buffSizeInBytes, mode, sessionId, attributionSource, nativeAudioTrack, offload, encapsulationMode,
				tunerConfiguration, opPackageName);
	}

	@Implementation
	protected void native_release() {
		open.decrementAndGet();
	}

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
