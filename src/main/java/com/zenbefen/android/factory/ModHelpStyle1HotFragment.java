/*
 * Shows the hot help list, a paged list whose tabs come either from a network list of help
 * accounts or from a single local "all" tab titled "NO". The local tab is used when the
 * network-tab option is off or its request fails. getContentView builds the HelpHotDataList and
 * makes this fragment its load listener. onStart then fills in the tabs, and the list calls
 * onLoadMore for each refresh or next page. A refresh of an empty list first shows cached data
 * while the request runs. A "joint" event for the same sign refreshes the visible tab.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HelpAccountBean;
import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.HelpHotDataList;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class ModHelpStyle1HotFragment extends BaseSimpleFragment implements DataLoadListener {

    /**
     * Page size sent as count. A page shorter than this turns off pull-to-load-more.
     */
    public static final int DEFAULT_COUNT = 10;

    /**
     * Set in the finally block of each page response, so onStart skips fetching network tabs again
     * while data is already shown.
     */
    private boolean dataIsInView = false;
    private ArrayList<HelpListBean> helplist = new ArrayList<>();
    private List<HelpAccountBean> tagList = new ArrayList<>();
    private boolean helpColumnOpen;

    private ArrayList<TabData> datas;
    private String sortId;

    private HelpHotDataList dataList;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // a tab's fragment that is shown again builds a new, empty view, which must load again
        dataIsInView = false;
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#eeeeee"));
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);

        // This flag decides in onStart between network tabs and the single local tab.
        helpColumnOpen = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showHotListColumn", "0"));
        // hasTop is true unless openColumn is exactly "0"; a missing value defaults to "1".
        boolean hasTop = !TextUtils.equals("0",
                ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1"));
        // The list's view is inserted at child index 0, so the layout's other children are drawn
        // over it.
        dataList = new HelpHotDataList(mContext, hasTop, module_data, actionBar, helpColumnOpen);
        dataList.setDataLoadListener(this);
        ((ViewGroup) mContentView).addView(dataList.getView(), 0);

        // initBaseViews runs after the list is added; the request and failure overlays are then
        // hidden.
        initBaseViews(mContentView);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        // Registration lets onEventMainThread receive events; onDestroy unregisters.
        EventUtil.getInstance().register(this);
        return mContentView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // With network tabs on, they are fetched after a 200 ms delay, and only while no page has
        // loaded into this view. With them off, the local tab is rebuilt on every start.
        if (helpColumnOpen) {
            if (!dataIsInView) {
                Util.getHandler(mContext).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadTabFromNet();
                    }
                }, 200);
            }
        } else {
            loadTab();
        }
        // Paired with removeIngoreView in onDestroy.
        if (mContentView != null)
            ConfigureUtils.addIngoreView(mContentView);
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContentView != null)
            ConfigureUtils.removeIngoreView(mContentView);
        EventUtil.getInstance().unregister(this);
    }

    private void loadTabFromNet() {
        // An invalid response or a network error falls back to the local tab. A valid response is
        // cached under the request URL, and each account becomes a tab whose tag is the
        // HelpAccountBean that onLoadMore takes its id from. An empty account list sets no tabs.
        final String url = ConfigureUtils.getUrl(api_data, "seekhelp_account");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            if (!ValidateHelper.isValidData(mActivity, response)) {
                                loadTab();
                                return;
                            }
                            Util.save(fdb, DBListBean.class, response, url);
                            tagList = HelpUtil.getSortsListData(response);
                            if (tagList != null && tagList.size() > 0) {
                                datas = new ArrayList<TabData>();
                                final int size = tagList.size();
                                for (int i = 0; i < size; i++) {
                                    datas.add(new TabData(tagList.get(i).getName(), tagList.get(i)));
                                }
                                dataList.setTabs(datas);
                                dataList.show(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        loadTab();

                    }
                });

    }

    private void loadTab() {
        datas = new ArrayList<TabData>();
        // onLoadMore reads the "NO" title as meaning no account filter. This tab's tag is a plain
        // string, which onLoadMore therefore never casts.
        datas.add(new TabData("NO", Util.getString(R.string.help_all)));
        dataList.setTabs(datas);
        dataList.show(false);
        // With only one tab, the column bar is hidden.
        dataList.getCompColumnBarBase().setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh starts at offset 0. Load-more continues after the rows already held, so 20
        // rows give offset=20.
        int offset = !isRefresh ? adapter.getCount() : 0;
        TabData tabData = xListLayout.getTab();
        // An account tab with id 5 adds "&account_id=5"; the "NO" tab adds nothing.
        String accountId = "NO".equals(tabData.getTitle()) ? "" : "&account_id=" + ((HelpAccountBean) tabData.getTag()).getId();

        final String url = ConfigureUtils.getUrl(api_data, "seekhelp") + "&is_push=1&status=1&offset=" + offset + "&count=" + DEFAULT_COUNT + accountId;
        // Only a refresh of an empty list shows the cache. Responses are saved only on refresh,
        // whose URL has offset=0, so this lookup uses the same key as the save.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean db = Util.find(fdb, DBListBean.class, url);
            if (db != null) {
                try {
                    helplist = HelpUtil.getHelpListData(db.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.clearData();
                adapter.appendData(helplist);
                xListLayout.setRefreshTime(db.getSave_time());
                xListLayout.showData(false);
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

                    @Override
                    public void successResponse(String response) {
                        try {
                            // This return still runs the finally block, so invalid data also sets
                            // dataIsInView and calls showData(true).
                            if (!ValidateHelper.isValidData(mActivity, response)) {
                                return;
                            }
                            if (isRefresh) {
                                Util.save(fdb, DBListBean.class, response, url);
                            }
                            helplist = HelpUtil.getHelpListData(response);
                            // An empty page clears the list on refresh. On load-more it tells the
                            // user there is no more data and stops further paging.
                            if (helplist != null && helplist.size() == 0) {
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext,
                                            Util.getString(R.string.no_more_data), 0);
                                    xListLayout.setPullLoadEnable(false);
                                }
                                return;
                            }

                            if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }

                            adapter.appendData(helplist);
                            xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                            // For example, 10 rows keep load-more on, while 7 rows turn it off.
                            xListLayout.setPullLoadEnable(helplist.size() >= DEFAULT_COUNT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dataIsInView = true;
                            xListLayout.showData(true);

                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        // The failure view is always shown. A toast follows only when there is no
                        // connection or the error text is empty.
                        xListLayout.showFailure();
                        if (!Util.isConnected()) {
                            CustomToast.showToast(mContext,
                                    R.string.error_connection, 100);
                            return;
                        }

                        if (!TextUtils.isEmpty(error)) {
                            return;
                        }
                        CustomToast.showToast(mContext,
                                R.string.error_connection, 100);
                    }
                });
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Reloads the currently shown tab's list from the first page.
        if (EventUtil.isEvent(event, sign, "joint")) {
            onLoadMore(dataList.getSubView(dataList.getPosition()), true);
        }
    }
}
