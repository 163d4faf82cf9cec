package com.jg.spongeminds.framework;

import com.jg.spongeminds.framework.math.Circle;
import com.jg.spongeminds.framework.math.OverlapTester;
import com.jg.spongeminds.framework.math.Vector2;
import com.jg.toolbox.Logg;

/**
 * Button that shrinks while pressed, plays optional sounds and can optionally be dragged.
 */
public class GameButton extends GameObject {

	/**
	 * Draw width changes by deltaTime * SHRINK_SPEED each frame. At deltaTime 0.016 that is 8
	 * units per frame, so a 200-wide button reaches its 180 floor in about three frames.
	 */
	private static final float SHRINK_SPEED = 500f;

	private static final int ACTION_DOWN = 0;
	private static final int ACTION_UP = 1;

	/**
	 * A TOUCH_UP counts as a click only if the press lasted less than this many milliseconds.
	 */
	private final long CLICK_THRESHOLD_TIME = 500;

	/**
	 * Radius of dragBounds. The finger must move more than this distance from where it first
	 * touched before the button starts dragging.
	 */
	private final long DRAG_THRESHOLD_PIXELS = 50;
	enum ButtonAnimationType {
		SHRINK, GROW, NONE;
	}
	// if a user has his finger on button and moves it a little bit, he is dragging,
	// not clicking
	public boolean touched = false;
	boolean clicked = false;
	/** allow button to be toggled off and on */
	public boolean onSwitch = false;

	public boolean enabled = true;
	public boolean drawScaled = false;
	float drawScalar = 1.0f;
	public interface OnClickListener {
		public void onClick();
	}
	Sound sndDown;
	Sound sndUp;
	float drawWidth;
	float drawHeight;
	OnClickListener listener;
	/**
	 * Circle around the point that was initially touched.  Leaving it starts a drag.
	 */
	Circle dragBounds = new Circle(DRAG_THRESHOLD_PIXELS);
	public boolean isDraggable = false;
	public boolean isDragging = false;
	public Vector2 dragPosition = new Vector2();

	long touchStartTime;
	public Vector2 startTouchpoint;
	
	
	public GameButton(float x, float y, float drawWidth, float drawHeight, AspectFix bounder, Edge edge, Sound sndDown, Sound sndUp) {
		super(x, y, drawWidth, drawHeight, bounder, edge);// hitBox = x, y, width, height
		this.drawWidth = drawWidth;
		this.drawHeight = drawHeight;
		this.listener = null;
		this.sndDown = sndDown;
		this.sndUp = sndUp;
	}
	
	public GameButton(float x, float y, float drawWidth, float drawHeight, AspectFix fix, Edge edge,
			Sound sndDown, Sound sndUp,  GameButton.OnClickListener listener) {
		super(x, y, drawWidth, drawHeight, fix, edge);// hitBox = x, y, width, height
		this.drawWidth = drawWidth;
		this.drawHeight = drawHeight;
		this.listener = listener;
		this.sndDown = sndDown;
		this.sndUp = sndUp;
	}


	public GameButton(float x, float y, float drawWidth, float drawHeight, OnClickListener listener) {
		this(x, y, drawWidth, drawHeight, AspectFix.NONE, listener);
	}
	
	public GameButton(float x, float y, float drawWidth, float drawHeight, AspectFix bounder,
			GameButton.OnClickListener listener) {
		this(x, y, drawWidth, drawHeight, bounder, null, null, listener);
	}

	public GameButton(float x, float y, float drawWidth, float drawHeight, AspectFix bounder,
			Sound sndDown, Sound sndUp, GameButton.OnClickListener listener) {
		this(x, y, drawWidth, drawHeight, bounder, Edge.NONE, sndDown, sndUp, listener);
	}


	public GameButton(float x, float y, float drawWidth, float drawHeight, Sound sndDown, Sound sndUp, GameButton.OnClickListener
			listener) {
		// DEFAULT bounder
		this(x, y, drawWidth, drawHeight, AspectFix.NONE, Edge.NONE, sndDown, sndUp, listener);
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		if (touched) {
			// The shrink stops at 90% of the width. For example, a width of 200 stops at a
			// drawWidth of 180.
			if (drawWidth <= this.getWidth() * 0.9f) {
				drawWidth = this.getWidth() * 0.9f;
				drawHeight = drawWidth / aspectRatio;
			} else {
				shrink(deltaTime);
			}
		} else {
			if (drawWidth >= this.getWidth()) {
				drawWidth = this.getWidth();
				drawHeight = drawWidth / aspectRatio;
			} else {
				grow(deltaTime);
			}
		}
	}

