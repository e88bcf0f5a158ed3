package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.HeaderWrapAdapter;

/**
 * A swipe-to-refresh RecyclerView with loading, empty and failure views. Pull-down and
 * startRefresh ask for the first page; scrolling to the end while pull-load is on asks for the
 * next. An optional header sits before the rows, outside the data adapter.
 */
public abstract class RefreshRecyclerLayout extends FrameLayout {
    protected final RecyclerView recyclerView;
    private final SwipeRefreshLayout swipe;
    private final ProgressBar loadingView;
    private final TextView emptyView;
    private final TextView failureView;
    private HeaderWrapAdapter wrapAdapter;
    private View header;
    private RecyclerView.LayoutManager manager;
    private boolean pullLoad;
    private boolean loadingMore;

    public RefreshRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        swipe.setOnRefreshListener(() -> load(true));
        recyclerView = new RecyclerView(context);
        setLayoutManager(new LinearLayoutManager(context));
        // A host that swaps the layout manager of the inner RecyclerView itself also pages it itself.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && pullLoad && !loadingMore && !swipe.isRefreshing() && !view.canScrollVertically(1)
                        && view.getLayoutManager() == manager) {
                    loadingMore = true;
                    load(false);
                }
            }
        });
        swipe.addView(recyclerView);
        addView(swipe);

        emptyView = stateText(context, R.string.f2v_empty);
        failureView = stateText(context, R.string.f2v_failure);
        failureView.setOnClickListener(v -> {
            showLoading();
            startRefresh();
        });
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showOnly(null);
    }

    private TextView stateText(Context context, int text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor("#999999"));
        view.setPadding(40, 40, 40, 40);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    private void showOnly(View state) {
        loadingView.setVisibility(state == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(state == emptyView ? VISIBLE : GONE);
        failureView.setVisibility(state == failureView ? VISIBLE : GONE);
    }

    /** Asks the host for the first page (refresh) or the next one. */
    protected abstract void load(boolean isRefresh);

    /** Number of data rows (the header not counted). */
    protected abstract int dataCount();

    protected void setWrappedAdapter(RecyclerView.Adapter adapter) {
        wrapAdapter = new HeaderWrapAdapter(adapter);
        wrapAdapter.setHeader(header);
        recyclerView.setAdapter(wrapAdapter);
    }

    public void setHeaderView(View header) {
        this.header = header;
        if (wrapAdapter != null) {
            wrapAdapter.setHeader(header);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        this.manager = manager;
        recyclerView.setLayoutManager(manager);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        loadingMore = false;
    }

    public void setPullRefreshEnable(boolean enable) {
        swipe.setEnabled(enable);
    }

    public void setEmpty_tip(String tip) {
        emptyView.setText(tip);
    }

    public void showLoading() {
        showOnly(loadingView);
    }

    public void startRefresh() {
        if (loadingView.getVisibility() != VISIBLE) {
            showOnly(null);
            swipe.setRefreshing(true);
        }
        load(true);
    }

    public void stopRefresh() {
        swipe.setRefreshing(false);
        loadingMore = false;
    }

    /** Ends loading; with no rows and no header the empty view shows. */
    public void showData(boolean stopIndicators) {
        if (stopIndicators) {
            stopRefresh();
        }
        showOnly(dataCount() == 0 && header == null ? emptyView : null);
    }

    public void showEmpty() {
        stopRefresh();
        showOnly(emptyView);
    }

    /** Ends loading; with no rows the failure view shows, and tapping it loads again. */
    public void showFailure() {
        stopRefresh();
        showOnly(dataCount() == 0 ? failureView : null);
    }
}
