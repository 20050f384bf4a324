/*
 * Walks the app from its launcher entry to the game, as a phone would, printing each activity as
 * it is created and finally the game's animation state. Unlike the tests, it does not hold back
 * background work. It waits in real time, idling the main looper between sleeps so that posted
 * work is delivered.
 */
package com.synera.jeannie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as a phone's launcher does (README: "Start"); not part of the
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Only onActivityCreated prints; the other callbacks are required by the interface and do
		// nothing.
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {
				System.out.println("opened " + a.getClass().getSimpleName());
			}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = open(launch);
		// Polls every 20 ms and idles the main looper, so the splash can set postProgress from its
		// posted results.
		while (!((SplashActivity) splash).postProgress) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		long now = SystemClock.uptimeMillis();
		splash.findViewById(R.id.splasharea)
				.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The touch makes the splash record a start of MainActivity, and open() builds that
		// activity from the recorded intent.
		Activity game = open(shadowOf(splash).getNextStartedActivity());
		// About four seconds of real time (40 × 100 ms) let the game animate before its state is
		// printed.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("game state " + ((GameScreen) ((MainActivity) game).getCurrentScreen()).animation.state);
	}

	@SuppressWarnings("unchecked")
	static Activity open(Intent intent) throws Exception {
		// The activity class is loaded by the name in the intent's component, so the intent must
		// be explicit.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
