/*
 * Shows the public list of contributions as a pull-to-refresh list that pages by offset, with an
 * optional floating send icon. getContentView builds the list and starts the first refresh, and
 * onCreateView then adds the icon to rootLayout. onLoadMore first shows any cached first page,
 * then requests the page from the network. Only refreshes write to the cache, and the page size
 * decides whether loading more stays on.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zenbefen.android.factory.adapter.ModContributeStyle7Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.modcontributestyle7.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModContributeStyle7AllFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    private RecyclerViewLayout xRefreshRecycleView;
    private ModContributeStyle7Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The send icon is added into rootLayout, and rootLayout is the view returned. So this runs
        // after the base setup and before the return.
        addSendIcon();
        return rootLayout;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Hides the action bar by its flag and by its visibility, so the list fills the screen.
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
        initRecycleView();
        return xRefreshRecycleView;
    }

    private void initRecycleView() {
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        adapter = new ModContributeStyle7Adapter(mContext, module_data);
        // Starts the adapter with an empty list, so the first refresh finds it empty and can show
        // the cached page.
        adapter.appendData(new ArrayList<>());
        xRefreshRecycleView.setEmpty_tip(ResourceUtils.getString(R.string.no_data));
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // Loading more stays off until a full page comes back (see successResponse).
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
        // Shows the loading view, then begins the first refresh.
        xRefreshRecycleView.showLoading();
        xRefreshRecycleView.startRefresh();
    }

    private void addSendIcon() {
        // With no levitateLink configured, or an empty one, no icon is added.
        String levitateLink = ConfigureUtils.getMultiValue(module_data, ContributeModuleData.levitateLink, "");
        if (TextUtils.isEmpty(levitateLink)) {
            return;
        }
        ImageView iv = new ImageView(mContext);
        // A 59dp square pinned to the bottom right, with a 10dp right margin and a 30dp bottom
        // margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(59), SizeUtils.dp2px(59));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, SizeUtils.dp2px(10), SizeUtils.dp2px(30));
        ThemeUtil.setImageResource(iv, R.drawable.contribute7_send);
        rootLayout.addView(iv, params);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the configured link, with every other argument null.
                Go2Util.goTo(mContext,null,levitateLink,  null, null);
            }
        });
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerListener, final boolean isRefresh) {
        // A refresh always asks from 0. Loading more while 20 items are shown sends "&offset=20",
        // which appends the next page.
        final int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        // The URL is also the cache key. Only refreshes save, so only the offset-0 page is ever
        // cached.
        String url = ConfigureUtils.getUrl(api_data, "contribute_show") + "&offset="+offset;

        // The cache is read only when a refresh starts on an empty list, so items already shown
        // are never swapped for stored ones.
        if(isRefresh && xRefreshRecycleView.getAdapter().isEmpty()){
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);

            if (dbListBean != null) {
                ArrayList<ContributeBean> dbList = null;

                // If the stored text does not parse, dbList stays null and no cached page is
                // shown. The request still goes out.
                try {
                    dbList = ContributeJsonUtil.getSubmitList(dbListBean.getData());
                } catch (Exception e) {

                }
                try {
                    if (dbList != null && dbList.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(dbList);
                        // Shows the cached page while the network request is still pending.
                        xRefreshRecycleView.showData(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mActivity, response, false)) {
                    if (isRefresh) {
                        // Saves the raw answer under the offset-0 URL for the next cold start.
                        Util.save(fdb, DBListBean.class, response, url);
                    }

                    ArrayList<ContributeBean> list = null;
                    try {
                        list = ContributeJsonUtil.getSubmitList(response);
                    } catch (Exception e) {
                        // An answer that does not parse shows the failure view, as a failed
                        // request does.
                        xRefreshRecycleView.showFailure();
                        xRefreshRecycleView.stopRefresh();
                        return;
                    }
                    if (list != null && list.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(list);
                        // A page shorter than Variable.DEFAULT_COUNT counts as the last one, so
                        // loading more is turned off.
                        xRefreshRecycleView.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);

                    } else {
                        // An empty refresh also clears any cached items and shows the empty tip.
                        // An empty load-more only shows a toast.
                        if (isRefresh) {
                            adapter.clearData();
                            xRefreshRecycleView.showEmpty();
                        } else {
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }

                        xRefreshRecycleView.setPullLoadEnable(false);
                    }

                    xRefreshRecycleView.showData(true);
                } else {
                    // An invalid answer on refresh empties the list. On load-more it stops further
                    // paging.
                    if (isRefresh) {
                        adapter.clearData();
                        xRefreshRecycleView.showData(false);
                    } else {
                        xRefreshRecycleView.setPullLoadEnable(false);
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // Any request error shows the failure view. The connection toast appears only when
                // the device is offline.
                xRefreshRecycleView.showFailure();
                xRefreshRecycleView.stopRefresh();

                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

}
