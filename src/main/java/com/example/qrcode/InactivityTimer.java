/*
 * Keeps a single finishing task on a main-looper Handler: onActivity posts it afresh, and onPause
 * or close remove it. Nothing is counted until onActivity is first called.
 */
package com.example.qrcode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the scanner when nothing has been scanned for a while, so that an idle camera does not
 * drain the battery.
 */
public final class InactivityTimer {

    /**
     * Five minutes: 5 × 60 × 1000 = 300,000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
    }

    /** Starts the count again from now. */
    public void onActivity() {
        // Removing first keeps at most one finisher pending, so each call really restarts the
        // count.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finisher);
    }

    public void close() {
        handler.removeCallbacks(finisher);
    }
}
