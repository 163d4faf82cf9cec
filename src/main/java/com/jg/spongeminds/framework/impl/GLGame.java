package com.jg.spongeminds.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.jg.spongeminds.framework.Audio;
import com.jg.spongeminds.framework.Game;
import com.jg.spongeminds.framework.Graphics;
import com.jg.spongeminds.framework.Input;
import com.jg.spongeminds.framework.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Full-screen OpenGL ES 1.x game. The screen is updated and presented on the GL thread; touches
 * are reported in view pixels.
 */
public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
    /** Size of the game's world, in game units. */
    public static float GAME_WIDTH, GAME_HEIGHT;
    /** GAME_WIDTH / GAME_HEIGHT */
    public static float GAME_ASPECT_RATIO;
    /** Width / height of the GL view, set when its surface changes. */
    public static float GL_VIEW_ASPECT_RATIO = 1;
    /**
     * GL_VIEW_ASPECT_RATIO / GAME_ASPECT_RATIO. A height in game units multiplied by this covers as
     * many pixels as the same width does.
     */
    public static float ASPECT_RATIO_MOD = 1;
    /** How many times the GL surface changed. */
    public static int GL_VIEW_SURFACE_CHANGE;

    public GLSurfaceView glView;
    GLGraphics glGraphics;
    Audio audio;
    Input input;
    Screen screen;
    long startTime;

    public GLGame(float gameWidth, float gameHeight) {
        GAME_WIDTH = gameWidth;
        GAME_HEIGHT = gameHeight;
        GAME_ASPECT_RATIO = gameWidth / gameHeight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        glView = new GLSurfaceView(this);
        glView.setRenderer(this);
        setContentView(glView);

        glGraphics = new GLGraphics(glView);
        audio = new AndroidAudio(this);
        input = new AndroidInput(glView, 1, 1, isForcedSingleTouchGame());
    }

    @Override
    public void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    public void onPause() {
        // Returns once the GL thread is paused, so the screen is not in use below.
        glView.onPause();
        if (screen != null) {
            screen.pause();
            if (isFinishing())
                screen.dispose();
        }
        super.onPause();
    }

    /** Called on the GL thread whenever a (new) GL context exists. */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glGraphics.setGL(gl);
        if (screen == null)
            screen = getStartScreen();
        screen.resume();
        startTime = System.nanoTime();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GL_VIEW_ASPECT_RATIO = (float) width / height;
        ASPECT_RATIO_MOD = GL_VIEW_ASPECT_RATIO / GAME_ASPECT_RATIO;
        GL_VIEW_SURFACE_CHANGE++;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long now = System.nanoTime();
        float deltaTime = (now - startTime) / 1000000000.0f;
        startTime = now;

        screen.update(deltaTime);
        screen.present(deltaTime);
    }

    public GLGraphics getGLGraphics() {
        return glGraphics;
    }

    @Override
    public Graphics getGraphics() {
        throw new IllegalStateException("We are using OpenGL!");
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public void setScreen(Screen screen) {
        if (screen == null)
            throw new IllegalArgumentException("Screen must not be null");
        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        screen.update(0);
        this.screen = screen;
    }

    @Override
    public Screen getCurrentScreen() {
        return screen;
    }
}
