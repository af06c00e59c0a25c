/*
 * Binds articles to item_row: photo as the picture, title, author name on the info line and
 * creation time on the last line; NewsAdapter and ShopAdapter reuse this binding.
 */
package com.fl.taoli.app.adapter;

import android.content.Context;
import android.view.View;

import com.fl.taoli.app.mode.News;

import java.util.List;

/**
 * Articles: picture, title, author and time.
 */
public class NewsAdapter2 extends RowAdapter<News.DataBean> {

    public NewsAdapter2(Context context, List<News.DataBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(View row, News.DataBean item) {
        setRow(row, item.getPhotoUrl(), item.getTitle(), item.getAuthorName(), item.getCreateTime());
    }
}
