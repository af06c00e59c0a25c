// Stand-in for Umeng share's media.UMImage: a share thumbnail (by URL or resource id).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    /**
     * Both constructors ignore their arguments.
     */
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
