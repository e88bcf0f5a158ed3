/*
 * Connects RefreshRecyclerLayout's paging to a BaseSimpleSmartRecyclerAdapter and a
 * SmartRecyclerDataLoadListener. Each refresh or next-page request becomes an onLoadMore call
 * carrying this layout. The adapter's item count decides whether the empty or failure view shows.
 */
package com.zenbefen.android.factory.views.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.RefreshRecyclerLayout;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;

/**
 * A paged recycler list driven by a SmartRecyclerDataLoadListener.
 */
public class SmartRecyclerViewLayout extends RefreshRecyclerLayout implements SmartRecyclerListener {
    private BaseSimpleSmartRecyclerAdapter adapter;
    private SmartRecyclerDataLoadListener listener;

    public SmartRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public SmartRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseSimpleSmartRecyclerAdapter adapter) {
        this.adapter = adapter;
        // The base layout wraps the adapter for its header, so the RecyclerView's own adapter is
        // the wrapper, not the one getAdapter returns.
        setWrappedAdapter(adapter);
    }

    public BaseSimpleSmartRecyclerAdapter getAdapter() {
        return adapter;
    }

    public void setSmartRecycleDataLoadListener(SmartRecyclerDataLoadListener listener) {
        this.listener = listener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void load(boolean isRefresh) {
        // With no listener set the request is dropped; the host must still end the indicator with
        // stopRefresh or showData.
        if (listener != null) {
            listener.onLoadMore(this, isRefresh);
        }
    }

    @Override
    protected int dataCount() {
        // The header is not counted; with no adapter the count is zero, which lets showData show
        // the empty view.
        return adapter == null ? 0 : adapter.getAdapterItemCount();
    }
}
