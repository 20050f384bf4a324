/*
 * Static short-array slots, one per named sound, visible across the package; each starts null, so
 * something must assign it before use, and the type matches what Player.setData takes.
 */
package com.synera.jeannie;

public class SoundArrays {
	static short[] buffer_bhangra = null;
	static short[] buffer_bye = null;
	static short[] buffer_shadi = null;
	static short[] buffer_namaskar = null;
	static short[] buffer_kiss = null;
	static short[] buffer_garba = null;
	static short[] buffer_gigle = null;
	static short[] buffer_gudgudi = null;
	static short[] buffer_birthday = null;
	static short[] buffer_jugle = null;
	static short[] buffer_stum_touch = null;
	static short[] buffer_pattern = null;
	static short[] buffer_welcome = null;
	static short[] buffer_leftleg = null;
	static short[] buffer_rightleg = null;
	static short[] buffer_jinni_wish = null;
	
}
