/*
 * Caches the item's child views by id, so findViewById searches each found id only once per
 * holder. Its setters skip silently when the id is not in this item's layout. Images load through
 * ImageLoaderUtil with the item's context.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * A ViewHolder that finds its views by id once and keeps them.
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T retrieveView(int id) {
        // SparseArray returns null both for a missing key and for a stored null, so an id absent
        // from the layout is searched again on every call.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public void setTextView(int id, CharSequence text) {
        TextView view = retrieveView(id);
        // The null check covers ids that are not in this item's layout.
        if (view != null) {
            view.setText(text);
        }
    }

    public void setTexColor(int id, int color) {
        TextView view = retrieveView(id);
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public void setVisibility(int id, int visibility) {
        View view = retrieveView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setImageView(int id, String url, int width, int height) {
        ImageView view = retrieveView(id);
        if (view != null) {
            ImageLoaderUtil.loadingImg(itemView.getContext(), url, view, width, height);
        }
    }

    public void setImageView(int id, String url, int width, int height, int placeholder) {
        ImageView view = retrieveView(id);
        if (view != null) {
            // Same as the overload above plus a placeholder. ImageLoaderUtil takes the placeholder
            // before the sizes, unlike this method's parameter order.
            ImageLoaderUtil.loadingImg(itemView.getContext(), url, view, placeholder, width, height);
        }
    }
}
