/*
 * Gives a two-element array of colour values, the form a GradientDrawable takes, read again from
 * resources on each call.
 */
package com.drabetro.cloud.base;

import android.content.Context;

import com.drabetro.bozhou.R;

/** The app's theme. */
public class TemplateManager {

    /** The theme's gradient, from its start colour to its end colour. */
    public static int[] getGradientThemeColor(Context context) {
        return new int[]{context.getResources().getColor(R.color.theme_start), context.getResources().getColor(R.color.theme_end)};
    }
}
