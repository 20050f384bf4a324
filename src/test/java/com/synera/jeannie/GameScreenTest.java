/*
 * Robolectric tests that drive MainActivity through GameDriver. They check which numbered
 * animation state the game screen reaches and which sound the speaker is given, covering the
 * welcome, voice capture and playback, idle animation, both button panels, body touch zones, bye,
 * the info screen and the online check. setUp starts a fresh activity for each test and tearDown
 * stops it. setUp first notes Speaker.open so a test can check that no audio tracks are left open.
 * Waits poll the condition with a 20-second limit while idling the main looper.
 */
package com.synera.jeannie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	GameDriver game;
	int openTracks;

	@Before
	public void setUp() {
		// Silence the microphone before start, so the recorder does not hear a level left over
		// from the previous test.
		GameDriver.micLevel = 0;
		openTracks = Speaker.open.get();
		game = GameDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	@After
	public void tearDown() {
		game.stop();
	}

	/** Welcome with its sound, then the steady state with the recorder listening. */
	void welcome() {
		// The screen must be in state 3 right after start; toSteady later brings it to state 0
		// with the ticks stopped.
		assertEquals(3, game.screen.animation.state);
		GameDriver.waitForSound(SoundArrays.buffer_welcome);
		game.toSteady();
	}

	@Test
	public void playWelcomesThenListens() {
		welcome();
		assertTrue(game.screen.animation.touch_start);
		// Compared with the count noted in setUp, so every track opened for the welcome must have
		// been closed again.
		assertEquals("tracks left open", openTracks, Speaker.open.get());
	}

	@Test
	public void loudVoiceIsHeardThenPlayedBack() {
		welcome();
		int open = Speaker.open.get();
		// A loud level must move the screen to state 2; silence then moves it to 1, and the
		// captured bytes in GameScreen.array must reach the speaker unchanged before state 0
		// returns.
		GameDriver.micLevel = 8000;
		game.waitForState(2);
		GameDriver.micLevel = 0;
		game.waitForState(1);
		byte[] voice = GameScreen.array;
		assertTrue(voice.length > 0);
		GameDriver.waitForPlayed(voice, "the voice played back");
		game.waitForState(0);
		assertEquals("tracks left open", open, Speaker.open.get());
	}

	/** A recorder that captures twice sends only the second capture's sound the second time. */
	@Test
	public void eachCaptureSendsOnlyItsOwnSound() {
		List<byte[]> sent = new ArrayList<byte[]>();
		// A standalone Record whose main-looper handler collects the byte array of each
		// MSG_PLAYBACK message.
		Record record = new Record(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == Constants.MSG_PLAYBACK)
					sent.add(msg.getData().getByteArray(Constants.DATA_ARRAY));
			}
		});
		record.start();
		for (short level : new short[] { 8000, 9000 }) {
			// The count expected after this round, so each round waits for exactly one more
			// capture.
			int captures = sent.size() + 1;
			GameDriver.micLevel = level;
			record.startRecord();
			GameDriver.sleep(300);
			GameDriver.micLevel = 0;
			GameDriver.waitFor(() -> sent.size() == captures, "capture " + captures);
		}
		record.close();
		// Rebuilds the first sample from little-endian bytes: 0x28 and 0x23 give 0x2328 = 9000,
		// which shows the second capture starts with its own sound and not the earlier 8000.
		assertEquals(9000, (short) ((sent.get(1)[1] << 8) | (sent.get(1)[0] & 0xff)));
	}

	@Test
	public void silentMicrophoneStaysQuiet() {
		welcome();
		// With a silent microphone and the ticks stopped by toSteady, 1.5 seconds must leave the
		// state at 0.
		GameDriver.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, game.screen.animation.state);
	}

	@Test
	public void idleStartsChaloShaadiThenSteady() {
		welcome();
		// Restarting the ticks lets the idle run proceed to state 24 and its sound, then back to
		// 0.
		game.fast();
		game.waitForState(24);
		GameDriver.waitForSound(SoundArrays.buffer_shadi);
		game.waitForState(0);
	}

	@Test
	public void leftPanelSlidesUpPlaysItsDancesAndSlidesDown() {
		welcome();
		// The tap at (55, 420) toggles the left panel; its wish button moves from top 405 to 255
		// while open and back to 405 after the second tap.
		game.tap(55, 420);
		GameDriver.waitFor(() -> game.screen.btn_group.left_touch_enabled, "left panel open");
		assertEquals(255, game.screen.btn_group.wish.top);
		game.tap(55, 370);
		game.waitForState(11);
		GameDriver.waitForSound(SoundArrays.buffer_jugle);
		game.tap(55, 320);
		game.waitForState(10);
		GameDriver.waitForSound(SoundArrays.buffer_birthday);
		game.tap(55, 270);
		game.waitForState(25);
		GameDriver.waitForSound(SoundArrays.buffer_jinni_wish);
		game.tap(55, 420);
		GameDriver.waitFor(() -> !game.screen.btn_group.left_slide_fix, "left panel closed");
		assertEquals(405, game.screen.btn_group.wish.top);
	}

	@Test
	public void rightPanelSlidesUpAndPlaysItsDances() {
		welcome();
		game.tap(262, 422);
		GameDriver.waitFor(() -> game.screen.btn_group.right_touch_enabled, "right panel open");
		// Each pair is the tapped y on the right column and the state it must lead to, in the same
		// order as sounds.
		int[][] dances = { { 370, 13 }, { 320, 4 }, { 270, 14 }, { 220, 7 } };
		short[][] sounds = { SoundArrays.buffer_namaskar, SoundArrays.buffer_bhangra,
				SoundArrays.buffer_pattern, SoundArrays.buffer_garba };
		for (int i = 0; i < dances.length; i++) {
			game.tap(262, dances[i][0]);
			game.waitForState(dances[i][1]);
			GameDriver.waitForSound(sounds[i]);
		}
	}

	@Test
	public void bodyZonesPlayTheirTouches() {
		welcome();
		// Each triple is a tap point and the state it must lead to; the sound is awaited before
		// the state.
		int[][] zones = { { 140, 400, 12 }, { 170, 400, 15 }, { 150, 155, 6 }, { 150, 190, 8 },
				{ 150, 240, 9 }, { 150, 288, 16 } };
		short[][] sounds = { SoundArrays.buffer_leftleg, SoundArrays.buffer_rightleg, SoundArrays.buffer_kiss,
				SoundArrays.buffer_gigle, SoundArrays.buffer_gudgudi, SoundArrays.buffer_stum_touch };
		for (int i = 0; i < zones.length; i++) {
			game.tap(zones[i][0], zones[i][1]);
			GameDriver.waitForSound(sounds[i]);
			game.waitForState(zones[i][2]);
		}
	}

	@Test
	public void byePlaysThenEndsTheProcess() {
		welcome();
		game.tap(262, 77);
		game.waitForState(17);
		GameDriver.waitForSound(SoundArrays.buffer_bye);
		// While the bye plays, touches are turned off.
		assertFalse(game.screen.animation.touch_start);
		game.fast();
		// Running the ticks again lets the bye finish, after which Robolectric must record this
		// process as killed.
		GameDriver.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()), "the process to end");
	}

	@Test
	public void infoOpensTheScrollerAndItsCloseReturns() {
		welcome();
		game.tap(57, 132);
		// The info tap must start an InfoScroller activity, which the test then builds from the
		// recorded intent.
		GameDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null,
				"info");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(InfoScroller.class.getName(), intent.getComponent().getClassName());
		InfoScroller info = Robolectric.buildActivity(InfoScroller.class, intent).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
		// The root's second child is the close control, and clicking it must finish the scroller.
		root.getChildAt(1).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void isOnlineFollowsTheActiveNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// isOnline is true for a connected active network, and false both for a disconnected one
		// and for no active network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(game.screen.isOnline(context));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(game.screen.isOnline(context));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(game.screen.isOnline(context));
	}
}
