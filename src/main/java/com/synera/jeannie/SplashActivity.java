/*
 * Shows the splash screen and runs ParseTask to load every sound in the background while a
 * progress bar is visible. When loading ends, onPostExecute hides the bar and calls goTouch, which
 * sets up the About, close, link and splash-area handlers. Until then, taps do nothing because no
 * listeners are set. The abtClick flag is true while the About panel is open. While it is true,
 * touches do not open MainActivity and the back key closes the panel instead of asking to quit.
 */
package com.synera.jeannie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class SplashActivity extends Activity 
{
	
	public boolean abtClick = false;
	public ProgressBar progBar;
	public boolean postProgress = false;
	public ImageView abtbtn,close,abtback;
	public ScrollView scrollView;	
	public ImageView imgView_abt;
	android.widget.Button link_bttn;
	public boolean on = false;
	float scaleX,scaleY;
	SoundLoader loader=null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash);
		progBar = findViewById(R.id.progressBar);
		abtbtn = findViewById(R.id.abtbtn);		
		close = findViewById(R.id.close);
		link_bttn = findViewById(R.id.button);
		// Fully transparent, so the button shows no background of its own.
		link_bttn.setBackgroundColor(Color.TRANSPARENT);
		
		// Ratios of the screen to a 320x480 layout. For example, a width of 720 gives scaleX 2.25,
		// so a 10-pixel margin below becomes 22.
		scaleX = getWindowManager().getDefaultDisplay().getWidth() / 320f;
		scaleY = getWindowManager().getDefaultDisplay().getHeight() / 480f;
		
		// The loader only opens assets, so the application context is enough here.
		loader = new SoundLoader(getApplicationContext());  //  Object Is Created
    	
		ParseTask task = new ParseTask();
		// load runs on the AsyncTask worker thread; goTouch is only reached from onPostExecute
		// after it finishes.
		task.execute();
		
		scrollView = findViewById(R.id.scrollView);  //  scrollView variable is created for About Us option
		imgView_abt = findViewById(R.id.aboutimg);  //  variable is created for About Image
		abtback = findViewById(R.id.abtback);  //  variable is created for About background Image
		
		// The cast requires the scroll view's parent to be a RelativeLayout; any other parent
		// would throw ClassCastException.
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams)scrollView.getLayoutParams();
		mParams.rightMargin = (int) (10 * scaleX);
		mParams.topMargin = (int) (10 * scaleY);
		mParams.leftMargin = (int) (10 * scaleX);
		mParams.bottomMargin = (int) (10 * scaleY);		
		scrollView.setLayoutParams(mParams);


	}
	
	@Override
	public void onBackPressed()
	{
		// While the About panel is open, back hides the same three views as the close button.
		if(abtClick)
		{
			abtback.setVisibility(View.INVISIBLE);
			close.setVisibility(View.INVISIBLE);
			scrollView.setVisibility(View.INVISIBLE);
			abtClick = false;
		}
		else
		{
			openQuitDialog();  //  Opening Quit Dialog
			
		}
	}
	
	private void openQuitDialog()
	{
		AlertDialog.Builder quitDialog = new AlertDialog.Builder(
				SplashActivity.this);
		quitDialog.setTitle("Confirm to Quit?");
		
		
		//Quit
		quitDialog.setPositiveButton("Ok,Quit!",
				new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				finish();
				// Killing the process after finish also drops the static sound buffers, so the
				// next launch loads them again.
				android.os.Process.killProcess(android.os.Process.myPid());
				
			}
		}).setNegativeButton("No",
				new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.cancel();
			}
		});
		
		AlertDialog alertDialog = quitDialog.create();
		
		alertDialog.show();
		
	}
	

	/**
	 * Runs on the UI thread once loading is done; until then no view on this screen reacts to
	 * taps.
	 */
	private void goTouch() 
	{
		abtbtn.setVisibility(View.VISIBLE);  // about us visibility enabled		
		
		if(!abtClick)
	    {
	    	// The About button only shows the panel; hiding it is left to the close button or
	    	// back.
	    	abtbtn.setOnClickListener(new View.OnClickListener()
	    	{
	    		// An about us button is clicked
			@Override
	        	public void onClick(View arg0) 
	        	{
				abtClick = true;
				
				abtback.setVisibility(View.VISIBLE);
				close.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.VISIBLE);				
	        	}
	    	});
			
	    }
	    
	    //Close button clicked
			
		close.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				abtback.setVisibility(View.INVISIBLE);
				close.setVisibility(View.INVISIBLE);
				scrollView.setVisibility(View.INVISIBLE);
				abtClick = false;
				
				
			}
		});
		
		//Link button clicked
		link_bttn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				Uri uriUrl = Uri.parse("http://www.comedy-channel.example/comedy/feedback.php");
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
				startActivity(launchBrowser);
			}
		});
		
		View splashArea = findViewById(R.id.splasharea);
               	
		
    	splashArea.setOnTouchListener(new View.OnTouchListener()
    	{
    		
    		@Override
    		public boolean onTouch(View ignore, MotionEvent event)
    		{
    			boolean touchStatus = false;
    			// Reacts only to the initial press, so one tap opens MainActivity once. Taps are
    			// ignored while the About panel is open. Returning true claims the gesture.
    			if(event.getAction() == MotionEvent.ACTION_DOWN && !abtClick)
    			{
    					Intent i = new Intent(SplashActivity.this,MainActivity.class);
						startActivity(i);
						touchStatus = true;
    			}				
			
			return touchStatus;
			}
		});		
	}
	
    /**
     * Its callbacks touch views, so it must be started from the UI thread, as onCreate does.
     */
    class ParseTask extends AsyncTask<Void,Void,Void>
    {    	
    	   	
		@Override
		protected void onPreExecute() 
		{
			// Shown before the background work starts, so the bar is visible for the whole load.
			progBar.setVisibility(View.VISIBLE); // progressbar in the middle of the screen is shown
			progBar.bringToFront();				// brought to front so other views do not cover the progress bar
			super.onPreExecute();
		}
		
    	
		@Override
		protected Void doInBackground(Void... arg0)
		{
			// Performing the background task
			on = loader.load();
			return null;
		}
		
		
		@Override
        protected void onPostExecute(Void aVoid) 
		{
        	super.onPostExecute(aVoid);
        	progBar.setVisibility(View.GONE);
        	postProgress = true;
        	// Handlers are attached only here, after the progress bar is gone.
        	goTouch();
        }
    	
    }	


	



}
