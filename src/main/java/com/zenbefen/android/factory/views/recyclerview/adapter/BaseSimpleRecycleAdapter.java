package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;

import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * Base of the recycler adapters that a RecyclerViewLayout pages: the smart list's adapter over
 * untyped items, with a view type per position. Positions are data positions: the layout keeps
 * its header outside this adapter, so getAdapterItemCount is the paging offset.
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RVBaseViewHolder> extends BaseSimpleSmartRecyclerAdapter<Object, VH> {

    public BaseSimpleRecycleAdapter(Context context) {
        super(context);
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getAdapterItemViewType(position);
    }
}
