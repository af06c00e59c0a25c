package com.fl.taoli.app.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fl.taoli.app.R;
import com.fl.taoli.app.weight.xTablayout.XTabLayout;

/**
 * Binds the five IndustryFragment views from the inflated layout and nulls them again on unbind.
 */
public class IndustryFragment_ViewBinding implements Unbinder {

    private IndustryFragment target;

    @UiThread
    public IndustryFragment_ViewBinding(IndustryFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing or has another view type, so the
        // layout must match these field types.
        target.xyk = Utils.findRequiredViewAsType(source, R.id.xyk, "field 'xyk'", LinearLayout.class);
        target.jyq = Utils.findRequiredViewAsType(source, R.id.jyq, "field 'jyq'", LinearLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.ll_jump = Utils.findRequiredViewAsType(source, R.id.ll_jump, "field 'll_jump'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndustryFragment target = this.target;
        // Unbinding works only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xyk = null;
        target.jyq = null;
        target.tabLayout = null;
        target.viewpager = null;
        target.ll_jump = null;
    }
}
