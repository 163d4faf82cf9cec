package com.jg.spongeminds.framework;

public interface Music {
    void play();

    void pause();

    void setLooping(boolean looping);

    /** Volume 0 to 1. */
    void setVolume(float volume);

    /** Releases the player; it cannot be used afterwards. */
    void dispose();
}
