/*
 * Wraps a one-stream SoundPool: initialize loads a single sound resource, play plays it on demand,
 * and clear releases it. Until initialize loads a positive resource id, play does nothing; clear
 * returns to that state so initialize can run again.
 */
package com.microblink.blinkid.fragment.overlay.components;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Plays the scan sound.
 */
@Instrumented
public class ScanSoundPlayer {

    private SoundPool soundPool;

    /**
     * -1 means no sound is loaded; play checks it along with soundPool.
     */
    private int soundId = -1;

    public void clear() {
        if (soundPool != null) {
            try {
                soundPool.release();
            } catch (IllegalStateException e) {
                // nothing to do
            }
            // Reset even when release threw, so later play calls do nothing.
            soundPool = null;
            soundId = -1;
        }
    }

    public void initialize(@NonNull Context context, int scanSoundResId) {
        // A resource id of zero or less skips setup and leaves play a no-op.
        if (scanSoundResId > 0) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(attributes)
                    .build();

            // SoundPool.load returns the id at once but loads in the background, so a play right
            // after may be silent.
            soundId = soundPool.load(context, scanSoundResId, 1);

        }
    }

    public void play() {
        if (soundPool != null && soundId != -1) {
            // Full left and right volume, no looping, normal rate.
            soundPool.play(soundId, 1, 1, 1, 0, 1.0f);
        }
    }
}
