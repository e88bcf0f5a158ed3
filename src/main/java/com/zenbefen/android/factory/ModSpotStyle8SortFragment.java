/*
 * Shows one spot list column as a pull-to-refresh grid whose header holds an auto-rotating notice
 * pager with dot indicators, a list of live items and a record section. onLoadMore drives loading:
 * on a refresh with an empty grid it first shows the response cached under the list URL plus
 * style, then posts to that URL. The response is split into three lists for the three sections,
 * and a refresh response is cached again. A Handler message loop turns the notice pager every few
 * seconds; touch and page listeners share index, preIndex and the two continue flags with it.
 */
package com.zenbefen.android.factory;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.Spot8LivingAdapter;
import com.zenbefen.android.factory.adapter.Spot8NoticePagerAdapter;
import com.zenbefen.android.factory.adapter.Spot8RecordAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle8.R;
import com.zenbefen.android.factory.ui.views.SimulateListView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.AdjustViewpager;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fragment that reads its style argument, builds the header and grid itself, and serves as its own
 * load callback for the RecyclerViewLayout.
 */
public class ModSpotStyle8SortFragment extends BaseSimpleFragment implements View.OnClickListener, RecyclerDataLoadListener {
    //列表风格,等同于column_id
    private int style = 0;
    /**
     * Backs the living list in the header; its item count joins the other two sections' counts in
     * deciding between data, empty and failure views.
     */
    private Spot8LivingAdapter spot8LivingAdapter;
    private Spot8NoticePagerAdapter spot8NoticePagerAdapter;
    private Spot8RecordAdapter adapter;//直播回顾
    private RadioGroup mSpot8_spot_notice_group;
    private RelativeLayout mSpot8_spot_notice_view;
    private AdjustViewpager mSpot8_spot_notice_viewpager;
    private LinearLayout mSpot8_sort_header_view;
    private SimulateListView mSpot8_sort_living_listview;
    private LinearLayout mSpot8_spot_record_view;
    private View mHeaderView;
    private RecyclerViewLayout recyclerViewLayout;

    /**
     * Rebuilt from api_data on each onLoadMore; the style value is appended to it to form the
     * cache key.
     */
    private String spotListUrl;

    /**
     * Pager position of the shown notice; the rotation handler increments it and onPageSelected
     * overwrites it with the selected position.
     */
    private int index = 0;
    /**
     * Dot that is currently enabled, so setCurrentDot can disable it when another page is
     * selected.
     */
    private int preIndex = 0;
    /**
     * True while there are more than one notice; once false, the next rotation message neither
     * turns the page nor schedules another.
     */
    private boolean isDefaultContinue = true;
    /**
     * Cleared while a finger is down or moving on the pager, so the rotation skips the turn but
     * keeps its timer running.
     */
    private boolean isContinue = true;

    /**
     * The handler's message code for turning to the next notice.
     */
    public static final int MSG_ROTATE = 0;
    /**
     * Delay in milliseconds between two rotation messages.
     */
    public int ROTATE_TIME_DURATION = 5000;

