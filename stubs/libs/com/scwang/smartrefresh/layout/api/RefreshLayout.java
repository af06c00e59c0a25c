// Stand-in for SmartRefreshLayout 1.x api.RefreshLayout: the layout handed to the listeners.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here; the library's RefreshLayout declares finishRefresh and more.
 */
public interface RefreshLayout {
}
