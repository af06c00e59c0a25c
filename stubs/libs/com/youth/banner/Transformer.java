// Stand-in for youth banner 1.x Transformer: page turn effects for Banner.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The library's Transformer.DepthPage is a transformer class; here it is an instance.
 */
public class Transformer {
    /** The incoming page fades and grows from behind while the current one slides away. */
    public static final ViewPager.PageTransformer DepthPage = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            boolean behind = position > 0 && position < 1;
            float scale = behind ? 0.75f + 0.25f * (1 - position) : 1;
            page.setAlpha(behind ? 1 - position : 1);
            page.setTranslationX(behind ? -page.getWidth() * position : 0);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    };
}
