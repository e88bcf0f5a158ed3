/*
 * Builds the bar in code as a RelativeLayout. A back TextView is pinned left, a single-line title
 * is centred, and a LinearLayout of menu views sits on the right, with the views also tracked in a
 * SparseArray by id. A 1 px divider and a hidden 3 dp horizontal progress bar are both pinned to
 * the bottom. Every click, including back, goes through the single OnMenuClickListener given at
 * construction, with the menu's id and view. A ListView handed in through setListView is scrolled
 * to its first row by a title tap.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * The bar on top of every module screen: a back button (menu id -2) on the left, the title in the
 * middle, menu views on the right, a divider and an upload progress line at the bottom. Clicks go to
 * the host's onMenuClick.
 */
public class HogeActionBar extends RelativeLayout {

    public interface OnMenuClickListener {
        void onMenuClick(int id, View view);
    }

    private final OnMenuClickListener listener;
    private final TextView back;
    private final TextView title;
    private final LinearLayout right;
    private final View divider;
    private final ProgressBar progress;
    private final SparseArray<View> menus = new SparseArray<>();
    private boolean hide_actionBar;
    private ListView listView;

    public HogeActionBar(Context context, OnMenuClickListener listener, boolean showBack) {
        super(context);
        this.listener = listener;
        // generated ids are kept above 0xffff: WheelScrollUtil finds its wheels by the small ids 0, 1, 2...
        setId(View.generateViewId() + 0x10000);
        setBackgroundColor(Color.WHITE);

        back = new TextView(context);
        back.setText(R.string.base_back);
        back.setTextColor(Color.parseColor("#333333"));
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
        back.setVisibility(showBack ? VISIBLE : GONE);
        // Back reports id -2, and hosts can tell it apart from their own menus only by that id.
        back.setOnClickListener(v -> this.listener.onMenuClick(-2, v));
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(back, backParams);

        title = new TextView(context);
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // Long titles stop at 200 dp and end with an ellipsis instead of wrapping.
        title.setMaxWidth(Util.toDip(200));
        // A tap on the title brings the current list back to its top.
        title.setOnClickListener(v -> {
            if (listView != null) {
                listView.setSelection(0);
            }
        });
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);

        right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        // The right container fills the bar's height, and its gravity centres the menu views
        // vertically.
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(right, rightParams);

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#dddddd"));
        // The divider height of 1 is in raw pixels, not converted through Util.toDip.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerParams);

        // The horizontal style shows a 0–100 fill rather than a spinner.
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        progress.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(3));
        // Shares the bottom edge with the divider and, being added later, is drawn over it when
        // visible.
        progressParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(progress, progressParams);
    }

    /** Height the hosts give the bar. */
    public static int getBarHeight() {
        return Util.toDip(45);
    }

    /** Adds a menu view on the right; a menu with the same id is replaced. */
    public void addMenu(final int id, View view, boolean flag) {
        // Removing the old view first keeps at most one view per id in the right layout.
        View old = menus.get(id);
        if (old != null) {
            right.removeView(old);
        }
        menus.put(id, view);
        // The listener captures id, so a view re-added under another id reports its latest id.
        view.setOnClickListener(v -> listener.onMenuClick(id, v));
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // the view is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Menus appear left to right in the order added; replacing an id moves its view to the
        // end.
        right.addView(view);
    }

    public View getRightLayout() {
        return right;
    }

    public void removeAllRightView() {
        right.removeAllViews();
        // Clearing both keeps menus in step with the views actually shown.
        menus.clear();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
        back.setTextColor(color);
    }

    public void removeTitleViews() {
        // Detaches the title view; later setTitle calls change text that is no longer shown.
        removeView(title);
    }

    public void setBackView(int drawableRes) {
        // Clears the text so only the drawable shows, and makes back visible even when the bar was
        // built without it.
        back.setText("");
        back.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        back.setVisibility(VISIBLE);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
        // This also re-shows a divider hidden by hideDivider.
        divider.setVisibility(VISIBLE);
    }

    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    /** true: the content is not placed below the bar. */
    public void setHide_actionBar(boolean hide) {
        hide_actionBar = hide;
    }

    public boolean isHide_actionBar() {
        return hide_actionBar;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setProgress(int value) {
        // Any call shows the bar; value is on the 0–100 scale set by setMax.
        progress.setVisibility(VISIBLE);
        progress.setProgress(value);
    }

    public void hideProgress() {
        progress.setProgress(0);
        progress.setVisibility(GONE);
    }

    public void hideProgress(boolean success) {
        hideProgress();
    }
}
