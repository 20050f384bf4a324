/*
 * Keeps the touch rectangles of the on-screen buttons and animates two slide-out menus. A caller
 * sets left_slide_up or right_slide_up, or the matching down flag, and calls update once per
 * frame. Each tick moves every menu button's top and bottom by that button's own step. After ten
 * ticks the menu is fixed open with touch enabled, while sliding down walks the same ten steps
 * back and then clears all three flags.
 */
package com.synera.jeannie;

public class ButtonGroup 
{

	public Button jugle = null;
	public Button birthday = null;
	public Button namaskar = null;
	public Button left = null;
	public Button bhangda = null;
	public Button pattern_dance = null;
	public Button garba = null;
	public Button right = null;
	public Button bye = null;
	
	public Button info = null;
	public Button video_start = null;
	public Button video_stop = null;
	public Button wish = null;
	/**
	 * True once a menu has finished sliding up, which stops further upward steps until it slides
	 * back down.
	 */
	boolean left_slide_fix;
	boolean right_slide_fix;
	boolean left_touch_enabled;
	boolean right_touch_enabled;
	boolean left_slide_up = false;
	boolean left_slide_down = false;
	boolean right_slide_up = false;
	boolean right_slide_down = false;
	/**
	 * Steps taken out, from 0 to 10; sliding up counts up and sliding down counts back to 0.
	 */
	int left_slide =0 ;
	int right_slide =0 ;
	
	public ButtonGroup()
	{
		//MEGIC NUMBERS ARE HERE
		jugle = new Button(40,405,75,440);
		// The menu buttons on each side start on the same rectangle, stacked; the different
		// per-step offsets in update spread them apart.
		birthday = new Button(40,405,75,440);
		left = new Button(40,405,75,440);
		wish = new Button(40,405,75,440);
		
		namaskar= new Button(245,405,280,440);
		bhangda = new Button(245,405,280,440);
		pattern_dance = new Button(245,405,280,440);
		garba = new Button(245,405,280,440);
		right = new Button(246,406,281,441);
		
		bye = new Button(245,60,280,95);
		
		info = new Button(30,105,85,160);
		video_start = new Button(40,60,75,95);
		video_stop = new Button(40,60,75,95);
	}
	
	public void update()
	{
		//LEFT SLIDE
		if(left_slide_up && left_slide_fix == false)
		{
			// After ten steps jugle has risen 50, birthday 100 and wish 150; left is not moved.
			jugle.top = jugle.top - 5;
			jugle.bottom =jugle.bottom - 5;
			
			birthday.top = birthday.top - 10;
			birthday.bottom = birthday.bottom - 10;
			
			
			wish.top = wish.top - 15;
			wish.bottom = wish.bottom - 15;
			
			left_slide++;
			if(left_slide == 10)
			{
				left_slide_fix = true;
				left_touch_enabled = true;
			}
		}
		// Not gated on the fix flag, so it runs whenever it is set; touch is disabled on the first
		// step down.
		if(left_slide_down)
		{
			
			jugle.top = jugle.top + 5;
			jugle.bottom =jugle.bottom + 5;
			
			birthday.top = birthday.top + 10;
			birthday.bottom = birthday.bottom + 10;
			
			
			wish.top = wish.top + 15;
			wish.bottom = wish.bottom + 15;
			
			left_slide--;
			if(left_touch_enabled)
			{
				left_touch_enabled=false;
			}
			if(left_slide == 0)
			{
				left_slide_down = false;
				left_slide_fix = false;
				left_slide_up = false;
			}
		}
		
		//RIGHT SLIDE
		if(right_slide_up && right_slide_fix == false)
		{
			namaskar.top = namaskar.top - 5;
			namaskar.bottom = namaskar.bottom - 5;
			
			bhangda.top = bhangda.top - 10;
			bhangda.bottom = bhangda.bottom - 10;
			
			pattern_dance.top = pattern_dance.top - 15;
			pattern_dance.bottom = pattern_dance.bottom - 15;

			
			// Garba moves 20 per step, 200 after ten steps; right is not moved.
			garba.top = garba.top - 20;
			garba.bottom = garba.bottom - 20;
			right_slide++;
			
			if(right_slide == 10)
			{
				right_slide_fix = true;
				right_touch_enabled = true;
			}
		}
		if(right_slide_down)
		{
			
			
			namaskar.top = namaskar.top + 5;
			namaskar.bottom = namaskar.bottom + 5;
			
			bhangda.top = bhangda.top + 10;
			bhangda.bottom = bhangda.bottom + 10;
			
			pattern_dance.top = pattern_dance.top + 15;
			pattern_dance.bottom = pattern_dance.bottom + 15;

			
			garba.top = garba.top +20;
			garba.bottom = garba.bottom + 20;
			right_slide--;
			if(right_touch_enabled)
			{
				right_touch_enabled=false;
			}
			if(right_slide == 0)
			{
				right_slide_down = false;
				right_slide_fix = false;
				right_slide_up = false;
			}
		}
	}
}
