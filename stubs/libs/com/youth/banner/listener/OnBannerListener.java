// Stand-in for youth banner 1.x listener.OnBannerListener: told which page was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
