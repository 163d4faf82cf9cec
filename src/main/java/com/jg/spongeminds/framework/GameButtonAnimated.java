/*
 * Animates a press button: onTouch sets the touched and clicked flags and plays the down or up
 * sound, and update then shrinks drawWidth toward 90% of the object width while touched and grows
 * it back once released, keeping drawHeight at drawWidth divided by aspectRatio. The click is
 * deferred, so onTouch only marks the release and the listener runs from a later update call, once
 * the width has grown back to full size.
 */
package com.jg.spongeminds.framework;

import com.jg.spongeminds.framework.gl.TextureRegion;
import com.jg.spongeminds.framework.impl.GLGame;
import com.jg.spongeminds.framework.math.OverlapTester;
import com.jg.spongeminds.framework.math.Vector2;

public class GameButtonAnimated extends GameObject {
    
    
    /**
     * Width units per second, used for both shrinking and growing; at a deltaTime of 0.016 each
     * frame changes drawWidth by 8.
     */
    private static final float SHRINK_SPEED = 500f;
    
    private static final int ACTION_DOWN = 0;
    private static final int ACTION_UP = 1;
    
    enum ButtonAnimationType { SHRINK, GROW, NONE; }
    
    public boolean touched = false; 
    boolean clicked = false;     
    /**
     * Taken from the normal texture's width over height, so the animated height stays in
     * proportion to the animated width.
     */
    float aspectRatio = 1;    
         
    TextureRegion texUp;
    TextureRegion texDown;    
    float drawWidth;
    float drawHeight;   
    GameButtonSimple.OnClickListener listener;
    Sound sndDown;
    Sound sndUp;
           
    
    public interface OnClickListener {
        public void onClick();
    }

    public GameButtonAnimated(float x, float y, AspectFix fix, 
            TextureRegion texNormal, TextureRegion texDown, 
            Sound sndDown, Sound sndUp, GameButtonSimple.OnClickListener l) {
        
        // The hit box is sized from the texture's pixel size, while the animated draw size starts
        // from the region's width and height fields.
        super(x, y, texNormal.getWidthInPixels(), texNormal.getHeightInPixels(), fix);        
        this.drawWidth = texNormal.width;
        this.drawHeight = texNormal.height;
        listener = l;
        aspectRatio = drawWidth / drawHeight;
        
        if (sndDown != null)
            this.sndDown = sndDown;
        if (sndUp != null)
            this.sndUp = sndUp;
    }

    
    /** Shrinks the button while touched, grows it back afterwards and fires the click once fully grown. */
    @Override
    public void update(float deltaTime) {
        if (touched) {
            // Shrinking can overshoot the floor, so it is snapped back: with a width of 100, a
            // frame that leaves drawWidth at 88 is reset to 90.
            if (drawWidth <= getWidth() * 0.9f) {
                drawWidth = getWidth() * 0.9f; 
                drawHeight = drawWidth / aspectRatio;
            } else {
                shrink(deltaTime);
            }
        } else {
            if (drawWidth >= getWidth()) { 
                drawWidth = getWidth();
                drawHeight = drawWidth / aspectRatio;
                // A pending click fires only here, after the grow-back; from 90 back to 100 at 500
                // per second that takes about 0.02 seconds.
                if (clicked) {
                    clicked = false;
                    listener.onClick();
                }
            } else {
                grow(deltaTime);
            }
        }
    }

    /**
     * This is called from the game when the user touches the screen.
     * It has to fill in the details for the OnClickListener callback.
     * 
     * @param action
     * @return whether the user interacted with this button
     */
    public boolean onTouch(Vector2 touchscreen, int action) {
        // Sliding off the hit box releases the press without clearing clicked, so a release
        // already recorded still fires in update.
        if(!OverlapTester.pointInRectangle(hitBox, touchscreen)) {
            if(touched) {
                   playSound(ACTION_UP);
            }
            touched = false;
            return false;
        }
        
        switch (action) {
        
	        case TOUCH_DOWN:  //* Make button smaller until mouse up *//
	            touched = true;         
	            playSound(ACTION_DOWN);
	            break;
	            
	        case TOUCH_UP: //* Invoke OnClickListener callback */
                    touched = false;
                    // This is set without checking touched, so a release inside the hit box queues
                    // a click even without a prior down here.
                    clicked = true;
                    playSound(ACTION_UP);
	            break;        
	        
	        case TOUCH_DRAGGED: //* If the touched object is dragged, make it always on the finger *//
	            // Dragging onto the button from outside presses it as a down would, including the
	            // down sound.
	            if (touched)     // touched already
	                break;
	            touched = true;
	            playSound(ACTION_DOWN);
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

            
    public float getDrawHeight() {
        // Only the height is scaled by the view aspect ratio; the width is returned as stored.
        return drawHeight * GLGame.GL_VIEW_ASPECT_RATIO;
    }
    
    public float getDrawWidth() {
        return drawWidth;
    }
    
    void grow(float deltaTime) {
        drawWidth += (deltaTime * SHRINK_SPEED); 
        drawHeight = drawWidth / aspectRatio;
    }
    
    void shrink(float deltaTime) {
        drawWidth -= (deltaTime * SHRINK_SPEED); 
        drawHeight = drawWidth / aspectRatio;
    }
        
   
        
}
