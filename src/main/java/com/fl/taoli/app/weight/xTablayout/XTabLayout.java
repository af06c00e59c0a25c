/*
 * A TabLayout subclass that only passes its constructor arguments on and adds no behaviour of its
 * own.
 */
package com.fl.taoli.app.weight.xTablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The category tab strip of the home and industry tabs.
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
