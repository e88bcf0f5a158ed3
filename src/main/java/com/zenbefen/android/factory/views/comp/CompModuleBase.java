/*
 * Builds a horizontal row of equal-width text entries, one per module bean, each opening its
 * module or outlink through Go2Util when tapped. initData rebuilds the row from scratch and hides
 * the whole card when the list is null or empty. It then reports to the optional listener whether
 * anything was shown.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.List;

/**
 * The module card under a list's slider: one entry per module item of the first page, each
 * opening its module (or its outlink).
 */
public class CompModuleBase extends LinearLayout {

    public interface INavigatorListener {
        void handleCompModuleView(boolean hasModuleData);
    }

    public CompModuleBase(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void initData(String columnId, List<NewsBean> modules, INavigatorListener l) {
        // Clearing first makes a repeated call replace the entries instead of appending to them.
        removeAllViews();
        boolean has = modules != null && !modules.isEmpty();
        if (has) {
            for (NewsBean bean : modules) {
                TextView item = new TextView(getContext());
                item.setText(bean.getTitle());
                item.setTextColor(Color.parseColor("#333333"));
                item.setGravity(Gravity.CENTER);
                item.setPadding(0, 30, 0, 30);
                item.setOnClickListener(v -> Go2Util.goTo(getContext(), Go2Util.join(bean.getModule_id(), "", null), bean.getOutlink(), "", null));
                // Zero width with weight 1 splits the row evenly, so three modules each get a
                // third of the width.
                addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        setVisibility(has ? VISIBLE : GONE);
        if (l != null) {
            // Called on every initData, with false when nothing was added, so the host learns when
            // the card is gone.
            l.handleCompModuleView(has);
        }
    }
}
