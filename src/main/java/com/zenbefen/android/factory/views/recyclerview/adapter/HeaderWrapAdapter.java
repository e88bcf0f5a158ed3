/*
 * Wraps a data adapter so that position 0 holds the header when one is set, shifting each data
 * position by one before routing it to the inner adapter. Every change the inner adapter reports
 * is forwarded as a full dataset change, and setHeader does the same, so the RecyclerView rebinds
 * everything. On a GridLayoutManager the header spans the full width while each data row takes one
 * span.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows an optional full-width header at position 0 before the rows of a data adapter, which so
 * keeps data positions and its own item count.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderWrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // View type reserved for the header; the inner adapter must not return this value for its own
    // rows.
    private static final int HEADER_TYPE = Integer.MIN_VALUE + 1;
    private final RecyclerView.Adapter inner;
    private View header;

    public HeaderWrapAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        // A ranged event forwarded unchanged would give data positions, one less than the
        // wrapper's positions when a header is set. A full refresh avoids mapping them.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        });
    }

    public void setHeader(View header) {
        this.header = header;
        notifyDataSetChanged();
    }

    private int offset() {
        // 1 with a header and 0 without; each position conversion subtracts it.
        return header == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // With a header and 10 data rows, the list has 11 positions.
        return inner.getItemCount() + offset();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, wrapper position 3 is data position 2, and position 0 is the header.
        return position < offset() ? HEADER_TYPE : inner.getItemViewType(position - offset());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != HEADER_TYPE) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        // The single header view can have only one parent, so it is detached from any earlier one
        // before being reused.
        if (header.getParent() != null) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        ViewGroup.LayoutParams params = header.getLayoutParams();
        // Replaces any existing params with RecyclerView params at full width, keeping a height
        // set earlier; a header without params wraps its content.
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height));
        return new RecyclerView.ViewHolder(header) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders are not bound, because the header view arrives already filled.
        if (position >= offset()) {
            inner.onBindViewHolder(holder, position - offset());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The span lookup is installed at attach time, using whatever manager the RecyclerView has
        // then, and it replaces any lookup the grid had.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 3 spans, the header takes all 3 and each data row takes 1.
                    return position < offset() ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
