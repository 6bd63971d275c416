/*
 * Shows a caller-supplied view as the whole content of a dialog without a title bar.
 */
package com.example.qrcode.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/** A dialog that shows why a permission is asked for. */
public class PermissionDialog extends Dialog {

    public PermissionDialog(Context context, View contentView) {
        super(context);
        // Has to come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
    }
}
