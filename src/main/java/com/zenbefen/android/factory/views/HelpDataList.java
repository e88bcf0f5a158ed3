/*
 * Builds a pager of help list pages, one ListViewLayout per tab, switched through a column bar.
 * The constructor reads whether the bar is on. show then builds or reuses one page per tab, each
 * with a HelpMineAdapter whose mode follows the tab's tag, and routes bar taps to onPageSelected.
 * With the bar off, show swaps in a single fixed tab. Selecting a page starts its first load after
 * 500 ms.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.HelpMineAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class HelpDataList extends SimplePagerView implements BaseDataList {

    private Context mContext;
    private Map<String, String> module_data;
    private ArrayList<TabData> tabs;
    private boolean isShowColumn;
    private int listMode = 0;
    private DataLoadListener dataLoadListener;

    public HelpDataList(Context context, Map<String, String> module_data, HogeActionBar actionbar) {
        super(context, R.layout.default_tag_pager_layout, module_data, actionbar);
        this.mContext = context;
        this.module_data = module_data;
        // Any openColumn value except "0" turns the column bar on, including a missing one, which
        // defaults to "1". Only then are lists pushed down by Util.toDip(45.0F) to clear the bar.
        isShowColumn = !"0".equals(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1"));
        if (isShowColumn) {
            listTopMargin = Util.toDip(45.0F);
        }
    }

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    @Override
    public void show(boolean isClearData) {
        if (isShowColumn) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            // With the bar off, tabs from setTabs are replaced by one tab titled help_myattention.
            // With it on, setTabs must have supplied a non-null list first, because the loop reads
            // tabs.size().
            tabs = new ArrayList<>();
            tabs.add(new TabData("NO", Util.getString(R.string.help_myattention)));
            tabLayout.setVisibility(View.GONE);
        }
        if (views == null) {
            views = new ArrayList<>();
        }
        List<View> listViews = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout listViewLayout;
            // Existing pages are reused by index and keep their adapter and mode; only indices
            // past them get a new page. A first show with 3 tabs builds 3 pages, and a later show
            // with 2 tabs reuses pages 0 and 1.
            if (i >= views.size()) {
                // The bottom offset is 20 plus, under the tabbed main UI, Util.toDip of
                // attrs/menuActualHeight, else attrs/menuHeight, else 0. With only menuHeight 50
                // set, it is 20 + Util.toDip(50).
                int actualHeight = 20;
                if (ConfigureUtils.getMainUI() == MainUI.tabbed) {
                    actualHeight += Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0)));
                }
                // listMode is a field, so a tag matching none of these keeps the previous page's
                // mode, or 0 for the first page.
                if (tabs.get(i).getTag().equals("myattention")) {
                    listMode = 1;
                } else if (tabs.get(i).getTag().equals("myanswer")) {
                    listMode = 2;
                } else if (tabs.get(i).getTag().equals("myhelp")) {
                    listMode = 3;
                }
                listViewLayout = new ListViewLayout(getContext(), null, listTopMargin, actualHeight);
                listViewLayout.setListLoadCall(dataLoadListener);
                DataListAdapter adapter = new HelpMineAdapter(mContext, module_data, listMode);
                listViewLayout.setAdapter(adapter);
                listViewLayout.setEmptyText(Util.getString(R.string.no_data));
                listViewLayout.setEmptyTextColor("#999999");
                listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
                listViewLayout.getListView().setPullLoadEnable(false);
            } else {
                listViewLayout = (ListViewLayout) views.get(i);
            }
            listViewLayout.setIndex(i);
            // Each page, new or reused, is bound again to its index, its current tab and the
            // isClearData flag.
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
        return 0;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isNonLeftView() {
        // True while the column bar is on its first item.
        return getCompColumnBarBase().getPosition() == 0;
    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    public ListViewLayout getSubView(int position) {
        // Returns null until pages exist; an index outside them throws from views.get.
        if (views != null && views.size() > 0) {
            return (ListViewLayout) views.get(position);
        }
        return null;
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        // firstLoad runs 500 ms later on the handler, and the page is looked up in views at that
        // time, not when the task is posted.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ((ListViewLayout) views.get(position)).firstLoad();
            }
        }, 500);
    }
}
