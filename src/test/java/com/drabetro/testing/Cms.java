/*
 * Shared helpers for the app's tests. start launches a CmsServer and points the
 * CTMediaCloudRequest singleton at it. idleUntil and settle alternate real sleeps, which let
 * answers arrive on network threads, with runs of the paused Robolectric main looper, where those
 * answers are delivered. pullDown drags a list view with synthetic touch events.
 */
package com.drabetro.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drabetro.ctmediacloud.CTMediaCloudRequest;

import cmsstub.CmsServer;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Starts the CMS server stand-in on a free port for a test and waits for the client's answers. */
public final class Cms {

    private Cms() {
    }

    /** The stand-in with its data file (or another), the client pointed at it. */
    public static CmsServer start(String dataFile) throws Exception {
        // Port 0 lets the system choose a free port; url() then reports the port actually bound.
        CmsServer server = new CmsServer(0, dataFile);
        server.start();
        CTMediaCloudRequest.getInstance().init(server.url());
        return server;
    }

    /** Runs the main looper until done holds, for five seconds at the most. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of a 10 ms sleep and 10 ms of looper time; the condition is checked
        // before each round, so a condition that already holds costs nothing.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // One last check, so a condition met in the final round still passes.
        assertTrue("timed out", done.call());
    }

    /** Pulls the list down far and lets go, as a finger does. */
    public static void pullDown(View list) {
        long time = SystemClock.uptimeMillis();
        // The finger goes down at y 10 and is dragged to 150 and then to 400, 390 px in all, over
        // 150 ms at x 100 before lifting.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Lets answers under way arrive, then runs the main looper. */
    public static void settle() throws Exception {
        // A fixed 300 ms with no condition, for checks that expect nothing further to arrive.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
