/*
 * Puts a string resource into a TextView as an icon glyph and paints it white.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.widget.TextView;

import com.cmstopcloud.librarys.R;

public class BgTool {

    /** Shows the icon (a character of the string resource) in white, for a coloured button. */
    public static void setTextColorAndIcon(Context context, TextView textView, int iconString) {
        // setText(int) takes iconString as a resource id, not as a number to display.
        textView.setText(iconString);
        textView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
    }
}
