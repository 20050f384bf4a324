/*
 * Checks VideoPlayer against Robolectric's shadow account manager, package manager and video view.
 * Each test starts from an empty jeannie.mp4 created under external storage. It adds Google
 * accounts and, for sharing, fake apps that accept video/mp4, then builds the activity and
 * inspects what it shows, saves and starts. With no account the player closes at once, so every
 * test except that case adds at least one account first.
 */
package com.synera.jeannie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Spinner;
import android.widget.VideoView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	Context context = RuntimeEnvironment.getApplication();
	/**
	 * The file the player must open and share. Only its path matters, so setUp leaves it empty.
	 */
	File mp4 = new File(Environment.getExternalStorageDirectory(), "com.synera.jeannie/jeannie.mp4");

	@Before
	public void setUp() throws Exception {
		mp4.getParentFile().mkdirs();
		mp4.createNewFile();
	}

	void addAccounts(String... names) {
		for (String name : names)
			shadowOf(AccountManager.get(context)).addAccount(new Account(name, "com.google"));
	}

	/** An installed app that takes video/mp4. */
	static void installSharer(CharSequence label, String packageName) {
		// Registering this intent makes the package manager answer ACTION_SEND queries for
		// video/mp4 with the given label and package. The tests expect the activity name built
		// below in the started intent.
		Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4");
		ResolveInfo info = new ResolveInfo();
		info.nonLocalizedLabel = label;
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Send";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, info);
	}

	@Test
	public void playsTheVideoWithAControllerThatStaysShownAndSavesTheAccount() {
		addAccounts("a@gmail.com", "b@gmail.com", "c@gmail.com");
		context.getSharedPreferences(VideoPlayer.SHARED_PREF_NAME, 0).edit().putString("yt_account", "c@gmail.com").commit();
		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class).setup().get();

		VideoView video = player.findViewById(R.id.video_player);
		assertEquals(mp4.getAbsolutePath(), shadowOf(video).getVideoPath());
		assertTrue(video.isPlaying());
		// The controller is read by reflection from the private field ctlr. After show(0), a
		// hide() must leave it showing.
		CustomController controller = org.robolectric.util.ReflectionHelpers.getField(player, "ctlr");
		controller.setAnchorView(video);
		controller.show(0);
		controller.hide();
		assertTrue(controller.isShowing());

		Spinner accounts = player.findViewById(R.id.ytAccount);
		// Three accounts were added in the order a, b, c, with c saved, so the spinner must list
		// c, then b, then a.
		assertEquals("c@gmail.com", accounts.getItemAtPosition(0));
		assertEquals("b@gmail.com", accounts.getItemAtPosition(1));
		assertEquals("a@gmail.com", accounts.getItemAtPosition(2));
		accounts.setSelection(2);
		// The selection listener runs through the main looper, so the looper is idled before the
		// saved account is read back.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("a@gmail.com",
				context.getSharedPreferences(VideoPlayer.SHARED_PREF_NAME, 0).getString("yt_account", null));

		player.finishPlaying(null);
		assertTrue(player.isFinishing());
	}

	@Test
	public void anAccountAddedWhileOpenJoinsTheSpinner() {
		addAccounts("a@gmail.com");
		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class).setup().get();
		addAccounts("b@gmail.com");
		// An account added after the activity opened reaches it only once the main looper runs,
		// and it is appended after the first.
		shadowOf(Looper.getMainLooper()).idle();
		Spinner accounts = player.findViewById(R.id.ytAccount);
		assertEquals(2, accounts.getCount());
		assertEquals("b@gmail.com", accounts.getItemAtPosition(1));
	}

	@Test
	public void noAccountToastsAndCloses() {
		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class).setup().get();
		// No account was added, so the player shows this toast and finishes during setup.
		assertTrue(ShadowToast.showedToast("You do not have any Google accounts on this phone."));
		assertTrue(player.isFinishing());
	}

	@Test
	public void bluetoothGetsTheVideoAtOnce() {
		addAccounts("a@gmail.com");
		installSharer("Bluetooth", "com.example.bluetooth");
		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class).setup().get();
		player.shareVideo(null);
		// shareVideo shows a list dialog of the apps that take the video; the first item is the
		// app installed above.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bluetooth", dialog.getListView().getAdapter().getItem(0).toString());
		shadowOf(dialog).clickOnItem(0);

		Intent sent = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("video/mp4", sent.getType());
		// The send goes straight to the chosen app's activity, not through a chooser.
		assertEquals("com.example.bluetooth.Send", sent.getComponent().getClassName());
		assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("com.synera.jeannie/jeannie.mp4"));
	}

	@Test
	public void anAppWithAStyledLabelIsListedAndGetsTheVideo() {
		addAccounts("a@gmail.com");
		SpannableString label = new SpannableString("AllShare");
		// The label is a SpannableString rather than a String, so the listing must handle styled
		// text.
		label.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), 0);
		installSharer(label, "com.example.allshare");
		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class).setup().get();
		player.shareVideo(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("com.example.allshare.Send", shadowOf(player).getNextStartedActivity().getComponent().getClassName());
	}
}
