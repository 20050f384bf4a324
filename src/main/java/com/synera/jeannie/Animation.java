/*
 * Advances a frame counter for one on-screen animation: each update call moves startindex three
 * frames toward lastindex according to the current state, and setParamaters switches the state and
 * frame range. When a looping state reaches its end it restarts at frame 1. When a one-shot state
 * ends it posts a message to the Handler, mostly MSG_RECORD, once per run as guarded by msg_send.
 * State 0 also counts updates and posts MSG_CHALO_SHAADI_KARTE_HAI on the fiftieth, and the
 * non-looping end of state 17 kills the process.
 */
package com.synera.jeannie;

import android.os.Handler;

public class Animation {

	/**
	 * Placement and size are stored for callers; update never reads them.
	 */
	double x;
	double y; 
	double width;
	double height;
	/**
	 * Selects the case in update; a value with no case leaves the frame unchanged.
	 */
	int state;	
	boolean loop;
	/**
	 * Static, so one value is shared by every Animation: states 7 and 13 set it while they play,
	 * and several other states clear it on each update.
	 */
	static boolean body_touch = false;
	int startindex;
	int lastindex;
	/**
	 * Counts state-0 updates; reaching exactly 50 posts MSG_CHALO_SHAADI_KARTE_HAI, and states 24
	 * and 7 reset it to 0 so the count can start again.
	 */
	int shaadi_counter=0;
	boolean touch_start = false; 
	private Handler handler;
	/**
	 * Set when a one-shot state posts its end message so later updates don't post again; nothing
	 * in this class clears it.
	 */
	boolean msg_send = false;
	/**
	 * Set by setParamaters for states other than 0, 1 and 2, and cleared when those runs finish,
	 * except in states 3 and 17.
	 */
	boolean animation_start = false;
	public Animation(double x, double y, double width, double height, int state, boolean loop, int startindex, int lastindex,Handler handler) 
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.state = state;
		this.loop = loop;
		this.startindex = startindex;
		this.lastindex = lastindex;
		this.handler = handler;
	}
	
	public void update()
	{
		switch(state)
		{
		case 0://LISTEN LOOPING
			
			// States 0, 3 and 17 stop stepping once the end is reached or passed and then test for
			// equality, so their end branches fire only when lastindex minus the start is a
			// multiple of 3: from 1 to 10 the frames are 1, 4, 7, 10, but from 1 to 11 they stop
			// at 13 and never match.
			if(startindex<lastindex)
			startindex += 3;
			
			shaadi_counter++;
			if(loop && startindex == lastindex)
			{
				startindex = 1;
			}
			// Checked on every update whatever the frame, so the message goes out on the fiftieth
			// update in state 0 even mid-animation, and on that tick the non-looping end branch is
			// skipped.
			if(shaadi_counter==50){
				touch_start = false;
				handler.sendEmptyMessage(Constants.MSG_CHALO_SHAADI_KARTE_HAI);
			}
			else if(!loop && startindex == lastindex)
			{
				startindex = lastindex;
			}
				break;
				
		case 24: //CHALO SHAADI KARTE HAI
			 
			
			// Here and in the states below the step is unconditional and the test is >=, so any
			// range ends: from 1 to 11 the frames are 1, 4, 7, 10, 13, after which looping resets
			// to 1 and a one-shot clamps to 11.
			startindex += 3;
			
			if(loop && startindex >= lastindex)
			{
				startindex = 1;
			}
			else if(!loop && startindex >= lastindex && msg_send == false)
			{
				startindex = lastindex;
				msg_send = true;
				
				animation_start = false;
				// Touch is re-enabled and the state-0 counter restarts at 0.
				touch_start = true;
				handler.sendEmptyMessage(Constants.MSG_RECORD);
				shaadi_counter = 0;
				
			}
				break;	
		case 17://BYE LOOPING
			body_touch = false;
			if(startindex<lastindex)
				startindex += 3;
			
			if(loop && startindex == lastindex)
			{
				startindex = 1;
			}
			else if(!loop && startindex == lastindex)
			{
				startindex = lastindex;
				// Ends the whole application process once the non-looping state-17 run reaches its
				// last frame; no message is posted first.
				android.os.Process.killProcess(android.os.Process.myPid());
				
			}
				break;
				
		case 1://ANIMATION COMMING FROM BACKGROUND
			
			// States 1 and 2 only step and then wrap or clamp; they post nothing, and
			// setParamaters never sets animation_start for them.
			startindex += 3;
			
			if(loop && startindex >= lastindex)
			{
				
				startindex = 1;
			}
			else if(!loop && startindex >= lastindex)
			{
				startindex = lastindex;
				
			}
				break;
							
		case 2://ANIMATION GOING TO BACKGROUND
			startindex += 3;
			
			if(loop && startindex >= lastindex)
			{
				startindex = 1;
			}
			else if(!loop && startindex >= lastindex)
			{
				startindex = lastindex;
				
			}
				break;
				
		case 3: // MOUTH COMMING OUT
			if(startindex<lastindex)
			startindex += 3;
			
			if(loop && startindex == lastindex)
			{
				startindex = 1;
				
			}
			else if(!loop && startindex == lastindex && !msg_send)
			{
				// State 3 does not clamp; once the end is matched the guard stops stepping, so the
				// frame stays at lastindex while MSG_RECORD is posted once with touch_start set.
				msg_send = true;
				touch_start = true;
				handler.sendEmptyMessage(Constants.MSG_RECORD);
				
			}
				break;
				
		case 4: //MOUTH GO HIDE
			body_touch = false;
			startindex += 3;
			
			if(loop && startindex >= lastindex)
			{
				startindex = 1;
			}
			else if(!loop && startindex >= lastindex && !msg_send)
			{
				startindex = lastindex;
				msg_send = true;
				animation_start = false;
				handler.sendEmptyMessage(Constants.MSG_RECORD);
				
			}

				break;
				
		case 6: // SHADI
			body_touch = false;
			startindex += 3;
			
			if(loop && startindex >= lastindex)
			{
				startindex = 1;
			}
			else if(!loop && startindex >= lastindex && !msg_send)
			{
				startindex = lastindex;
				msg_send = true;
				animation_start = false;
				handler.sendEmptyMessage(Constants.MSG_RECORD);
				
			}
				break;
	
		case 7: // KISS
			// Keeps the shared body_touch flag on for every frame of this state, dropping it only
			// when the one-shot run ends.
			body_touch = true;
			startindex += 3;
			
			if(loop && startindex >= lastindex)
			{
				startindex = 1;
			}
			else if(!loop && startindex >= lastindex && !msg_send)
			{
				body_touch = false;
				startindex = lastindex;
				msg_send = true;
				animation_start = false;
				shaadi_counter = 0;
				handler.sendEmptyMessage(Constants.MSG_RECORD);
				
			}
				break;
				
		case 8: // BHANGDA
			body_touch = false;
			startindex += 3;
			
			if(loop && startindex >= lastindex)
			{
				startindex = 1;
			}
			else if(!loop && startindex >= lastindex && !msg_send)
			{
				startindex = lastindex;
				msg_send = true;
				animation_start = false;
				handler.sendEmptyMessage(Constants.MSG_RECORD);
				
			}
				break;
				
		case 9: // GARBA DANCE
			body_touch = false;
			startindex += 3;
			
			if(loop && startindex >= lastindex)
			{
				startindex = 1;
			}
			else if(!loop && startindex >= lastindex && !msg_send)
			{
				startindex = lastindex;
				msg_send = true;
				animation_start = false;
				handler.sendEmptyMessage(Constants.MSG_RECORD);
				
			}
				break;
				
		case 10: // PATTERN DANCE
			body_touch = false;
			startindex += 3;
			
			if(loop && startindex >= lastindex)
			{
				startindex = 1;
			}
			else if(!loop && startindex >= lastindex && !msg_send)
			{
				startindex = lastindex;
				msg_send = true;
				animation_start = false;
				handler.sendEmptyMessage(Constants.MSG_RECORD);
				
			}
				break;
				
		case 11: // JUGLE
			body_touch = false;
			startindex += 3;
			
			if(loop && startindex >= lastindex)
			{
				startindex = 1;
			}
			else if(!loop && startindex >= lastindex && !msg_send)
			{
				startindex = lastindex;
				msg_send = true;
				animation_start = false;
				handler.sendEmptyMessage(Constants.MSG_RECORD);
				
			}
				break;
				
		case 12: // RIGHT LEG
			body_touch = false;
			startindex += 3;
			
			if(loop && startindex >= lastindex)
			{
				startindex = 1;
			}
			else if(!loop && startindex >= lastindex && !msg_send)
			{
				startindex = lastindex;
				msg_send = true;
				animation_start = false;
				handler.sendEmptyMessage(Constants.MSG_RECORD);
				
			}
				break;
				
		case 13: // BOD TOUCHING
			body_touch = true;
			startindex += 3;
			
			if(loop && startindex >= lastindex)
			{
				startindex = 1;
			}
			else if(!loop && startindex >= lastindex && !msg_send)
			{
				body_touch = false;
				startindex = lastindex;
				msg_send = true;
				animation_start = false;
				handler.sendEmptyMessage(Constants.MSG_RECORD);
				
			}
				break;
				
		case 14: // LEFT LEG
			body_touch = false;
			startindex += 3;
			
			if(loop && startindex >= lastindex)
			{
				startindex = 1;
			}
			else if(!loop && startindex >= lastindex && !msg_send)
			{
				startindex = lastindex;
				msg_send = true;
				animation_start = false;
				handler.sendEmptyMessage(Constants.MSG_RECORD);
				
			}
				break;
				
		case 15: // SCISOR RIGHT LEGS
			body_touch = false;
			startindex += 3;
			
			if(loop && startindex >= lastindex)
			{
				startindex = 1;
			}
			else if(!loop && startindex >= lastindex && !msg_send)
			{
				startindex = lastindex;
				msg_send = true;
				animation_start = false;
				handler.sendEmptyMessage(Constants.MSG_RECORD);
				
			}
				break;
				
		case 16: // STUMP PUNCH
			body_touch = false; 
			startindex += 3;
			
			if(loop && startindex >= lastindex)
			{
				startindex = 1;
			}
			else if(!loop && startindex >= lastindex && !msg_send)
			{
				startindex = lastindex;
				msg_send = true;
				animation_start = false;
				handler.sendEmptyMessage(Constants.MSG_RECORD);
				
			}
				break;
				
		case 25: //JINNI WISH YOU
			body_touch = false;
			startindex += 3;
			
			if(loop && startindex >= lastindex)
			{
				startindex = 1;
			}
			else if(!loop && startindex >= lastindex && !msg_send)
			{
				startindex = lastindex;
				msg_send = true;
				animation_start = false;
				handler.sendEmptyMessage(Constants.MSG_RECORD);
				
			}
				break;
				
		default:
				break;
		}
	}
	
	/**
	 * Switches to a new state and frame range and always returns true; msg_send and shaadi_counter
	 * are left unchanged, so a one-shot end message is posted again only after msg_send is cleared
	 * elsewhere.
	 */
	public boolean setParamaters(int state, boolean loop, int startindex, int lastindex)
	{
		
				this.state = state;
				this.loop = loop;
				this.startindex = startindex;
				this.lastindex = lastindex;
				// Marks every state except 0, 1 and 2 as a running animation; this method never
				// clears it.
				if(state!=0 && state!=1 && state !=2)
				{
					animation_start = true;
				}
				return true;
		
	}

}
