/*
 * Runs one interactive character screen that draws numbered image frames and plays sounds in
 * response to taps, and can capture the session into a video. update advances the button and frame
 * animations on fixed time steps; present draws the frame for the current animation state and the
 * button images; updateTouch passes each tap to singleTap and bodyTouch, which post messages to
 * handler. Each handler case stops whatever Player, Record or Playback is running and switches the
 * animation state and sound. While recording, present logs each drawn frame name, and trackStart
 * and trackEnd cut the run into TrackerObject segments. video_handler hands these segments to
 * VideoConversion and later opens VideoPlayer.
 */
package com.synera.jeannie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velrivex.framework.Game;
import com.velrivex.framework.Graphics;
import com.velrivex.framework.Input;
import com.velrivex.framework.Screen;

import java.util.ArrayList;
import java.util.List;

public class GameScreen extends Screen 
{
	
	
	/**
	 * Stays null until the first resume creates it. update and present check for null, but
	 * updateTouch and the handler read it directly, so resume must run before touches or messages
	 * arrive.
	 */
	public Animation animation;
	/**
	 * Picks the rotating bar image while a conversion runs. present moves it once per call through
	 * 0..19, which gives conv_1 to conv_20, and the record-stop message sets it back to 0.
	 */
	public int round_bar_index=0;
	/**
	 * Counts frame ticks during a recording and is reset to 0 when the video button starts one. At
	 * 0.125 per tick, the 150-tick limit in update is reached after 18.75 units of accumulated
	 * deltaTime.
	 */
	public int video_counter=0;
	
	//Static Variables 
	public static Input.TouchEvent event = null;
	public static int len  ;
	/**
	 * Holds the batch fetched from the game input on the latest updateTouch call; len is its size.
	 */
	public static List<Input.TouchEvent> touchEvents;
	/**
	 * Checked by the main handler before it handles any message, and by update, which holds the
	 * steady state while it is set.
	 */
	public static boolean isPause = false ;
	/**
	 * player, record and playback are static, so every instance shares them. Each state change
	 * stops and nulls all three before it creates a new one, so at most one Player is alive at a
	 * time.
	 */
	private static Player player =null ;
	private static Record record =null;
	private static Playback playback = null;
	
	/**
	 * Holds the bytes from the latest MSG_PLAYBACK. selectAnimation attaches them to a playback
	 * segment as sound_array_playback.
	 */
	static byte[] array;
	/**
	 * -1 until a state is chosen. It matches the handler message number, except
	 * Constants.VIDEO_PLAYBACK (111) for playback and VIDEO_NOSOUND (222) for states without audio.
	 */
	static int current_sound_id= -1;
	/**
	 * Set by the video button and cleared by a second tap, by the 150-tick limit in update, by
	 * pause, and by the record-stop message. While it is set, present appends frame names and
	 * trackStart opens segments.
	 */
	static boolean isVideoRecording = false;
	/**
	 * Stays true from record stop until MSG_VIDEO_CONVERSION_STOP arrives. During that time
	 * present draws the rotating bar instead of the scene, and the video button can neither start
	 * nor stop a recording.
	 */
	static boolean conversion_in_process = false;
	/**
	 * Null outside a recording. Tapping the video button replaces it with a new list, present
	 * appends to it, trackEnd empties it after each segment copies it, and record stop sets it
	 * back to null.
	 */
	static List<String> image_sequence=null;
	
	float tick_anim = 0.125f;								//Animation speed
	float tick_button_anim = 0.04f;							//Button Animation speed
	/**
	 * tickTime and tickTime1 carry the leftover time between update calls, so the animation speed
	 * does not depend on the frame rate.
	 */
	private float tickTime=0;
	private float tickTime1 =0;
	
	/**
	 * Provides the hit rectangles for every button, which present and singleTap both read, and the
	 * slide flags that btn_group.update animates.
	 */
	public ButtonGroup btn_group=null;
	/**
	 * Points to the conversion thread started at record stop. The conversion-stop message drops
	 * the reference.
	 */
	public VideoConversion video=null;
	
	// Touch Locks
	public static boolean touch_enable=false;
	/**
	 * Each updateTouch pass sets touch_single_tap and touch_body to true before dispatching, so
	 * the checks on them in singleTap and bodyTouch always pass on that path.
	 */
	public static boolean touch_single_tap=false;
	public static boolean touch_body=false;
	
	//Network
	ConnectivityManager connectivityManager;
	NetworkInfo wifiInfo, mobileInfo;
	
	float scale_x;
	float scale_y;
	
	/**
	 * Holds the last result of isOnline. If the lookup throws, this earlier value is returned
	 * unchanged; it starts as false.
	 */
	boolean connected=false;
	boolean pop_up=false;
	/**
	 * Refreshed from game.getMainContext on every resume. It is used to start InfoScroller and
	 * VideoPlayer and is passed to VideoConversion.
	 */
	public Context context;						
	public long now=0;
	public long previous=0;
	
	/**
	 * Only the button group is built here; the animation and the first sound are created on the
	 * first resume.
	 */
	public GameScreen(Game game) {
		super(game);
		
		btn_group = new ButtonGroup();
	}

	@Override
	public void update(float deltaTime) 
	{
		
		// The button group steps every 0.04 units and the frames every 0.125. For a deltaTime of
		// 0.3, this loop runs 7 times and leaves 0.02 over, and the frame loop below runs twice
		// and leaves 0.05.
		tickTime1 += deltaTime;
		while (tickTime1 > tick_button_anim) 
		{
			tickTime1 -= tick_button_anim;
			if(null != btn_group)
			{
				btn_group.update();
			}
			
			
		}
		
		
				
		tickTime += deltaTime;
		while (tickTime > tick_anim) 
		{
			tickTime -= tick_anim;
			// The steady state stands still while the handler drops messages, so its idle count
			// can't reach 50 and post a Chalo shaadi that nobody plays.
			if(null != animation && !(isPause && animation.state == 0))
			{
				animation.update();
			}
			// The count is taken per frame tick, not per present call, so the recording length
			// does not depend on the draw rate.
			if(isVideoRecording)
			{
				video_counter++; 				//Recording stops after 150 animation ticks
				if(video_counter==150)
				{
					isVideoRecording = false;
					// Stopping through video_handler takes the same path as a second tap on the
					// video button, so the last segment is closed and the conversion starts in one
					// place.
					video_handler.sendEmptyMessage(Constants.MSG_VIDEO_RECORD_STOP);
				}
				
			}
			
			
			
		}
		
	}

