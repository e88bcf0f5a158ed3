/*
 * Shows a two-column grid of video entries for one column, headed by the selected entry's picture
 * and brief text, and redraws the grid when a media-state broadcast arrives. getContentView builds
 * the layout once, attaches the header from getHeaderView and starts a refresh, and the layout
 * calls back into onLoadMore for both refresh and load-more. onLoadMore first fills an empty list
 * from a reply cached with the request URL, then requests that URL and replaces or extends the
 * adapter's data. Each page asks for DEFAULT_COUNT items, with the offset taken from the adapter's
 * item count. Both the local broadcast receiver and onResume schedule a redraw one second later.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixMediaStyle1VodDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.modmixmediastyle1.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.ui.views.ExpandableTextView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * As the SmartRecyclerDataLoadListener of its own layout, the fragment receives every refresh and
 * load-more request through onLoadMore.
 */
public class ModMixMediaStyle1VodDetailVideoFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout mRecyclerViewLayout;
    private ModMixMediaStyle1VodDetailAdapter adapter;

    /**
     * Starts empty, so a request made before any id is set sends an empty column_id.
     */
    private String columnId = "";
    /**
     * The entry whose name titles the action bar and whose icon and brief fill the header.
     */
    private VodBean bean;

    /**
     * Header views, looked up each time getHeaderView inflates the header layout.
     */
    private ImageView mixmedia_vod_detail_topview_indeximage;
    private ExpandableTextView mixmedia_vod_detail_topview_brief;
    private LinearLayout mixmedia_vod_detail_topview_markerlayout;
    private TextView mixmedia_detail__list_header_mark, mixmedia_detail__list_header_text;

    /**
     * Used when the system re-creates the fragment; columnId and bean then come only from the
     * arguments read in onCreate.
     */
    public ModMixMediaStyle1VodDetailVideoFragment() {
    }

    public ModMixMediaStyle1VodDetailVideoFragment(String sign, String id, VodBean bean) {
        this.sign = sign;
        this.columnId = id;
        this.bean = bean;
        // The arguments are kept when the system re-creates the fragment through the no-argument
        // constructor, and onCreate reads the three back from them.
        Bundle args = new Bundle();
        args.putString("sign", sign);
        args.putString("id", id);
        args.putSerializable("bean", bean);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only if the fragment was built without setArguments, in which case
        // columnId stays empty and bean stays null.
        if (getArguments() != null) {
            columnId = getArguments().getString("id", "");
            bean = (VodBean) getArguments().getSerializable("bean");
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // mContentView survives view re-creation, so the layout, adapter and receiver are each
        // created at most once per fragment instance.
        if (null == mContentView) {
            mContentView = new RelativeLayout(mContext);
            mRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
            mRecyclerViewLayout.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
            mRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
            mRecyclerViewLayout.setEmpty_tip(getResources().getString(R.string.no_data));
            // Load-more stays off until a reply returns a full page, which turns it back on.
            mRecyclerViewLayout.setPullLoadEnable(false);
            mRecyclerViewLayout.setBackgroundColor(Color.WHITE);
            mRecyclerViewLayout.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Position 0 and NO_POSITION (-1) get no offset. Later positions alternate:
                    // position 1 gives (1-1)%2 = 0, so 12dp left and 4dp right; position 2 gives
                    // 4dp left and 12dp right. This leaves 12dp at both outer edges and 8dp
                    // between the two columns.
                    int position = parent.getChildAdapterPosition(view);
                    if (position < 1) {
                        return;
                    }
                    if ((position - 1) % 2 == 0) {
                        outRect.left = Util.dip2px(12);
                        outRect.right = Util.dip2px(4);
                    } else {
                        outRect.left = Util.dip2px(4);
                        outRect.right = Util.dip2px(12);
                    }
                }
            });

            adapter = new ModMixMediaStyle1VodDetailAdapter(mContext, sign);
            mRecyclerViewLayout.setAdapter(adapter);

            ((ViewGroup) mContentView).addView(mRecyclerViewLayout);

            // This listens for the app-local action "<package>.media.state". Registration happens
            // once, together with the content view, and onDestroy undoes it.
            receiver = new AudioStateReceiver();
            IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".media.state");
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);

            // The header is attached before the first refresh starts.
            mRecyclerViewLayout.setHeaderView(getHeaderView());
            mRecyclerViewLayout.startRefresh();
        }
        // A view that still has a parent cannot be added to a new container, so the cached view is
        // detached from the old one before it is returned again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        // bean must be non-null here and in getHeaderView, so this fragment relies on the
        // three-argument constructor, whose arguments also serve a re-created fragment.
        actionBar.setTitle(bean.getName());
        actionBar.setBackView(R.drawable.nav_back_selector);
        // Background and title colours try the module setting first, then the app-wide config, and
        // finally white. The divider colour falls back straight to "#333333".
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff")));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.setDividerColor(ConfigureUtils.getMultiColor(module_data, "attrs/navbarDividerColor", "#333333"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until getContentView has run. The one-second delayed redraw is the same
        // one the broadcast receiver schedules.
        if (null != adapter) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 1 * 1000);
        }
    }

    private View getHeaderView() {
        View mixmedia_vod_detail_header = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_vod_detail_list_header, null);
        mixmedia_vod_detail_topview_indeximage = mixmedia_vod_detail_header.findViewById(R.id.mixmedia_vod_detail_topview_indeximage);
        mixmedia_vod_detail_topview_brief = mixmedia_vod_detail_header.findViewById(R.id.mixmedia_vod_detail_topview_brief);
        mixmedia_vod_detail_topview_markerlayout = mixmedia_vod_detail_header.findViewById(R.id.mixmedia_vod_detail_topview_markerlayout);
        mixmedia_detail__list_header_mark = mixmedia_vod_detail_header.findViewById(R.id.mixmedia_detail__list_header_mark);
        mixmedia_detail__list_header_text = mixmedia_vod_detail_header.findViewById(R.id.mixmedia_detail__list_header_text);
        // The marker gets a filled background in the configured button colour, defaulting to
        // "#ef4850". setCornerRadii takes eight values, an x and y radius for each of the four
        // corners, all 2dp here.
        int buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(buttonColor);
        int radius = Util.toDip(2);
        gd.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        mixmedia_detail__list_header_mark.setBackgroundDrawable(gd);
        // The icon is preferred, and the index picture is used only when the icon is empty. Both
        // load at 110 by 80 dip.
        if (!Util.isEmpty(bean.getIcon())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), mixmedia_vod_detail_topview_indeximage, Util.toDip(110), Util.toDip(80));
        } else {
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), mixmedia_vod_detail_topview_indeximage, Util.toDip(110), Util.toDip(80));
        }
        // The brief is prefixed with the localized introduction label and ": ".
        mixmedia_vod_detail_topview_brief.setText(getResources().getString(R.string.introduction) + ": " + bean.getBrief());

        return mixmedia_vod_detail_header;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // getContentView is the only place the receiver is created, so it is null if no view was
        // built. Clearing it afterwards makes a repeated onDestroy a no-op.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        if (null == adapter) {
            return;
        }
        // A refresh always starts at offset 0, while load-more continues from the adapter's item
        // count. For example, with 20 items loaded the next request carries offset=20.
        int currentNum = 0;
        if (!isRefresh) {
            currentNum = adapter.getItemCount();
        }
        String url = ConfigureUtils.getUrl(api_data, "vod")
                + "&count=" + Variable.DEFAULT_COUNT
                + "&column_id=" + columnId
                + "&offset=" + currentNum;
        // The cached page is shown only for a refresh while the list is empty, so items appear
        // before the network reply arrives.
        if (isRefresh && mRecyclerViewLayout.getAdapter().isEmpty()) {

            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (null != dbListBean) {
                ArrayList<VodBean> vodList = MixMediaJsonParse.getVodList(dbListBean.getData());
                adapter.clearData();
                adapter.appendData(vodList);
                mRecyclerViewLayout.showData(false);
            }
        }

        // The same URL is requested whether or not the cache supplied data, and a valid reply
        // replaces the cached items.
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mActivity, response, false)) {
                    // An invalid reply ends the refresh or load-more indicator. If a refresh
                    // loaded nothing, loading more is switched off.
                    mRecyclerViewLayout.showData(true);
                    if (isRefresh) {
                        if (adapter.getItemCount() == 0)
                            mRecyclerViewLayout.setPullLoadEnable(false);
                    }
                    return;
                }
                // Only refresh replies are saved, and their URL always has offset=0, so the cache
                // holds the first page of this column.
                if (isRefresh) {
                    Util.save(fdb, DBListBean.class, response, url);
                }

                ArrayList<VodBean> vodList = new ArrayList<>();

                // A parse failure leaves vodList empty, so it follows the same path as an empty
                // reply.
                try {
                    vodList = MixMediaJsonParse.getVodList(response);
                } catch (Exception e) {
                    e.getStackTrace();
                }

                // An empty refresh keeps whatever is shown, including cached items. An empty
                // load-more shows the no-more-data toast.
                if (vodList.size() == 0) {
                    if (!isRefresh) {
                        CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                    }
                } else {
                    if (isRefresh) {
                        adapter.clearData();
                    }
                    adapter.appendData(vodList);
                }
                mRecyclerViewLayout.showData(true);
                // Load-more stays on only after a full page. With a page size of 20, a reply of 20
                // items enables it and one of 13 disables it.
                mRecyclerViewLayout.setPullLoadEnable((vodList.size() >= Variable.DEFAULT_COUNT) ? true : false);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error only ends the indicator, and the items already shown stay.
                mRecyclerViewLayout.showData(true);
            }
        });
    }

    /**
     * Set in getContentView and cleared in onDestroy, which is what allows the single unregister.
     */
    private AudioStateReceiver receiver;

    /**
     * Each broadcast posts a redraw of the whole grid through the handler from Util.getHandler,
     * one second after the broadcast arrives.
     */
    private class AudioStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != adapter) {
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 1 * 1000);
            }
        }
    }

}
