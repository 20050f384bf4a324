/*
 * Activity showing the info_scroller layout; cancelActivity, given the clicked View, just finishes
 * it.
 */
package com.synera.jeannie;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class InfoScroller  extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_scroller);
	}
	
	public void cancelActivity(View v)
	{
		finish();
	}
}
