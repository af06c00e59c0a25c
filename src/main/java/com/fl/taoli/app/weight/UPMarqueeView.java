/*
 * A ViewFlipper that fades between rows every 3000 ms. setViews replaces all rows and restarts the
 * cycle.
 */
package com.fl.taoli.app.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows the given rows one at a time, flipping every three seconds; getDisplayedChild() is the
 * index of the row shown.
 */
public class UPMarqueeView extends ViewFlipper {

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void setViews(List<View> views) {
        // Flipping is stopped first and restarted only when there are two or more rows, so a
        // single row, or none, stays still.
        stopFlipping();
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
