/*
 * Holds the rows in a protected ArrayList that subclasses render in getView. appendData and
 * clearData change the list and notify the view. getCount, getItem and getItemId read it, with the
 * position used as the id. The List overload of appendData copies any non-ArrayList input, so both
 * overloads end in the ArrayList method, which subclasses such as HelpExpertAdapter override to
 * keep their own list.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters that a ListViewLayout pages: appendData adds a page, clearData empties
 * the list before a refresh. getCount is the paging offset.
 */
public abstract class DataListAdapter extends BaseAdapter {

    public interface ItemViewCallBack {
    }

    protected ArrayList<ItemBaseBean> items = new ArrayList<>();
    protected List<NewsBean> exData;
    protected View listView;
    protected int selected;
    protected String column_id;

    public DataListAdapter() {
    }

    public DataListAdapter(ItemViewCallBack itemViewCallBack) {
    }

    @SuppressWarnings("unchecked")
    public void appendData(ArrayList items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void appendData(List items) {
        // Routing through the ArrayList overload means a subclass override of that overload also
        // catches List calls.
        appendData(items instanceof ArrayList ? (ArrayList) items : new ArrayList(items));
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void setExData(ArrayList exData) {
        this.exData = exData;
    }

    public void setListView(View listView) {
        this.listView = listView;
    }

    public List getItems() {
        return items;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        // Refreshing every row lets getView pick up the new selected position.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
