/*
 * Builds a tab pager of list pages for a mixed-list module, one ListViewLayout per tab, with a
 * column bar on top. show() creates or reuses each page's list and hands the pages to the pager.
 * Each list is stored in dataViews under the tab's TagBean id, or under the tab index as a string
 * when there is no usable id. onPageSelected() uses the same keys to load the chosen page and bind
 * it to the action bar. One slider header (slideImageView) is shared and moved into each newly
 * built list. setTabs(), setDataLoadListener() and setMapping() must run before show(), since new
 * lists and adapters read tabs, the listener and fdb when they are created.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modmixliststyle5.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.tab.TabSortBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle5DataList extends SimplePagerView implements
        BaseDataList {
    private Context mContext;
    private TabSortBaseView.ITabSort listener;

    private String shouldShowSlideTitle;

    /**
     * Selected page. It is set by setIndex() or onPageSelected(), then given to the column bar in
     * show() and to the sort panel in openColumnSort().
     */
    public int index;
    private FinalDb fdb;

    private ArrayList<TagBean> tagBeans = new ArrayList<TagBean>();

    private DataLoadListener dataLoadListener;
    /**
     * Page lists keyed by TagBean id, or by the index as a string such as "2". show() compares
     * only its size with the loop index to decide between creating and reusing a list.
     */
    private HashMap<String, DataListView> dataViews = new HashMap<>();

    /**
     * Top margin for each newly created list. It starts at toDip(0) and show() raises it to
     * toDip(35) when the column bar is shown and the call is not a refresh.
     */
    private int listTopMargin = 0;
    /**
     * Bottom margin for new lists; show() recomputes it before each list is made.
     */
    private int bottomMargin = 20;
    /**
     * Passed to the sort panel along with tagBeans when the panel opens.
     */
    private List<TagBean> net_list = new ArrayList<>();
    private int listBackgroundColor = 0;
    /**
     * Header of the first page's adapter, captured on each page change; reinit() does nothing
     * while it is null.
     */
    private View staticSlideImageView;

    public MixListStyle5DataList(final Context context,
                                 boolean isColoum, String shouldShowSlideTitle, Map<String, String> module_data, HogeActionBar mHogeActionBar) {
        super(context, 0, module_data, mHogeActionBar);
        this.mContext = context;
        this.isShowColumn = isColoum;
        listTopMargin = Util.toDip(0);
        // The cast requires tabLayout to carry RelativeLayout.LayoutParams. The background colour
        // falls back from listBackground to globalBackground, then to white.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLayout
                .getLayoutParams();
        lp.topMargin = listTopMargin;
        tabLayout.setLayoutParams(lp);
        this.shouldShowSlideTitle = shouldShowSlideTitle;
        listBackgroundColor = ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#ffffff");
    }

    public void setOpenColumn(boolean isShowColumn) {
        this.isShowColumn = isShowColumn;
    }

    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public void setTabListener(TabSortBaseView.ITabSort listener) {
        this.listener = listener;
    }

    /**
     * Keeps the database handle that new adapters and the sort panel receive.
     */
    public void setMapping(ViewDataMapping mapping, FinalDb fdb) {
        this.fdb = fdb;
    }

    public void setNetList(List<TagBean> net_list) {
        this.net_list = net_list;
    }

    private ArrayList<TabData> tabs;

    public void setIndex(int index) {
        this.index = index;

    }

    @Override
    public void setListAdapterType(int listAdapterType) {
    }

    @Override
    public void setShowHeader(boolean isShowHeader) {

    }


    public void setTabs(final ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void show(boolean isLocal) {
        show(isLocal, false);
    }

    /**
     * Builds one page per tab. Without isRefresh, lists already in dataViews are reused for the
     * first dataViews.size() tabs. With isRefresh, dataViews is emptied first, so every tab gets a
     * new list. tagBeans is rebuilt from scratch in both cases.
     */
    public void show(boolean isLocal, boolean isRefresh) {
        if (!isRefresh && isShowColumn) {
            listTopMargin = Util.toDip(35);
        }
        if (views == null) {
            views = new ArrayList<View>();
        }
        List<View> listViews = new ArrayList<View>();
        int size = tabs.size();
        if (isRefresh) {
            dataViews.clear();
            dataViews = new HashMap<>();
        }
        tagBeans.clear();
        tagBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            TabData tabData = tabs.get(i);
            TagBean tagBean = null;
            if (tabData.getTag() instanceof TagBean) {
                tagBean = (TagBean) tabData.getTag();
            }
            DataListView dataListView;
            // Example: with three stored lists and five tabs, tabs 0 to 2 reuse lists and tabs 3
            // and 4 get new ones. Reuse looks the list up by key, so it finds one only if the
            // tab's key matches the key used when the list was stored.
            if (i >= dataViews.size()) {
                bottomMargin = 20;
                // In the tabbed main UI the menu height (menuHeight, default 50) is added, e.g. 20
                // + toDip(50). The base 20 is not converted.
                if (ConfigureUtils.mainUI == MainUI.tabbed) {
                    bottomMargin += Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50));
                }
                dataListView = new ListViewLayout(getContext(), null, listTopMargin, bottomMargin);
                dataListView.setListLoadCall(dataLoadListener);
                ListViewLayout _listViewLayout = (ListViewLayout) dataListView;
                _listViewLayout.setBackgroundColor(listBackgroundColor);
                // The slider goes in first, then the module card. getSlideImageView() removes the
                // card header whenever it attaches the slider, and getModuleView() adds a card
                // only if the list then has none.
                getSlideImageView(_listViewLayout);
                getModuleView(_listViewLayout);
                MixListStyle5Adapter madapter = new MixListStyle5Adapter(mContext, null,fdb);
                // The tab's id, or empty when there is no TagBean or the id is empty, goes to the
                // adapter with the module data.
                String uniqueId = "";
                if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
                    uniqueId = tagBean.getId();
                }
                madapter.setModuleData(module_data.get("uniqueid"), module_data, uniqueId);
                madapter.setShouldShowSlideTitle(shouldShowSlideTitle);
                // A failure here is printed and the loop goes on configuring and storing this
                // list.
                try {
                    dataListView.setAdapter(madapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataListView.setEmptyImage(R.drawable.mix_list_nodata);
                dataListView.setPullLoadEnable(false);
                dataListView.setListLoadCall(dataLoadListener);
                // Tabs with a TagBean join tagBeans whatever their id, and an empty id falls back
                // to the index key. Tabs without a TagBean are keyed by index only and left out of
                // tagBeans.
                if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {

                    tagBeans.add(tagBean);
                    dataViews.put(tagBean.getId(), dataListView);
                } else if (tagBean != null) {
                    tagBeans.add(tagBean);
                    dataViews.put("" + i, dataListView);
                } else {
                    dataViews.put("" + i, dataListView);
                }
            } else {
                if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
                    dataListView = dataViews.get(tagBean.getId());
                } else {
                    dataListView = dataViews.get("" + i);
                }
                if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
                    tagBeans.add(tagBean);
                    dataViews.put(tagBean.getId(), dataListView);
                } else if (tagBean != null) {
                    tagBeans.add(tagBean);
                    dataViews.put("" + i, dataListView);
                } else {
                    dataViews.put("" + i, dataListView);
                }
            }
            // Reused lists also get local mode and tab data, so every page is updated on each
            // call.
            dataListView.setLocal(isLocal);
            dataListView.setTabData(tabData);
            listViews.add(dataListView.getView());
        }
        setViews(listViews);
        // 加载顶级栏目
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
        mCompColumnBarBase.setCurrentIndex(index);
        // Column-bar selections go through onPageSelected(), the same load and action-bar path as
        // pager selection.
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                MixListStyle5DataList.this.onPageSelected(position);
            }
        });
    }

    /**
     * Gives a headerless list the shared slider, creating it from module_data on first use. An
     * Android view can have only one parent, so the slider is detached from its previous list
     * before being attached. If the list already has a header, that header becomes the shared
     * slider. Returns null when CompUtil produces no slider.
     */
    public SliderImageViewBase getSlideImageView(ListViewLayout _listViewLayout) {
        if (_listViewLayout.getHeaderView() == null) {
            if (slideImageView == null) {
                this.slideImageView = CompUtil.getSliderImage(mContext, module_data);
            }
            if (slideImageView != null) {
                ViewGroup group = (ViewGroup) slideImageView.getParent();
                if (group != null) {
                    group.removeView(this.slideImageView);
                }
                _listViewLayout.setHeaderView(slideImageView);
                removeModuleView(_listViewLayout);
            }
        } else {
            slideImageView = (SliderImageViewBase) _listViewLayout.getHeaderView();
        }
        return slideImageView;
    }

    /**
     * Returns the list's existing card view, or creates one from module_data and installs it as
     * the card header.
     */
    public CompModuleBase getModuleView(ListViewLayout _listViewLayout) {
        if (_listViewLayout.getCardView() == null) {
            CompModuleBase compModuleBase = CompUtil.getCompModule(mContext, module_data);
            _listViewLayout.setCardHeaderView(compModuleBase, false);
            return compModuleBase;
        } else {
            return (CompModuleBase) _listViewLayout.getCardView();
        }
    }

    private void removeModuleView(ListViewLayout _listViewLayout) {
        _listViewLayout.removeCardHeaderView();
    }

    SliderImageViewBase slideImageView;

    /**
     * Makes the view focusable, including in touch mode. The key listener returns false, so every
     * key event continues to the view's normal handling.
     */
    public void setContentView(View viewLayout) {
        viewLayout.setFocusable(true);
        viewLayout.setFocusableInTouchMode(true);

        viewLayout.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Toggles the sort panel. Opening first hands it tagBeans, net_list, fdb and the module
     * uniqueid (default "news"); closing passes the same index and listener without refreshing the
     * tag list.
     */
    @Override
    protected void openColumnSort() {
        if (tabSortLayout.getVisibility() == View.VISIBLE) {
            mTabSortBase.setTabSortVisibility(false, index, listener, tab_sort_top_layout, tabSortLayout, tab_right_sort);

        } else {
            mTabSortBase.setTagList(tagBeans, net_list, fdb, ConfigureUtils.getMultiValue(module_data, "uniqueid", "news"));
            mTabSortBase.setTabSortVisibility(true, index, listener, tab_sort_top_layout, tabSortLayout, tab_right_sort);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        index = position;
        try {
            // Reads the header of the first page's adapter, not the selected page's. A missing
            // adapter or another adapter type throws here, and the exception is printed.
            MixListStyle5Adapter adapter = (MixListStyle5Adapter) ((DataListView) views.get(0)).getAdapter();
            staticSlideImageView = adapter.getHeaderView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lookup runs inside the delayed task. It therefore uses tabs and dataViews as they
        // are when the task fires, not as they were at selection time.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The page's own tab gives the key, since tagBeans skips tabs without a TagBean.
                TagBean tagBean = tabs.get(position).getTag() instanceof TagBean ? (TagBean) tabs.get(position).getTag() : null;
                // An empty tagBeans means no tab had a TagBean, so every list was stored under its
                // index key. firstLoad() runs 300 ms after selection.
                if (tagBeans != null && tagBeans.size() != 0) {
                    if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
                        dataViews.get(tagBean.getId()).firstLoad();
                    } else {
                        dataViews.get("" + position).firstLoad();
                    }
                } else {
                    dataViews.get("" + position).firstLoad();
                }

            }
        }, 300);
        // The action bar is pointed at the selected list at once, using the same key rule as
        // show().
        if (actionBar != null) {
            if (tagBeans == null || tagBeans.size() == 0) {
                actionBar.setListView(dataViews.get("" + position).getListView());
            } else {
                TagBean tagBean = tabs.get(position).getTag() instanceof TagBean ? (TagBean) tabs.get(position).getTag() : null;
                if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
                    actionBar.setListView(dataViews.get(tagBean.getId()).getListView());
                } else {
                    actionBar.setListView(dataViews.get("" + position).getListView());
                }
            }
        }
    }

    /**
     * True only on column 0, when the first page has no slider header or its slider is at position
     * 0. False on any other column or when views is null or empty.
     */
    @Override
    public boolean isNonLeftView() {
        int currentIndex = getCompColumnBarBase().getPosition();
        if (currentIndex == 0 && views != null && views.size() > 0) {
            MixListStyle5Adapter adapter = (MixListStyle5Adapter) ((DataListView) views.get(0)).getAdapter();
            View headView = adapter.getHeaderView();
            if (headView != null && headView instanceof SliderImageViewBase) {
                SliderImageViewBase sliderImageView = (SliderImageViewBase) headView;
                if (sliderImageView.getCurrentPos() == 0) {
                    return true;
                }
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void destory() {
    }

    @Override
    public void reinit() {
        // Acts only after onPageSelected() has captured a header. It then fetches the current
        // page's adapter header, printing any failure.
        if (staticSlideImageView != null) {
            try {
                int currentIndex = getCompColumnBarBase().getPosition();
                DataListView listViewLayout = (DataListView) views.get(currentIndex);
                MixListStyle5Adapter mAdapter = (MixListStyle5Adapter) listViewLayout.getAdapter();
                mAdapter.getHeaderView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getPosition() {
        return getCompColumnBarBase().getPosition();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }
}
