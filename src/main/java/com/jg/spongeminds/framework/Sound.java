package com.jg.spongeminds.framework;

public interface Sound {
    /** Plays the sound once, volume 0 to 1. */
    void play(float volume);
}
