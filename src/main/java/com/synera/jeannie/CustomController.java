package com.synera.jeannie;

import android.content.Context;
import android.widget.MediaController;

/**
 * A MediaController that stays on screen once it is shown.
 */
public class CustomController extends MediaController{

	public CustomController(Context context) {
		super(context);
	}
	
	// Keeps the controller on screen instead of hiding it
	@Override
	public void hide() {

	}

}
