/*
 * Holds one video segment: its sound id, a start-to-end range into its sound buffer, and its image
 * frames.
 */
package com.synera.jeannie;

import java.util.List;

public class TrackerObject
{
	
	public TrackerObject(int sound_id, int start_pointer)
	{
		this.sound_id = sound_id;
		this.start_pointer = start_pointer;
		this.end_pointer = 0;
		this.image_list = null;		
	
	}
	
	
	int sound_id;
	int start_pointer;
	int end_pointer;	
	List<String> image_list;
	short sound_array[];
	
	byte sound_array_playback[];
	
}
