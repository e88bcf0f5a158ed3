/*
 * Adds a header whose height grows with the pull and a footer holding a load-more text. Touch
 * moves resize the header while the list is at its top; lifting the finger either starts a refresh
 * at trigger height or closes the header. The refreshing and loading flags block new requests
 * until stopRefresh, stopLoadMore or setPullLoadEnable clears them, and no load-more starts while
 * a refresh is running. setRefreshTime supplies the time line shown under the header text.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView with a pull-down refresh header and a load-more footer. Pulling the header past its
 * height and releasing calls onRefresh; scrolling to the footer (or tapping it) while pull-load is
 * enabled calls onLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private final LinearLayout header;
    private final TextView headerText;
    private final TextView footerText;
    /**
     * Header height in px (60 dp) at which a release starts a refresh; the footer text is two
     * thirds of it.
     */
    private final int triggerHeight;
    private IXListViewListener listener;
    private boolean pullRefresh = true;
    private boolean pullLoad;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no gesture is in progress; the first move then takes its own Y as the start, giving
     * a delta of 0.
     */
    private float lastY = -1;
    private String refreshTime = "";

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For example, 60 dp at density 2.0 gives 120 px, which makes the footer text 80 px tall.
        triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(Color.parseColor("#999999"));
        header = new LinearLayout(context);
        header.setGravity(Gravity.BOTTOM);
        // Bottom gravity keeps the text at the header's lower edge, so it appears first as the
        // header opens.
        header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, triggerHeight));
        // The header starts at height 0 and is opened only by changing its layout height.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        headerText.setVisibility(GONE);
        // Added as not selectable, so taps on it are not item clicks.
        addHeaderView(header, null, false);

        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(Color.parseColor("#999999"));
        footerText.setText(R.string.f2v_load_more);
        footerText.setVisibility(GONE);
        // A tap goes through the same checks as reaching the end by scrolling.
        footerText.setOnClickListener(v -> loadMore());
        LinearLayout footer = new LinearLayout(context);
        footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, triggerHeight * 2 / 3));
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    /** Padding above and below the rows (e.g. room for a bar that overlaps the list). */
    public void init(int top, int bottom) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
        // Rows can scroll into the padding instead of being cut off at its edge.
        setClipToPadding(false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        // Resets any load in progress and its text, even when enabling.
        loading = false;
        footerText.setText(R.string.f2v_load_more);
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText(R.string.f2v_load_more);
    }

    public void setRefreshTime(String millis) {
        try {
            // The argument is read as epoch milliseconds and formatted as month-day hour:minute in
            // the default locale.
            refreshTime = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            // A value that is not a number is shown as given, and null is shown as nothing.
            refreshTime = millis == null ? "" : millis;
        }
    }

    /** Shows the header in its refreshing state, height px tall. */
    public void showRefreshing(int height) {
        refreshing = true;
        headerText.setText(getContext().getString(R.string.f2v_refreshing) + timeLine());
        setHeaderHeight(height);
    }

    private String timeLine() {
        return refreshTime.isEmpty() ? "" : "\n" + getContext().getString(R.string.f2v_updated_at, refreshTime);
    }

    private int headerHeight() {
        return header.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) header.getLayoutParams();
        // Negative heights from pulling back are clamped to 0.
        params.height = Math.max(0, height);
        // ListView measures a 0 height as "unlimited": a closed header shows nothing instead
        headerText.setVisibility(params.height > 0 ? VISIBLE : GONE);
        header.setLayoutParams(params);
    }

    private void loadMore() {
        // A load-more needs pull-load on, no load or refresh running and a listener; if any check
        // fails, the call does nothing.
        if (pullLoad && !loading && !refreshing && listener != null) {
            loading = true;
            footerText.setText(R.string.f2v_loading);
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move without an earlier down starts from its own Y.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header resizes only when refresh is allowed, none is running, the first
                // shown row is the header, and the header is already open or the finger moves
                // down; moving up then closes it again.
                if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
                    // Finger travel is divided by 1.8 as resistance, so a 90 px pull opens the
                    // header 50 px.
                    setHeaderHeight((int) (headerHeight() + dy / 1.8f));
                    headerText.setText(getContext().getString(headerHeight() >= triggerHeight
                            ? R.string.f2v_release_refresh : R.string.f2v_pull_refresh) + timeLine());
                    // Pins the list to the top while the header grows; the event is consumed so
                    // the list does not scroll as well.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Up, cancel and every other action end the gesture.
                lastY = -1;
                if (!refreshing && headerHeight() > 0) {
                    // A release at or past trigger height snaps the header to that height and
                    // calls onRefresh; shorter pulls close it.
                    if (headerHeight() >= triggerHeight) {
                        showRefreshing(triggerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last item in view; getCount includes the header and
        // footer, so this means the footer is showing.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
