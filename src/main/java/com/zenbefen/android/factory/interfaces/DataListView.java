/*
 * Describes one page of a tabbed list, bound to a TabData and possibly a second-level TagBean. Its
 * DataLoadListener receives the page itself, so the loader can fill the DataListAdapter and then
 * call showData or showFailure. The page also exposes its XListView, header and card views, and
 * its settings for pull-to-load, refresh time, new-message marker, empty image and the margins of
 * the sub-tag bar.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.List;
import java.util.Map;

/**
 * A paged list page (one per tab), driven by a DataLoadListener.
 */
public interface DataListView {
    DataListAdapter getAdapter();

    void setAdapter(DataListAdapter adapter);

    void setListLoadCall(DataLoadListener listener);

    void firstLoad();

    void showData(boolean stopIndicators);

    void showFailure();

    void setPullLoadEnable(boolean enable);

    void setRefreshTime(String millis);

    void updateRefreshTime();

    void showRefreshProgress(int heightPx);

    void setNewMsg(boolean hasNew);

    TabData getTab();

    void setTabData(TabData tab);

    TagBean getSubTag();

    /**
     * The margins are passed in by the caller together with the tags for the sub-tag bar.
     */
    void setSubTags(List<TagBean> tags, int topMargin, int bottomMargin);

    void setModule_data(Map<String, String> module_data);

    void setLocal(boolean local);

    void setEmptyImage(int drawableRes);

    XListView getListView();

    View getHeaderView();

    View getCardView();

    View getView();
}
