/*
 * Stand-in for FlycoRoundView's delegate, which no registry serves: setBackgroundColor(int) sets
 * the view's background colour, as its caller ScannerActivity uses it.
 */
package com.flyco.roundview;

import android.view.View;

public class RoundViewDelegate {

    private final View view;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    /**
     * Sets a flat colour; FlycoRoundView's delegate builds a rounded GradientDrawable background
     * instead.
     */
    public void setBackgroundColor(int backgroundColor) {
        view.setBackgroundColor(backgroundColor);
    }
}
