package com.synera.jeannie;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.ytd.db.DbHelper;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayer extends Activity  implements OnAccountsUpdateListener{

	/** Used for logging. */
	private static final String LOG_TAG = VideoPlayer.class.getSimpleName();

	/** YouTube domains imported videos can be uploaded to. Domain to domain name. */
	private static final Map<String,String> YTD_DOMAINS = new HashMap<String,String>();

	/** The shared preferences location for application settings. */
	public static final String SHARED_PREF_NAME =
		"com.google.ytd.PREF";

	List<String>receiver_list	=	new ArrayList<String>();
	List<String>package_name	=	new ArrayList();
	List<String>name	=	new ArrayList();
	
	public static boolean strt	=	false;
	
	// Request codes when an activity is returning
	private static final int SUBMIT_RETURN = 1;

	/** Database helper class. Use this object to interact with the app database. */
	private DbHelper dbHelper = null;

	private VideoView video;
	
	/** The YouTube domain that requested uploading. */
	private String ytdDomain = null;

	/** The assignment ID associated with the request to upload the video. */
	private String assignmentId = null;

	public boolean sd = false;
	
	private MediaController ctlr;
	/** Shared preferences for all of the application's settings. */
	private SharedPreferences preferences = null;

	/** The domains to be imported. */
	private String[] domains = null;

	/** The domain labels. These correspond with domains. */
	private String[] domainLabels = null;

	/** The account manager that keeps track of user's account information. */
	private AccountManager accountManager = null;

	/** The items to populate the selection dialog to share the video */
	public CharSequence[] items = null;


	AlertDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_video_player);		

		// Determine which YouTube account to use for uploading, if more than one.
		preferences = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		accountManager = AccountManager.get(this);
		initYtAccountSpinner();
		// Rebuilds the spinner when accounts change; false, because it was just built.
		accountManager.addOnAccountsUpdatedListener(this, null, false);

		dbHelper = new DbHelper(this);
		// The helper returned by open() replaces the field and is the instance closed later.
		dbHelper = dbHelper.open();

		Intent intent = getIntent();
		ytdDomain = intent.getStringExtra("ytd_domain");
		assignmentId = intent.getStringExtra("assignment_id");

		if (intent.hasExtra("notificationId")) {
			// Clear the notification, as it was clicked by the user.
			NotificationManager nm =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// hasExtra was checked above, so the default of 0 is never used to cancel a
			// notification.
			nm.cancel(intent.getIntExtra("notificationId", 0));
		}

		// Fill the array list with the receivers that can handle the video
		PackageManager packageManager = this.getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);			
		sendIntent.setType("video/mp4");		
		Uri uri = Uri.parse("file:///" + Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/" + "jeannie.mp4");
		sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
		List<ResolveInfo> list = packageManager.queryIntentActivities(sendIntent, 0);

		if (list.size() > 0) {
			// One entry is added to each list per resolved activity, so all three keep the same
			// length and order as the items array built below.
			for (ResolveInfo resolveInfo : list) {
				receiver_list.add(resolveInfo.loadLabel(packageManager).toString());
				package_name.add(resolveInfo.activityInfo.packageName);
				name.add(resolveInfo.activityInfo.name);
			}
		}

		// Fill the dialog to be displayed when the share button is pressed!
		items = receiver_list.toArray(new CharSequence[list.size()]);	 

		// Set the video source
		File clip = new File(Environment.getExternalStorageDirectory(), getPackageName() + "/" + "jeannie.mp4");
		// When the clip is missing, the video view and controller are never set up and nothing
		// plays.
		if (clip.exists()){				//checks if the video file exists to be played
			video = findViewById(R.id.video_player);
			ctlr = new CustomController(this);
			ctlr.setMediaPlayer(video);
			video.setMediaController(ctlr);
			video.requestFocus();
			video.setVideoPath(clip.getAbsolutePath());
			video.start();
		}
	}

	// To leave the activity and finish the activity timeline
	public void finishPlaying(View view){
		this.finish();
		dbHelper.close();
	}

	// Share dialog, all the shares apps are displayed in this dialog
	public void shareVideo(View view) {		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Set the dialog title 
		builder.setTitle("Share Via")
		// Specify the list of array items to display in dialog list
		.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int pos) {
				// The choice is made by matching the displayed app label exactly: "YouTube" goes
				// through SubmitActivity, these three local-transfer labels skip the connectivity
				// check, and every other receiver is started only after a network check.
				if(receiver_list.get(pos).equals("YouTube")){
					sd = true;
					uploadYouTube();
				}
				else if(receiver_list.get(pos).equals("AllShare") || receiver_list.get(pos).equals("Bluetooth") || receiver_list.get(pos).equals("Messaging"))
				{	
					uploadLocal(pos);	
				}
				else{
					
					uploadNetwork(pos);
				}
			}
		});

		// Create the alert dialog using alert dialog builder
		dialog = builder.create();

		// Finally, display the alert dialog
		dialog.show();	
	}

	// To share video locally via AllShare, Bluetooth or Messaging
	private void uploadLocal(int pos){
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("video/mp4");
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// Uses the fixed package path on /sdcard. The receiver is pinned by package and class
		// name, so no chooser appears.
		Uri uri = Uri.parse("file://" + "/sdcard/com.synera.jeannie/jeannie.mp4");
		emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		emailIntent.setClassName(package_name.get(pos), name.get(pos));				
		startActivity(emailIntent);				
	}

	// To share the video via other apps, after checking the network connection
	private void uploadNetwork(int pos){	
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("video/mp4");
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		Uri uri = Uri.parse("file://" + "/sdcard/com.synera.jeannie/jeannie.mp4");
		emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		emailIntent.setClassName(package_name.get(pos), name.get(pos));
		new NetworkCheckTaskOther(emailIntent).execute();	
	}

	// To upload the video to YouTube through SubmitActivity
	public void uploadYouTube() {
		// sd is set only by the share dialog right before this call and is cleared at the end, so
		// a call without that flag does nothing.
		if(sd)
		{			
			final Intent submit = new Intent(this, SubmitActivity.class);
			submit.setType("video/*");
			submit.setData(Uri.parse("file:///" + Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/" + "jeannie.mp4"));
			submit.putExtra("ytd_domain", ytdDomain);
			// The assignment id is forwarded only when it holds text.
			if (!Util.isNullOrEmpty(assignmentId)) {
				submit.putExtra("assignment_id", assignmentId);
			}
			NetworkCheckTask nt = new NetworkCheckTask(submit);
			nt.execute();	
		}
		sd = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Only a RESULT_OK from the submit request shows the toast. Other request codes and result
		// codes are ignored.
		case SUBMIT_RETURN: {
			if (resultCode == Activity.RESULT_OK) {
				Toast.makeText(VideoPlayer.this,
						"Uploaded successfully!!!",
						Toast.LENGTH_SHORT).show();					
			}
		}
		break;		
		}
	}	 

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		accountManager.removeOnAccountsUpdatedListener(this);
		dbHelper.close();
	}

	@Override
	public void onAccountsUpdated(Account[] accounts) {
		initYtAccountSpinner();
	}

	/** Initializes the YouTube account spinner with the list of accounts linked
	 * to the phone. */
	private void initYtAccountSpinner() {
		Spinner ytAccount = findViewById(R.id.ytAccount);
		Account[] accts = accountManager.getAccountsByType("com.google");

		if (accts.length == 0) {
			// The user does not have any google accounts linked to the device.
			Toast.makeText(this,
					"You do not have any Google accounts on this phone.",
					Toast.LENGTH_LONG).show();
			setResult(Activity.RESULT_OK, null);
			finish();
		}

		final List<String> emails = new ArrayList<String>();
		for (Account a : accts) {
			emails.add(a.name);
		}
		if (emails.isEmpty()) {
			Toast.makeText(this,
					"You do not have a linked Gmail to YouTube account.",
					Toast.LENGTH_LONG).show();
			setResult(Activity.RESULT_OK, null);
			finish();
		}

		// Move the previously selected account to the top of the list
		String currentAccount = getSharedPreference("yt_account");
		// A null value means no account was saved yet, and the order returned by the account
		// manager is kept.
		if (currentAccount != null) {
			for (int i = 0; i < emails.size(); i++) {
				if (emails.get(i).equals(currentAccount)) {
					// Swaps the saved account into slot 0 rather than removing it, so every
					// account stays listed. With [a, b, c] and "c" saved, the list becomes [c, b,
					// a].
					String temp = new String(emails.get(0));
					emails.set(0, emails.get(i));
					emails.set(i, temp);
					break;
				}
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.domain_source_spinner_item, emails);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ytAccount.setAdapter(adapter);
		ytAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The selection is persisted so the next spinner setup moves this account to the
				// top.
				setSharedPreference("yt_account",
						emails.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing
			}

		});

	}

	/**
	 * Retrieves key/value from the application-wide SharedPreferences object
	 *
	 * @param key The shared preference Key
	 * @return The shared preference Value
	 */
	private String getSharedPreference(final String key) {
		return preferences.getString(key, null);
	}

	/**
	 * Saves an item to the application preferences.
	 *
	 * @param key
	 * @param value
	 */
	private void setSharedPreference(final String key, final String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit() writes synchronously, so the saved account is on disk before this listener
		// returns.
		editor.commit();
	}

	/**
	 * Gets the Map of (initialized) YouTube domains and their associated
	 * domain names.
	 *
	 * @return The map (domain -> domain name) of YouTube domains
	 */
	public static Map<String, String> getYtdDomains(Context ctx) {
		// The map is filled lazily on first request from the app's string resources.
		if (YTD_DOMAINS.isEmpty()) {
			initYtdDomains(ctx);
		}
		return YTD_DOMAINS;
	}

	/**
	 * Initializes the list of YouTube domains and their associated domain
	 * names from the app's resources. Done synchronously.
	 */
	private static void initYtdDomains(Context ctx) {
		// The emptiness check is repeated under the lock, so concurrent first callers insert the
		// default domain only once.
		synchronized (YTD_DOMAINS) {
			if (YTD_DOMAINS.isEmpty()) {
				final Resources res = ctx.getResources();
				YTD_DOMAINS.put(res.getString(R.string.default_ytd_domain),
						res.getString(R.string.default_ytd_domain_name));
			}
		}
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}


	/**
	 * Probes connectivity off the UI thread. On success it starts the YouTube submit intent for a
	 * result, and otherwise it shows a toast.
	 */
	class NetworkCheckTask extends AsyncTask<Void, Void, Boolean>{

		Intent intent;

		public NetworkCheckTask(Intent intent){
			this.intent = intent; 
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return isNetworkAvailable();
		}

		boolean isNetworkAvailable() {

			boolean connected = false;

			try {
				// Connectivity means a full fetch of this page succeeded. A DNS failure or any
				// other IOException leaves connected false.
				URL url = new URL("http://www.google.com");
				HttpURLConnection urlConnect = (HttpURLConnection) url.openConnection();
				urlConnect.getContent();
				urlConnect.disconnect();
				connected = true;
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return connected;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if(result){
				// SUBMIT_RETURN lets onActivityResult recognise the upload's result and show the
				// success toast.
				startActivityForResult(intent, SUBMIT_RETURN);
			}
			else{
				Toast.makeText(getApplicationContext(), "Please check your Internet connection or your Internet is not working", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Same probe as NetworkCheckTask, but the share intent is started without expecting a result.
	 */
	class NetworkCheckTaskOther extends AsyncTask<Void, Void, Boolean>{

		Intent intent;

		public NetworkCheckTaskOther(Intent intent){
			this.intent = intent; 
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return isNetworkAvailable();
		}

		boolean isNetworkAvailable() {

			boolean connected = false;

			try {
				URL url = new URL("http://www.google.com");
				HttpURLConnection urlConnect = (HttpURLConnection) url.openConnection();
				urlConnect.getContent();
				urlConnect.disconnect();
				connected = true;
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return connected;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if(result){
				startActivity(intent);
			}
			else{
				Toast.makeText(getApplicationContext(), "Please check your Internet connection or your Internet is not working", Toast.LENGTH_SHORT).show();
			}

		}

	}
}
