/*
 * Shows help experts in a tabbed list, where each tab is one expert category and each tab's list
 * is paged from the network. getContentView builds the layout and a HelpExpertDataList that
 * reports back through onLoadMore. onStart schedules loadTabFromNet when nothing has been shown
 * yet. loadTabFromNet first shows tabs cached under the category URL, then replaces them with
 * fresh ones, or falls back to a single "all" tab. The dataIsInView flag ties these together:
 * building the view clears it, and any page response in onLoadMore sets it, which stops onStart
 * from reloading tabs.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.HelpExpertAdapter;
import com.zenbefen.android.factory.adapter.HelpExpertLineNumTwoAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HelpAccountBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.HelpExpertDataList;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class HelpExpertStyle1Fragment extends BaseSimpleFragment implements DataLoadListener {

    private HelpExpertAdapter adapter1;
    private HelpExpertLineNumTwoAdapter adapter2;
    /**
     * When this config value is "2", onLoadMore reads the paging offset from
     * HelpExpertLineNumTwoAdapter.getItemsCount instead of getCount.
     */
    private String helpExpertsListNum;
    /**
     * Page size sent as count on every expert request, and the threshold that decides whether more
     * pages may follow.
     */
    public static final int DEFAULT_COUNT = 10;
    private ListViewLayout mlistView;
    //数据是否已加载显示
    private boolean dataIsInView=false;
    /**
     * Holds only the most recently parsed page, and is replaced on each cache read or response.
     */
    private ArrayList<HelpAccountBean> expertlist = new ArrayList<HelpAccountBean>();
    private HelpExpertDataList dataView;
    private ArrayList<TabData> datas;
    private ArrayList<TagBean> tag_list;

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        // a tab's fragment that is shown again builds a new, empty view, which must load again
        dataIsInView = false;
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        mContentView = (RelativeLayout) layoutInflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#eeeeee"));
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        helpExpertsListNum = ConfigureUtils.getMultiValue(module_data, "attrs/helpExpertsListNum", "");
        // The column bar is enabled unless openColumn is exactly "0", so a missing setting
        // (default "1") leaves it on.
        dataView=new HelpExpertDataList(mContext, !TextUtils.equals("0",
                ConfigureUtils.getMultiValue(module_data,"attrs/CompColumnBar/openColumn","1")),module_data,actionBar,helpExpertsListNum);
       // Registers this fragment so the data list calls onLoadMore for its tabs.
       dataView.setDataLoadListener(this);
        initBaseViews(mContentView);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        ((ViewGroup) mContentView).addView(dataView);
        return mContentView;
    }

    /**
     * 在onStart以后加载数据，首次加载附带少许延时
     */
    @Override
    public void onStart() {
        super.onStart();
        // Loads tabs only until some page has arrived; the 200 ms delay postpones the first load
        // after start.
        if(!dataIsInView){
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTabFromNet();
                }
            },200);
        }
        // reinit runs on every start, whether or not tabs are reloaded.
        if (dataView != null) {
            dataView.reinit();
        }
    }
    private void loadTabFromNet() {
        String url = ConfigureUtils.getUrl(api_data, "account_sort");
        // The cache is keyed by the category URL, so tabs from an earlier run appear before the
        // network answers.
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            try {
                tag_list= JsonUtil.getTagBeanList(dbListBean.getData());
                if (tag_list != null && tag_list.size() > 0) {
                    datas = new ArrayList<>();
                    for (int i = 0; i < tag_list.size(); i++) {
                        datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
                    }
                    dataView.setTabs(datas);
                    dataView.show(false);
                }
            } catch (Exception e) {

            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String content) {
                try {
                    // Invalid content falls back to the single default tab and is not cached.
                    if (!ValidateHelper.isValidData(mActivity, content)) {
                         loadTab();
                        return;
                    }
                    // Only content that passed validation reaches the cache, and the next start
                    // reads it back.
                    Util.save(fdb, DBListBean.class, content, url);
                    tag_list=JsonUtil.getTagBeanList(content);
                    if (tag_list != null && tag_list.size() > 0) {
                        datas = new ArrayList<>();
                        for (int i = 0; i < tag_list.size(); i++) {
                            datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
                        }
                        dataView.setTabs(datas);
                        dataView.show(false);
                    }else {
                       loadTab();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
               loadTab();
            }
        });
    }

    private void loadTab(){
        datas = new ArrayList<>();
        // The "NO" title is the marker onLoadMore checks to omit sort_id, and its tag is a string
        // rather than a TagBean.
        datas.add(new TabData("NO", Util.getString(R.string.help_all)));
        dataView.setTabs(datas);
        dataView.show(false);
        // The column bar is hidden because a single tab needs no selector.
        dataView.getCompColumnBarBase().setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContentView != null) {
            ConfigureUtils.removeIngoreView(mContentView);
        }
    }


    @Override
    public void onLoadMore(final DataListView xListLayout,final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh always requests from offset 0, while loading more continues after the items
        // already held; for example, after one full page the next offset is 10.
        int offset=0;
        if (!isRefresh) {
            if (helpExpertsListNum.equals("2")) {
              offset=((HelpExpertLineNumTwoAdapter) adapter).getItemsCount();
            } else {
                offset=adapter.getCount();
            }
        }
        String sortId = "";
        TabData tabData = xListLayout.getTab();
        // Any tab other than "NO" filters by its category, so a tag with id 5 appends
        // "&sort_id=5".
        if (!"NO".equals(tabData.getTitle())){
            TagBean tag= (TagBean) tabData.getTag();
            if (tag!=null){
                sortId = "&sort_id=" + tag.getId();
            }
        }
        String url = ConfigureUtils.getUrl(api_data, "seekhelp_account")
                + "&offset=" + offset + "&count=" + DEFAULT_COUNT
                + sortId;

        // Cached data is shown only when refreshing an empty list, and the cache key is the full
        // offset-0 URL saved below.
        if (isRefresh&&adapter.getCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                try {
                    expertlist = HelpUtil.getExpertListData(dbListBean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                 adapter.clearData();
                 adapter.appendData(expertlist);
                 // The list shows the time the cache was saved until a fresh response replaces it.
                 xListLayout.setRefreshTime(dbListBean.getSave_time());
                 xListLayout.showData(false);
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String content) {
                try {
                    if (ValidateHelper.isValidData(mActivity, content)) {
                        if (isRefresh) {
                            // Only refresh responses are cached, which matches the offset-0 lookup
                            // above.
                            Util.save(fdb, DBListBean.class, content, url);
                        }
                        expertlist = HelpUtil.getExpertListData(content);
                        // An empty page clears the list on refresh; when loading more, it shows a
                        // toast and turns paging off.
                        if (expertlist.size() == 0) {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                xListLayout.setPullLoadEnable(false);
                            }
                            return;
                        }
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(expertlist);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        // Paging stays enabled only after a full page of DEFAULT_COUNT (10). For
                        // example, 7 items means this was the last page.
                        xListLayout.setPullLoadEnable(expertlist.size() < DEFAULT_COUNT ? false : true);
                    } else {
                        // Invalid content empties the list on refresh and always stops further
                        // paging.
                        if (isRefresh)
                            adapter.clearData();
                        xListLayout.setPullLoadEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // The flag is set for empty, invalid and failed-parse responses alike, so
                    // onStart will not reload the tabs afterwards.
                    dataIsInView=true;
                    xListLayout.showData(true);
                }
            }

        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // The failure view is always shown, but a toast appears only when the device is
                // offline or the error text is empty.
                xListLayout.showFailure();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                    return;
                }
                if (TextUtils.isEmpty(error)) {
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                }


            }
        });

    }

}
