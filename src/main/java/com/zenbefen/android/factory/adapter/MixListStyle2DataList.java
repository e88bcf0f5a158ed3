/*
 * Builds one list page per tab for a tabbed pager. show() creates or reuses a ListViewLayout for
 * each TabData, gives it a slider header, a module card and a MixListStyle2Adapter, and stores it
 * in dataViews under the tab's TagBean id or, failing that, its index as a string. The setters for
 * tabs, the database handle and the load listener have to run before show(), which reads them
 * directly. When a page is selected (the column bar's listener forwards here too), onPageSelected
 * resets the old page's adapter, records the new index, starts that page's first load after a
 * short delay and points the action bar at its list. openColumnSort toggles the tab sort panel
 * using the TagBeans collected by the last show().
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
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modmixliststyle2.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixListUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.tab.TabSortBaseView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle2DataList extends SimplePagerView implements
        BaseDataList {
    private SliderImageViewBase slideImageView;
    private ArrayList<TabData> tabs;
    private DataLoadListener dataLoadListener;
    private FinalDb fdb;
    /**
     * TagBeans of the tabs from the last show(), in tab order; tabs without a TagBean are skipped,
     * so positions here need not match tab positions.
     */
    private ArrayList<TagBean> tagBeans = new ArrayList<TagBean>();
    /**
     * One page view per tab, keyed by the tab's TagBean id when non-empty, otherwise by the tab
     * index as a string ("0", "1", ...).
     */
    private HashMap<String, DataListView> dataViews = new HashMap<>();
    /**
     * Top margin handed to each newly built list and to loaded sub tags; show() raises it to 35dp
     * when the column bar is shown.
     */
    private int listTopMargin = 0;
    private int bottomMargin = 20;
    private List<TagBean> net_list = new ArrayList<TagBean>();
    private Context mContext;
    private TabSortBaseView.ITabSort listener;
    private String shouldShowSlideTitle;

    /**
     * Position of the selected page; onPageSelected uses the old value to reset that page before
     * overwriting it.
     */
    public int index;
    /**
     * Header of the most recently selected page's list, set in onPageSelected; reinit only acts
     * when it is non-null.
     */
    private View staticSlideImageView;
    /**
     * List style settings parsed from the module's attrs/_listStyleSet entry, null when no module
     * data was given; passed to every adapter.
     */
    private Map<String, String> list_data;

    public MixListStyle2DataList(Context mContext, boolean isOpenColumn, String shouldShowSlideTitle, Map<String, String> module_data, HogeActionBar actionBar) {
        super(mContext, 0, module_data, actionBar);

        this.mContext = mContext;

        isShowColumn = isOpenColumn;
        // Starts at zero so the tab layout sits flush at the top; show() may later raise the value
        // used for the lists.
        listTopMargin = Util.toDip(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        params.topMargin = listTopMargin;
        tabLayout.setLayoutParams(params);

        this.shouldShowSlideTitle = shouldShowSlideTitle;
        list_data = module_data != null ? ConfigureUtils.toMap((module_data.get("attrs/_listStyleSet"))) : null;
    }

    public void setOpenColumn(boolean isOpenColumn) {
        isShowColumn = isOpenColumn;
    }

    /**
     * Adds to the current value rather than replacing it: starting from 20, two calls with 10 give
     * 40. Only lists created afterwards by show() use it.
     */
    public void setBottomMargin(int margin) {
        this.bottomMargin += margin;
    }

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public void setTabListener(TabSortBaseView.ITabSort listener) {
        this.listener = listener;
    }

    @Override
    public void setListAdapterType(int listAdapterType) {

    }

    @Override
    public void setMapping(ViewDataMapping mapping, FinalDb fdb) {
        this.fdb = fdb;
    }

    public void setNetList(List<TagBean> net_list) {
        this.net_list = net_list;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void show(boolean local) {
        show(local, false);
    }

    /**
     * Needs tabs set beforehand, since tabs.size() is read at once. With isRefresh false, page
     * views built earlier are reused; with true, the map is emptied so every page is rebuilt with
     * the current margins, listener and database.
     */
    public void show(boolean local, boolean isRefresh) {
        if (!isRefresh && isShowColumn) {
            listTopMargin = Util.toDip(35);
        }

        // The inherited list is only created if absent; the local list declared next shadows it
        // and is what setViews receives.
        if (views == null) {
            views = new ArrayList<View>();
        }
        List<View> views = new ArrayList<View>();
        int len = tabs.size();

        if (isRefresh) {
            dataViews.clear();
            dataViews = new HashMap<>();
        }

        // Rebuilt on every call so it mirrors the tabs passed in this time.
        tagBeans.clear();
        tagBeans = new ArrayList<TagBean>();

        for (int i = 0; i < len; i++) {
            TabData tabData = tabs.get(i);
            TagBean tagBean = null;
            if (tabData.getTag() instanceof TagBean) {
                tagBean = (TagBean) tabData.getTag();
            }
            DataListView view;
            // A new page is built whenever the index reaches the number of cached pages: with
            // three cached and four tabs, tabs 0 to 2 are looked up and tab 3 is built. After a
            // refresh the map is empty, so all are built.
            if (i >= dataViews.size()) {
                view = new ListViewLayout(getContext(), null, listTopMargin, bottomMargin);
                view.getListView().setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#ffffff"));
                view.setListLoadCall(dataLoadListener);

                ListViewLayout listViewLayout = (ListViewLayout) view;
                // Slider header first: when it has to be created, getSlideImageView also removes
                // any card header, so getModuleView must run after it or the card just set would
                // be removed.
                getSlideImageView(listViewLayout);
                getModuleView(listViewLayout);

                MixListStyle2Adapter adapter = new MixListStyle2Adapter(mContext, null, fdb);
                // Only the first tab's adapter shows the module block, keyed by its TagBean id, or
                // an empty string without one.
                if (i == 0) {
                    adapter.setShowModule(true, tagBean == null ? "" : tagBean.getId());
                }
                adapter.setModuleData(module_data, list_data);
                adapter.setListView(listViewLayout);

                // Tabs flagged with a second column load their sub tags asynchronously through
                // loadSubTag.
                boolean is_second_column = tagBean != null && ConvertUtils.toBoolean(tagBean.getHaveSecondColumn());
                if (is_second_column) {
                    view.setModule_data(this.module_data);
                    loadSubTag(view, tagBean);
                }
                adapter.setShouldShowSlideTitle(shouldShowSlideTitle);
                try {
                    view.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.setEmptyImage(R.drawable.mix_list_nodata);
                view.setPullLoadEnable(false);
                view.setListLoadCall(dataLoadListener);
                // These keys must match the lookups in the else branch below and in
                // onPageSelected: the id when non-empty, else the index.
                if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
                    tagBeans.add(tagBean);
                    dataViews.put(tagBean.getId(), view);
                } else if (tagBean != null) {
                    tagBeans.add(tagBean);
                    dataViews.put(i + "", view);
                } else {
                    dataViews.put(i + "", view);
                }
            } else {
                // Reused page, looked up by the same key rule used when it was stored.
                if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
                    view = dataViews.get(tagBean.getId());
                } else {
                    view = dataViews.get(i + "");
                }

                // Re-adds the TagBean and re-stores the view under its key, since tagBeans was
                // emptied above.
                if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
                    tagBeans.add(tagBean);
                    dataViews.put(tagBean.getId(), view);
                } else if (tagBean != null) {
                    tagBeans.add(tagBean);
                    dataViews.put(i + "", view);
                } else {
                    dataViews.put(i + "", view);
                }
            }
            // Runs for both new and reused pages, so the local flag and tab data always come from
            // this call.
            view.setLocal(local);
            view.setTabData(tabData);
            views.add(view.getView());
        }

        setViews(views);
        // The column bar shows the same tabs, starts at the stored index and forwards its
        // selections to onPageSelected.
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
        mCompColumnBarBase.setCurrentIndex(index);
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                onPageSelected(position);
            }
        });
    }

    /**
     * Sub tags arrive via callback; the margins are read from the fields when the callback fires,
     * not when the request starts.
     */
    private void loadSubTag(final DataListView listView, TagBean tagBean) {
        MixListUtil.loadSubTag(mContext, module_data, tagBean, new MixListUtil.IMixListListener() {
            @Override
            public void next(Object data) {
                listView.setSubTags((List) data, listTopMargin, bottomMargin);
            }
        });
    }

    /**
     * 在元素为空的情况下设置轮播控件
     */
    public SliderImageViewBase getSlideImageView(ListViewLayout listViewLayout) {
        // Only a list without a header gets a fresh slider from the module config; an existing
        // header is cast back to a slider and reused.
        if (listViewLayout.getHeaderView() == null) {
            slideImageView = CompUtil.getSliderImage(mContext, module_data);
            if (slideImageView != null) {
                // An Android view can have only one parent, so the slider is detached from any
                // previous one before becoming this list's header.
                ViewGroup viewGroup = (ViewGroup) slideImageView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(slideImageView);
                }
                listViewLayout.setHeaderView(slideImageView);
            }
            // Runs even when no slider is configured, clearing any card header; show() then calls
            // getModuleView, which sets a card again.
            removeModuleView(listViewLayout);
        } else {
            slideImageView = (SliderImageViewBase) listViewLayout.getHeaderView();
        }
        return slideImageView;
    }

    public CompModuleBase getModuleView(ListViewLayout listViewLayout) {
        CompModuleBase moduleBase;
        // The card is created once per list and reused on later calls.
        if (listViewLayout.getCardView() == null) {
            moduleBase = CompUtil.getCompModule(mContext, module_data);
            // islineType is true when the configured bottom vertical margin is zero or less, which
            // includes the default of 0.
            boolean islineType = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/bottomVerticalMargin", 0) <= 0;
            listViewLayout.setCardHeaderView(moduleBase, islineType);
        } else {
            moduleBase = (CompModuleBase) listViewLayout.getCardView();
        }
        return moduleBase;
    }

    private void removeModuleView(ListViewLayout listViewLayout) {
        listViewLayout.removeCardHeaderView();
    }

    @Override
    public View getView() {
        return this;
    }

    public void setContentView(View contentView) {
        // Focus plus a key listener that returns false: the view can receive key events, but none
        // are consumed here, so normal handling continues.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    @Override
    protected void openColumnSort() {
        // Visible panel means close it; otherwise it is filled with the current tags, the network
        // tag list, the database and the module's uniqueid (default "news") and then opened.
        if (tabSortLayout.getVisibility() == View.VISIBLE) {
            mTabSortBase.setTabSortVisibility(false, index, listener, tab_sort_top_layout, tabSortLayout, tab_right_sort);
        } else {
            // 展开列表
            mTabSortBase.setTagList(tagBeans, net_list, fdb, ConfigureUtils.getMultiValue(module_data, "uniqueid", "news"));
            mTabSortBase.setTabSortVisibility(true, index, listener, tab_sort_top_layout, tabSortLayout, tab_right_sort);
        }
    }

    @Override
    public void setShowHeader(boolean show) {

    }

    @Override
    public void destory() {

    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    @Override
    public void onPageSelected(final int position) {
        // The reset uses index before it is updated, so it applies to the page being left; a
        // failed cast or lookup is logged and skipped.
        super.onPageSelected(position);
        try {
            ((MixListStyle2Adapter) ((DataListView) views.get(index)).getAdapter()).resetCdspViewState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        index = position;
        try {
            // Remembers the newly selected page's header for reinit.
            staticSlideImageView = ((MixListStyle2Adapter) ((DataListView) views.get(position)).getAdapter()).getHeaderView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After 300 ms the selected page is marked non-local and its first load starts, found by
        // the same key rule as in show().
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page's own tab gives the key, since tagBeans skips tabs without a TagBean.
                TagBean tagBean = tabs.get(position).getTag() instanceof TagBean ? (TagBean) tabs.get(position).getTag() : null;
                // With no TagBeans at all, every page was stored under its index.
                if (tagBeans != null && tagBeans.size() != 0) {
                    if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
                        dataViews.get(tagBean.getId()).setLocal(false);
                        dataViews.get(tagBean.getId()).firstLoad();
                    } else {
                        dataViews.get(position + "").setLocal(false);
                        dataViews.get(position + "").firstLoad();
                    }
                } else {
                    dataViews.get(position + "").setLocal(false);
                    dataViews.get(position + "").firstLoad();
                }
            }
        }, 300);
        // The action bar is pointed at the selected page's list view, chosen by the same key rule.
        if (actionBar != null) {
            TagBean tagBean = tabs.get(position).getTag() instanceof TagBean ? (TagBean) tabs.get(position).getTag() : null;
            if (tagBeans != null && tagBeans.size() != 0) {
                if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
                    actionBar.setListView(dataViews.get(tagBean.getId()).getListView());
                } else {
                    actionBar.setListView(dataViews.get(position + "").getListView());
                }
            } else {
                actionBar.setListView(dataViews.get(position + "").getListView());
            }
        }
    }

    @Override
    public boolean isNonLeftView() {
        // True only on the first column, and then unless the first page's header is a slider
        // showing an image past the first. Example: position 0 with the slider on image 2 gives
        // false; any other position gives false.
        int pos = getCompColumnBarBase().getPosition();
        if (pos == 0 && views != null && views.size() > 0) {
            View headerView = ((MixListStyle2Adapter) ((DataListView) views.get(0)).getAdapter()).getHeaderView();
            if (headerView != null && headerView instanceof SliderImageViewBase) {
                return ((SliderImageViewBase) headerView).getCurrentPos() == 0;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void reinit() {
        // Does anything only when onPageSelected stored a non-null header; any failure in the
        // lookup is logged.
        if (staticSlideImageView != null) {
            try {
                ((MixListStyle2Adapter) ((DataListView) views.get(getCompColumnBarBase().getPosition())).getAdapter()).getHeaderView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getPosition() {
        return getCompColumnBarBase().getPosition();
    }
}
