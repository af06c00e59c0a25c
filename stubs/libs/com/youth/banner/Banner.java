// Stand-in for youth banner 1.x Banner: pages images through an ImageLoader, turns them on a timer, reports taps.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout dots;
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int bannerStyle;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Steps one page and jumps from the last back to the first, unlike the library's
            // Banner, which adds a page at each end so the loop turns seamlessly.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.getChildCount(); i++) {
                    dots.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
                }
            }
        });
    }

    /** 0: no indicator, 1: a row of dots. */
    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    /** 5: left, 6: centre, 7: right. */
    public void setIndicatorGravity(int gravity) {
        ((LayoutParams) dots.getLayoutParams()).gravity = Gravity.BOTTOM
                | (gravity == 5 ? Gravity.LEFT : gravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        dots.requestLayout();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * These setters return nothing, unlike the library's, which return the Banner for chaining.
     */
    public void setImages(List<?> images) {
        this.images = new ArrayList<>(images);
    }

    /**
     * Takes the transformer itself, unlike the library, whose setBannerAnimation takes a
     * transformer class.
     */
    public void setBannerAnimation(ViewPager.PageTransformer transformer) {
        pager.setPageTransformer(true, transformer);
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public void start() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage(getContext(), images.get(position), image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnBannerClick(position);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        dots.removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        // Only style 1 draws anything; the library's other styles show page numbers or titles.
        for (int i = 0; bannerStyle == 1 && i < images.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFFFFFFF);
            View view = new View(getContext());
            view.setBackground(dot);
            view.setAlpha(i == 0 ? 1f : 0.4f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            dots.addView(view, params);
        }
        play();
    }

    private void play() {
        removeCallbacks(turn);
        if (autoPlay && images.size() > 1) {
            postDelayed(turn, delayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