    /**
     * Packs sign and style into the arguments; getContentView reads style back and finishes the
     * activity if arguments are absent.
     */
    public static ModSpotStyle8SortFragment newInstance(String sign, int style) {
        ModSpotStyle8SortFragment fragment = new ModSpotStyle8SortFragment();
        Bundle data = new Bundle();
        data.putString("sign", sign);
        data.putInt("style", style);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (recyclerViewLayout != null) {
                if (recyclerViewLayout.getAdapter().getAdapterItemCount() == 0) {
                    recyclerViewLayout.showLoading();
                    recyclerViewLayout.startRefresh();
                }
            }
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    /**
     * Without arguments no views are built and the host activity is finished.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        Bundle data = getArguments();
        if (data == null) {
            mActivity.finish();
        } else {
            style = data.getInt("style");
            initViews();
            initListener();
            // A view can have only one parent, so the layout is detached before being returned as
            // the fragment's content.
            ViewGroup parent = (ViewGroup) recyclerViewLayout.getParent();
            if (parent != null) {
                parent.removeView(recyclerViewLayout);
            }
            // Registration lets onEventMainThread receive refresh events; onDestroy unregisters.
            EventUtil.getInstance().register(this);
        }
        return recyclerViewLayout;
    }

    /**
     * The order matters: the header views must be found before the adapters are bound to them, and
     * the record adapter and load callback are set before the first refresh is started.
     */
    private void initViews() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        LinearLayoutManager linearManager = new LinearLayoutManager(mActivity);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewLayout.setLayoutManager(linearManager);
        // Two columns; it replaces the linear manager set on the layout above, and the scroll
        // listener in initListener casts to GridLayoutManager, so the grid manager must stay.
        GridLayoutManager gridManager = new GridLayoutManager(mContext, 2);
        recyclerViewLayout.setDivider(new RecyclerView.ItemDecoration() {
            /**
             * 重写该方法设置分隔间距
             *
             */
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Position 0 gets no offset; it is skipped because the layout is given a header
                // view below.
                if (parent.getChildAdapterPosition(view) != 0) {
                    // Odd positions get a 2dp gap on the right and even positions on the left,
                    // each with 3dp below; for example position 3 gives remain 1 and the
                    // right-hand gap, position 4 gives remain 0 and the left-hand gap.
                    int remain = parent.getChildAdapterPosition(view) % 2;
                    if (remain == 1) {
                        outRect.set(0, 0, Util.dip2px(2.0F), Util.dip2px(3.0F));
                    } else if (remain == 0) {
                        outRect.set(Util.dip2px(2.0F), 0, 0, Util.dip2px(3.0F));
                    }
                }
            }
        });
        recyclerViewLayout.getRecyclerview().setLayoutManager(gridManager);
        // Inflated with a null parent because the header is handed to the RecyclerViewLayout
        // rather than attached here.
        mHeaderView = mLayoutInflater.inflate(R.layout.spot8_sort_header_layout, null);
        mSpot8_sort_header_view = mHeaderView.findViewById(R.id.spot8_sort_header_view);
        mSpot8_spot_notice_view = mHeaderView.findViewById(R.id.spot8_spot_notice_view);
        mSpot8_spot_notice_viewpager = mHeaderView.findViewById(R.id.spot8_spot_notice_viewpager);
        mSpot8_spot_notice_group = mHeaderView.findViewById(R.id.spot8_spot_notice_group);
        mSpot8_sort_living_listview = mHeaderView.findViewById(R.id.spot8_sort_living_listview);
        mSpot8_spot_record_view = mHeaderView.findViewById(R.id.spot8_spot_record_view);
        recyclerViewLayout.setHeaderView(mHeaderView);
        recyclerViewLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_e2e5e2));

        // Adapter is created over the initial noticeList; later data reaches it through clearData
        // and appendData in setNoticeData.
        spot8NoticePagerAdapter = new Spot8NoticePagerAdapter(mContext, noticeList);
        spot8NoticePagerAdapter.setConfig(sign, module_data, api_data);
        mSpot8_spot_notice_viewpager.setAdapter(spot8NoticePagerAdapter);
        mSpot8_spot_notice_viewpager.addOnPageChangeListener(onPageChangeListener);
        // The touch listener only toggles isContinue, pausing the automatic turn while the user
        // drags.
        mSpot8_spot_notice_viewpager.setOnTouchListener(onTouchListener);

        spot8LivingAdapter = new Spot8LivingAdapter(mContext, sign, playingList);
        mSpot8_sort_living_listview.setAdapter(spot8LivingAdapter);

        adapter = new Spot8RecordAdapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.startRefresh();
    }

    /**
     * Load-more is triggered from scroll state rather than from the layout's own pull, calling
     * onLoadMore with isRefresh false.
     */
    private void initListener() {
        if (recyclerViewLayout != null && recyclerViewLayout.getRecyclerview() != null) {
            recyclerViewLayout.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    //获取最后一个可见view的位置
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    //获取可见的item数
                    int visibleItemCount = layoutManager.getChildCount();
                    //获取最后一个item的位置
                    int totalItemCount = layoutManager.getItemCount() - 1;

                    int scrollState = recyclerView.getScrollState();
                    // Fires only when at least one child is laid out, the last adapter position is
                    // visible and scrolling has stopped; fling-time scroll states are ignored.
                    if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        onLoadMore(recyclerViewLayout, false);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    /**
     * Rebuilds one indicator per notice and resets to page 0; it is called only from setNoticeData
     * with a positive count, so child 0 exists.
     */
    private void initRadioButton(int length) {
        mSpot8_spot_notice_group.removeAllViews();
        for (int i = 0; i < length; i++) {
            ImageView radioButton = new ImageView(mContext);
            ThemeUtil.setImageResource(radioButton, R.drawable.spot8_notice_indicator_selector);
            // Disabled is the unselected look from the selector; setCurrentDot enables the
            // selected one.
            radioButton.setEnabled(false);
            radioButton.setPadding(20, 0, 0, 0);
            mSpot8_spot_notice_group.addView(radioButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        index = 0;
        mSpot8_spot_notice_viewpager.setCurrentItem(index);
        mSpot8_spot_notice_group.getChildAt(0).setEnabled(true);
    }

    /**
     * @param position 当前的索引值
     */
    private void setCurrentDot(int position) {
        if (mSpot8_spot_notice_group.getChildAt(position) != null) {
            mSpot8_spot_notice_group.getChildAt(position).setEnabled(true);
        }
        // preIndex moves even when the previous dot is gone, after the notices were rebuilt fewer.
        if (mSpot8_spot_notice_group.getChildAt(preIndex) != null) {
            mSpot8_spot_notice_group.getChildAt(preIndex).setEnabled(false);
        }
        preIndex = position;
    }

    /**
     * On a refresh the offset is 0, so no offset parameter is sent; on load-more the offset is the
     * current record count, for example 20 records give offset 20, and only records are parsed and
     * appended.
     */
    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        spotListUrl = ConfigureUtils.getUrl(api_data, "spot_new_list");
        // Cache-first display: only when refreshing an empty grid, the stored response is shown at
        // once while the network request below still runs.
        if(isRefresh && adapter.getAdapterItemCount() == 0)
        {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class,  spotListUrl + style);
            if (dbListBean != null) {
                String responseStr = dbListBean.getData();
                if (!Util.isEmpty(responseStr)) {
                    //从数据库取得数据
                    final ArrayList<SpotBean> initNoticeList = SpotJsonUtil.getSpotList(responseStr, 0);
                    final ArrayList<SpotBean> initPlayingList = SpotJsonUtil.getSpotList(responseStr, 1);
                    final ArrayList<SpotBean> initRecordList = SpotJsonUtil.getSpotList(responseStr, 2);
                    setNoticeData(initNoticeList);
                    setLivingData(initPlayingList);
                    setRecordData(initRecordList,adapter);
                    // The data view is shown if any of the three sections has items.
                    if(spot8NoticePagerAdapter.getCount() > 0 || spot8LivingAdapter.getCount() > 0 || adapter.getAdapterItemCount() > 0)
                    {
                        recyclerViewLayout.showData(true);
                    }
                }
            }
        }
        int offset = 0;
        if(!isRefresh)
        {
            offset = adapter.getAdapterItemCount();
        }

        // Parameters equal to 0 are left out, so a first page at style 0 posts no parameters.
        HashMap<String, Object> params = new HashMap<>();
        if (offset != 0) {
            params.put("offset", offset);
        }
        if (style != 0) {
            params.put("style", style);
        }
        mDataRequestUtil.post(spotListUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String error_code = JsonUtil.parseJsonBykey(json, "error_code");
                    String data = JsonUtil.parseJsonBykey(json, "data");
                    // Only a response that this check accepts is cached or parsed; otherwise the
                    // else branch runs.
                    if (ValidateHelper.isHogeValidData(mActivity, data, error_code, false)) {
                        if (isRefresh) {
                            //缓存刷新的数据
                            Util.save(fdb, DBListBean.class, data, spotListUrl + style);
                        }
                        // Notices and live items come only with refreshes; load-more pages leave
                        // the header sections as they are.
                        if (isRefresh) {
                            noticeList = SpotJsonUtil.getSpotList(data, 0);
                            playingList = SpotJsonUtil.getSpotList(data, 1);
                        }
                        recordList = SpotJsonUtil.getSpotList(data, 2);

                        if (isRefresh) {
                            setNoticeData(noticeList);
                            setLivingData(playingList);
                            setRecordData(recordList,adapter);
                        } else {
                            adapter.appendData(recordList);
                        }
                        // A page with at least Variable.DEFAULT_COUNT records keeps load-more
                        // enabled, a shorter page turns it off, and an empty or null list leaves
                        // the setting unchanged.
                        if (recordList != null && recordList.size() > 0) {
                            recyclerViewLayout.setPullLoadEnable(recordList.size() >= Variable.DEFAULT_COUNT);
                        }
                    } else {
                       // A rejected refresh empties the grid; a rejected load-more is treated as
                       // the end of the data.
                       if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Runs even after a parse exception, so the loading state is always replaced
                    // by either the data view or the empty view.
                    if(spot8NoticePagerAdapter.getCount() > 0 || spot8LivingAdapter.getCount() > 0 || adapter.getAdapterItemCount() > 0)
                    {
                        recyclerViewLayout.showData(true);
                    }else{
                        recyclerViewLayout.showEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // Content already shown, such as cached data, stays visible on failure; the
                // failure view appears only when all three sections are empty.
                if(spot8NoticePagerAdapter.getCount() > 0 || spot8LivingAdapter.getCount() > 0 || adapter.getAdapterItemCount() > 0)
                {
                    recyclerViewLayout.showData(true);
                }else{
                    recyclerViewLayout.showFailure();
                }
                // Load-more stays off after any network error until a later page turns it back on.
                recyclerViewLayout.setPullLoadEnable(false);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        }, params);
    }


    /**
     * A null or empty list hides the record header section but leaves the grid's existing items in
     * place.
     */
    private void setRecordData(ArrayList<SpotBean> recordList,BaseSimpleRecycleAdapter adapter) {
        if (recordList != null && recordList.size() > 0) {
            Util.setVisibility(mSpot8_spot_record_view, View.VISIBLE);
            adapter.clearData();
            adapter.appendData(recordList);
        } else {
            Util.setVisibility(mSpot8_spot_record_view, View.GONE);
        }
    }


    /**
     * Shows and replaces live items when there are any; otherwise only hides the list.
     */
    private void setLivingData(ArrayList<SpotBean> playingList) {
        if (playingList != null && playingList.size() > 0) {
            Util.setVisibility(mSpot8_sort_living_listview, View.VISIBLE);
            spot8LivingAdapter.clearData();
            spot8LivingAdapter.appendData(playingList);
        } else {
            Util.setVisibility(mSpot8_sort_living_listview, View.GONE);
        }
    }

    /**
     * An empty list hides the notice area but does not change the rotation flag.
     */
    private void setNoticeData(ArrayList<SpotBean> noticeList) {
        if (noticeList != null && noticeList.size() > 0) {
            Util.setVisibility(mSpot8_spot_notice_view, View.VISIBLE);
            // Rotation starts only with two or more notices; any pending rotation message is
            // removed first so repeated refreshes never run two message chains at once.
            if (noticeList.size() > 1) {
                isDefaultContinue = true;
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(MSG_ROTATE, ROTATE_TIME_DURATION);
            } else {
                // A pending message from an earlier multi-notice list will find this false and end
                // the chain.
                isDefaultContinue = false;
            }
            spot8NoticePagerAdapter.clearData();
            spot8NoticePagerAdapter.appendData(noticeList);
            initRadioButton(noticeList.size());
        } else {
            Util.setVisibility(mSpot8_spot_notice_view, View.GONE);
        }
    }

    /**
     * Handles ModSpotRefreshList events for this sign; the event object is read as a Boolean and
     * true triggers a full refresh.
     */
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean != null && !Util.isEmpty(eventBean.action)) {
            if (EventUtil.isEvent(eventBean, sign, "ModSpotRefreshList")) {
                boolean needRefresh = (Boolean) eventBean.object;
                if (needRefresh) {
                    onLoadMore(recyclerViewLayout, true);
                }
            }
        }
    }

    /**
     * Each MSG_ROTATE schedules the next one, forming a chain that runs until isDefaultContinue is
     * false or onDestroy clears the queue.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ROTATE:
                    if (isDefaultContinue) {
                        if (isContinue) {
                            index++;
                            mSpot8_spot_notice_viewpager.setCurrentItem(index);
                        }
                        // The next message is scheduled even during a touch, so rotation resumes
                        // on the next tick after the finger lifts.
                        mHandler.sendEmptyMessageDelayed(MSG_ROTATE, ROTATE_TIME_DURATION);
                    }
                    break;
            }
        }
    };

    /**
     * Keeps index in step with manual swipes and moves the enabled dot.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            index = position;
            if (noticeList != null && noticeList.size() > 0) {
                // The pager position is reduced modulo the notice count, using the noticeList
                // field; with 3 notices, position 7 enables dot 1.
                setCurrentDot(index % noticeList.size());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Down and move pause rotation; any other action, such as up or cancel, resumes it.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_DOWN:
                    isContinue = false;
                    break;
                default:
                    isContinue = true;
                    break;
            }
            // Returning false leaves the event to the ViewPager so swiping still works.
            return false;
        }
    };

    @Override
    public void left2Right() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops the rotation chain and the pager adapter's timers and unregisters from events before
     * the base teardown, so no message turns a pager of a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (spot8NoticePagerAdapter != null) {
            spot8NoticePagerAdapter.cancelAllTimer();
        }
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Section lists parsed from the response by type 0, 1 and 2; a refresh replaces all three and
     * a load-more replaces only recordList with the new page.
     */
    private ArrayList<SpotBean> noticeList = new ArrayList<>();
    private ArrayList<SpotBean> playingList = new ArrayList<>();
    private ArrayList<SpotBean> recordList = new ArrayList<>();
}
