/*
 * A row of TextViews is rebuilt from the TabData list by showColunmBar. position holds the
 * selected index, and updatePosition recolours the titles and scrolls the bar so the selected
 * title is centred. When a listener is set, a tap only reports its index and the bar changes only
 * on a later setCurrentIndex or updatePosition call; without a listener, the bar highlights and
 * scrolls itself. getCurrentLink and isOutLinkTag read the link stored on the selected tab's
 * TagBean.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * The column bar above a pager: one title per tab, the current one in the scheme colour. Tapping
 * a title reports its position to the OnPageSelectListener.
 */
public class CompColumnBarBase extends HorizontalScrollView {

    /**
     * Callback of initNavigatorData; success receives a null NavBean and the raw response string.
     */
    public interface IColumnNavigatorListener {
        void success(NavBean navBean, String data);

        void error();
    }

    /**
     * Protected so a subclass can set it after construction; it may be null.
     */
    protected Map<String, String> module_data;
    private final LinearLayout row;
    private final int selectedColor;
    /**
     * Never null: setTagsList swaps a null list for an empty one.
     */
    private ArrayList<TabData> tabs = new ArrayList<>();
    private OnPageSelectListener listener;
    private int position;

    public CompColumnBarBase(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
        setHorizontalScrollBarEnabled(false);
        selectedColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#da4826");
        row = new LinearLayout(context);
        // The row is only as wide as its titles, so it can be wider than the bar and scroll.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public CompColumnBarBase setTagsList(ArrayList<TabData> tabs) {
        // Only stores the list; showColunmBar must be called to rebuild the titles.
        this.tabs = tabs == null ? new ArrayList<>() : tabs;
        return this;
    }

    public void showColunmBar() {
        row.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getTitle());
            title.setTextSize(15);
            title.setGravity(Gravity.CENTER);
            title.setPadding(30, 0, 30, 0);
            title.setOnClickListener(v -> {
                // With a listener set, the bar leaves its own highlight unchanged until it is told
                // the new position.
                if (listener != null) {
                    listener.onPageSelect(index);
                } else {
                    updatePosition(index, true);
                }
            });
            row.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The old position is clamped into the new tab range: position 5 with 3 tabs becomes 2,
        // and with no tabs it becomes 0.
        updatePosition(Math.min(position, Math.max(0, tabs.size() - 1)), false);
    }

    public void setCurrentIndex(int index) {
        updatePosition(index, false);
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        this.listener = listener;
    }

    public int getPosition() {
        return position;
    }

    /** Follows a pager swipe: offset is the fraction of the way to the next title. */
    public void move(int position, float offset) {
        View child = row.getChildAt(position);
        if (child != null) {
            // The scroll puts the point offset of the way across the title in the middle of the
            // bar: title left 300, width 100, offset 0.5, bar 400 gives 300 + 50 - 150 = 200.
            scrollTo((int) (child.getLeft() + offset * child.getWidth()) - (getWidth() - child.getWidth()) / 2, 0);
        }
    }

    public void updatePosition(int position, boolean animate) {
        // The position is stored even when no title has that index; then no title is coloured,
        // there is no scroll, and getCurrentLink returns null.
        this.position = position;
        // Every child of the row is a title TextView, so the cast holds.
        for (int i = 0; i < row.getChildCount(); i++) {
            ((TextView) row.getChildAt(i)).setTextColor(i == position ? selectedColor : Color.parseColor("#333333"));
        }
        View child = row.getChildAt(position);
        if (child != null) {
            // The selected title's centre is aimed at the bar's centre: left 0, width 100, bar 400
            // gives -150, which scrollTo clamps to the start.
            int x = child.getLeft() - (getWidth() - child.getWidth()) / 2;
            if (animate) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        }
    }

    /** True when the current tab is a column whose link leads out of the app's lists. */
    public boolean isOutLinkTag() {
        String link = getCurrentLink();
        return !TextUtils.isEmpty(link) && !link.startsWith("mxuinner://");
    }

    /** The link of the current tab's column, or null. */
    public String getCurrentLink() {
        // Null when position is out of range or the tab's tag is not a TagBean, which includes a
        // null tag.
        if (position < 0 || position >= tabs.size() || !(tabs.get(position).getTag() instanceof TagBean)) {
            return null;
        }
        return ((TagBean) tabs.get(position).getTag()).getLinkUrl();
    }

    /** Requests the module's column list (api key apiKey) and hands the raw answer to l. */
    public void initNavigatorData(Context context, String apiKey, IColumnNavigatorListener l) {
        // The request address comes from the module's "api" entry together with apiKey; with no
        // module data, null is passed on.
        String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(module_data == null ? null : module_data.get("api")), apiKey);
        // Parsing is left to the listener, which must not be null, since both outcomes call it.
        DataRequestUtil.getInstance(context).request(url, response -> l.success(null, response), error -> l.error());
    }
}
