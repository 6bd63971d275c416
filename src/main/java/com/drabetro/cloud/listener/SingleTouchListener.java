/*
 * BaseSlideNewsView calls it with the zero-based index of the tapped slide.
 */
package com.drabetro.cloud.listener;

/** A tap on one of several items, such as a slide. */
public interface SingleTouchListener {
    void onSingleTouch(int position);
}
