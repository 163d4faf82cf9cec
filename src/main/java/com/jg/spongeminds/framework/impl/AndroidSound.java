/*
 * Plays one sound that was already loaded into a shared SoundPool, identified by the id the pool
 * gave it.
 */
package com.jg.spongeminds.framework.impl;

import android.media.SoundPool;

import com.jg.spongeminds.framework.Sound;

public class AndroidSound implements Sound {
    private final SoundPool soundPool;
    private final int soundId;

    public AndroidSound(SoundPool soundPool, int soundId) {
        this.soundPool = soundPool;
        this.soundId = soundId;
    }

    @Override
    public void play(float volume) {
        // The same volume on left and right, priority 0, no loop, rate 1.
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }
}
