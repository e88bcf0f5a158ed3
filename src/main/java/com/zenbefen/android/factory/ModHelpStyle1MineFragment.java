/*
 * Shows the signed-in user's own help lists as swipeable tabs, or a login prompt when no user
 * token is set. getContentView builds the layout and the HelpDataList. onStart fills the tab list
 * from the configured columnSet, or with three default tabs, while nothing has loaded yet.
 * onResume switches between the login prompt and the list. Each page selection sets listMode from
 * the tab's tag and calls onLoadMore, which picks the request URL by listMode, shows any cached
 * page first and then replaces it with the network answer. These steps share datas, listMode and
 * dataIsInView, and the order of datas matches the pager's page indexes.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.HelpDataList;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModHelpStyle1MineFragment extends BaseSimpleFragment implements DataLoadListener {

    private View mLoginLayout;
    private Button mLoginBt;
    /**
     * Set only in the request callback's finally block, so it turns true after the first answer of
     * any kind, valid or not; while it is false, onStart rebuilds the tabs.
     */
    private boolean dataIsInView = false;
    /**
     * Tabs in pager order; index i is also the index passed to dataView.getSubView. onStart
     * creates it before loadTab fills it, which is why it is non-null by the time onResume loops
     * over it.
     */
    private ArrayList<TabData> datas = null;
    private HelpDataList dataView;
    private String url;
    private ArrayList<HelpListBean> responses;
    /**
     * Read by onLoadMore to choose the URL: 2 and 3 pick the answered and own-request lists, while
     * the initial 0 and 1 both give the joint list.
     */
    private int listMode = 0;
    private String columnSet;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // a tab's fragment that is shown again builds a new, empty view, which must load again
        dataIsInView = false;
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.help_mine_layout, null);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        mContentView = layout;

        // The listener is set before the list's view goes in at index 0, so it is drawn beneath
        // the layout's other children, such as the login block.
        dataView = new HelpDataList(mContext, module_data, actionBar);
        dataView.setDataLoadListener(this);
        layout.addView(dataView.getView(), 0);

        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#eeeeee"));
        initBaseViews(mContentView);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        // Empty when unset, which makes loadTab fall back to the three default tabs.
        columnSet = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", "");

        initView();

        setListener();

        return mContentView;
    }

    private void initView() {
        mLoginLayout = mContentView.findViewById(R.id.help_mine_login);
        mLoginBt = mLoginLayout.findViewById(R.id.submit_login_btn);
        mLoginBt.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/button_backgroundcolor", "attrs/colorScheme", "#ffffff"));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Only a view that has had no answer yet rebuilds its tabs; datas is replaced rather than
        // reused because loadTab only appends.
        if (!dataIsInView) {
            datas = new ArrayList<>();
            loadTab();
        }
        if (dataView != null) {
            dataView.reinit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so after returning from the login screen the list replaces the
        // prompt.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            mLoginLayout.setVisibility(View.VISIBLE);
            dataView.setVisibility(View.GONE);
        } else {
            mLoginLayout.setVisibility(View.GONE);
            dataView.setVisibility(View.VISIBLE);
            // Refreshes the followed tab each time the list is shown, whichever page is selected;
            // a tab list without a myattention entry refreshes nothing here.
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getTag().equals("myattention")) {
                    // onLoadMore chooses the URL by listMode, the last selected page's, so
                    // it is set to the followed list's for this refresh and then put back.
                    int selected = listMode;
                    listMode = 1;
                    onLoadMore(dataView.getSubView(i), true);
                    listMode = selected;
                }
            }
        }
    }

    private void setListener() {
        mLoginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Go2Util.goLoginActivity(mContext, sign);
            }
        });

        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadTab();
            }
        });

        dataView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Keeps the column bar's indicator following the swipe offset.
                dataView.getCompColumnBarBase().move(i, v);
            }

            @Override
            public void onPageSelected(int i) {
                TabData currentTabData = null;
                if (datas != null && i < datas.size()) {
                    currentTabData = datas.get(i);
                }
                if (datas != null && currentTabData != null) {
                    if (currentTabData.getTag().equals("myattention")) {
                        listMode = 1;
                    } else if (currentTabData.getTag().equals("myanswer")) {
                        listMode = 2;
                    } else if (currentTabData.getTag().equals("myhelp")) {
                        listMode = 3;
                    }
                    // Every selection reloads that page from offset 0, so switching tabs refetches
                    // its first page.
                    onLoadMore(dataView.getSubView(i), true);
                }
                dataView.getCompColumnBarBase().updatePosition(i, true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 加载tab栏数据
     */
    private void loadTab() {
        // columnSet is comma-separated, and each entry is matched by substring in the order
        // myattention, myanswer, myhelp. For example, "myanswer=Answers" adds TabData("Answers",
        // "myanswer"). An entry naming none of the three is dropped, and a matched entry needs an
        // '=' because item[1] is read.
        if (!TextUtils.isEmpty(columnSet)) {
            String[] split = columnSet.split(",");
            for (String s : split) {
                if (s.contains("myattention")) {
                    String[] item = s.split("=");
                    datas.add(new TabData(item[1], "myattention"));
                } else if (s.contains("myanswer")) {//我回答的
                    String[] item = s.split("=");
                    datas.add(new TabData(item[1], "myanswer"));
                } else if (s.contains("myhelp")) {//我发起的
                    String[] item = s.split("=");
                    datas.add(new TabData(item[1], "myhelp"));
                }
            }
        } else {
            datas.add(new TabData(Util.getString(R.string.help_myattention), "myattention"));
            datas.add(new TabData(Util.getString(R.string.help_my_answer), "myanswer"));
            datas.add(new TabData(Util.getString(R.string.help_myhelp), "myhelp"));
        }

        dataView.setTabs(datas);
        dataView.show(false);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // Without an adapter the sub view has nothing to fill, so no request is made.
        DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter == null) {
            return;
        }
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }

        url = ConfigureUtils.getUrl(api_data, "seekhelp") + "&joint=1";
        if (listMode == 2) {//我回答的
            url = ConfigureUtils.getUrl(api_data, "seekhelp_selfcomment");
        } else if (listMode == 3) {//我发起的
            url = ConfigureUtils.getUrl(api_data, "seekhelp") + "&member_id=" + Variable.SETTING_USER_ID;
        }
        // A refresh uses offset 0 and a load-more continues after the rows held. For example,
        // listMode 3 with 20 rows gives the seekhelp URL, "&member_id=" and the user id, then
        // "&offset=20&count=10".
        url += "&offset=" + offset + "&count=10";
        // The answer is cached under its own request's url, which a later request may replace.
        final String requestUrl = url;

        // On a first refresh of an empty list, the page saved under the same URL is shown at once,
        // so the list is not blank while the request runs; a successful answer then clears and
        // replaces it.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                try {
                    responses = HelpUtil.getHelpListData(dbListBean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.clearData();
                adapter.appendData(responses);
                xListLayout.setRefreshTime(dbListBean.getSave_time());
                xListLayout.showData(false);
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid answer returns early, but the finally block still runs, so
                    // dataIsInView turns true and the list is shown.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh answers are saved, since only offset-0 pages are read back
                        // by the cache lookup above.
                        Util.save(fdb, DBListBean.class, response, requestUrl);
                    }
                    responses = HelpUtil.getHelpListData(response);

                    // 没有数据情况
                    if (responses != null && responses.size() == 0) {
                        // An empty refresh clears the list, while an empty load-more keeps the
                        // rows and only tells the user there is nothing more.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(responses);
                    }
                    // Ten rows means another page may exist; an empty page gives 0 and turns
                    // load-more off.
                    xListLayout.setPullLoadEnable(responses.size() >= 10);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dataIsInView = true;
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // The failure view always shows. A toast follows only when offline or when the
                // error has no message, so a non-empty message with a connection gets no toast
                // here.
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
    public void goBack() {
        // Back reaches the base fragment only when dataView.isNonLeftView() is true; otherwise it
        // is taken here and nothing happens.
        if (dataView.isNonLeftView()) {
            super.goBack();
        }
    }
}
