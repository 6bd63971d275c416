/*
 * Behaves exactly like BaseSlideNewsView; only the type differs.
 */
package com.drabetro.cloud.views;

import android.content.Context;

/** The consult list's flash slides. */
public class FiveSlideNewsView extends BaseSlideNewsView {

    public FiveSlideNewsView(Context context) {
        super(context);
    }
}
