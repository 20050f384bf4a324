package com.synera.jeannie;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velrivex.framework.impl.AndroidGame;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

/** Drives MainActivity as a user does: touches on the game view, a microphone, a speaker. */
class GameDriver {
	/** What the speaker was given, one entry per write. */
	static final List<byte[]> played = new ArrayList<byte[]>();
	/** Sample value the microphone hears; 0 is silence. */
	static volatile short micLevel = 0;

	ActivityController<MainActivity> controller;
	MainActivity activity;
	GameScreen screen;

	/** A real-time microphone: 16-bit stereo at the recorder's rate, every sample at micLevel. */
	static final ShadowAudioRecord.AudioRecordSource microphone = new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
				for (int i = off; i + 1 < off + size; i += 2) {
					b[i] = (byte) micLevel;
					b[i + 1] = (byte) (micLevel >> 8);
				}
				sleep(size * 1000L / (Record.FREQUENCY * 4));
				return size;
			}
		};

	/** Loads the sounds, opens MainActivity as the splash does and waits for the steady state. */
	static GameDriver start(Intent intent) {
		if (SoundArrays.buffer_welcome == null)
			new SoundLoader(RuntimeEnvironment.getApplication()).load();
		ShadowAudioRecord.setSource(microphone);
		GameScreen.isVideoRecording = false;
		GameScreen.conversion_in_process = false;
		Animation.body_touch = false;
		GameDriver d = new GameDriver();
		d.controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		d.activity = d.controller.get();
		d.screen = (GameScreen) d.activity.getCurrentScreen();
		return d;
	}

	/** Runs the animation fast enough for a test: about 25 ticks a frame. */
	void fast() {
		screen.tick_anim = 0.005f;
	}

	/** Stops the animation ticks, so no state ends by itself. */
	void still() {
		screen.tick_anim = 1000f;
	}

	/**
	 * Runs the welcome to its last frame, then stops the ticks before the main looper lets the
	 * steady state begin.
	 */
	void toSteady() {
		fast();
		long end = System.currentTimeMillis() + 20000;
		while (screen.animation.startindex < 601 && System.currentTimeMillis() < end)
			sleep(10);
		still();
		waitForState(0);
	}

	void waitForState(int state) {
		waitFor(() -> screen.animation.state == state, "state " + state);
	}

	static void waitFor(BooleanSupplier condition, String what) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A single tap at a point of the 320x480 layout, on the game view. */
	void tap(int x, int y) {
		View view = activity.findViewById(android.R.id.content);
		view = ((android.view.ViewGroup) view).getChildAt(0);
		float sx = x * view.getWidth() / 320f + 0.5f, sy = y * view.getHeight() / 480f + 0.5f;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, sx, sy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** Samples as little-endian bytes, the form the speaker is given them in. */
	static byte[] bytes(short[] samples, int offset, int size) {
		byte[] bytes = new byte[size * 2];
		for (int i = 0; i < size; i++) {
			bytes[2 * i] = (byte) samples[offset + i];
			bytes[2 * i + 1] = (byte) (samples[offset + i] >> 8);
		}
		return bytes;
	}

	/** Waits until the speaker has been given the sound. */
	static void waitForSound(short[] sound) {
		waitForPlayed(bytes(sound, 0, sound.length), "a sound");
	}

	static void waitForPlayed(byte[] expected, String what) {
		waitFor(() -> {
			synchronized (played) {
				for (byte[] p : played)
					if (java.util.Arrays.equals(p, expected))
						return true;
			}
			return false;
		}, what);
	}

	void stop() {
		controller.pause().stop().destroy();
		GameScreen.isPause = false;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
