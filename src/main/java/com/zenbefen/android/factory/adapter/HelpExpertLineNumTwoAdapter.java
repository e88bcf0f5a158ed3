/*
 * Reuses the parent's list and bindExpert but groups accounts in pairs. Row p shows accounts 2p
 * and 2p+1 in two equal-weight cells of a horizontal LinearLayout, which is built once and then
 * reused.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.modhelpstyle1.R;

import java.util.Map;

/**
 * Expert accounts two per line: getCount counts lines, getItemsCount the accounts (the paging
 * offset). An odd last account leaves the second cell of its line empty.
 */
public class HelpExpertLineNumTwoAdapter extends HelpExpertAdapter {

    public HelpExpertLineNumTwoAdapter(Context context, Map<String, String> module_data) {
        super(context, module_data);
    }

    public int getItemsCount() {
        return list.size();
    }

    @Override
    public int getCount() {
        // Rounds up; for example, 5 accounts give 3 lines, the last with one cell.
        return (list.size() + 1) / 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout line = (LinearLayout) convertView;
        if (line == null) {
            line = new LinearLayout(mContext);
            line.setOrientation(LinearLayout.HORIZONTAL);
        }
        for (int i = 0; i < 2; i++) {
            // Cells are inflated only on a line's first use and kept. Width 0 with weight 1 makes
            // the two cells share the width equally.
            View cell = line.getChildAt(i);
            if (cell == null) {
                cell = LayoutInflater.from(mContext).inflate(R.layout.help_expert_item, line, false);
                line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            int index = position * 2 + i;
            if (index < list.size()) {
                bindExpert(cell, line, list.get(index));
            }
            // INVISIBLE rather than GONE keeps the lone cell of an odd last line at half width.
            // Hiding the cell also covers its leftover contents from an earlier bind.
            cell.setVisibility(index < list.size() ? View.VISIBLE : View.INVISIBLE);
        }
        return line;
    }
}
