/*
 * Shows the user's own spots as a paged, pull-to-refresh list, plus a button that opens the
 * spot-creation page. onCreate wires the adapter and this activity as the list's load callback,
 * then starts a refresh. onLoadMore builds the page URL from an offset. On a refresh into an empty
 * list it first fills the list from the response cached under that URL, then requests the network
 * page, which replaces the list and is cached again. An "UpdataMySpotList" event scrolls to the
 * top and refreshes again; the event registration made in onCreate is undone in onDestroy.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.SpotStyle8SpotListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModSpotStyle8SpotListActivity extends BaseSimpleActivity implements View.OnClickListener, RecyclerDataLoadListener {
    private RecyclerViewLayout spot8_list;
    private ImageView spot8_create_spot;

    private SpotStyle8SpotListAdapter adapter;
    private int offset;
    private ArrayList<SpotBean> newItems;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.spot_list));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(this);
        }
        setContentView(R.layout.activity_mod_spot8_spot_list);
        // Registration lets onEventMainThread receive refresh events and must be paired with the
        // unregister in onDestroy.
        EventUtil.getInstance().register(this);
        spot8_list = findViewById(R.id.spot8_list);
        spot8_list.setBackgroundColor(Color.WHITE);
        // The adapter's item count drives paging offsets, cache use and which of the data, empty
        // or failure views is shown.
        adapter = new SpotStyle8SpotListAdapter(mContext, sign);
        spot8_list.setAdapter(adapter);
        spot8_list.setListLoadCall(this);
        spot8_list.setPullRefreshEnable(true);
        spot8_create_spot = findViewById(R.id.spot8_create_spot);
        spot8_create_spot.setOnClickListener(this);
        // Kicks off the first load as a refresh, so the screen can open with cached data before
        // the network answers.
        spot8_list.startRefresh();
    }

    @Override
    public void onClick(View view) {
        // Only the create-spot image is given this listener, so every click opens the
        // ModSpotCreateSpot page under this module's sign.
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotCreateSpot", null), null, "", null);

    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        // A refresh always asks from offset 0; loading more continues after what is shown. For
        // example, with 20 items in the adapter the next request uses offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        // The same URL string is also the cache key used by Util.find and Util.save below.
        final String url = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&self=1&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        // The cache is read only for a refresh into an empty list, so cached data never overwrites
        // items already on screen.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                String responseData = dbListBean.getData();
                if (!Util.isEmpty(responseData)) {
                    ArrayList<SpotBean> items = SpotJsonUtil.getSpotList(responseData);
                    if (items != null && items.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(items);
                        if (adapter.getAdapterItemCount() > 0) {
                            spot8_list.showData(true);
                        }
                    }
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String responseData) {
                try {
                    // An invalid response empties the list on refresh; when loading more it only
                    // reports "no more data" and stops further paging.
                    if (!ValidateHelper.isValidData(mActivity, responseData, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            spot8_list.setPullLoadEnable(false);
                        }
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh responses are cached, so the cache always holds the first
                        // page under the offset-0 URL.
                        Util.save(fdb, DBListBean.class, responseData, url);
                    }
                    newItems = SpotJsonUtil.getSpotList(responseData);
                    if (newItems != null && newItems.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(newItems);
                    } else {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    }
                    if (newItems != null && newItems.size() > 0) {
                        // A full page of DEFAULT_COUNT items keeps load-more on, and a shorter
                        // page turns it off. An empty page leaves the flag unchanged.
                        spot8_list.setPullLoadEnable(newItems.size() >= Variable.DEFAULT_COUNT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a parse exception, so the list always ends in either the
                    // data state or the empty state.
                    if (adapter.getAdapterItemCount() > 0) {
                        spot8_list.showData(true);
                    } else {
                        spot8_list.showEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // A failed request keeps any items already shown; the failure view appears only
                // when nothing is loaded.
                if (adapter.getAdapterItemCount() > 0) {
                    spot8_list.showData(true);
                } else {
                    spot8_list.showFailure();
                }
                spot8_list.setPullLoadEnable(false);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });

    }


    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Scrolling to position 0 before refreshing puts the user back at the top while the list
        // reloads from offset 0.
        if (eventBean!=null && TextUtils.equals(eventBean.action, "UpdataMySpotList")){
            spot8_list.getRecyclerview().scrollToPosition(0);
            spot8_list.startRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
