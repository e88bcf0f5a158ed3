/*
 * The list and three centred state views share a FrameLayout inset by the constructor's pixel
 * margins, and showOnly keeps at most one state view visible. Pull-down and pull-load both go
 * through load, which hands this view and an isRefresh flag to the DataLoadListener. showData and
 * showFailure stop the indicators and choose a state view depending on whether the adapter or
 * header view shows anything. Header pieces set through setSubTags, setHeaderView and
 * setCardHeaderView are kept in fields, and layoutHeaders rebuilds the one header box from them
 * after each change.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.List;
import java.util.Map;

/**
 * One paged list page: a pull-to-refresh XListView with loading, empty and failure views. The list
 * asks its DataLoadListener for the first page on firstLoad and pull-down, and for the next page
 * when the user reaches its end while pull-load is on. List headers (second-level columns, the
 * slider, the module card) sit in one box at the top of the list.
 */
public class ListViewLayout extends RelativeLayout implements DataListView {
    private final XListView mListView;
    private final LinearLayout headerBox;
    private final ProgressBar loadingView;
    private final LinearLayout emptyView;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private final TextView failureView;
    private DataListAdapter adapter;
    private DataLoadListener listener;
    private TabData tab;
    /**
     * Null until a column is tapped; setSubTags highlights the tag that is this same object.
     */
    private TagBean subTag;
    private View subTagBar;
    /**
     * Counts against emptiness only while VISIBLE; see isListEmpty.
     */
    private View headerView;
    private View cardView;
    /**
     * When true and a card is set, layoutHeaders adds a 1px divider under the card.
     */
    private boolean cardLine;
    private Map<String, String> module_data;
    private boolean local;
    private boolean newMsg;
    private int index;

    /**
     * topMargin and bottomMargin are in pixels and inset the whole content frame, so the list and
     * the state views all sit between them.
     */
    public ListViewLayout(Context context, AttributeSet attrs, int topMargin, int bottomMargin) {
        super(context, attrs);
        FrameLayout content = new FrameLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        addView(content, params);

        mListView = new XListView(context);
        // Pull-down maps to load(true) and reaching the end maps to load(false), so the listener
        // tells a refresh from a next page only by that flag.
        mListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                load(true);
            }

