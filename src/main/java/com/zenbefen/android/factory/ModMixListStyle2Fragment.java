/*
 * Builds a tabbed list of mixed news and ads from the module's configuration. getContentView
 * inflates the layout, reads module settings, sets up the MixListStyle2DataList and then loads the
 * column tabs, which may include a location tab and a user-sorted order. Each tab's list then
 * calls back into onLoadMore. That method requests a page of content and, on refresh, list and
 * banner ads, caches the first page and appends the results to that list's adapter. onLoadMore
 * stores the list it was given in currentListViewLayout. The slider and ad-reset helpers rely on
 * it and on the paging counters, so they do nothing useful before the first load.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.MixListStyle2Adapter;
import com.zenbefen.android.factory.adapter.MixListStyle2DataList;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modmixliststyle2.R;
import com.zenbefen.android.factory.util.AdCDSPUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.NewsLocationTabUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.TabSortBaseView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * dataView calls back onLoadMore through DataLoadListener, and back navigation reaches goBack
 * through ModuleBackEvent.
 */
public class ModMixListStyle2Fragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {
    /**
     * Created in getContentView and null before it runs, which is why goBack, onResume,
     * upDateSlideStatus and onDestroy check it.
     */
    protected MixListStyle2DataList dataView;
    /**
     * Value 1 means tabs come from the column navigator. It is set from config and forced to 0
     * inside a list container or when no tags arrive.
     */
    private int openColumn;
    private int openColumnSort;//默认为0, 为1时对栏目排序
    /**
     * The last list handed to onLoadMore. It stays null until the first load, so the slider and ad
     * helpers wrap their use of it in try/catch.
     */
    private DataListView currentListViewLayout;
    /**
     * Stays 0 when the configured aspect ratio is empty or "0". It sizes the banner ad request.
     */
    private int slideHeight;
    /**
     * Only non-null after a CDSP list ad has loaded. destoryCdspView uses it as the guard before
     * resetting the adapter's ad view.
     */
    private NewsBean adcdspBean;
    private String adUrl;
    private String column_id;
    private ColumnSortUtil sortUtil;
    private List<TagBean> netList;
    private int isFromListContainer;
    /**
     * Reused buffer that the tab-sort callback fills before rebuilding the tabs.
     */
    private ArrayList<TagBean> tag_list = new ArrayList<TagBean>();

    /**
     * Static, so the click window is shared by every instance of this fragment.
     */
    private static long lastClickTime;

