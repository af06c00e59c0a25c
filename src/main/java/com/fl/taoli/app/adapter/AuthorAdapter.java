/*
 * Binds one author's articles to item_row rows through RowAdapter: photo as the picture, title,
 * and creation time on the info line.
 */
package com.fl.taoli.app.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * One author's articles: picture, title and time.
 */
public class AuthorAdapter extends RowAdapter<AuthorNew.DataBean.ArticleBean> {

    public AuthorAdapter(Context context, List<AuthorNew.DataBean.ArticleBean> list) {
        super(context, list);
    }

    /**
     * The author page has no banner row, so its (always empty) image list is not shown.
     */
    public void setImgs(List<String> imgs) {
    }

    @Override
    protected void bind(View row, AuthorNew.DataBean.ArticleBean item) {
        // The null extra always hides tv_extra; a null photoUrl also hides the picture.
        setRow(row, item.getPhotoUrl(), item.getTitle(), item.getCreateTime(), null);
    }
}
