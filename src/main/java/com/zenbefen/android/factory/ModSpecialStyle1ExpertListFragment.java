/*
 * Shows a special topic's expert content as a two-column grid that loads page by page.
 * getContentView builds the presenter and share helper, wires the refresh layout in initView, then
 * starts a refresh. The layout calls onLoadMore, which asks the presenter for content from an
 * offset. The presenter answers through specialColumnContent or specialColumnContentError. The
 * fragment registers with the event bus in onCreate and unregisters in onDestroy, and its other
 * ISpecialView1 callbacks do nothing.
 */
package com.zenbefen.android.factory;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.SpecialExpertAdapter;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialFloatColumnBean;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.modspecial1.R;
import com.zenbefen.android.factory.util.SpecialStyle1Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.factory.vp.ISpecialView1;
import com.zenbefen.android.factory.vp.SpecialPresenter1;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;

public class ModSpecialStyle1ExpertListFragment extends SpecialDetailBaseFragment implements
        SmartRecyclerDataLoadListener, ISpecialView1 {

    private View mContentView;
    private SpecialStyle1Util specialStyle1Util;
    private SmartRecyclerViewLayout mSmartRecyclerViewLayout;
    private SpecialExpertAdapter mExpertAdapter;
    private SpecialPresenter1 presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so the registration lasts exactly as long
        // as the fragment.
        EventUtil.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(Util.getString(R.string.special_expert_list));
        actionBar.removeAllRightView();
    }

    @Override
    public void onMenuClick(int id, View v) {
        // Id -2 goes back and id 3 shares through specialStyle1Util, which exists only once
        // getContentView has run; every other id is left to the base class.
        switch (id) {
            case -2:
                goBack();
                break;
            case 3:
                specialStyle1Util.share();
                break;

            default:
                super.onMenuClick(id, v);
                break;
        }
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        mContentView = layoutInflater.inflate(R.layout.special_expert_list_layout, null);
        // Both helpers are built before initView and startRefresh, because the adapter created in
        // initView takes specialStyle1Util and onLoadMore calls the presenter.
        presenter = new SpecialPresenter1(this, fdb, mDataRequestUtil, mContext, api_data);
        specialStyle1Util = new SpecialStyle1Util(mContext, sign, module_data, specialId, column_id);
        initView(mContentView);
        mSmartRecyclerViewLayout.startRefresh();
        return mContentView;
    }

    private void initView(View contentView) {
        mSmartRecyclerViewLayout = contentView.findViewById(R.id.srv);
        // Two spans give the two columns that the item decoration below pads by position parity.
        mSmartRecyclerViewLayout.setLayoutManager(new GridLayoutManager(mContext, 2));
        mSmartRecyclerViewLayout.setPullLoadEnable(true);
        mSmartRecyclerViewLayout.setPullRefreshEnable(true);
        mSmartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        //设置item之间的间隔
        mSmartRecyclerViewLayout.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Odd positions sit in the right column and get 7dp on the left and 15dp on the
                // right, while even positions mirror that. This gives 15dp at both outer edges and
                // a 14dp gap between columns. For example, position 3 is odd and gets 7dp left and
                // 15dp right. A NO_POSITION value of -1 gives -1 % 2 == -1 and falls into the even
                // branch.
                int offset = parent.getChildAdapterPosition(view);
                if (offset % 2 == 1) {
                    outRect.set(Util.dip2px(7), 0, Util.dip2px(15), 0);
                } else {
                    outRect.set(Util.dip2px(15), 0, Util.dip2px(7), 0);
                }
            }
        });

        mExpertAdapter = new SpecialExpertAdapter(mContext, sign, specialStyle1Util);
        mSmartRecyclerViewLayout.setAdapter(mExpertAdapter);

    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, boolean isRefresh) {
        // The offset sent to the presenter is 0 on refresh and the current item count on
        // load-more. For example, with 20 items shown, a load-more asks from index 20.
        int index = 0;
        if (!isRefresh) {
            index = mExpertAdapter.getAdapterItemCount();
        }
        presenter.getSpecialColumnContent(isRefresh, specialId, index);
    }

    @Override
    public void specialColumnContent(boolean isRefresh, SpecialSlideBean specialSlideBean) {
        List<SpecialContent> contentList = specialSlideBean.getCurriculumContentList();
        // A refresh replaces the list. A null list shows the empty view; an empty list shows it
        // through showData when no rows are left.
        if (isRefresh) {
            mExpertAdapter.clearData();
            if (contentList == null) {
                mSmartRecyclerViewLayout.showEmpty();
            }
        }
        if (contentList != null && contentList.size() > 0) {
            mExpertAdapter.appendData((ArrayList) contentList);
        }
        // A page without rows is the last one: loading more stops until a refresh brings rows.
        mSmartRecyclerViewLayout.setPullLoadEnable(contentList != null && contentList.size() > 0);
        mSmartRecyclerViewLayout.showData(true);
    }

    @Override
    public void specialMoreContentSuceess(ArrayList<SpecialContent> dataList, List<SpecialFloatColumnBean> specialFloatColumnList) {

    }

    @Override
    public void specialColumnContentError() {
        // Any content request error switches the layout to its failure view, whether it came from
        // a refresh or a load-more.
        mSmartRecyclerViewLayout.showFailure();
    }

    @Override
    public void specialDetailSuccess(SpecialSlideBean specialSlideBean) {

    }

    @Override
    public void specialDetailError() {

    }

    @Override
    public void specialContentSuccess(ArrayList<SpecialContent> allItems, List<SpecialFloatColumnBean> specialFloatColumnList) {

    }

    @Override
    public void specialContentError() {

    }
}
