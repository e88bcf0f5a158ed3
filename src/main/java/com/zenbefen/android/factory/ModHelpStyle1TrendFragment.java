/*
 * Shows one pull-to-refresh list of help entries from the seekhelp API, filtered with is_push=0
 * and status=1 and paged ten at a time. getContentView builds the layout, registers for events and
 * creates the ListViewLayout. onStart schedules the first refresh 200 ms later while no answer has
 * arrived yet. onLoadMore shows a cached first page when the adapter is empty, then fetches the
 * page and replaces or extends the adapter's rows. A "joint" event for this module's sign triggers
 * another refresh, and onDestroy unregisters and removes the view from ConfigureUtils' ignore
 * list.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.HelpTrendAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModHelpStyle1TrendFragment extends BaseSimpleFragment implements DataLoadListener {

    private ListViewLayout mlistView;
    private HelpTrendAdapter adapter;
    /**
     * Turns true in the request's finally block after any answer; while it is false, onStart
     * schedules a refresh.
     */
    private boolean dataIsInView = false;
    /**
     * Page size sent as count, and the row count a page needs to keep load-more enabled.
     */
    public static final int DEFAULT_COUNT = 10;

    /**
     * Holds only the last parsed page, from cache or network; the adapter keeps the accumulated
     * rows.
     */
    private ArrayList<HelpListBean> helplist = new ArrayList<HelpListBean>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // a tab's fragment that is shown again builds a new, empty view, which must load again
        dataIsInView = false;
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);

        mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#eeeeee"));
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        initBaseViews(mContentView);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        // Registered here and unregistered in onDestroy; matching events arrive in
        // onEventMainThread.
        EventUtil.getInstance().register(this);

        initView();

        return mContentView;
    }

    private void initView() {
        // Uses attrs/menuActualHeight, else attrs/menuHeight, else 0, and passes it through
        // Util.toDip as the layout's last argument.
        int menuheight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));

        mlistView = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(menuheight));
        mlistView.setListLoadCall(this);
        adapter = new HelpTrendAdapter(mContext, module_data);
        mlistView.setAdapter(adapter);
        mlistView.setEmptyText(Util.getString(R.string.help_no_data));
        mlistView.setEmptyTextColor("#999999");
        mlistView.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Load-more stays off until onLoadMore receives a full page.
        mlistView.getListView().setPullLoadEnable(false);
        mlistView.getListView().setDividerHeight(0);

        ((ViewGroup) mContentView).addView(mlistView);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            // The first load is posted 200 ms later on the context's handler instead of running at
            // once.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(mlistView, true);
                }
            }, 200);

        }
        if (mContentView != null) {
            // Added on each start; onDestroy removes it.
            ConfigureUtils.addIngoreView(mContentView);
        }
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContentView != null) {
            ConfigureUtils.removeIngoreView(mContentView);
        }
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }

        final String url = ConfigureUtils.getUrl(api_data, "seekhelp") + "&is_push=0&status=1&offset=" + offset + "&count=" + DEFAULT_COUNT;

        // The cache is read only on a refresh of an empty adapter and is keyed by the full
        // offset-0 URL, so a saved page appears before the network answer.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                try {
                    helplist = HelpUtil.getHelpListData(dbListBean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.clearData();
                adapter.appendData(helplist);
                xListLayout.setRefreshTime(dbListBean.getSave_time());
                xListLayout.showData(false);
            }
        }


        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh answers are saved, the same pages the cache lookup above
                        // reads.
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    helplist = HelpUtil.getHelpListData(response);

                    // 没有数据情况
                    if (helplist != null && helplist.size() == 0) {
                        // For an empty page, a refresh clears the rows, while a load-more keeps
                        // them, shows a toast and turns load-more off. The return below still
                        // passes through finally.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            mlistView.getListView().setPullLoadEnable(false);
                        }
                        return;
                    }

                    if (isRefresh) {
                        adapter.clearData();
                        xListLayout.updateRefreshTime();
                    }
                    adapter.appendData(helplist);
                    xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                    // A page shorter than DEFAULT_COUNT is taken as the last one. For example, 7
                    // of 10 disables pull-load.
                    mlistView.getListView().setPullLoadEnable(helplist.size() >= DEFAULT_COUNT);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dataIsInView = true;
                    mlistView.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // The failure view always shows. A toast follows only when offline or when the
                // error carries no message.
                xListLayout.showFailure();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                    return;
                }
                if (TextUtils.isEmpty(msg))
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // The base class handles the event first; a refresh from offset 0 follows only for a
        // "joint" event matching this fragment's sign.
        if (EventUtil.isEvent(eventBean, sign, "joint"))
            onLoadMore(mlistView, true);
    }
}
