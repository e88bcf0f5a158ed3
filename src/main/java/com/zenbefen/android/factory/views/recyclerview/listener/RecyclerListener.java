package com.zenbefen.android.factory.views.recyclerview.listener;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * The paged recycler list handed to a RecyclerDataLoadListener.
 */
public interface RecyclerListener {
    BaseSimpleRecycleAdapter getAdapter();
}