	/**
	 * These  Will track touch events
	 */
	@Override
	public void updateTouch()
	{
		
		// While touch_start is true, each event goes first to singleTap and then to bodyTouch. A
		// tap that lands on both a button and a body zone therefore posts both messages. MSG_BYE
		// and MSG_CHALO_SHAADI_KARTE_HAI set touch_start to false.
		if(animation.touch_start==true)
		{
			touchEvents = game.getInput().getTouchEvents();
			len = touchEvents.size();
			for(int i=0;i<len;i++) 
			{
				event = touchEvents.get(i);
				touch_single_tap = true;
				touch_body = true;
				singleTap(event);
				bodyTouch(event);
			}	 
			
		}
		
		// With touch off, the batch is fetched but no event is acted on.
		if(animation.touch_start==false)
		{
						
			touchEvents = game.getInput().getTouchEvents();
			len = touchEvents.size();
			for(int i=0;i<len;i++) 
			{
				
				
			}	 
			
		}
		
		
	}
	
	/**
	 * Draws one frame per call, and each state has its own image folder. A frame is drawn only
	 * while startindex is within the limit that the handler passes to setParamaters for that
	 * state; for example, state 7 at index 12 loads Garba/jinni_12.jpg and stops drawing past 205.
	 * States not listed fall to default and draw nothing.
	 */
	@Override
	public void present(float deltaTime) 
	{
		
		Graphics g = game.getGraphics();		
		
		String fileName=null;
				
		RectF anim_rect;
		RectF jugle_rect;
		RectF birthday_rect;
		RectF wish_rect;
		RectF left_rect;
		RectF namaskar_rect;
		RectF bhangda_rect;
		RectF patent_rect;
		RectF garba_rect;
		RectF right_rect;
		RectF bye_rect;
		RectF info_rect;
		RectF videoStart_rect;
		RectF videoStop_rect;
		RectF test_rect;
		RectF videoplayer_rect;
		
		// The scene is drawn only when no conversion is running; the else branch shows progress
		// instead.
		if(animation !=null && conversion_in_process ==false)
		{
		
			
			
			// The character fills the animation's own bounds, and the conversion progress image
			// reuses the same rectangle below.
			anim_rect = new RectF(
					(float) animation.x,
					(float) animation.y,
					(float) (animation.x+animation.width),
					(float) (animation.y+animation.height)
					);
			
			switch(animation.state)
			{
			case 0:
				// The limits match the frame ranges set in the handler and in resume: 136 for
				// steady, 16 for talk and hearing, and 601 for welcome.
				if(animation.startindex<=136) 
				{
					fileName= "steady/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
					
				}
				break;
			case 1:
				if(animation.startindex<=16)
				{
					
					fileName= "Talk _02/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
					
				}	
				break;
			case 2:
				if(animation.startindex<=16)
				{
					
					fileName= "Hearing/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
				}	
				break;
			case 3:
				if(animation.startindex<=601)
				{
					
					fileName= "welcome/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
				}	
				break;
			case 4:
				if(animation.startindex<=196)
				{
					
					fileName= "Bhangada/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
					
				}	
				break;
			case 6:
				if(animation.startindex<=100)
				{
					
					fileName = "Flying kiss/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
					
				}	
				break;
			case 7:
				if(animation.startindex<=205)
				{
					
					fileName= "Garba/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
					
				}	
				break;
			case 8:
				if(animation.startindex<=100)
				{
					
					fileName= "Gigal/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
					
				}	
				break;
			case 9:
				if(animation.startindex<=148)
				{
					
					fileName= "Gudgudi/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
					
				}	
				break;
			case 10:
				if(animation.startindex<=370)
				{
					
					fileName = "Happy Birthday/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
				}	
				break;
			case 11:
				if(animation.startindex<=115)
				{
					
					fileName= "Jugal/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
					
				}	
				break;
			case 12:
				if(animation.startindex<=97)
				{
					
					fileName= "Left Leg/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
					
				}	
				break;
			case 13:
				if(animation.startindex<=187)
				{
					
					fileName = "Dance namaskar/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
					
				}	
				break;
			case 14:
				if(animation.startindex<=151)
				{
					
					fileName = "Patent Dance/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
					
				}	
				break;
			case 15:
				if(animation.startindex<=100)
				{
					
					fileName = "Right leg/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
					
				}	
				break;
			case 16:
				if(animation.startindex<=100)
				{
					
					fileName = "Stomach/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
				}	
				break;
			case 17:
				if(animation.startindex<=100)
				{
					
					fileName = "Bye/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
				}
				break;
			case 24:
				if(animation.startindex<=163)
				{
					
					fileName = "Chalo Shaadi kerte hai/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
				}
				break;
			case 25:
				if(animation.startindex<=61)
				{
					
					fileName = "wish/jinni_"+animation.startindex+".jpg";
					g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), anim_rect,null);
				}
				break;
			default:
				
				break;
			}
			// Logs the frame once per present call, so a frame held across several draws repeats
			// in the list. In the default case, or past a state's limit, fileName is still null
			// here and that null is appended.
			if(isVideoRecording)
			{
				image_sequence.add(fileName);
			}
			
