/*
 * Shows the full list of experts as one or more list pages in a pager, switched by a column bar.
 * The caller passes whether columns show and which list layout to use, and setTabs supplies the
 * tabs. show builds or reuses one ListViewLayout per tab, each with a new expert adapter, then
 * hands the pages to the pager and routes column-bar taps to onPageSelected. Selecting a page
 * starts that page's first load after 500 ms.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.HelpExpertAdapter;
import com.zenbefen.android.factory.adapter.HelpExpertLineNumTwoAdapter;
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
 * 全部达人列表
 */
public class HelpExpertDataList extends SimplePagerView implements BaseDataList {

    private Context mContext;
    private Map<String, String> module_data;
    private DataLoadListener dataLoadListener;
    private ArrayList<TabData> tabs;
    /**
     * Holds only the adapter of the most recently built page.
     */
    private DataListAdapter adapter;
    /**
     * Chooses the adapter in show: "2" selects HelpExpertLineNumTwoAdapter and any other value
     * selects HelpExpertAdapter. It must not be null, since equals is called on it.
     */
    private String helpExpertsListNum;

    public HelpExpertDataList(Context context, boolean isShowColumn, Map<String, String> module_data, HogeActionBar actionbar, String helpExpertsListNum) {
        super(context, R.layout.default_tag_pager_layout, module_data, actionbar);
        this.mContext = context;
        this.isShowColumn = isShowColumn;
        this.module_data = module_data;
        this.helpExpertsListNum = helpExpertsListNum;
    }

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    @Override
    public void show(boolean isClearData) {
        if (isShowColumn) {
            // With columns on, the bar shows when there is more than one tab or the single tab's
            // title is not "NO", and only then are lists pushed down by Util.toDip(45.0F). A null
            // or empty tab list leaves the bar's visibility unchanged, and a null list also fails
            // at tabs.size() below.
            if (tabs != null && tabs.size() > 0) {
                if (tabs.size() > 1 || !tabs.get(0).getTitle().equals("NO")) {
                    tabLayout.setVisibility(View.VISIBLE);
                    listTopMargin = Util.toDip(45.0F);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // With columns off, the supplied tabs are replaced by one tab titled help_all and the
            // bar is hidden.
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
            // Existing pages are reused by index along with their adapters. New pages take
            // listTopMargin as it stands now, so a changed margin does not move pages built
            // earlier.
            if (i >= views.size()) {
                listViewLayout = new ListViewLayout(getContext(), null, listTopMargin, 20);
                listViewLayout.setListLoadCall(dataLoadListener);
                if (helpExpertsListNum.equals("2")) {
                    adapter = new HelpExpertLineNumTwoAdapter(mContext, module_data);
                    listViewLayout.setAdapter(adapter);
                } else {
                    adapter = new HelpExpertAdapter(mContext, module_data);
                    listViewLayout.setAdapter(adapter);
                }
                listViewLayout.setAdapter(adapter);
                listViewLayout.setEmptyText(Util.getString(R.string.no_data));
                listViewLayout.setEmptyTextColor("#999999");
                listViewLayout.setEmptyHeadImage(R.drawable.default_null_icon);
                listViewLayout.getListView().setPullLoadEnable(false);
            } else {
                listViewLayout = (ListViewLayout) views.get(i);
            }
            listViewLayout.setIndex(i);
            // Every page, new or reused, gets its index, its tab and the isClearData flag again.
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
        // Always 0; the selected page is not tracked here.
        return 0;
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
        // Throws if no pages have been built or the index is outside them.
        return (ListViewLayout) views.get(position);
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        // The selected page's firstLoad runs 500 ms later on the handler.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ((ListViewLayout) views.get(position)).firstLoad();
            }
        }, 500);
    }
}