            @Override
            public void onLoadMore() {
                load(false);
            }
        });
        headerBox = new LinearLayout(context);
        headerBox.setOrientation(LinearLayout.VERTICAL);
        // The box is the list's only header and is not selectable; later header changes rebuild
        // its children in layoutHeaders instead of adding more list headers.
        mListView.addHeaderView(headerBox, null, false);
        content.addView(mListView);

        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyImage = new ImageView(context);
        emptyView.addView(emptyImage);
        emptyText = new TextView(context);
        emptyText.setText(R.string.f2v_empty);
        emptyText.setTextColor(Color.parseColor("#999999"));
        emptyView.addView(emptyText);
        content.addView(emptyView, centered());

        failureView = new TextView(context);
        failureView.setText(R.string.f2v_failure);
        failureView.setTextColor(Color.parseColor("#999999"));
        failureView.setPadding(40, 40, 40, 40);
        // Tapping the failure text retries from the first page, showing the spinner again if there
        // are still no rows.
        failureView.setOnClickListener(v -> firstLoad());
        content.addView(failureView, centered());

        loadingView = new ProgressBar(context);
        content.addView(loadingView, centered());
        // All state views start hidden; the spinner first appears when firstLoad is called.
        showOnly(null);
    }

    private static FrameLayout.LayoutParams centered() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /**
     * Pass one of the three state views to show it alone; passing null, or any other view, hides
     * all three.
     */
    private void showOnly(View state) {
        loadingView.setVisibility(state == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(state == emptyView ? VISIBLE : GONE);
        failureView.setVisibility(state == failureView ? VISIBLE : GONE);
    }

    private boolean isListEmpty() {
        // Empty means no adapter or no rows, and no header view or one that is not VISIBLE; the
        // column bar and the card do not count. Example: 0 rows with headerView GONE gives true,
        // so the empty view shows; the same with headerView VISIBLE gives false.
        return (adapter == null || adapter.isEmpty()) && (headerView == null || headerView.getVisibility() != VISIBLE);
    }

    /**
     * With no listener set, neither pull does anything, and the pull indicators keep running until
     * showData or showFailure is called.
     */
    private void load(boolean isRefresh) {
        if (listener != null) {
            listener.onLoadMore(this, isRefresh);
        }
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        // The adapter gets its back reference before the list uses it; adapter must not be null
        // here, because this call is made on it.
        adapter.setListView(this);
        mListView.setAdapter(adapter);
    }

    @Override
    public void setListLoadCall(DataLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void firstLoad() {
        // The spinner shows only when the adapter has no rows; with rows already present all state
        // views are hidden, so the old rows stay on screen during the reload.
        showOnly(adapter == null || adapter.isEmpty() ? loadingView : null);
        load(true);
    }

    @Override
    public void showData(boolean stopIndicators) {
        // Passing false leaves the refresh and load-more indicators running while the rows and the
        // empty view are updated.
        if (stopIndicators) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
        }
        showOnly(isListEmpty() ? emptyView : null);
    }

    @Override
    public void showFailure() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Indicators always stop, but the failure text shows only when nothing is listed, so a
        // failed next page keeps the existing rows without a message.
        showOnly(isListEmpty() ? failureView : null);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        mListView.setPullLoadEnable(enable);
    }

    @Override
    public void setRefreshTime(String millis) {
        mListView.setRefreshTime(millis);
    }

    @Override
    public void updateRefreshTime() {
        // The refresh time is passed as the current time in milliseconds, as a decimal string.
        mListView.setRefreshTime(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void showRefreshProgress(int heightPx) {
        mListView.showRefreshing(heightPx);
    }

    @Override
    public void setNewMsg(boolean hasNew) {
        newMsg = hasNew;
    }

    @Override
    public TabData getTab() {
        return tab;
    }

    @Override
    public void setTabData(TabData tab) {
        this.tab = tab;
    }

    @Override
    public TagBean getSubTag() {
        return subTag;
    }

    /** Shows the second-level columns above the rows; tapping one reloads the list for it. */
    @Override
    public void setSubTags(List<TagBean> tags, int topMargin, int bottomMargin) {
        LinearLayout row = new LinearLayout(getContext());
        // The scheme colour is looked up under "attrs/colorScheme", with "#da4826" passed as the
        // fallback.
        int selectedColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#da4826");
        for (TagBean tag : tags) {
            TextView item = new TextView(getContext());
            item.setText(tag.getName());
            item.setPadding(30, 20, 30, 20);
            // Compared by identity: only the TagBean object held in subTag is highlighted, so
            // before any tap no column is coloured.
            item.setTextColor(tag == subTag ? selectedColor : Color.parseColor("#333333"));
            // A tap stores the tag, then rebuilds the whole bar so the colours follow the new
            // selection, then reloads the list from the first page.
            item.setOnClickListener(v -> {
                subTag = tag;
                setSubTags(tags, topMargin, bottomMargin);
                firstLoad();
            });
            row.addView(item);
        }
        HorizontalScrollView bar = new HorizontalScrollView(getContext());
        bar.addView(row);
        // The new bar replaces the old one; layoutHeaders clears the box, so the old bar is
        // dropped.
        subTagBar = bar;
        layoutHeaders();
    }

    @Override
    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    @Override
    public void setLocal(boolean local) {
        this.local = local;
    }

    @Override
    public void setEmptyImage(int drawableRes) {
        emptyImage.setImageResource(drawableRes);
    }

    public void setEmptyHeadImage(int drawableRes) {
        setEmptyImage(drawableRes);
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public void setEmptyTextColor(String color) {
        emptyText.setTextColor(ConfigureUtils.parseColor(color));
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public XListView getListView() {
        return mListView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Any header change rebuilds the box, so order stays column bar, header view, card.
        layoutHeaders();
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    public void setCardHeaderView(View card, boolean lineType) {
        cardView = card;
        cardLine = lineType;
        layoutHeaders();
    }

    @Override
    public View getCardView() {
        return cardView;
    }

    public void removeCardHeaderView() {
        cardView = null;
        // Only the card is dropped; the divider goes with it because layoutHeaders adds it only
        // while a card is set.
        layoutHeaders();
    }

    private void layoutHeaders() {
        // Clearing first and re-adding in a fixed order keeps the column bar above the header view
        // and the header view above the card, whichever was set last.
        headerBox.removeAllViews();
        for (View v : new View[]{subTagBar, headerView, cardView}) {
            if (v != null) {
                // A view that already has a parent would make addView throw, so it is detached
                // from its current parent first.
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                headerBox.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        if (cardView != null && cardLine) {
            View line = new View(getContext());
            line.setBackgroundColor(Color.parseColor("#eeeeee"));
            headerBox.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public View getView() {
        // DataListView callers get the layout itself to place on screen.
        return this;
    }
}
