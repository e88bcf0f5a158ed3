package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Host of a RecyclerViewLayout: asked for the first page (isRefresh true) or for the next page.
 */
public interface RecyclerDataLoadListener {
    void onLoadMore(RecyclerListener listener, boolean isRefresh);
}
