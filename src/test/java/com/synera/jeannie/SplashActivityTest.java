/*
 * Drives SplashActivity under Robolectric with its background loading held back, so each test can
 * check the screen both before and after load() releases that work. The tests click or touch views
 * and read the results through Robolectric shadows: the started intents, the latest alert dialog
 * and whether the process was killed. Activity fields such as progBar, abtbtn and close are read
 * directly, so they must stay visible to this package.
 */
package com.synera.jeannie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	/**
	 * Tasks handed to AsyncTask's executor, kept in the order they were submitted; nothing runs
	 * them until load().
	 */
	final List<Runnable> background = new ArrayList<Runnable>();
	SplashActivity splash;

	@Before
	public void launch() {
		// This is set before setup(), so any task the activity submits while it is being created
		// goes into background and does not run.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	/**
	 * Runs the queued tasks on the test thread, then idles the main looper so the results they
	 * post back, such as onPostExecute, are delivered. Every view check after a load depends on
	 * both steps.
	 */
	void load() {
		for (Runnable r : background)
			r.run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchShowsProgressUntilEverySoundIsLoaded() {
		assertEquals(View.VISIBLE, splash.progBar.getVisibility());
		assertEquals(View.INVISIBLE, splash.abtbtn.getVisibility());
		load();
		assertEquals(View.GONE, splash.progBar.getVisibility());
		assertEquals(View.VISIBLE, splash.abtbtn.getVisibility());
		// Once loading is done, each of the sixteen buffers must hold exactly 44100 samples.
		short[][] all = { SoundArrays.buffer_bhangra, SoundArrays.buffer_bye, SoundArrays.buffer_shadi,
				SoundArrays.buffer_namaskar, SoundArrays.buffer_kiss, SoundArrays.buffer_garba,
				SoundArrays.buffer_gigle, SoundArrays.buffer_gudgudi, SoundArrays.buffer_birthday,
				SoundArrays.buffer_jugle, SoundArrays.buffer_stum_touch, SoundArrays.buffer_pattern,
				SoundArrays.buffer_welcome, SoundArrays.buffer_leftleg, SoundArrays.buffer_rightleg,
				SoundArrays.buffer_jinni_wish };
		for (short[] sound : all)
			assertEquals(44100, sound.length);
	}

	@Test
	public void aboutPanelOpensAndClosesByCloseOrBack() {
		load();
		splash.abtbtn.performClick();
		assertEquals(View.VISIBLE, splash.abtback.getVisibility());
		assertEquals(View.VISIBLE, splash.scrollView.getVisibility());
		assertEquals(View.VISIBLE, splash.close.getVisibility());
		splash.close.performClick();
		assertEquals(View.INVISIBLE, splash.scrollView.getVisibility());
		splash.abtbtn.performClick();
		// Back while the about panel is open closes the panel instead of asking to quit, so no
		// dialog may exist afterwards.
		splash.onBackPressed();
		assertEquals(View.INVISIBLE, splash.abtback.getVisibility());
		assertEquals(View.INVISIBLE, splash.close.getVisibility());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backAsksToQuitAndOkEndsTheProcess() {
		load();
		splash.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm to Quit?", shadowOf(dialog).getTitle().toString());
		// Cancel dismisses the dialog once the looper runs, and the activity keeps running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(splash.isFinishing());
		splash.onBackPressed();
		// A second Back builds a new dialog, so the latest one is fetched again.
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ok,Quit!", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		// ShadowProcess records killProcess calls instead of ending the JVM, so the test can
		// confirm that the app killed its own pid.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void linkOpensTheFeedbackPage() {
		load();
		splash.link_bttn.performClick();
		// getNextStartedActivity removes the intent it returns, so a later call sees only newer
		// starts.
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.comedy-channel.example/comedy/feedback.php", intent.getDataString());
	}

	@Test
	public void touchOnTheSplashOpensTheGameOnlyWhileAboutIsClosed() {
		View area = splash.findViewById(R.id.splasharea);
		// One ACTION_DOWN at (100, 100) is used for all three touches. The game starts only on the
		// last one, after loading and with the about panel closed.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
		area.dispatchTouchEvent(down);
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		load();
		splash.abtbtn.performClick();
		area.dispatchTouchEvent(down);
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		splash.close.performClick();
		area.dispatchTouchEvent(down);
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
	}
}
