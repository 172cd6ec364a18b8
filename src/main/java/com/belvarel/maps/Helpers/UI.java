/*
 * Shows an alert with a single OK button that can end the calling activity once the alert closes.
 */
package com.belvarel.maps.Helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belvarel.maps.R;

public class UI {
    /**
     * An alert with OK; when finish is true, closing it finishes the activity.
     */
    public static void showMessage(final Activity activity, String title, String message, final boolean finish) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The check sits in the dismiss listener rather than on the button, so OK
                        // and any other way of closing the dialog lead to finish() when finish is
                        // true.
                        if (finish) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }
}
