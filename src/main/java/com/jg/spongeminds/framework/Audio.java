package com.jg.spongeminds.framework;

/**
 * Loads short sounds and streamed music from the assets.
 */
public interface Audio {
    Sound newSound(String fileName);

    Music newMusic(String fileName);
}
