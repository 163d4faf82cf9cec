/*
 * Activity that builds the game's parts in onCreate: an RGB_565 frame buffer of fixed size, the
 * render view that draws it, canvas graphics, asset audio, and input scaled from display pixels to
 * buffer pixels. Subclasses supply the first screen and the single-touch choice. The lifecycle
 * calls keep a set order: the screen is resumed before the render thread starts and is paused only
 * after the thread has stopped.
 */
package com.jg.spongeminds.framework.impl;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.jg.spongeminds.framework.Audio;
import com.jg.spongeminds.framework.Game;
import com.jg.spongeminds.framework.Graphics;
import com.jg.spongeminds.framework.Input;
import com.jg.spongeminds.framework.Screen;

/**
 * Full-screen canvas game. Screens draw into a fixed-size frame buffer, which the render view
 * scales onto the display; touches are scaled back to frame-buffer pixels.
 */
public abstract class AndroidGame extends Activity implements Game {
    private final int frameBufferWidth;
    private final int frameBufferHeight;
    private final boolean isPortrait;

    AndroidFastRenderView renderView;
    Graphics graphics;
    Audio audio;
    Input input;
    Screen screen;

    public AndroidGame(int frameBufferWidth, int frameBufferHeight, boolean isPortrait) {
        this.frameBufferWidth = frameBufferWidth;
        this.frameBufferHeight = frameBufferHeight;
        this.isPortrait = isPortrait;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bitmap frameBuffer = Bitmap.createBitmap(frameBufferWidth, frameBufferHeight,
                Bitmap.Config.RGB_565);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Scale from display to buffer: a 480-pixel buffer on a 1080-pixel display gives 0.444, so
        // a touch at 540 becomes 240.
        float scaleX = (float) frameBufferWidth / metrics.widthPixels;
        float scaleY = (float) frameBufferHeight / metrics.heightPixels;

        renderView = new AndroidFastRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        audio = new AndroidAudio(this);
        input = new AndroidInput(renderView, scaleX, scaleY, isForcedSingleTouchGame());
        // Created last, so the start screen can already reach graphics, audio and input through
        // this game.
        screen = getStartScreen();
        setContentView(renderView);
    }

    @Override
    public void onResume() {
        super.onResume();
        screen.resume();
        renderView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the thread first means the screen is not updated after its pause.
        renderView.pause();
        screen.pause();
        // Only a finishing activity disposes its screen; a plain pause keeps it for the next
        // onResume.
        if (isFinishing())
            screen.dispose();
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public void setScreen(Screen screen) {
        if (screen == null)
            throw new IllegalArgumentException("Screen must not be null");
        this.screen.pause();
        this.screen.dispose();
        // update(0) runs the new screen once, with no elapsed time, before getCurrentScreen starts
        // returning it.
        screen.resume();
        screen.update(0);
        this.screen = screen;
    }

    @Override
    public Screen getCurrentScreen() {
        return screen;
    }
}
