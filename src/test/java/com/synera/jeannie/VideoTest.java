/*
 * Records a session in the running game through GameDriver, stops it, and checks two things: the
 * segments the screen kept and the jeannie.mp4 it wrote. The file is read back with JavaCV's
 * FFmpegFrameGrabber. Each test starts the game with a silent microphone, brings it to steady, and
 * stops it afterwards. stopAndConvert waits both for the conversion and for VideoPlayer to be
 * started.
 */
package com.synera.jeannie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	GameDriver game;

	@Before
	public void setUp() {
		// Set before start, so the game hears silence from its first read.
		GameDriver.micLevel = 0;
		game = GameDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		game.toSteady();
	}

	@After
	public void tearDown() {
		game.stop();
	}

	/** Taps stop, waits for the conversion and returns its segments; VideoPlayer opens on it. */
	List<TrackerObject> stopAndConvert() {
		// The same point starts recording; tapping it again stops.
		game.tap(57, 77);
		GameDriver.waitFor(() -> game.screen.video != null, "the conversion");
		// The list is copied, so the returned list stays fixed even if the screen's list changes.
		List<TrackerObject> segments = new ArrayList<TrackerObject>(game.screen.video.trackerList);
		// peek leaves the intent in place, so getNextStartedActivity can take it next.
		GameDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null,
				"the player");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
		return segments;
	}

	/** A left-leg tap after steady closes the steady segment, as every other touch does. */
	@Test
	public void recordingWritesSteadyAndLeftLegIntoJeannieMp4() throws Exception {
		game.tap(57, 77);
		GameDriver.sleep(1000);
		game.tap(140, 420);
		// After state 12, a wait of 700 ms lets the left-leg sound play out, which the end_pointer
		// check below relies on.
		game.waitForState(12);
		GameDriver.sleep(700);
		List<TrackerObject> segments = stopAndConvert();

		assertEquals(2, segments.size());
		// The steady segment has sound id 222, and the left-leg segment has 12, the state waited
		// on.
		assertEquals(222, segments.get(0).sound_id);
		assertEquals(12, segments.get(1).sound_id);
		for (String frame : segments.get(0).image_list)
			assertEquals("steady/jinni_1.jpg", frame);
		for (String frame : segments.get(1).image_list)
			assertEquals("Left Leg/jinni_1.jpg", frame);
		assertEquals(SoundArrays.buffer_leftleg.length, segments.get(1).end_pointer);
		int frames = segments.get(0).image_list.size() + segments.get(1).image_list.size();

		File mp4 = new File(Environment.getExternalStorageDirectory(), "com.synera.jeannie/jeannie.mp4");
		FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(mp4);
		grabber.start();
		assertEquals(320, grabber.getImageWidth());
		assertEquals(480, grabber.getImageHeight());
		assertEquals(8.0, grabber.getFrameRate(), 0.01);
		assertEquals(avcodec.AV_CODEC_ID_MPEG4, grabber.getVideoCodec());
		assertEquals(avcodec.AV_CODEC_ID_AAC, grabber.getAudioCodec());
		assertEquals(2, grabber.getAudioChannels());
		assertEquals(44100, grabber.getSampleRate());
		int images = 0;
		long samples = 0;
		for (Frame f; (f = grabber.grab()) != null;) {
			if (f.image != null)
				images++;
			if (f.samples != null)
				samples += f.samples[0].remaining();
		}
		grabber.stop();
		// Each image of both segments must come out as exactly one video frame. The audio only has
		// to cover the left-leg sound, because samples[0] counts the first buffer of each audio
		// frame.
		assertEquals(frames, images);
		assertTrue(samples >= SoundArrays.buffer_leftleg.length);
	}

	/** Steady ticks while the handler drops messages can't leave touches and the idle off. */
	@Test
	public void gameAnswersAndIdlesAgainAfterThePlayer() {
		game.tap(57, 77);
		GameDriver.sleep(300);
		stopAndConvert();
		game.fast();
		GameDriver.sleep(400);
		shadowOf(Looper.getMainLooper()).idle();
		// Pausing and stopping the activity, then restarting and resuming it, brings it back to
		// the foreground. The game must then answer a tap with state 6 and reach state 24.
		game.controller.pause().stop();
		game.still();
		game.controller.restart().resume();
		game.tap(150, 155);
		game.waitForState(6);
		game.fast();
		game.waitForState(24);
	}

	@Test
	public void voiceHeardWhileRecordingIsKeptAsPlayback() {
		game.tap(57, 77);
		GameDriver.micLevel = 8000;
		game.waitForState(2);
		GameDriver.micLevel = 0;
		game.waitForState(1);
		game.waitForState(0);
		List<TrackerObject> segments = stopAndConvert();
		int[] ids = new int[segments.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = segments.get(i).sound_id;
		// Steady, steady, playback (111), steady: the voice that was heard becomes its own segment
		// between steady ones.
		assertEquals("[222, 222, 111, 222]", java.util.Arrays.toString(ids));
		// assertEquals on two arrays compares references, so segment 2 must hold GameScreen.array
		// itself, played to its end.
		assertEquals(GameScreen.array, segments.get(2).sound_array_playback);
		assertEquals(GameScreen.array.length, segments.get(2).end_pointer);
	}
}