    /**
     * Returns true within 1500 ms of the last accepted click. Only accepted clicks move
     * lastClickTime. For example, with a click accepted at 10000 ms, a tap at 11000 returns true
     * and one at 11600 returns false and becomes the new reference.
     */
    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout rlyt = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        EventUtil.getInstance().register(this);
        initBaseViews(rlyt);
        initModuleData();
        isFromListContainer = getArguments().getInt("isFromListContainer");
        sortUtil = new ColumnSortUtil(fdb, sign);
        dataView = new MixListStyle2DataList(mContext, openColumn == 1, ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1"), module_data, actionBar);
        if (TextUtils.equals(mxu_param, "mxu_outlink")) {
            return rlyt;
        }
        dataView.setMapping(null, fdb);
        dataView.setDataLoadListener(this);
        dataView.setTabListener(listener);
        int bottomHeight = getArguments().getInt("BottomHeight");
        // In tabbed main UI for modules outside "more", the margin comes from menuActualHeight,
        // falling back to menuHeight and then 0, converted with Util.toDip. Otherwise the
        // BottomHeight argument is used.
        if (ConfigureUtils.mainUI == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign)) {
            bottomHeight = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0)));
        }
        dataView.setBottomMargin(bottomHeight);
        rlyt.addView(dataView.getView(), 0);
        // Retrying reruns the whole tab load, not just the last page request.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the failure view requests the columns again.
                showProgressView(false, dataView);
                initLocalNavigator();
            }
        });
        // Progress is shown before initLocalNavigator so it stays visible while the columns load
        // asynchronously.
        dataView.setContentView(rootLayout);
        showProgressView(false, dataView);
        // dataView was already built with the configured openColumn. The reset here affects
        // initLocalNavigator and onLoadMore, which then take their single-tab and mxu_param paths.
        // Paging is disabled, and the touch listener returns false so it consumes no events.
        if (isFromListContainer == 1) {
            openColumn = 0;
            dataView.getViewPager().setCanScroll(false);
            dataView.getViewPager().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
        initLocalNavigator();
        return rlyt;
    }

    /**
     * Config defaults: no column sorting, column mode on, and a slider ratio of "0.563".
     */
    private void initModuleData() {
        column_id = ConfigureUtils.getMultiValue(module_data, "attrs/column_id", "");
        openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 1);
        String slide_aspect_ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        // With a screen width of 1080 and ratio 0.563, slideHeight is (int) 608.04 = 608. 1.0 is
        // passed to toFloat as its fallback value.
        if (!TextUtils.isEmpty(slide_aspect_ratio) && !"0".equals(slide_aspect_ratio)) {
            slideHeight = (int) (Variable.WIDTH * ConvertUtils.toFloat(slide_aspect_ratio, 1.0F));
        }
    }

    @Override
    protected void dynamicChangeTab() {
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {

                try {
                    dataView.getViewPager().setCurrentItem(index, true);
                } catch (Exception e) {
                }
            }
        }, Variable.DYNAMIC_TAB_DELAY);
    }


    /**
     * In single-tab mode one tab is shown at once with no network call. Otherwise the location tab
     * is resolved first, and its result, possibly null, feeds initNavigator.
     */
    private void initLocalNavigator() {
        if (0 == openColumn) {
            setTagsToView(null, true);
            return;
        }
        NewsLocationTabUtil.loadLocateTab(mContext, module_data, api_data, new NewsLocationTabUtil.IDoNextListener() {
            @Override
            public void doNext(TagBean localTag) {
                initNavigator(localTag);
            }
        });
    }

    private void initNavigator(final TagBean localTag) {
        // The tag list is built from navBean when present, else parsed from the raw api_data, and
        // the location tag is appended last.
        dataView.getCompColumnBarBase().initNavigatorData(mContext, "column_url", new CompColumnBarBase.IColumnNavigatorListener() {
            @Override
            public void success(NavBean navBean, String api_data) {
                ArrayList<TagBean> beanlist = null;
                if (navBean == null) {
                    beanlist = JsonUtil.getTagBeanList(api_data);
                } else {
                    beanlist = JsonUtil.convertNavList2TagList(navBean);
                }
                if (localTag != null)
                    beanlist.add(localTag);

                // With sorting on, a separately built unsorted copy goes to setNetList, while
                // beanlist itself is replaced by the sorted result.
                if (openColumnSort == 1) {//需要排序
                    ArrayList<TagBean> list = new ArrayList<>();
                    if (navBean == null) {
                        list = JsonUtil.getTagBeanList(api_data);
                    } else {
                        list = JsonUtil.convertNavList2TagList(navBean);
                    }
                    if (localTag != null)
                        list.add(localTag);
                    dataView.setNetList(list);
                    beanlist = (ArrayList<TagBean>) sortUtil.getSortedList(beanlist, openColumnSort, null, null);
                }
                setTagsToView(beanlist, true);
            }

            @Override
            public void error() {
                LogUtil.d("error>>>>>>>>>>>>>>");
                // Inside a list container no failure layout is shown on error.
                if (isFromListContainer != 1) {
                    showLoadingFailureContainer(false, dataView);
                }
            }
        });
    }

    @Override
    public void goBack() {
        if (dataView != null && dataView.isNonLeftView()) {
            super.goBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the column bar reports an out-link tag, returning to the fragment jumps back to the
        // first tab.
        if (null != dataView && dataView.getCompColumnBarBase().isOutLinkTag()) {
            dataView.getViewPager().setCurrentItem(0, true);
        }
    }

    /**
     * The parameter shadows the tag_list field. A null or empty list becomes one tab named from
     * the module's name and column_id, which also turns column mode and the tab bar off. Every tag
     * becomes a TabData titled with its name.
     */
    private void setTagsToView(ArrayList<TagBean> tag_list, boolean showData) {
        if (null == tag_list) {
            tag_list = new ArrayList<TagBean>();
        }
        if (tag_list.size() == 0) {
            TagBean bean = new TagBean();
            bean.setName(ConfigureUtils.getMultiValue(module_data, "name", ""));
            bean.setId(ConfigureUtils.getMultiValue(module_data, "column_id", ""));
            openColumn = 0;
            dataView.setOpenColumn(false);
            dataView.enableTabBar(false);
            tag_list.add(bean);
        }
        ArrayList<TabData> tabs = new ArrayList<TabData>();
        for (int i = 0; i < tag_list.size(); i++) {
            tabs.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
        }

        dataView.setTabs(tabs);
        dataView.show(showData);
        showContentView(false, dataView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        upDateSlideStatus();
        if (!isVisibleToUser) {
            destoryCdspView();
        }
    }

    /**
     * 重置广告视图状态
     */
    private void destoryCdspView() {
        // Before the first load currentListViewLayout is null, and the resulting exception is
        // caught and printed.
        try {
            MixListStyle2Adapter adapter = (MixListStyle2Adapter) currentListViewLayout.getAdapter();
            if (adapter != null && adcdspBean != null) {
                adapter.resetCdspViewState();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * A header that is not a SliderImageViewBase throws ClassCastException, which is swallowed
     * here, as is a null currentListViewLayout.
     */
    private void upDateSlideStatus() {
        if (dataView == null) {
            return;
        }
        try {
            SliderImageViewBase slider = (SliderImageViewBase) currentListViewLayout.getHeaderView();
            if (slider == null) {
                return;
            }
            if (getUserVisibleHint())
                slider.setPageStart(mContext);
            else
                slider.setPageStop();
        } catch (Exception e) {

        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (TextUtils.equals(eventBean.action, "stopSlide")) {

            upDateSlideStatus();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When hosted in a list container, nothing is torn down here. The event bus registration
        // of getContentView is undone in either case.
        if (isFromListContainer != 1) {
            if (dataView != null) {
                try {
                    SliderImageViewBase slider = (SliderImageViewBase) currentListViewLayout.getHeaderView();
                    if (slider != null) {
                        slider.destoryView();
                    }
                } catch (Exception e) {

                }
                dataView.destory();
            }
        }
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Receives the reordered tags from the sort view and rebuilds the tabs when the list is
     * non-empty. It selects the given position 600 ms later in either case.
     */
    TabSortBaseView.ITabSort listener = new TabSortBaseView.ITabSort() {

        @Override
        public void callBack(ArrayList<TagBean> tagList, int position) {
            if (tagList != null && !tagList.isEmpty()) {
                tag_list.clear();
                for (TagBean bean : tagList) {
                    tag_list.add(bean);
                }
                setTagsToView(tag_list, true);
                // Called right after setTagsToView, which has already called show(true).
                dataView.show(false, true);

            }
            final int index = position;
            Util.getHandler(mContext).postDelayed(new Runnable() {

                @Override
                public void run() {
                    dataView.getViewPager().setCurrentItem(index, true);
                }
            }, 600);
        }
    };

    /**
     * Paging cursors are fragment fields shared by all tabs. loadedId and loadedCount accumulate
     * over load-more calls and reset on refresh.
     */
    int offset = 0;
    private String loadedId = "";
    private int loadedCount = 0;
    /**
     * Filled by the list-ad response and handed to the adapter only when a refresh succeeds.
     */
    private ArrayList adBeans = new ArrayList();

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        currentListViewLayout = xListLayout;
        offset = 0;
        if (!isRefresh) {
            offset = loadedCount;
        } else {
            loadedId = "";
        }
        final String url;
        String columnUrl = "";
        String column_id = "";
        String column_name = "";
        // A tab titled "NO" gets no column parameters. A sub-tag takes precedence over the tab's
        // own tag. A tag with a keyword produces search parameters, and otherwise its id and
        // encoded name are used.
        if (openColumn == 1) {
            TabData tabData = xListLayout.getTab();
            if (!"NO".equals(tabData.getTitle())) {
                TagBean tagBean = xListLayout.getSubTag();
                if (tagBean == null) {
                    TagBean tag = (TagBean) tabData.getTag();
                    if (!TextUtils.isEmpty(tag.getKeyword())) {
                        try {
                            String keyword = Util.enCodeUtf8(tag.getKeyword());
                            columnUrl = "&a=xs_get_content&title=" + keyword + "&search_text=" + keyword;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (!TextUtils.isEmpty(tag.getId())) {
                        column_id = tag.getId();
                        try {
                            column_name = Util.enCodeUtf8(tag.getName());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    column_id = tagBean.getId();
                    try {
                        column_name = Util.enCodeUtf8(tagBean.getName());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Appended in every non-"NO" case, so keyword tabs also carry an empty column_id
                // and column_name.
                columnUrl += "&column_id=" + column_id + "&column_name=" + column_name;
            }
        } else {
            // Outside column mode the module's mxu_param is used verbatim as the query suffix.
            columnUrl = mxu_param;
        }
        final MixListStyle2Adapter adapter = (MixListStyle2Adapter) xListLayout.getAdapter();
        url = ConfigureUtils.getUrl(api_data, "content_url") + "&count=20&offset=" + offset + columnUrl + DataRequestUtil.getPrivacyInfo();
        // Uses the local column_id, which is empty for keyword tabs and outside column mode.
        adUrl = ConfigureUtils.getUrl(api_data, "ad_news") + "&colid=" + column_id;
        // The two CDSP requests run only on refresh, as does the list-ad request, which is
        // asynchronous. The adapter receives whatever adBeans holds when the content response
        // arrives.
        if (isRefresh) {
            offset = 0;
            //请求广告数据，缓存数据
            mDataRequestUtil.request(adUrl, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String jsonData) {
                    // Invalid ad data leaves the previous adBeans contents in place.
                    if (!ValidateHelper.isHogeValidData(mContext, jsonData, false)) {
                        return;
                    }
                    List<NewsBean> list = NewsJsonUtil.getNewsAdBean(jsonData);
                    adBeans.clear();
                    adBeans.addAll(list);
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String errString) {

                }
            });
            AdCDSPUtil.requestCDSPData(mContext, 0, 0, Variable.ADCDSP_Mix_POSTID, new AdCDSPUtil.AdCDSPResponseListener() {
                @Override
                public void successAD(View view) {
                    // The placeholder bean places the CDSP ad at ADCDSP_Mix_LIST_POSITION in the
                    // adapter. Keeping it in the field lets destoryCdspView reset the view later.
                    adcdspBean = new NewsBean();
                    adcdspBean.setCssid("49");
                    adcdspBean.setModule_id("ad");
                    adcdspBean.setAdPos(Variable.ADCDSP_Mix_LIST_POSITION);
                    adcdspBean.setAd(true);
                    adapter.setAdcdspBean(adcdspBean);
                }

                @Override
                public void click(String clickUrl) {
                }
            });
            // The banner is requested at full screen width by slideHeight. Its clicks open the
            // target through Go2Util.
            AdCDSPUtil.requestCDSPBannerData(mContext, Variable.WIDTH, slideHeight, Variable.ADCDSP_Banner_Mix_POSTID, new AdCDSPUtil.AdCDSPResponseListener() {
                @Override
                public void successAD(View view) {
                    adapter.setCDSPAdView(view);
                }

                @Override
                public void click(String clickUrl) {
                    Go2Util.goTo(mContext, "", clickUrl, "", null);
                }
            });
        }
        // On a refresh of an empty list, the JSON cached under the exact request URL is shown at
        // once with a refresh indicator, until the network response replaces it.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (null != bean) {
                hasNewMsg(bean.getData(), xListLayout);
                List<NewsBean> list = NewsJsonUtil.getNewsBeanList(fdb, bean.getData(), offset, "");
                adapter.clearData();
                xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                xListLayout.setRefreshTime(bean.getSave_time());
                adapter.appendData(list);
                xListLayout.showData(false);
            }
        }
        // An empty response returns early, but the finally block still calls showData(true). On
        // refresh the cursors reset and the raw JSON is cached under url for the preview path
        // above.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonData) {
                try {
                    if (Util.isEmpty(jsonData)) {
                        return;
                    }
                    if (isRefresh) {
                        loadedId = "";
                        loadedCount = 0;
                        Util.save(fdb, DBListBean.class, jsonData, url);
                    }
                    hasNewMsg(jsonData, xListLayout);
                    List<NewsBean> list = NewsJsonUtil.getNewsBeanList(fdb, jsonData, offset, loadedId);
                    // The loaded id and count are read from NewsJsonUtil right after parsing, so
                    // they describe this response.
                    loadedId = NewsJsonUtil.getLoadedId();
                    loadedCount = loadedCount + NewsJsonUtil.getLoadedCount();
                    if (isRefresh) {
                        adapter.clearData();
                        xListLayout.updateRefreshTime();
                    }
                    // An empty page shows the no-more-data toast only on load-more. A refresh just
                    // leaves the cleared adapter empty.
                    if (list.size() == 0) {
                        if (!isRefresh)
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                    } else {
                        // Ads are attached to the first page only, and later pages pass null.
                        if (isRefresh) {
                            adapter.setExData(adBeans);
                        } else {
                            adapter.setExData(null);
                        }
                        adapter.appendData(list);
                    }
                    xListLayout.setPullLoadEnable(true);
                } catch (Exception e) {
                } finally {
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errString) {
                // The failure view is shown on the list, along with the error message.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, errString);
            }
        });
    }

    /**
     * Sets the new-message flag when the text is a JSON object whose "tag" array has a first
     * element. For example, {"tag":[{}]} gives true. {"tag":[]} makes get(0) throw, which is
     * caught and gives false, as does a missing key or non-object text.
     */
    private void hasNewMsg(String jsonData, DataListView xListLayout) {
        if (jsonData.startsWith("{")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                JSONArray jsonArray = jsonObject.getJSONArray("tag");
                if (null != jsonArray && jsonArray.get(0) != null) {
                    xListLayout.setNewMsg(true);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        xListLayout.setNewMsg(false);
    }
}
