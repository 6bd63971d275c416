/*
 * Builds two-button alert dialogs that send both button taps to one listener, which gets the
 * dialog and the pressed button view. getInstance makes a new helper bound to the given context on
 * each call. That context builds the dialog and also supplies the default Cancel label.
 */
package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtils {

    public interface OnAlertDialogListener {
        void onPositiveClick(Dialog alertDialog, View buttonView);

        void onNegativeClick(Dialog alertDialog, View buttonView);
    }

    private final Context context;

    private DialogUtils(Context context) {
        this.context = context;
    }

    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    /** A dialog with a message and two buttons; a null title shows none, a null negative shows Cancel. */
    public Dialog createAlertDialog(String title, String message, String positive, String negative,
                                    final OnAlertDialogListener listener) {
        // One click listener serves both buttons and tells them apart by which. Any button other
        // than the positive one goes to onNegativeClick. The listener must not be null, since it
        // is called on every tap.
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cast holds because the dialog comes from the AlertDialog.Builder below.
                AlertDialog alertDialog = (AlertDialog) dialog;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // getButton(which) hands over the view of the button that was actually
                    // pressed.
                    listener.onPositiveClick(alertDialog, alertDialog.getButton(which));
                } else {
                    listener.onNegativeClick(alertDialog, alertDialog.getButton(which));
                }
            }
        };
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, onClick)
                .setNegativeButton(negative == null ? context.getString(android.R.string.cancel) : negative, onClick)
                .create();
    }
}
