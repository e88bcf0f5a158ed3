/*
 * Shows hot discussions as list pages in a pager, one page per tab, each backed by its own
 * HelpTrendAdapter. Supplied tabs are used only when both isShowColumn and helpColumnOpen are
 * true; otherwise show falls back to a single tab. show builds or reuses the pages, hands them to
 * the pager and routes column-bar taps to onPageSelected. onPageSelected records the position for
 * getPosition and starts the page's first load after 500 ms.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.HelpTrendAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 热门讨论列表
 */
public class HelpHotDataList extends SimplePagerView implements BaseDataList {

    private Context mContext;
    private Map<String, String> module_data;
    /**
     * The last selected page, 0 until a page is selected; getPosition returns it.
     */
    private int currPosition;
    private DataLoadListener dataLoadListener;
    private ArrayList<TabData> tabs;
    private HelpTrendAdapter adapter;
    private boolean helpColumnOpen;

    public HelpHotDataList(Context context, boolean isShowColumn, Map<String, String> module_data, HogeActionBar actionbar, boolean helpColumnOpen) {
        super(context, R.layout.default_tag_pager_layout, module_data, actionbar);
        this.mContext = context;
        this.isShowColumn = isShowColumn;
        this.module_data = module_data;
        this.helpColumnOpen = helpColumnOpen;
        // Lists leave room for the bar only when both flags are set, the same condition show uses
        // to keep the supplied tabs.
        if (isShowColumn && helpColumnOpen) {
            listTopMargin = Util.toDip(45.0F);
        }
    }

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    @Override
    public void show(boolean isClearData) {
        if (isShowColumn && helpColumnOpen) {
            // A single tab titled "NO" hides the bar but keeps its page; more tabs, or another
            // title, show the bar. A null tab list fails at tabs.size() below.
            if (tabs != null && tabs.size() > 0) {
                if (tabs.size() > 1 || !tabs.get(0).getTitle().equals("NO")) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // The fallback tab is titled help_all and the bar is hidden, whatever setTabs
            // supplied.
            tabs = new ArrayList<>();
            tabs.add(new TabData("NO", Util.getString(R.string.help_all)));
            tabLayout.setVisibility(View.GONE);
        }
        if (views == null) {
            views = new ArrayList<>();
        }
        List<View> listViews = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout listViewLayout;
            // Only pages past the existing ones are created. Earlier pages are reused by index
            // with their adapters, and the adapter field keeps only the newest adapter.
            if (i >= views.size()) {
                listViewLayout = new ListViewLayout(getContext(), null, listTopMargin, 20);
                listViewLayout.setListLoadCall(dataLoadListener);
                adapter = new HelpTrendAdapter(mContext, module_data);
                listViewLayout.setAdapter(adapter);
                listViewLayout.setEmptyText(Util.getString(R.string.no_data));
                listViewLayout.setEmptyTextColor("#999999");
                listViewLayout.setEmptyHeadImage(R.drawable.default_null_icon);
                listViewLayout.getListView().setPullLoadEnable(false);
            } else {
                listViewLayout = (ListViewLayout) views.get(i);
            }
            listViewLayout.setIndex(i);
            // isClearData is passed to each page on every show.
            listViewLayout.setLocal(isClearData);
            listViewLayout.setTabData(tabs.get(i));
            listViews.add(listViewLayout);
        }

        setViews(listViews);

        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {

            @Override
            public void onPageSelect(int position) {
                onPageSelected(position);
            }
        });
    }

    @Override
    public void reinit() {
    }

    @Override
    public void setShowHeader(boolean isShow) {
    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void setMapping(ViewDataMapping mapping, FinalDb fianlDb) {
    }

    @Override
    public void setListAdapterType(int adapterType) {

    }

    @Override
    public void destory() {
    }

    @Override
    public int getPosition() {
        return currPosition;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isNonLeftView() {
        return getCompColumnBarBase().getPosition() == 0;
    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    public ListViewLayout getSubView(int position) {
        // Throws when no pages exist yet or the index is outside them.
        return (ListViewLayout) views.get(position);
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        // The position is recorded before the delayed load, so getPosition reflects the selection
        // at once. The load itself reads views when the task runs 500 ms later.
        currPosition = position;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ((ListViewLayout) views.get(position)).firstLoad();
            }
        }, 500);
    }
}
