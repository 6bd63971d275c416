/*
 * Plays a short beep on the music stream and a 200 ms vibration each time playBeepSoundAndVibrate
 * is called. It keeps one ToneGenerator, which exists only while the ringer is in normal mode. The
 * constructor runs updatePrefs once, and later calls create or release the generator as the ringer
 * mode changes. Every method that touches the generator is synchronized, so creating, using and
 * releasing it never interleave.
 */
package com.example.qrcode.k;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beeps (unless the ringer is silent or on vibrate) and vibrates when a code is found.
 */
public final class BeepManager {

    /**
     * Passed to Vibrator.vibrate as the vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION_MS = 200L;

    private final Activity activity;
    /**
     * Null while the ringer is not normal or after close; playBeepSoundAndVibrate then only
     * vibrates.
     */
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    public synchronized void updatePrefs() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // If the AudioManager is unavailable the beep is kept; silent and vibrate ringer modes
        // turn it off.
        boolean playBeep = audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        // The null check stops repeated calls from creating a second native generator while one
        // already exists.
        if (playBeep && toneGenerator == null) {
            // Makes the volume keys adjust the same stream the beep plays on.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        } else if (!playBeep) {
            close();
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
        }
        // The service is looked up on every call; when it is absent, only the vibration is
        // skipped.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION_MS);
        }
    }

    /** Frees the tone generator; updatePrefs makes a new one. */
    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            // Clearing the field lets updatePrefs build a new generator and makes a second close
            // do nothing.
            toneGenerator = null;
        }
    }

    /**
     * Not synchronized itself, but it only delegates to the synchronized close.
     */
    public void release() {
        close();
    }
}
