/*
 * Adds nothing to BaseSlideNewsView and behaves exactly like it under its own type.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;

import com.drabetro.cloud.views.BaseSlideNewsView;

/** The POA home's slides. */
public class POASlideNewsView extends BaseSlideNewsView {

    public POASlideNewsView(Context context) {
        super(context);
    }
}
