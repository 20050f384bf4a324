/*
 * Shared codes: VIDEO_* option values passed with an intent, two string keys, and MSG_* integers
 * that Animation passes to Handler.sendEmptyMessage. Several message values equal the Animation
 * state numbers of matching cases, such as 17, 24 and 25.
 */
package com.synera.jeannie;

public class Constants {
	
	public static final String DATA_SIZE = "size";
	public static final String DATA_ARRAY = "array";
	
	//VIDEO OPTIONS SENT WITH INTENT
	public static final int VIDEO_NORMAL = 333;
	public static final int VIDEO_PLAYBACK = 111;
	public static final int VIDEO_NOSOUND = 222;
	
	//MESSAEGES
	public static final int MSG_RECORD = 0;
	/**
	 * Posted by Animation when most one-shot states reach their last frame.
	 */
	public static final int MSG_PLAYBACK = 1;
	public static final int MSG_LISTEN = 2;
	public static final int MSG_WELCOME = 3;
	public static final int MSG_BHANGDA = 4;
	public static final int MSG_SHADI = 5;
	public static final int MSG_KISS = 6;
	public static final int MSG_GARBA = 7;
	public static final int MSG_GIGGLE= 8;
	public static final int MSG_GUDGUDI = 9;
	public static final int MSG_BIRTHDAY = 10;
	public static final int MSG_JUGLE = 11;
	public static final int MSG_LEFT_LEG = 12;
	public static final int MSG_NAMASKAR = 13;
	public static final int MSG_PATTERN = 14;
	public static final int MSG_RIGHT_LEG = 15;
	public static final int MSG_STUM_PUNCH = 16;
	public static final int MSG_BYE = 17;
	
	//INFO IMAGE CAROSOUL
	public static final int MSG_INFO_SCROLLER = 18;
	
	
	public static final int MSG_VIDEO_RECORD_START = 19;
	public static final int MSG_VIDEO_RECORD_STOP = 20;
	public static final int MSG_VIDEO_CONVERSION_STOP = 21;
	
	public static final int MSG_DISABLE_LOADER = 22;
	
	public static final int MSG_WELCOME_SOUND = 23;
	/**
	 * Also the Animation state whose end posts MSG_RECORD; state 0 posts this value after fifty
	 * updates.
	 */
	public static final int MSG_CHALO_SHAADI_KARTE_HAI = 24;
	public static final int MSG_JINNI_WISH = 25;
	
	
}
