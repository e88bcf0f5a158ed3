/*
 * Shows the current user's own contributions, or a login prompt when no user token is set. Both
 * views sit in one RelativeLayout, and onResume picks which one is visible. Each resume with a
 * token reloads from offset 0. onLoadMore sends the token, user id and offset, shows the cached
 * first page on a cold refresh, and applies the same paging and cache rules to the answer.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zenbefen.android.factory.adapter.ModContributeStyle7Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle7.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModContributeStyle7MineFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    /**
     * Root layout holding the login prompt with the list stacked above it. getContentView returns
     * it.
     */
    private RelativeLayout mContentView;
    private RecyclerViewLayout xRefreshRecycleView;
    private ModContributeStyle7Adapter adapter;
    private Button contribute7_login_btn;
    private View contribute7_mine_submit_login;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar,View.GONE);
        // Must run before setListener, which reads the button from the layout inflated here.
        initRecycleView();
        setListener();
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    private void initRecycleView(){
        mContentView = new RelativeLayout(mContext);
        // The prompt fills the parent. The list is added after it, and onResume shows only one of
        // the two.
        contribute7_mine_submit_login = mLayoutInflater.inflate(R.layout.submit_login, null);
        contribute7_login_btn = contribute7_mine_submit_login.findViewById(R.id.submit_login_btn);
        mContentView.addView(contribute7_mine_submit_login, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        mContentView.addView(xRefreshRecycleView);
        adapter = new ModContributeStyle7Adapter(mContext,module_data);
        adapter.appendData(new ArrayList<>());
        xRefreshRecycleView.setEmpty_tip(ResourceUtils.getString(R.string.no_data));
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // No load starts here. onResume starts it once a token exists.
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setListener(){
        contribute7_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        // Calls onResume directly after login, which hides the prompt, shows the
                        // list and loads the first page.
                        onResume();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty token shows the prompt, hides the list and sends no request.
        if(Util.isEmpty(Variable.SETTING_USER_TOKEN)){
            Util.setVisibility(contribute7_mine_submit_login, View.VISIBLE);
            Util.setVisibility(xRefreshRecycleView, View.GONE);
        }else{
            Util.setVisibility(contribute7_mine_submit_login, View.GONE);
            Util.setVisibility(xRefreshRecycleView, View.VISIBLE);
            // Every resume with a token reloads from offset 0 and replaces what is shown.
            onLoadMore(xRefreshRecycleView, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerListener, final boolean isRefresh) {
        // A refresh asks from 0. Loading more with 20 items shown sends offset "20".
        final int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", Variable.SETTING_USER_TOKEN);
        map.put("user_id", Variable.SETTING_USER_ID);
        map.put("offset",offset + "");
        // The token and user id are part of the URL, so the cached page is kept apart per user.
        final String url = ConfigureUtils.getUrl(api_data, "contribute_show_self", map);


        // The cache is read only for a refresh of an empty list, so items already shown are never
        // replaced by stored ones.
        if (isRefresh && xRefreshRecycleView.getAdapter().isEmpty()) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);

            if (dbListBean != null) {
                ArrayList<ContributeBean> dbList = null;

                try {
                    dbList = ContributeJsonUtil.getSubmitList(dbListBean.getData());
                } catch (Exception e) {

                }
                try {
                    if (dbList != null && dbList.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(dbList);
                        // Shows the cached page until the network answer arrives.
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
                        // Only refreshes are saved, so only the offset-0 page is cached.
                        Util.save(fdb, DBListBean.class, response, url);
                    }

                    ArrayList<ContributeBean> list = null;
                    // If parsing throws, list stays null and the answer is handled as an empty
                    // page. On refresh that shows the empty tip.
                    try {
                        list = ContributeJsonUtil.getSubmitList(response);
                    } catch (Exception e) {

                    }
                    if (list != null && list.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(list);
                        // A page shorter than Variable.DEFAULT_COUNT is taken as the last, so
                        // loading more is turned off.
                        xRefreshRecycleView.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);

                    } else {
                        // An empty refresh clears the list and shows the empty tip. An empty
                        // load-more only shows a toast.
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
                    // An invalid answer on refresh empties the list. On load-more it stops paging.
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
