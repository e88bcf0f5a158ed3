package com.zenbefen.android.factory.views.smartrefresh.listener;

/**
 * Host of a SmartRecyclerViewLayout: asked for the first page (isRefresh true) or for the next page.
 */
public interface SmartRecyclerDataLoadListener {
    void onLoadMore(SmartRecyclerListener listener, boolean isRefresh);
}
