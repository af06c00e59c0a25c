/*
 * Loads a URL into an ImageView with Glide. The overload with a resource id uses that one image as
 * placeholder, error image and fallback for a null URL.
 */
package com.fl.taoli.app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    public static void setImgUrl(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * resId shows while loading and when the url fails or is empty.
     */
    public static void setImgUrl(Context context, String url, int resId, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(resId).error(resId).fallback(resId))
                .into(imageView);
    }
}
