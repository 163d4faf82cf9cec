package com.jg.spongeminds.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.jg.spongeminds.framework.Audio;
import com.jg.spongeminds.framework.Music;
import com.jg.spongeminds.framework.Sound;

import java.io.IOException;

/**
 * Sounds go through one SoundPool, music through a MediaPlayer each. The volume keys control the
 * music stream.
 */
public class AndroidAudio implements Audio {
    private final AssetManager assets;
    private final SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
    }

    /** The asset must be stored uncompressed. */
    @Override
    public Sound newSound(String fileName) {
        // SoundPool keeps its own copy of the descriptor, so ours is closed here.
        try (AssetFileDescriptor afd = assets.openFd(fileName)) {
            int soundId = soundPool.load(afd, 1);
            return new AndroidSound(soundPool, soundId);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }

    /** The asset must be stored uncompressed. */
    @Override
    public Music newMusic(String fileName) {
        // MediaPlayer keeps its own copy of the descriptor, so ours is closed here.
        try (AssetFileDescriptor afd = assets.openFd(fileName)) {
            return new AndroidMusic(afd);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
        }
    }
}
