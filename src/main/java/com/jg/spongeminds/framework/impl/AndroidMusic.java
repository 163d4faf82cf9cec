package com.jg.spongeminds.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.jg.spongeminds.framework.Music;

import java.io.IOException;

/**
 * Music streamed by a MediaPlayer, prepared on creation.
 */
public class AndroidMusic implements Music, MediaPlayer.OnCompletionListener {
    private final MediaPlayer mediaPlayer;
    /** False once playback completed; play() then prepares the player again. */
    private boolean isPrepared;

    public AndroidMusic(AssetFileDescriptor afd) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            isPrepared = true;
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            throw new RuntimeException("Couldn't load music", e);
        }
    }

    /** Starts or resumes playback; does nothing while already playing. */
    @Override
    public void play() {
        if (mediaPlayer.isPlaying())
            return;
        try {
            synchronized (this) {
                if (!isPrepared) {
                    // prepare() is only allowed from the stopped state, not the completed one.
                    mediaPlayer.stop();
                    mediaPlayer.prepare();
                    isPrepared = true;
                }
                mediaPlayer.start();
            }
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music", e);
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void dispose() {
        mediaPlayer.release();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        synchronized (this) {
            isPrepared = false;
        }
    }
}
