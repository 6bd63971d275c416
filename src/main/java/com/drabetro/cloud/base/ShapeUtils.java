/*
 * Builds an oval GradientDrawable whose colours run along the given orientation.
 */
package com.drabetro.cloud.base;

import android.graphics.drawable.GradientDrawable;

public class ShapeUtils {

    /** A round shape of that size filled with a gradient of colors. */
    public static GradientDrawable createCircleGradientDrawable(int width, int height, int[] colors,
                                                                GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.OVAL);
        // setSize fixes the intrinsic size in pixels, which views use when they wrap the drawable.
        drawable.setSize(width, height);
        return drawable;
    }
}
