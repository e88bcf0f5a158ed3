package com.zenbefen.android.factory.interfaces;

/**
 * Host of a paged list: asked for the first page (isRefresh true) or for the next page.
 */
public interface DataLoadListener {
    void onLoadMore(DataListView view, boolean isRefresh);
}
