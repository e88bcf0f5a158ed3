/*
 * Holds the row list and forwards RecyclerView's create and bind calls to three-argument versions
 * with isItem always true, which subclasses implement or override. Rows grow through appendData as
 * pages arrive, and clearData drops them before a refresh. Both methods notify a full change.
 */
package com.zenbefen.android.factory.views.smartrefresh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the recycler adapters that a SmartRecyclerViewLayout pages. Positions are data
 * positions (the layout keeps its header outside), so getItemCount is the paging offset.
 */
public abstract class BaseSimpleSmartRecyclerAdapter<T, VH extends RVBaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    /**
     * The list behind getItemCount; subclasses read rows from it by data position.
     */
    protected List<T> items = new ArrayList<>();

    public BaseSimpleSmartRecyclerAdapter(Context context) {
        mContext = context;
    }

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    /**
     * Empty by default, so a subclass that does not override it leaves its rows unbound.
     */
    public void onBindViewHolder(VH holder, int position, boolean isItem) {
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
    public int getItemCount() {
        return items.size();
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void appendData(ArrayList<? extends T> data) {
        // Appends after the existing rows, so the next page starts at offset getItemCount. A null
        // list throws NullPointerException from addAll.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }
}
