/*
 * Robolectric tests of the network paths: sharing from VideoPlayer to another app or to YouTube,
 * the upload done by SubmitActivity, and reading the uploaded-videos list with UploadedDataParser.
 * HTTP traffic goes through the http.proxyHost and http.proxyPort properties to a local
 * StubServer, so requests for the real hosts reach the stub. answerWith points the proxy port at a
 * one-shot raw socket instead, to test cut-off or wrong pages. setUp also writes a small video
 * file to external storage and registers a Google account with token "token-a" for type "youtube".
 * It also installs two share targets.
 */
package com.synera.jeannie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.velrivex.parser.UploadedDataParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
	static final String OFFLINE = "Please check your Internet connection or your Internet is not working";
	Context context = RuntimeEnvironment.getApplication();
	File mp4 = new File(Environment.getExternalStorageDirectory(), "com.synera.jeannie/jeannie.mp4");
	byte[] video = { 0, 0, 0, 24, 'f', 't', 'y', 'p', 1, 2, 3 };
	StubServer server;

	@Before
	public void setUp() throws Exception {
		File listing = File.createTempFile("listing", ".txt");
		// The second line has no path, so the parser must leave Ravi out of the list.
		Files.write(listing.toPath(), "Asha\tPune\t/v/1.mp4\nRavi\tDelhi\nMeera\tGoa\t/v/3.mp4\n".getBytes("UTF-8"));
		server = new StubServer(0, listing).start();
		// A proxy on loopback makes HttpURLConnection send its plain http requests to the stub,
		// whatever host the URL names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		mp4.getParentFile().mkdirs();
		Files.write(mp4.toPath(), video);
		Account account = new Account("a@gmail.com", "com.google");
		shadowOf(AccountManager.get(context)).addAccount(account);
		// The token type "youtube" matches the one SubmitActivity's authorizer asks for.
		AccountManager.get(context).setAuthToken(account, "youtube", "token-a");
		VideoPlayerTest.installSharer("YouTube", "com.google.android.youtube");
		VideoPlayerTest.installSharer("Mail", "com.example.mail");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Opens VideoPlayer and picks an app in its share dialog. */
	VideoPlayer share(String app) {
		Intent intent = new Intent(context, VideoPlayer.class).putExtra("ytd_domain", "ytd.example")
				.putExtra("assignment_id", "42");
		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
		player.shareVideo(null);
		// Picks the dialog item at the app's index in receiver_list, so the order of the installed
		// sharers does not matter.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(player.receiver_list.indexOf(app));
		return player;
	}

	static void waitForToastOr(Activity activity) {
		// VideoPlayer checks connectivity first; the check ends either in a toast or in a started
		// activity.
		GameDriver.waitFor(() -> ShadowToast.getLatestToast() != null
				|| shadowOf(activity).peekNextStartedActivity() != null, "the connectivity check");
	}

	SubmitActivity submit(VideoPlayer player, String title) {
		waitForToastOr(player);
		// The YouTube path starts SubmitActivity for a result, and the test builds that activity
		// from the recorded intent.
		ShadowActivity.IntentForResult started = shadowOf(player).getNextStartedActivityForResult();
		SubmitActivity submit = Robolectric.buildActivity(SubmitActivity.class, started.intent).setup().get();
		((EditText) submit.findViewById(R.id.submitTitle)).setText(title);
		((EditText) submit.findViewById(R.id.submitDescription)).setText("She dances");
		((EditText) submit.findViewById(R.id.submitTags)).setText("genie, dance");
		submit.findViewById(R.id.submitButton).performClick();
		return submit;
	}

	@Test
	public void anotherAppGetsTheVideoAfterTheCheck() {
		VideoPlayer player = share("Mail");
		waitForToastOr(player);
		Intent sent = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.example.mail.Send", sent.getComponent().getClassName());
	}

	@Test
	public void youTubeUploadsTheVideoForTheSavedAccount() {
		VideoPlayer player = share("YouTube");
		SubmitActivity submit = submit(player, "Jeannie <3");
		GameDriver.waitFor(submit::isFinishing, "the upload");
		assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
		StubServer.Upload upload = server.uploads.get(0);
		assertEquals("Jeannie <3", upload.title);
		assertEquals("She dances", upload.description);
		// The typed tags "genie, dance" must arrive as two tags, and the developer tags must come
		// from the two extras set in share.
		assertEquals(List.of("genie", "dance"), upload.tags);
		assertEquals(List.of("ytd.example", "42"), upload.developerTags);
		assertEquals("token-a", upload.token);
		assertEquals("DEVELOPER_KEY", upload.developerKey);
		assertArrayEquals(video, upload.video);

		// Handing RESULT_OK back to VideoPlayer must show its success toast.
		shadowOf(player).receiveResult(shadowOf(player).peekNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals("Uploaded successfully!!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadWithoutTitleIsRefusedAndStays() {
		// The stub answers an empty title with 400, so SubmitActivity must toast the status line,
		// stay open and leave no upload recorded.
		SubmitActivity submit = submit(share("YouTube"), "");
		GameDriver.waitFor(() -> ShadowToast.getLatestToast() != null, "the answer");
		assertEquals("Upload failed: 400 Bad Request", ShadowToast.getTextOfLatestToast());
		assertFalse(submit.isFinishing());
		assertTrue(server.uploads.isEmpty());
	}

	@Test
	public void serverDownToastsOnBothNetworkPaths() throws Exception {
		// With the stub stopped, both paths must end in the offline toast and start no activity.
		server.stop();
		for (String app : new String[] { "YouTube", "Mail" }) {
			ShadowToast.reset();
			VideoPlayer player = share(app);
			waitForToastOr(player);
			assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(player).getNextStartedActivity());
		}
	}

	static List<ServerFile> uploadedList() throws Exception {
		// Parsed on another thread with a 10-second limit, so a hang fails the test instead of
		// blocking it.
		return Executors.newSingleThreadExecutor().submit(() -> new UploadedDataParser().parseUploadedData())
				.get(10, TimeUnit.SECONDS);
	}

	/**
	 * Answers the next request with a page in one chunk, then drops the connection or holds it open;
	 * with hold, the answer tells whether the app closed it within 5 seconds.
	 */
	static Future<Boolean> answerWith(String page, boolean hold) throws Exception {
		// Port 0 picks a free port; backlog 1 on loopback serves the single request.
		ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty("http.proxyPort", String.valueOf(listener.getLocalPort()));
		return Executors.newSingleThreadExecutor().submit(() -> {
			try (ServerSocket l = listener; Socket s = l.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				// Reads request lines up to the blank line that ends the headers.
				while (!in.readLine().isEmpty())
					;
				// Sends the page as one chunk with its length in hex, for example "1a" for 26
				// characters, and never sends the closing zero-length chunk.
				s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: text/xml\r\nTransfer-Encoding: chunked\r\n\r\n"
						+ Integer.toHexString(page.length()) + "\r\n" + page + "\r\n").getBytes("UTF-8"));
				s.setSoTimeout(5000);
				// Without hold it returns at once and the try block closes the socket, dropping
				// the connection; with hold, read returns -1 only if the app closed it, and a
				// 5-second timeout makes read throw so the future fails.
				return !hold || in.read() == -1;
			}
		});
	}

	@Test
	public void uploadedListComesBackWithoutEntriesMissingTheirPath() throws Exception {
		List<ServerFile> files = uploadedList();
		assertEquals(2, files.size());
		assertEquals("Asha", files.get(0).name);
		assertEquals("Pune", files.get(0).city);
		assertEquals("/v/1.mp4", files.get(0).path);
		assertEquals("Meera", files.get(1).name);
	}

	@Test
	public void aDroppedConnectionEndsTheUploadedListWithWhatCameBefore() throws Exception {
		// The page stops after one complete file element, so the list must hold just that entry.
		answerWith("<?xml version=\"1.0\"?><files><file><name>Asha</name><city>Pune</city><path>/v/1.mp4</path></file>", false);
		List<ServerFile> files = uploadedList();
		assertEquals(1, files.size());
		assertEquals("Asha", files.get(0).name);
	}

	@Test
	public void aPageThatIsNotTheListIsClosed() throws Exception {
		// An HTML page must yield an empty list, and the app must close the connection rather than
		// keep waiting on it.
		Future<Boolean> closed = answerWith("<html><body>Busy<br></body></html>", true);
		assertTrue(uploadedList().isEmpty());
		assertTrue("the connection closed", closed.get(10, TimeUnit.SECONDS));
	}
}
