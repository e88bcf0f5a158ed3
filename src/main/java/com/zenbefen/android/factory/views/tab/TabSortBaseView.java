/*
 * Works on its own copy of the tag list. setTagList takes the list together with a ColumnSortUtil
 * for saving. setTabSortVisibility opens and closes the panel along with the hint and the button
 * text. Each tap reorders the copy, saves it and redraws the rows. The column that was current on
 * opening is remembered as an object, so its new index can be found after moves.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.TagBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * The column sort panel: lists the columns; tapping one moves it to the front and saves the order.
 * Closing the panel after a change hands the new order and the position of the column that was
 * current to the ITabSort.
 */
public class TabSortBaseView extends ScrollView {

    public interface ITabSort {
        void callBack(ArrayList<TagBean> tagList, int position);
    }

    private final LinearLayout rows;
    private ArrayList<TagBean> tags = new ArrayList<>();
    private ColumnSortUtil sortUtil;
    private TagBean current;
    private boolean changed;

    public TabSortBaseView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setTagList(List<TagBean> tags, List<TagBean> netTags, FinalDb fdb, String uniqueId) {
        // Copied, so reordering here leaves the caller's list unchanged until callBack.
        this.tags = new ArrayList<>(tags);
        sortUtil = new ColumnSortUtil(fdb, uniqueId);
        // A new list starts unchanged, so closing without a tap reports nothing.
        changed = false;
    }

    public void setTabSortVisibility(boolean show, int index, ITabSort l, View top, View panel, View rightButton) {
        top.setVisibility(show ? VISIBLE : GONE);
        panel.setVisibility(show ? VISIBLE : GONE);
        if (rightButton instanceof TextView) {
            ((TextView) rightButton).setText(show ? R.string.f2v_sort_done : R.string.f2v_sort);
        }
        if (show) {
            // An index outside the list remembers no column; the callback then receives 0.
            current = index >= 0 && index < tags.size() ? tags.get(index) : null;
            showRows();
        } else if (changed && l != null) {
            changed = false;
            // indexOf finds the remembered column in the new order; for example, a current column
            // at index 2 moved to the front gives 0, and -1 for none becomes 0. The list handed
            // over is a further copy.
            l.callBack(new ArrayList<>(tags), Math.max(0, tags.indexOf(current)));
        }
    }

    private void showRows() {
        rows.removeAllViews();
        for (final TagBean tag : tags) {
            TextView row = new TextView(getContext());
            row.setText(tag.getName());
            row.setTextColor(Color.parseColor("#333333"));
            row.setPadding(40, 30, 40, 30);
            row.setOnClickListener(v -> {
                // remove followed by add(0) moves the tapped tag to the front while the others
                // keep their order; for example, tapping C in A, B, C gives C, A, B.
                tags.remove(tag);
                tags.add(0, tag);
                sortUtil.save(tags);
                changed = true;
                // Redraws so the rows match the new order.
                showRows();
            });
            rows.addView(row);
        }
    }
}