			// The buttons are drawn after the character so they appear on top of it. Each
			// rectangle is rebuilt every call from btn_group, so slide movement made in update
			// shows at once.
			jugle_rect = new RectF(
					btn_group.jugle.left,
					btn_group.jugle.top,
					btn_group.jugle.right,
					btn_group.jugle.bottom
					);
			fileName= "Extras/Buttons/jugle.png";
			g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), jugle_rect,null);
			
			birthday_rect = new RectF(
					btn_group.birthday.left,
					btn_group.birthday.top,
					btn_group.birthday.right,
					btn_group.birthday.bottom
					);
			fileName= "Extras/Buttons/happy-birthday.png";
			g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), birthday_rect,null);
			
			wish_rect = new RectF(
					btn_group.wish.left,
					btn_group.wish.top,
					btn_group.wish.right,
					btn_group.wish.bottom
					);
			fileName= "Extras/Buttons/wish.png";
			g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), wish_rect,null);
			
			left_rect = new RectF(
					btn_group.left.left,
					btn_group.left.top,
					btn_group.left.right,
					btn_group.left.bottom
					);
			fileName= "Extras/Buttons/left.png";
			g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), left_rect,null);
			
			namaskar_rect = new RectF(
					btn_group.namaskar.left,
					btn_group.namaskar.top,
					btn_group.namaskar.right,
					btn_group.namaskar.bottom
					);
			fileName= "Extras/Buttons/Namaskar.png";
			g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), namaskar_rect,null);
			
			bhangda_rect = new RectF(
					btn_group.bhangda.left,
					btn_group.bhangda.top,
					btn_group.bhangda.right,
					btn_group.bhangda.bottom
					);
			fileName= "Extras/Buttons/bhangada.png";
			g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), bhangda_rect,null);
			
			patent_rect = new RectF(
					btn_group.pattern_dance.left,
					btn_group.pattern_dance.top,
					btn_group.pattern_dance.right,
					btn_group.pattern_dance.bottom
					);
			fileName= "Extras/Buttons/patten-dance.png";
			g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), patent_rect,null);
			
			garba_rect = new RectF(
					btn_group.garba.left,
					btn_group.garba.top,
					btn_group.garba.right,
					btn_group.garba.bottom
					);
			fileName= "Extras/Buttons/garaba.png";
			g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), garba_rect,null);
			
			right_rect = new RectF(
					btn_group.right.left,
					btn_group.right.top,
					btn_group.right.right,
					btn_group.right.bottom
					);
			fileName= "Extras/Buttons/left.png";
			g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), right_rect,null);
			
			bye_rect = new RectF(
					btn_group.bye.left,
					btn_group.bye.top,
					btn_group.bye.right,
					btn_group.bye.bottom
					);
			fileName= "Extras/bye_bye.png";
			g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), bye_rect,null);
			
			info_rect = new RectF(
					btn_group.info.left,
					btn_group.info.top,
					btn_group.info.right,
					btn_group.info.bottom
					);
			fileName= "Extras/info.png";
			g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), info_rect,null);
			
			// The video button image follows isVideoRecording. singleTap tests taps only against
			// the video_start rectangle.
			if(isVideoRecording==false)
			{
				
				videoStart_rect = new RectF(
						btn_group.video_start.left,
						btn_group.video_start.top,
						btn_group.video_start.right,
						btn_group.video_start.bottom
						);
				fileName= "Extras/video.png";
				g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), videoStart_rect,null);
			}
			else
			{
				
				videoStop_rect = new RectF(
						btn_group.video_stop.left,
						btn_group.video_stop.top,
						btn_group.video_stop.right,
						btn_group.video_stop.bottom
						);
				fileName= "Extras/video1.png";
				g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), videoStop_rect,null);
			}
			
			
		}
		else if(conversion_in_process ==true && isVideoRecording ==false)				//Show Rotating bar 
		{
			
			
			test_rect = new RectF(
					0,
					0,
					320,
					480
					);
			
			fileName= "steady/jinni_1.jpg";
			g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), test_rect,null);
			
			
			videoplayer_rect = new RectF(
					(float) animation.x,
					(float) animation.y,
					(float) (animation.x+animation.width),
					(float) (animation.y+animation.height)
					);
									
			
			// Adding one maps index 0..19 to conv_1..conv_20. The index moves once per present
			// call, so the bar's speed follows the draw rate, not tick_anim.
			fileName="convert/conv_"+String.valueOf(round_bar_index+1)+".png";
			g.drawPixmapRect(g.newPixmap(fileName, Graphics.PixmapFormat.ARGB8888), videoplayer_rect,null);
			
			round_bar_index++;
			if(round_bar_index>19) round_bar_index=0;
			
			
			
						
			
		}
		
	}
	

	@Override
	public void pause() 
	{
		// Set first so the main handler drops any message that arrives while the audio objects are
		// being released below.
		isPause = true;
		
		if(player != null)
		{
			if(player.isPlay())
			{
				player.stopPlay();
			}
			player = null;
		}
		if(record != null)
		{
			record.stopRecord();
			record.close();
			record =null;
		}
		if(playback != null)
		{
			
			if(playback.isPlay())
			{
				playback.stopPlay();
			}
			playback = null;
		}
		
		// A recording cut short by pause is dropped: the open segment and collected list are
		// discarded and no conversion starts.
		if(isVideoRecording == true)
		{
			tracker = null;
			track_list= null;
			isVideoRecording=false;
		}
	}

	/**
	 * Releases any leftover audio just as pause does, then either starts the welcome sequence on
	 * the first call or asks the handler to return to the steady recording state.
	 */
	@Override
	public void resume() 
	{
		
				
		isPause = false;
		context = game.getMainContext();
		if(player != null)
		{
			if(player.isPlay())
			{
				player.stopPlay();
			}
			player = null;
		}
		if(record != null)
		{
			record.stopRecord();
			record.close();
			record = null;
		}
		if(playback != null)
		{
			
			if(playback.isPlay()){
				playback.stopPlay();
			}
			playback = null;
		}
		if(animation == null)
		{
			// Starts in state 3 with frames 1 to 601, the welcome folder in present, together with
			// the welcome sound below.
			animation = new Animation (0, 0, 320, 480,3, false, 1,601,handler);
						
			player = new Player();	
			player.setData(SoundArrays.buffer_welcome.length, SoundArrays.buffer_welcome);
			player.start();
		}
		else if(animation !=null)
		{
			// MSG_RECORD acts only when animation_start is false, so a resume during a running
			// animation leaves that animation as it is.
			handler.sendEmptyMessage(Constants.MSG_RECORD);
		}		
	}
	
	@Override
	public void dispose() 
	{
		
	}
	
	
	/**
	 * Closes the segment opened by trackStart. It keeps the sound, end position and frames under
	 * the current_sound_id that was active, then empties image_sequence for the next segment. It
	 * does nothing unless a segment is open.
	 */
	private void trackEnd()
	{
		if(tracker != null)
		{
			selectAnimation();
			tracker = null;
			image_sequence.clear();
			
		}
		
	}
	/**
	 * Must run after the new Player or Playback has started, because selectSound reads its start
	 * position. Each handler case therefore calls it last.
	 */
	private void trackStart()
	{
		
		if(isVideoRecording==true) selectSound();
	}
	
	/**
	 * Opens a segment for the state now in current_sound_id. Sound states record the Player start
	 * position, playback records the Playback start position, and no-sound states use -1. Any
	 * other id, including the initial -1, leaves tracker null, so the matching trackEnd does
	 * nothing.
	 */
	private void selectSound()
	{
		
		switch(current_sound_id)
		{
		case 3:
			tracker = new TrackerObject(current_sound_id, player.getStartHeaderPosition());
			break;
		case 4:
			tracker = new TrackerObject(current_sound_id,player.getStartHeaderPosition());
			break;
		case 6:
			tracker = new TrackerObject(current_sound_id,player.getStartHeaderPosition());
			break;
		case 7:
			tracker = new TrackerObject(current_sound_id,player.getStartHeaderPosition());
			break;
		case 8:
			tracker = new TrackerObject(current_sound_id,player.getStartHeaderPosition());
			break;
		case 9:
			tracker = new TrackerObject(current_sound_id, player.getStartHeaderPosition());
			break;
		case 10:
			tracker = new TrackerObject(current_sound_id,player.getStartHeaderPosition());
			break;
		case 11:
			tracker = new TrackerObject(current_sound_id,player.getStartHeaderPosition());
			break;
		case 12:
			tracker = new TrackerObject(current_sound_id,player.getStartHeaderPosition());
			break;
		case 13:
			tracker = new TrackerObject(current_sound_id,player.getStartHeaderPosition());
			break;
		case 14:
			tracker = new TrackerObject(current_sound_id,player.getStartHeaderPosition());
			break;
		case 15:
			tracker = new TrackerObject(current_sound_id,player.getStartHeaderPosition());
			break;
		case 16:
			tracker = new TrackerObject(current_sound_id,player.getStartHeaderPosition());
			break;
		case 17:
			tracker = new TrackerObject(current_sound_id,player.getStartHeaderPosition());
			break;
		case 24:
			tracker = new TrackerObject(current_sound_id,player.getStartHeaderPosition());
			break;
		case 25:
			tracker = new TrackerObject(current_sound_id,player.getStartHeaderPosition());
			break;
		case Constants.VIDEO_PLAYBACK:
			tracker = new TrackerObject(current_sound_id,playback.getStartHeaderPosition());
			break;
		case Constants.VIDEO_NOSOUND:
			tracker = new TrackerObject(current_sound_id, -1);
			
			break;
		default:
			break;
		}
	}
	/**
	 * Not null only between trackStart and trackEnd, that is, while a segment is open.
	 */
	public TrackerObject tracker = null;
	/**
	 * Created when a recording starts. At record stop it is copied into VideoConversion, then
	 * cleared and set to null.
	 */
	public List<TrackerObject> track_list = null;
	/**
	 * Completes the open segment before trackEnd discards it. It reads the end position from the
	 * same Player or Playback that gave the start position, so every handler case calls trackEnd
	 * before stopping the old audio. Each sound id maps to its own SoundArrays buffer.
	 */
	private void selectAnimation()
	{
		
		switch(current_sound_id)
		{
		case 3:
			tracker.sound_array = SoundArrays.buffer_welcome;
			tracker.end_pointer = player.getEndHeaderPosition();
						
			// A copy is needed because trackEnd clears image_sequence right after this returns.
			// Storing the shared list would leave every segment empty.
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		case 4:
			tracker.sound_array = SoundArrays.buffer_bhangra;
			tracker.end_pointer = player.getEndHeaderPosition();
						
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		case 6:
			tracker.sound_array = SoundArrays.buffer_kiss;
			tracker.end_pointer = player.getEndHeaderPosition();
						
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		case 7:
			tracker.sound_array = SoundArrays.buffer_garba;
			tracker.end_pointer = player.getEndHeaderPosition();
						
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		case 8:
			tracker.sound_array = SoundArrays.buffer_gigle;
			tracker.end_pointer = player.getEndHeaderPosition();
						
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		case 9:
			tracker.sound_array = SoundArrays.buffer_gudgudi;
			tracker.end_pointer = player.getEndHeaderPosition();
			
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		case 10:
			tracker.sound_array = SoundArrays.buffer_birthday;
			tracker.end_pointer = player.getEndHeaderPosition();
						
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		case 11:
			tracker.sound_array = SoundArrays.buffer_jugle;
			tracker.end_pointer = player.getEndHeaderPosition();
						
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		case 12:
			tracker.sound_array = SoundArrays.buffer_leftleg;
			tracker.end_pointer = player.getEndHeaderPosition();
						
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		case 13:
			tracker.sound_array = SoundArrays.buffer_namaskar;
			tracker.end_pointer = player.getEndHeaderPosition();
						
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		case 14:
			tracker.sound_array = SoundArrays.buffer_pattern;
			tracker.end_pointer = player.getEndHeaderPosition();
			
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		case 15:
			tracker.sound_array = SoundArrays.buffer_rightleg;
			tracker.end_pointer = player.getEndHeaderPosition();
						
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		case 16:
			tracker.sound_array = SoundArrays.buffer_stum_touch;
			tracker.end_pointer = player.getEndHeaderPosition();
						
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		case 17:
			tracker.sound_array = SoundArrays.buffer_bye;
			tracker.end_pointer = player.getEndHeaderPosition();
			
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		case 24:
			tracker.sound_array = SoundArrays.buffer_shadi;
			tracker.end_pointer = player.getEndHeaderPosition();
						
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		case 25:
			tracker.sound_array = SoundArrays.buffer_jinni_wish;
			tracker.end_pointer = player.getEndHeaderPosition();
						
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		case Constants.VIDEO_PLAYBACK:
			// Playback segments carry the recorded bytes in a separate field and leave sound_array
			// as it was.
			tracker.sound_array_playback = array;
			tracker.end_pointer = playback.getEndHeaderPosition();
						
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		case Constants.VIDEO_NOSOUND:
			tracker.sound_array = null;
			tracker.end_pointer = -1;
						
			tracker.image_list = new ArrayList<String>(image_sequence);
			track_list.add(tracker);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Maps taps in fixed coordinate zones to body reactions. It acts only while touch_body is set
	 * and Animation.body_touch is false, and every bound is strict, so a tap at x = 127 misses
	 * both leg zones.
	 */
	public void bodyTouch(Input.TouchEvent event)
	{
		if(touch_body == true && Animation.body_touch == false)
		{
							
			// This zone lies inside the next one (x 127 to 182), so the next one takes only the
			// taps that miss it.
			if((event.x>127 && event.x <155) && (event.y>350 && event.y<440) && touch_single_tap==true)
			{
				handler.sendEmptyMessage(Constants.MSG_LEFT_LEG);
				Log.d("hi", "msg1=="+event.x+"==="+event.y);
			}
			
			else if((event.x>127 && event.x <182) && (event.y>350 && event.y<440) && touch_single_tap==true)
			{
				handler.sendEmptyMessage(Constants.MSG_RIGHT_LEG);
				Log.d("hi", "msg2=="+event.x+"==="+event.y);
			}
			// These checks are separate ifs, so overlapping zones each fire. A tap at (150, 260)
			// falls in both of the last two zones and posts MSG_GUDGUDI and then MSG_STUM_PUNCH,
			// in that order.
			if((event.x>112 && event.x <190) && (event.y>140 && event.y<170) && touch_single_tap==true)
			{
				handler.sendEmptyMessage(Constants.MSG_KISS);
				Log.d("hi", "msg3=="+event.x+"==="+event.y);
			}
			if((event.x>130 && event.x <185) && (event.y>175 && event.y<208) && touch_single_tap==true)
			{
				handler.sendEmptyMessage(Constants.MSG_GIGGLE);
			}
			if((event.x>130 && event.x <185) && (event.y>235 && event.y<285) && touch_single_tap==true)
			{
				handler.sendEmptyMessage(Constants.MSG_GUDGUDI);
			}
			if((event.x>130 && event.x <187) && (event.y>250 && event.y<290) && touch_single_tap==true)
			{
				handler.sendEmptyMessage(Constants.MSG_STUM_PUNCH);
				Log.d("hi", "msg6=="+event.x+"==="+event.y);
			}
		}
	}
	
	/**
	 * Tests the tap against each button rectangle. The left and right buttons toggle their slide
	 * flags, and each side's sub-buttons respond only while that side's touch_enabled flag is set.
	 * The bye, info and video buttons are always live. The left and right buttons exclude their
	 * bottom edge, while all the others include it.
	 */
	public void singleTap(Input.TouchEvent event)
	{
		if(touch_single_tap == true)
		{
			
			
			//left
			if	(				
					(event.x >= btn_group.left.left) &&
					(event.x <= btn_group.left.right) &&
					(event.y >= btn_group.left.top) &&
					(event.y < btn_group.left.bottom)
				)
			{
			
				// A closed panel starts sliding up and a fixed panel starts sliding down. A panel
				// already sliding up is left alone.
				if(					
					btn_group.left_slide_up==false &&
					btn_group.left_slide_fix==false &&
					touch_single_tap==true
						
					) btn_group.left_slide_up=true;
				
				if(btn_group.left_slide_fix==true)
				{
					btn_group.left_slide_down=true;
				}
				
			}
			
				if(btn_group.left_touch_enabled)
				{
					
					if(				
							(event.x >= btn_group.wish.left) &&
							(event.x <= btn_group.wish.right) &&
							(event.y >= btn_group.wish.top) &&
							(event.y <= btn_group.wish.bottom)
						)
					{
												
						handler.sendEmptyMessage(Constants.MSG_JINNI_WISH);
					}
					if(				
							(event.x >= btn_group.birthday.left) &&
							(event.x <= btn_group.birthday.right) &&
							(event.y >= btn_group.birthday.top) &&
							(event.y <= btn_group.birthday.bottom)
						)
					{
												
						handler.sendEmptyMessage(Constants.MSG_BIRTHDAY);
					}
					

					if(				
							(event.x >= btn_group.jugle.left) &&
							(event.x <= btn_group.jugle.right) &&
							(event.y >= btn_group.jugle.top) &&
							(event.y <= btn_group.jugle.bottom)
						)
					{
												
						handler.sendEmptyMessage(Constants.MSG_JUGLE);
					}
				
				}
			
			//right
			if	(				
					(event.x >= btn_group.right.left) &&
					(event.x <= btn_group.right.right) &&
					(event.y >= btn_group.right.top) &&
					(event.y < btn_group.right.bottom)
				)
			{
							
				
				if(					
					btn_group.right_slide_up==false &&
					btn_group.right_slide_fix==false &&
					touch_single_tap == true
					
						
					) btn_group.right_slide_up=true;

				if(btn_group.right_slide_fix==true)
				{
					btn_group.right_slide_down=true;
				}
				 
				
			}
			if(btn_group.right_touch_enabled)
			{
							
				if(				
						(event.x >= btn_group.garba.left) &&
						(event.x <= btn_group.garba.right) &&
						(event.y >= btn_group.garba.top) &&
						(event.y <= btn_group.garba.bottom)
					)
				{
											
					handler.sendEmptyMessage(Constants.MSG_GARBA);
				}
				
				
				if(				
						(event.x >= btn_group.namaskar.left) &&
						(event.x <= btn_group.namaskar.right) &&
						(event.y >= btn_group.namaskar.top) &&
						(event.y <= btn_group.namaskar.bottom)
					)
				{
											
					handler.sendEmptyMessage(Constants.MSG_NAMASKAR);
				}
				
				if(				
						(event.x >= btn_group.pattern_dance.left) &&
						(event.x <= btn_group.pattern_dance.right) &&
						(event.y >= btn_group.pattern_dance.top) &&
						(event.y <= btn_group.pattern_dance.bottom)
					)
				{
											
					handler.sendEmptyMessage(Constants.MSG_PATTERN);
				}
				
				if(				
						(event.x >= btn_group.bhangda.left) &&
						(event.x <= btn_group.bhangda.right) &&
						(event.y >= btn_group.bhangda.top) &&
						(event.y <= btn_group.bhangda.bottom)
					)
				{
											
					handler.sendEmptyMessage(Constants.MSG_BHANGDA);
				}
			
			}
			if(				
					(event.x >= btn_group.bye.left) &&
					(event.x <= btn_group.bye.right) &&
					(event.y >= btn_group.bye.top) &&
					(event.y <= btn_group.bye.bottom)
				)
			{
									
				handler.sendEmptyMessage(Constants.MSG_BYE);
			}	
			
			if(				
					(event.x >= btn_group.info.left) &&
					(event.x <= btn_group.info.right) &&
					(event.y >= btn_group.info.top) &&
					(event.y <= btn_group.info.bottom)
				)
			{
				
				handler.sendEmptyMessage(Constants.MSG_INFO_SCROLLER);
			}
			if	(				
					(event.x >= btn_group.video_start.left) &&
					(event.x <= btn_group.video_start.right) &&
					(event.y >= btn_group.video_start.top) &&
					(event.y <= btn_group.video_start.bottom)  && touch_single_tap==true
				)
			{
				
				
				// A tap starts or stops a recording, and both are blocked while a conversion runs.
				// The start resets the tick counter and frame list before video_handler opens the
				// first segment.
				if(isVideoRecording==false && conversion_in_process==false)
				{
					video_counter = 0;
					image_sequence = new ArrayList<String>();
					isVideoRecording = true;
					video_handler.sendEmptyMessage(Constants.MSG_VIDEO_RECORD_START);
					//Start Recording 
				}
				else if(isVideoRecording==true && conversion_in_process==false)
				{
					isVideoRecording = false;
					video_handler.sendEmptyMessage(Constants.MSG_VIDEO_RECORD_STOP);
				}
				
			}
			
		}
	}
	
	/**
	 * Bound to the main looper, so state changes and Player creation happen on the UI thread
	 * whatever thread posts the message. Each reaction case follows the same order: close the
	 * segment, release all audio, call setParamaters, and only if it returns true, set the sound
	 * id, start the sound and open a new segment. If it returns false, the old sound is already
	 * stopped and no new one plays.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(Looper.getMainLooper())
	{

		public void handleMessage(android.os.Message msg) 
		{
			if(isPause == false)
			{
				switch(msg.what)
				{
				// Returns to the steady state and starts microphone capture. A single Record is
				// kept alive, and startRecord is called only if it is not already recording. The
				// state has no sound, so its segment gets the no-sound id.
				case Constants.MSG_RECORD:																//Steady, start recording
					if(animation.animation_start==false)
					{
						trackEnd();
						if(player != null)
						{
							if(player.isPlay())
							{
								player.stopPlay();
							}
							player = null;
						}	
						if(playback != null)
						{
							if(playback.isPlay())
							{
								playback.stopPlay();
							}
							playback = null;
						}
						if(record==null)
						{
							record = new Record(handler);
							record.start();
						}
						
						
												
						if(record !=null && record.isRec()==false)
						{
							
							record.startRecord();
						}
						current_sound_id = Constants.VIDEO_NOSOUND;
						animation.setParamaters(0, true, 1, 136);
												
												
						if(true==animation.msg_send)
						{
							animation.msg_send=false;
						}
						
						trackStart();
					}
					break;
				// Plays back the captured audio; size and bytes come from the message data. The
				// bytes are also kept in array so the segment can carry them.
				case Constants.MSG_PLAYBACK:																//Play Record
					if(animation.animation_start==false)
					{
						trackEnd();
						if(record != null)
						{
							
							record.stopRecord();
							record.close();
							record = null;
						}
						
						playback = new Playback(handler);
						int size =msg.getData().getInt(Constants.DATA_SIZE);
						array = msg.getData().getByteArray(Constants.DATA_ARRAY);
						playback.setData(size, array);
						playback.start();
						current_sound_id = Constants.VIDEO_PLAYBACK;
						animation.setParamaters(1, true, 1, 16);
						
						trackStart();
					}
					break;
				// Switches to the hearing frames without touching any audio, so a running Record
				// keeps going.
				case Constants.MSG_LISTEN:																//Hear Recording
					if(animation.animation_start==false)
					{
						trackEnd();
						
						current_sound_id = Constants.VIDEO_NOSOUND;
						animation.setParamaters(2, false, 1, 16);
						
						trackStart();
					}
					break;
				
				case Constants.MSG_BHANGDA:																	// Bhangra
						trackEnd();
						if(player != null)
						{
							if(player.isPlay())
							{
								player.stopPlay();
							}
							player = null;
						}
						if(record != null)
						{
							record.stopRecord();
							record.close();
							record = null;
						}
						if(playback != null)
						{
							if(playback.isPlay())
							{
								playback.stopPlay();
							}
							playback = null;
						}
												
						
						if(player ==null && animation.setParamaters(4, false, 1, 196))
						{
							current_sound_id = 4;
							player = new Player();
							player.setData(SoundArrays.buffer_bhangra.length, SoundArrays.buffer_bhangra);
							player.start();
							trackStart();
						}
					
					break;
				
				
				case Constants.MSG_KISS:																//FlyingKiss
					trackEnd();
					if(player != null)
					{
						if(player.isPlay())
						{
							player.stopPlay();
						}
						player = null;
					}
					if(record != null)
					{
						record.stopRecord();
						record.close();
						record = null;
					}
					if(playback != null)
					{
						if(playback.isPlay())
						{
							playback.stopPlay();
						}
						playback = null;
					}
					
					
					if(player == null)
					{
						if(animation.setParamaters(6, false, 1, 100))
						{
							current_sound_id = 6;
							player = new Player();
							player.setData(SoundArrays.buffer_kiss.length, SoundArrays.buffer_kiss);
							player.start();
							trackStart();
						}
					}
					break;
				case Constants.MSG_GARBA:																//Garba
					trackEnd();
					if(player != null)
					{
						if(player.isPlay())
						{
							player.stopPlay();
						}
						player = null;
					}
					if(record != null)
					{
						record.stopRecord();
						record.close();
						record = null;
					}
					if(playback != null)
					{
						if(playback.isPlay())
						{
							playback.stopPlay();
						}
						playback = null;
					}
					
					
					if(player == null)
					{
						if(animation.setParamaters(7, false, 1, 205))
						{
							current_sound_id = 7;
							player = new Player();
							player.setData(SoundArrays.buffer_garba.length, SoundArrays.buffer_garba);
							player.start();
							trackStart();
						}
					}
					break;
				case Constants.MSG_GIGGLE:																	//Gigal
					trackEnd();
					if(player != null)
					{
						if(player.isPlay())
						{
							player.stopPlay();
						}
						player = null;
					}
					if(record != null)
					{
						record.stopRecord();
						record.close();
						record = null;
					}
					if(playback != null)
					{
						if(playback.isPlay())
						{
							playback.stopPlay();
						}
						playback = null;
					}
					
					
					if(player == null && animation.setParamaters(8, false, 1, 100))
					{
						current_sound_id = 8;
						player = new Player();
						player.setData(SoundArrays.buffer_gigle.length, SoundArrays.buffer_gigle);
						player.start();
						trackStart();
					}
					break;
				case Constants.MSG_GUDGUDI:																//Gudgudi
					trackEnd();
					if(player != null)
					{
						if(player.isPlay())
						{
							player.stopPlay();
						}
						player = null;
					}
					if(record != null)
					{
						record.stopRecord();
						record.close();
						record = null;
					}
					if(playback != null)
					{
						if(playback.isPlay())
						{
							playback.stopPlay();
						}
						playback = null;
					}
					
					
					if(player ==null && animation.setParamaters(9, false, 1, 148))
					{
						current_sound_id = 9;
						player = new Player();
						player.setData(SoundArrays.buffer_gudgudi.length, SoundArrays.buffer_gudgudi);
						player.start();
						trackStart();
					}
					break;
				case Constants.MSG_BIRTHDAY:															//Happy Birthday
					trackEnd();
					if(player != null)
					{
						if(player.isPlay())
						{
							player.stopPlay();
						}
						player = null;
					}
					if(record != null)
					{
						record.stopRecord();
						record.close();
						record = null;
					}
					if(playback != null)
					{
						if(playback.isPlay())
						{
							playback.stopPlay();
						}
						playback = null;
					}
										
					
					if(player ==null && animation.setParamaters(10, false, 1, 370))
					{
						current_sound_id = 10;
						player = new Player();
						player.setData(SoundArrays.buffer_birthday.length, SoundArrays.buffer_birthday);
						player.start();
						trackStart();
					}
					break;
				case Constants.MSG_JUGLE:															//Jugal
					trackEnd();
					if(player != null)
					{
						if(player.isPlay())
						{
							player.stopPlay();
						}
						player = null;
					}
					if(record != null)
					{
						record.stopRecord();
						record.close();
						record = null;
					}
					if(playback != null)
					{
						if(playback.isPlay())
						{
							playback.stopPlay();
						}
						playback = null;
					}
										
					
					if(player ==null && animation.setParamaters(11, false, 1, 115))
					{
						current_sound_id = 11;
						player = new Player();
						player.setData(SoundArrays.buffer_jugle.length, SoundArrays.buffer_jugle);
						player.start();
						trackStart();
					}
					break;
				case Constants.MSG_LEFT_LEG:															//LeftLeg
					trackEnd();
					if(player != null)
					{
						if(player.isPlay())
						{
							player.stopPlay();
						}
						player = null;
					}
					if(record != null)
					{
						record.stopRecord();
						record.close();
						record = null;
					}
					if(playback != null)
					{
						if(playback.isPlay())
						{
							playback.stopPlay();
						}
						playback = null;
					}
					
					
					if(player ==null && animation.setParamaters(12, false, 1, 97))
					{
						current_sound_id = 12;
						player = new Player();
						player.setData(SoundArrays.buffer_leftleg.length, SoundArrays.buffer_leftleg);
						player.start();
						trackStart();
					}
					break;
				case Constants.MSG_NAMASKAR:															//Namaskar
					trackEnd();
					if(player != null)
					{
						if(player.isPlay())
						{
							player.stopPlay();
						}
						player = null;
					}
					if(record != null)
					{
						record.stopRecord();
						record.close();
						record = null;
					}
					if(playback != null)
					{
						if(playback.isPlay())
						{
							playback.stopPlay();
						}
						playback = null;
					}
										
					
					if(player ==null  && animation.setParamaters(13, false, 1, 187))
					{
						current_sound_id = 13;
						player = new Player();
						player.setData(SoundArrays.buffer_namaskar.length, SoundArrays.buffer_namaskar);
						player.start();
						trackStart();
					}
					break;
				case Constants.MSG_PATTERN:															//Pattern 
					trackEnd();
					if(player != null)
					{
						if(player.isPlay())
						{
							player.stopPlay();
						}
						player = null;
					}
					if(record != null)
					{
						record.stopRecord();
						record.close();
						record = null;
					}
					if(playback != null)
					{
						if(playback.isPlay())
						{
							playback.stopPlay();
						}
						playback = null;
					}
										
					
					if(player ==null && animation.setParamaters(14, false, 1, 151))
					{
						current_sound_id = 14;
						player = new Player();
						player.setData(SoundArrays.buffer_pattern.length, SoundArrays.buffer_pattern);
						player.start();
						trackStart();
					}
					break;
				case Constants.MSG_RIGHT_LEG:															//RightLeg
					trackEnd();
					if(player != null)
					{
						if(player.isPlay())
						{
							player.stopPlay();
						}
						player = null;
					}
					if(record != null)
					{
						record.stopRecord();
						record.close();
						record = null;
					}
					if(playback != null)
					{
						if(playback.isPlay())
						{
							playback.stopPlay();
						}
						playback = null;
					}
										
					
					// Unlike the other reaction cases, the Player here starts whether or not
					// setParamaters accepts state 15.
					if(player ==null )
					{
						current_sound_id = 15;
						
						animation.setParamaters(15, false, 1, 100);
						player = new Player();
						player.setData(SoundArrays.buffer_rightleg.length, SoundArrays.buffer_rightleg);
						player.start();
						trackStart();
					}
					break;
				case Constants.MSG_STUM_PUNCH:															//Stomach
					trackEnd();
					if(player != null)
					{
						if(player.isPlay())
						{
							player.stopPlay();
						}
						player = null;
					}
					if(record != null)
					{
						record.stopRecord();
						record.close();
						record = null;
					}
					if(playback != null)
					{
						if(playback.isPlay())
						{
							playback.stopPlay();
						}
						playback = null;
					}
										
					
					if(player ==null && animation.setParamaters(16, false, 1, 100))
					{
						current_sound_id = 16;
						player = new Player();
						player.setData(SoundArrays.buffer_stum_touch.length, SoundArrays.buffer_stum_touch);
						player.start();
						trackStart();
					}
					break;
				case Constants.MSG_BYE:															//BYE
					trackEnd();
					if(player != null)
					{
						if(player.isPlay())
						{
							player.stopPlay();
						}
						player = null;
					}
					if(record != null)
					{
						record.stopRecord();
						record.close();
						record = null;
					}
					if(playback != null)
					{
						if(playback.isPlay())
						{
							playback.stopPlay();
						}
						playback = null;
					}
					
					
					if(player ==null && animation.setParamaters(17, false, 1, 100))
					{
						current_sound_id = 17;
						// Turning touch_start off makes updateTouch ignore taps while this state
						// runs. The same is done in the case below.
						animation.touch_start = false;
						player = new Player();
						player.setData(SoundArrays.buffer_bye.length, SoundArrays.buffer_bye);
						player.start();
						trackStart();
					}
					break;
				
				case Constants.MSG_INFO_SCROLLER:															//InfoScroller
						Intent i = new Intent(context,InfoScroller.class);
						// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
						// stored Context rather than from an Activity.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);																	
					break;
				case Constants.MSG_CHALO_SHAADI_KARTE_HAI:															//Let's make shadi
					trackEnd();
					if(player != null)
					{
						if(player.isPlay())
						{
							player.stopPlay();
						}
						player = null;
					}
					if(record != null)
					{
						record.stopRecord();
						record.close();
						record = null;
					}
					if(playback != null)
					{
						if(playback.isPlay())
						{
							playback.stopPlay();
						}
						playback = null;
					}
					
					
					if(player ==null && animation.setParamaters(24, false, 1, 163))
					{
						animation.touch_start = false;
						current_sound_id = 24;
						player = new Player();
						player.setData(SoundArrays.buffer_shadi.length, SoundArrays.buffer_shadi);
						player.start();
						trackStart();
					}
					break;
				case Constants.MSG_JINNI_WISH:															//Wish
					trackEnd();
					if(player != null)
					{
						if(player.isPlay())
						{
							player.stopPlay();
						}
						player = null;
					}
					if(record != null)
					{
						record.stopRecord();
						record.close();
						record = null;
					}
					if(playback != null)
					{
						if(playback.isPlay())
						{
							playback.stopPlay();
						}
						playback = null;
					}
										
					
					if(player ==null && animation.setParamaters(25, false, 1, 61))
					{
						current_sound_id = 25;
						player = new Player();
						player.setData(SoundArrays.buffer_jinni_wish.length, SoundArrays.buffer_jinni_wish);
						player.start();
						trackStart();
					}
					break;
				default	:
					break;
				}
			}
			
		}
		
	};   
	
	/**
	 * Drives the recording sequence: start, stop and hand-off to VideoConversion, and finally
	 * VideoPlayer once conversion ends.
	 */
	@SuppressLint("HandlerLeak")
	public Handler video_handler = new Handler()
	{

		public void handleMessage(android.os.Message msg) 
		{
			switch(msg.what)
			{
			case Constants.MSG_VIDEO_RECORD_START:
				// The first segment is opened at once for the state already playing, with the
				// current Player position as its start.
				track_list = new ArrayList<TrackerObject>();
				trackStart();
				break;
			case Constants.MSG_VIDEO_RECORD_STOP:																//Start Video Process
				
				
				// Must run before image_sequence is set to null, because trackEnd copies and then
				// clears that list.
				trackEnd();
				isVideoRecording = false;
				
				image_sequence=null;
				
				
				if(player != null)
				{
					if(player.isPlay())
					{
						player.stopPlay();
					}
					player = null;
				}
				if(record != null)
				{
					record.stopRecord();
					record.close();
					record = null;
				}
				if(playback != null)
				{
					if(playback.isPlay())
					{
						playback.stopPlay();
					}
					playback = null;
				}
				
				
				round_bar_index = 0;
				
				conversion_in_process = true;
				// Makes the main handler drop taps during conversion and holds the steady state
				// still in update. Only resume sets it back to false.
				isPause =true;
				
				//other thread									
				
				video = new VideoConversion(video_handler, context);
				// The converter gets its own copy, so clearing and dropping track_list right after
				// does not empty the list it reads.
				video.trackerList= new ArrayList<TrackerObject>(track_list);
				video.converting=true;
				video.start();
				
				track_list.clear();
				track_list = null;
				
				
				break;
			case Constants.MSG_VIDEO_CONVERSION_STOP:																//Open Video Player
				if(video != null)
				{
					
					video = null;
					
				}
				// Clearing the flag lets present draw the scene again before VideoPlayer opens.
				conversion_in_process = false;
				Intent i = new Intent(context,VideoPlayer.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				break;
			default	:
				break;
			}
		}
	};   
	
	/**
	 * Asks ConnectivityManager for the active network and reports true only when one exists and is
	 * both available and connected. The result is also stored in connected.
	 */
	public boolean isOnline(Context con) 
	{
		
		try
		{
			
			connectivityManager = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);
		
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	       
			connected = (networkInfo != null && networkInfo.isAvailable() &&networkInfo.isConnected());
	            
		}
		catch(Exception e)
		{
			
		}
	        
	    return connected;
	        
	 }
}
