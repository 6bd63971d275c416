/*
 * Replaces the system transition for the screen change the activity just requested with a slide.
 */
package com.cmstopcloud.librarys.utils;

import android.app.Activity;

import com.cmstopcloud.librarys.R;

public class AnimationUtil {

    /** The transition to the screen just started; type 0: it slides in from the right. */
    public static void setActivityAnimation(Activity activity, int type) {
        // Any other type leaves the default transition as it is.
        if (type == 0) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
