/*
 * Describes a tabbed list as a whole. Setters supply the load listener, the adapter type, the view
 * mapping with its database and the tabs. show, reinit and destory act on the whole list, and
 * getPosition reports the selected tab.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * A module's tabbed list: one page per tab, loaded through the DataLoadListener.
 */
public interface BaseDataList {
    void setDataLoadListener(DataLoadListener listener);

    void setListAdapterType(int adapterType);

    void setMapping(ViewDataMapping mapping, FinalDb fdb);

    void setTabs(ArrayList<TabData> tabs);

    /**
     * The flag is passed as is, and DataListView.setLocal takes the same kind of value for each
     * page.
     */
    void show(boolean local);

    View getView();

    void setShowHeader(boolean show);

    void destory();

    View getCurrentListViewLayout();

    boolean isNonLeftView();

    void reinit();

    int getPosition();
}
