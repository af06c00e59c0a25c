/*
 * Manages one shared ProgressDialog. showDialog replaces a dialog showing for another context, and
 * dismissDialog closes the dialog and forgets it.
 */
package com.v8090.dev.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while requests run.
 */
public class ProgressHelp {

    private static final ProgressHelp instance = new ProgressHelp();
    private ProgressDialog dialog;

    public static ProgressHelp get() {
        return instance;
    }

    public void showDialog(Context context) {
        // Nothing to do if the dialog is already shown for this same activity. A non-Activity
        // context never matches here, so each call remakes the dialog.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == context) {
            return;
        }
        dismissDialog();
        // A finishing activity cannot show a window, so the dialog stays null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the owner window is already gone
            }
        }
        dialog = null;
    }
}
