package com.zenbefen.android.factory.views.smartrefresh.listener;

/**
 * The paged recycler list handed to a SmartRecyclerDataLoadListener.
 */
public interface SmartRecyclerListener {
}
