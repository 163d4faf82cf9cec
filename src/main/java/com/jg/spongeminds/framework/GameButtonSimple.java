package com.jg.spongeminds.framework;

import com.jg.spongeminds.framework.gl.SpriteBatcher;
import com.jg.spongeminds.framework.gl.TextureRegion;
import com.jg.spongeminds.framework.math.OverlapTester;
import com.jg.spongeminds.framework.math.Vector2;
import com.jg.toolbox.Logg;

public class GameButtonSimple extends GameObject {
    
    static final String TAG = " GameButtonSimple";
    /**
     * Factor applied to the hitbox size while pressed. For example, a 100 x 40 button draws at 95
     * x 38.
     */
    public static final float TOUCHED_SCALE = 0.95f;
    
    private static final int ACTION_DOWN = 0;
    private static final int ACTION_UP = 1;
     
    /** true when button is pressing down */
    public boolean touched = false; 
    /** Set to true when the touch is CANCELED.  While set, dragging onto the button
     * does not press it again until the next TOUCH_DOWN. */
    public boolean canceled = false;     
    /** while true, touches are ignored */
    public boolean disabled = false;     
    /** true after the button was released; reset on update */
    public boolean clicked = false;
    public OnClickListener listener;

    
    float drawWidth;
    float drawHeight;
    float scale;
    float aspectRatio = 1;    
         
    TextureRegion texUp;
    TextureRegion texDown;    
    Sound sndDown;
    Sound sndUp;
          
    
    public interface OnClickListener {
        public void onClick();
    }

    public GameButtonSimple(float x, float y, AspectFix fix, float scale, 
            TextureRegion texNormal, TextureRegion texDown, 
            Sound sndDown, Sound sndUp, OnClickListener l) {
        
    	// The hitbox is the texture's pixel size times scale. For example, a 64-pixel texture at
    	// scale 1.5 gives a 96-pixel hitbox.
    	super(x, y, texNormal.getWidthInPixels()*scale, texNormal.getHeightInPixels()*scale
    			, fix);// hitBox = x, y, width, height ... (x y always bottom left)
        this.texUp = texNormal;
        this.texDown = texDown;
        this.scale = scale;
        this.drawWidth = texNormal.width;
        this.drawHeight = texNormal.height;
        this.listener = l;
        this.aspectRatio = drawWidth / drawHeight;
        if (sndDown != null)
            this.sndDown = sndDown;
        if (sndUp != null)
            this.sndUp = sndUp;
    }

    public GameButtonSimple(float x, float y, AspectFix fix, float scale, 
            TextureRegion texNormal, 
            Sound sndDown, Sound sndUp) {
    	super(x, y, texNormal.getWidthInPixels()*scale, texNormal.getHeightInPixels()*scale
		    			, fix);// hitBox = x, y, width, height ... (x y always bottom left)
        this.texUp = texNormal;
        this.scale = scale;
        this.drawWidth = texNormal.width;
        this.drawHeight = texNormal.height;
        this.aspectRatio = drawWidth / drawHeight;
        this.sndDown = sndDown;	
        this.sndUp = sndUp;
    }
    
    
    public GameButtonSimple(float x, float y, AspectFix fix, float scale, 
            TextureRegion texNormal, 
            Sound sndDown, Sound sndUp, OnClickListener l) {
        
    	super(x, y, texNormal.getWidthInPixels()*scale, texNormal.getHeightInPixels()*scale
    			, fix);// hitBox = x, y, width, height ... (x y always bottom left)
        this.texUp = texNormal;
        this.scale = scale;
        this.drawWidth = texNormal.width;
        this.drawHeight = texNormal.height;
        this.listener = l;
        this.aspectRatio = drawWidth / drawHeight;
        this.sndDown = sndDown;
        this.sndUp = sndUp;
    }  

    public GameButtonSimple(Vector2 xy, AspectFix fix, float scale, 
            TextureRegion texNormal, 
            Sound sndDown, Sound sndUp, OnClickListener l) {
        
    	super(xy.x, xy.y, texNormal.getWidthInPixels()*scale, texNormal.getHeightInPixels()*scale
    			, fix);// hitBox = x, y, width, height ... (x y always bottom left)
        this.texUp = texNormal;
        this.scale = scale;
        this.drawWidth = texNormal.width;
        this.drawHeight = texNormal.height;
        this.listener = l;
        this.aspectRatio = drawWidth / drawHeight;
        this.sndDown = sndDown;
        this.sndUp = sndUp;
    }      
    
        
    public GameButtonSimple(float x, float y, float drawWidth, float drawHeight, AspectFix fix, 
            TextureRegion texDown, 
            Sound sndDown, Sound sndUp, OnClickListener l) {
        
    	super(x, y, drawWidth, drawHeight, fix);
        // The texture passed as texDown becomes the normal texture and texDown stays null. This
        // button never switches textures when pressed.
        this.texUp = texDown; // DO NOT NEED TO SUPPLY THE TEXTURE IF THE BACKGROUND ALREADY
        						// HAS IT
        this.scale = 1;
        this.drawWidth = drawWidth;
        this.drawHeight = drawHeight;
        this.listener = l;
        this.aspectRatio = drawWidth / drawHeight;
        this.sndDown = sndDown;
        this.sndUp = sndUp;
    }

