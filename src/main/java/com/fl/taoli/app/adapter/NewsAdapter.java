/*
 * Adds a banner header to the article list: position 0 is an item_banner row of view type 1, and
 * every later position p binds list[p - 1] with NewsAdapter2's row binding. The banner images and
 * the ad entries they link to are set separately and must keep the same order, because a tap on
 * image i opens the adveUrl of bannerlist entry i in WebviewActivity. When there are no images,
 * the header collapses to zero height.
 */
package com.fl.taoli.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fl.taoli.app.R;
import com.fl.taoli.app.mode.Banner;
import com.fl.taoli.app.mode.News;
import com.fl.taoli.app.util.DensityUtil;
import com.fl.taoli.app.util.GlideImageLoader;
import com.fl.taoli.app.view.activity.WebviewActivity;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles under a banner row: row 0 is the banner (hidden without images), row i is list[i - 1].
 */
public class NewsAdapter extends NewsAdapter2 {
    /**
     * Starts empty; it is only read when a banner image is tapped.
     */
    private List<Banner.DataBean> bannerlist = new ArrayList<>();
    /**
     * Starts empty, so a bind before setImgs hides the banner instead of failing.
     */
    private List<String> imgs = new ArrayList<>();

    public NewsAdapter(Context context, List<News.DataBean> list) {
        super(context, list);
    }

    /**
     * Replaces the reference only; the banner uses the new entries from its next bind.
     */
    public void setBannerlist(List<Banner.DataBean> bannerlist) {
        this.bannerlist = bannerlist;
    }

    /**
     * Banner image i belongs to bannerlist entry i.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the banner and 0 is an article row; onCreateViewHolder relies on these two
        // values.
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // One more row than there are articles, for the banner: 10 articles give 11 rows, and an
        // empty list still gives the banner row.
        return list.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Article rows use RowAdapter's holder, whose click reports the adapter position; that
            // position counts the banner row, so a tap on position p means list[p - 1].
            return super.onCreateViewHolder(parent, viewType);
        }
        View row = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
        // The banner holder gets no row click listener; taps are handled by the banner's own
        // listener.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position > 0) {
            // Shifted by one to step over the banner row.
            bind(holder.itemView, list.get(position - 1));
            return;
        }
        // The cast holds only if item_banner's root view is the Banner itself.
        com.youth.banner.Banner banner = (com.youth.banner.Banner) holder.itemView;
        banner.setVisibility(imgs.isEmpty() ? View.GONE : View.VISIBLE);
        // RecyclerView lays out a GONE row at its full height: the empty banner row gets none.
        banner.getLayoutParams().height = imgs.isEmpty() ? 0 : DensityUtil.dip2px(context, 140);
        if (imgs.isEmpty()) {
            return;
        }
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imgs);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                // i is the image index and is used directly on bannerlist, so both lists need
                // matching order and at least as many ad entries as images.
                String url = bannerlist.get(i).getAdveUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("from", "guanggao");
                    intent.putExtra("id", "");
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            }
        });
        // Called after the loader, images and listener are set, so playback starts with the
        // current images.
        banner.start();
    }
}
