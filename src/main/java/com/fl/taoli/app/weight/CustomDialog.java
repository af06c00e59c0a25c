/*
 * Base dialog for the app. One constructor takes any theme; the other uses R.style.CustomDialog
 * and places the window at a gravity with a dim amount from 0 (no dim) to 1 (opaque).
 */
package com.fl.taoli.app.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.fl.taoli.app.R;

/**
 * Base of the app's dialogs: a theme of the caller's choice, or the plain dialog theme placed at
 * a gravity with the given dim behind it.
 */
public class CustomDialog extends Dialog {
    protected Context mContext;

    public CustomDialog(Context context, int style) {
        super(context, style);
        mContext = context;
    }

    public CustomDialog(Context context, float dimAmount, int gravity) {
        super(context, R.style.CustomDialog);
        mContext = context;
        Window window = getWindow();
        window.setGravity(gravity);
        window.setDimAmount(dimAmount);
    }
}
