/*
 * AndroidGame activity whose first screen is a GameScreen built on this activity.
 */
package com.synera.jeannie;

import com.velrivex.framework.Screen;
import com.velrivex.framework.impl.AndroidGame;

public class MainActivity extends AndroidGame {
	
	@Override
	public Screen getStartScreen() {
		
		return new GameScreen(this);
	}

}