	void shrink(float deltaTime) {
		drawWidth -= (deltaTime * SHRINK_SPEED);
		// Keeps drawHeight in proportion to drawWidth, so the button shrinks and grows without
		// changing shape.
		drawHeight = drawWidth / aspectRatio;
	}
	
	void grow(float deltaTime) {
		drawWidth += (deltaTime * SHRINK_SPEED);
		drawHeight = drawWidth / aspectRatio;
	}
	
	/**
	 * This is called from the game when the user touches the screen.
	 * It has to fill in the details for the OnClickListener callback.
	 * 
	 * @return whether the user interacted with this button
	 */
	public boolean onTouch(Vector2 touchscreen, int action) {
		//determine if the event was inside the rectangular bounds of this object
		if(OverlapTester.pointInRectangle(hitBox, touchscreen) == false) {
			// Sliding off the hitbox releases the press and ends a drag without a click, but the
			// up sound still plays.
			if(touched) {
				playSound(ACTION_UP);
			}
			touched = false;
			isDragging = false;
			return false;
		}

		//check what type of event is occurring, see if it is within this object
		switch (action) {
		case TOUCH_DOWN:  // {Make button smaller, set touched status in Button}
			// A second TOUCH_DOWN during a press is ignored and reported as not handled.
			if (touched) {
				//Button already touched and this is second event, potential user error 
				//since your finger is down and now another spot has been touched ...
				//Think about it, multiple emulating fingers doesn't happen.
				return false; 
			}
			// TOUCH_UP compares against this time to decide whether the press was short enough to
			// count as a click.
			touchStartTime = System.currentTimeMillis();
			touched = true;
			
			startTouchpoint = new Vector2(touchscreen);
			if (isDraggable)
				dragBounds.setCenter(touchscreen);

			playSound(ACTION_DOWN);
			Logg.touch("GameButton", "x=" + position.x + " y=" + position.y + " HITBOX lowerLeft=("
					+ hitBox.lowerLeft.x + "," + hitBox.lowerLeft.y + ") width=" + hitBox.width
					+ " height=" + hitBox.height);
			break;

		case TOUCH_DRAGGED:// {If the touched object is dragged, make it always on the finger}
			if (!touched) // not touched
				break;		
			if (isDraggable) {
				// Dragging starts only after the finger leaves the circle. After that it
				// continues, even back inside the circle, until release.
				if (!isDragging && !OverlapTester.pointInCircle(dragBounds, touchscreen))
					isDragging = true;
				
				if (isDragging) {
					this.setPosition(touchscreen);
				}
			}
			break;
			
		case TOUCH_UP: // {If a button was touched, trigger the OnClickListener}
			long clickTime = System.currentTimeMillis() - touchStartTime;
			// IF CLICKTIME is within threshold, AND NOT DRAGGING, OK TO CLICK THIS BUTTON
			if (clickTime < CLICK_THRESHOLD_TIME && !isDragging && listener != null) {
				listener.onClick();
			}
			
			// ALWAYS set to false, a released button is no longer being dragged
			if (isDraggable)
				isDragging = false;
			// Clears the press state so the next TOUCH_DOWN is accepted again.
			touched = false;
			startTouchpoint = null;
			
			
			playSound(ACTION_UP);
			break;
		}
		
		return true;
	}

	void playSound(int action) {
		switch (action) {
		case ACTION_DOWN: 
			if (sndDown != null) {
				sndDown.play(1.0f);
			}
			break;
		case ACTION_UP:
			if (sndUp != null) {
				sndUp.play(1.0f);
			}
			break;
		}
	}

	public void flickSwitch() {
		onSwitch = !onSwitch;
	}

	public float getDrawHeight() {
		return drawHeight;
	}

	public float getDrawWidth() {
		return drawWidth;
	}
	
	public void setDraggable(boolean b) {
		isDraggable = b;
	}
	
	public void setDrawScalar(float s) {
		drawScalar = s;
	}
	
	public void setOnClickListener(OnClickListener l) {
		this.listener = l;
	}
	
	public void setSound(Sound dn, Sound up) {
		sndUp = up;
		sndDown = dn;
	}
}
