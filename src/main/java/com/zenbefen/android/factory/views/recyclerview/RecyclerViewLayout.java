/*
 * Connects RefreshRecyclerLayout's paging to a BaseSimpleRecycleAdapter and a
 * RecyclerDataLoadListener. Each refresh or next-page request from the base layout becomes an
 * onLoadMore call that carries this layout. The adapter's row count decides whether the empty or
 * failure view shows.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A paged recycler list driven by a RecyclerDataLoadListener.
 */
public class RecyclerViewLayout extends RefreshRecyclerLayout implements RecyclerListener {
    private BaseSimpleRecycleAdapter adapter;
    private RecyclerDataLoadListener listener;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        // Keeps the unwrapped adapter for getAdapter and dataCount, while the RecyclerView
        // receives the base layout's header wrapper.
        this.adapter = adapter;
        setWrappedAdapter(adapter);
    }

    @Override
    public BaseSimpleRecycleAdapter getAdapter() {
        return adapter;
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        this.listener = listener;
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setDivider(RecyclerView.ItemDecoration decoration) {
        // Adds rather than replaces, so each call stacks another decoration.
        recyclerView.addItemDecoration(decoration);
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    @Override
    protected void load(boolean isRefresh) {
        // With no listener set the request is dropped, and the host must still call stopRefresh or
        // showData to end the indicator.
        if (listener != null) {
            listener.onLoadMore(this, isRefresh);
        }
    }

    @Override
    protected int dataCount() {
        // Counts data rows only, header excluded; no adapter counts as zero rows.
        return adapter == null ? 0 : adapter.getAdapterItemCount();
    }
}
