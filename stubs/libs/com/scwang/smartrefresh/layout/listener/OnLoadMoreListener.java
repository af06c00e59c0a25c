// Stand-in for SmartRefreshLayout 1.x listener.OnLoadMoreListener: called on pulling up at the end of the list.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
