/*
 * Posts the video named by the starting intent's data URI to the YouTube upload feed as one
 * multipart/related request: an Atom entry from atomEntry, then the raw file bytes. The upload
 * runs in UploadTask off the UI thread. It uses the account name saved under "yt_account" in
 * VideoPlayer's shared preferences and a token from AccountManagerAuthorizer. A 201 answer sets
 * RESULT_OK and finishes the activity. Any other status, or an exception, keeps the activity open
 * and shows a toast. Cancel finishes with RESULT_CANCELED.
 */
package com.synera.jeannie;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads the video it is started with to YouTube, for the account VideoPlayer saved, with the
 * title, description and tags typed here. Returns RESULT_OK once the upload is accepted.
 */
public class SubmitActivity extends Activity {
	static final String UPLOAD_URL = "http://uploads.gdata.youtube.com/feeds/api/users/default/uploads";
	/**
	 * Written both in the Content-Type header and between the parts, so both places must use this
	 * same constant.
	 */
	private static final String BOUNDARY = "f93dcbA3";

	private Uri videoUri;
	private String ytdDomain;
	private String assignmentId;
	private Authorizer authorizer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit);
		videoUri = getIntent().getData();
		// Both extras are optional; atomEntry leaves out any that is null or empty.
		ytdDomain = getIntent().getStringExtra("ytd_domain");
		assignmentId = getIntent().getStringExtra("assignment_id");
		authorizer = new AccountManagerAuthorizer.AccountManagerAuthorizerFactory().getAuthorizer(this, "youtube");

		findViewById(R.id.submitButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Field values are read here on the UI thread and handed to the task, since
				// doInBackground runs on another thread.
				new UploadTask(text(R.id.submitTitle), text(R.id.submitDescription), text(R.id.submitTags)).execute();
			}
		});
		findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * Trimmed, so a title of only spaces is sent as an empty string.
	 */
	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	/** The Atom entry that describes the video: title, description, tags and developer tags. */
	private String atomEntry(String title, String description, String tags) {
		// Each typed value goes through htmlEncode so markup characters cannot break the XML; the
		// title "Jeannie <3" is written as "Jeannie &lt;3". The category is always Entertainment.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n"
				+ "<entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:media=\"http://search.yahoo.com/mrss/\""
				+ " xmlns:yt=\"http://gdata.youtube.com/schemas/2007\">\n<media:group>\n");
		xml.append("<media:title type=\"plain\">").append(TextUtils.htmlEncode(title)).append("</media:title>\n");
		xml.append("<media:description type=\"plain\">").append(TextUtils.htmlEncode(description))
				.append("</media:description>\n");
		xml.append("<media:category scheme=\"http://gdata.youtube.com/schemas/2007/categories.cat\">Entertainment</media:category>\n");
		xml.append("<media:keywords>").append(TextUtils.htmlEncode(tags)).append("</media:keywords>\n");
		// Developer tags go out in this order, domain then assignment id; with both extras absent,
		// no developer category element is written.
		for (String tag : new String[] { ytdDomain, assignmentId }) {
			if (!Util.isNullOrEmpty(tag))
				xml.append("<media:category scheme=\"http://gdata.youtube.com/schemas/2007/developertags.cat\">")
						.append(TextUtils.htmlEncode(tag)).append("</media:category>\n");
		}
		return xml.append("</media:group>\n</entry>\n").toString();
	}

	/** Posts the entry and the video as one multipart request; returns null on success, else the answer. */
	class UploadTask extends AsyncTask<Void, Void, String> {
		final String title, description, tags;

		UploadTask(String title, String description, String tags) {
			this.title = title;
			this.description = description;
			this.tags = tags;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				String account = getSharedPreferences(VideoPlayer.SHARED_PREF_NAME, Context.MODE_PRIVATE).getString("yt_account", null);
				// Without a saved account the token stays null and the request is sent without an
				// Authorization header.
				String token = account == null ? null : authorizer.getAuthToken(account);
				File video = new File(videoUri.getPath());

				// The whole body is built in memory first so its exact length is known for
				// setFixedLengthStreamingMode, which means the full video is held in memory.
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// Part layout: boundary line, XML part header, blank line, entry, boundary line,
				// video part headers, blank line, then the video bytes, closed below by the
				// boundary followed by "--".
				body.write(("--" + BOUNDARY + "\r\nContent-Type: application/atom+xml; charset=UTF-8\r\n\r\n"
						+ atomEntry(title, description, tags) + "\r\n--" + BOUNDARY
						+ "\r\nContent-Type: video/mp4\r\nContent-Transfer-Encoding: binary\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(video);
				byte[] buffer = new byte[8192];
				// read returns -1 at end of file, which ends the loop.
				for (int n; (n = in.read(buffer)) > 0;)
					body.write(buffer, 0, n);
				in.close();
				body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));

				HttpURLConnection connection = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				// Must be set before getOutputStream; the length is the exact byte count written
				// to body.
				connection.setFixedLengthStreamingMode(body.size());
				if (token != null)
					connection.setRequestProperty("Authorization", "GoogleLogin auth=" + token);
				connection.setRequestProperty("GData-Version", "2");
				connection.setRequestProperty("X-GData-Key", "key=" + getString(R.string.dev_key));
				// Slug passes the file's name as the name of the upload.
				connection.setRequestProperty("Slug", video.getName());
				connection.setRequestProperty("Content-Type", "multipart/related; boundary=\"" + BOUNDARY + "\"");
				OutputStream out = connection.getOutputStream();
				body.writeTo(out);
				out.close();
				int code = connection.getResponseCode();
				String answer = code + " " + connection.getResponseMessage();
				connection.disconnect();
				// Only 201 Created counts as success; for example a 400 answer returns "400 Bad
				// Request", which the toast shows as "Upload failed: 400 Bad Request".
				return code == HttpURLConnection.HTTP_CREATED ? null : answer;
			} catch (Exception e) {
				// A missing file, a failed token lookup's side effects or a network error all come
				// back as the exception's text.
				return e.toString();
			}
		}

		@Override
		protected void onPostExecute(String failure) {
			if (failure == null) {
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(SubmitActivity.this, "Upload failed: " + failure, Toast.LENGTH_LONG).show();
			}
		}
	}
}
