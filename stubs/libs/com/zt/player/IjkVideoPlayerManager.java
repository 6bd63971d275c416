/*
 * Stand-in for the video player library's player manager (com.zt.player), which can't be had: a
 * video player is not rebuilt. This app plays no video, so there is nothing to pause.
 */
package com.zt.player;

public class IjkVideoPlayerManager {

    private static final IjkVideoPlayerManager INSTANCE = new IjkVideoPlayerManager();

    public static IjkVideoPlayerManager getInstance() {
        return INSTANCE;
    }

    /** Pauses the playing video; there is none here. */
    public void onPause() {
    }
}