    public GameButtonSimple(float x, float y, TextureRegion bg, OnClickListener l) {	
    	super(x, y, bg.getWidthInPixels(), bg.getHeightInPixels(), AspectFix.NONE);// hitBox = x, y, width, height
        this.texUp = bg; // DO NOT NEED TO SUPPLY THE TEXTURE IF THE BACKGROUND ALREADY
        				// HAS IT
        this.scale = 1;
        this.drawWidth = bg.getWidthInPixels();
        this.drawHeight = bg.getHeightInPixels();
        this.listener = l;
        this.aspectRatio = drawWidth / drawHeight;
        
        //TODO find a way to get around having to add null values!?
        this.sndDown = null;
        this.sndUp = null;
    }
    
    @Override
    public void update(float deltaTime) {
        // Clicked stays true only until the next update, so code that polls it sees each click for
        // one frame.
        this.clicked = false;
    }    

    
    /**
     * This is called from the game when the user touches the screen.
     * It has to fill in the details for the OnClickListener callback.
     * 
     * @param action
     * @return whether the user interacted with this button
     */
    
    public boolean onTouch(Vector2 touchscreen, int action) {
	    // This returns before the bounds check, so a disabled button keeps whatever touched state
	    // it had.
	    if (disabled) {
	    	return false;
	    }
    	// Leaving the hitbox releases the press without a click or a sound.
    	if(!OverlapTester.pointInRectangle(hitBox, touchscreen)) {
            touched = false;
            return false;
        }
        
        switch (action) {
        
	        case TOUCH_DOWN:  //* Make button smaller until mouse up *//
	        	Logg.touch(TAG, "TOUCH_DOWN");
	            // No down sound plays here; only a drag onto the button plays it.
	            touched = true;	      
	            clicked = false;
	            canceled = false;
	            break;
	            
	        case TOUCH_UP: //* Invoke OnClickListener callback */
	        	Logg.touch(TAG, "TOUCH_UP");
	            //make sure this button is currently touched
	            if (touched) {
                    touched = false;
                    clicked = true;
                    if (listener != null)
                        listener.onClick();
                    playSound(ACTION_UP);
	            } else {
	            	return false;
	            }
	            break;
	        case TOUCH_DRAGGED: //* If the touched object is dragged, make it always on the finger *//
	        	Logg.touch(TAG, "TOUCH_DRAGGED");
	            // After a cancel, dragging back onto the button does not press it again. Only the
	            // next TOUCH_DOWN clears canceled.
	            if (touched || canceled)     // touched already
	                break;
	            touched = true;     
	            playSound(ACTION_DOWN);
	            break;
	        // This is the last case, so there is no fall-through despite the missing break.
	        case TOUCH_CANCEL:
	        	Logg.touch(TAG, "TOUCH_CANCEL");
	        	canceled = true;
	        	touched = false;
        }
        return true;
    }
    
        
    void playSound(int action) {
        switch (action) {
        case ACTION_DOWN:
        	Logg.touch(TAG, "playing sound DOWN");
            if (sndDown != null) {
                sndDown.play(1.0f); 
            }
            break;
        case ACTION_UP:
        	Logg.touch(TAG, "playing sound UP");
            if (sndUp != null) {
                sndUp.play(1.0f);
            }
            break;
        }
    }

            
    public float getDrawWidth() {
        // The draw size is derived from the hitbox size, not from drawWidth or drawHeight.
        return touched ? TOUCHED_SCALE * getWidth() : getWidth();
    }
    
    public float getDrawHeight() {
        return touched ? TOUCHED_SCALE * getHeight() : getHeight();
    }
        
    public void draw(SpriteBatcher batcher) {
    	batcher.drawSprite(getX(), getY(), getDrawWidth(), getDrawHeight(), getTextureRegion());
    }
    
    public TextureRegion getTextureRegion() {
        // Falls back to the normal texture when there is no pressed texture.
        return (texDown == null || !touched) ? texUp : texDown;
    }
    
    public void onClick(){
    }
    
    public void setOnClickListener(OnClickListener l) {
    	this.listener = l;
    }

}
