package com.jg.spongeminds.framework;

/**
 * A game: owns the input, graphics and audio and runs one Screen at a time.
 */
public interface Game {
    Input getInput();

    Graphics getGraphics();

    Audio getAudio();

    /**
     * Pauses and disposes the current screen, then resumes the new one.
     */
    void setScreen(Screen screen);

    Screen getCurrentScreen();

    /** The screen the game starts with. */
    Screen getStartScreen();

    /** True when only the first pointer is reported. */
    boolean isForcedSingleTouchGame();
}
