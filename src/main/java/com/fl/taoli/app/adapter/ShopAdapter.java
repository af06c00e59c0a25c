/*
 * Adds no behaviour to NewsAdapter2; it only gives the shop list its own adapter type.
 */
package com.fl.taoli.app.adapter;

import android.content.Context;

import com.fl.taoli.app.mode.News;

import java.util.List;

/**
 * Shop articles of the industry tab, shown as NewsAdapter2 shows articles.
 */
public class ShopAdapter extends NewsAdapter2 {

    public ShopAdapter(Context context, List<News.DataBean> list) {
        super(context, list);
    }
}
