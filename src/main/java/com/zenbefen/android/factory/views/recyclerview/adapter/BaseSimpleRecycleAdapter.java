package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the recycler adapters that a RecyclerViewLayout pages. Positions are data positions:
 * the layout keeps its header outside this adapter, so getAdapterItemCount is the paging offset.
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RVBaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<Object> items = new ArrayList<>();

    public BaseSimpleRecycleAdapter(Context context) {
        mContext = context;
    }

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, true);
    }

    @Override
    public int getItemViewType(int position) {
        return getAdapterItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void appendData(ArrayList<?> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }
}
