/*
 * Builds in code a full-size pager with a white bar laid over its top. The bar holds the column
 * strip, a sort button to its right and a hidden hint over the strip, and a hidden sort panel sits
 * below the bar. Pager swipes drive the strip's indicator through move. onPageSelected is both
 * where the pager reports a change and what setViews calls to pick a page. The selecting flag
 * stops setCurrentItem and notifyDataSetChanged from re-entering onPageSelected through the pager
 * listener.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A pager of View pages under a column bar (tabLayout). The bar overlaps the top of the pager, so
 * pages leave room for it (listTopMargin). setViews installs the pages and selects the current one
 * through onPageSelected, where subclasses start loading it. A sort button on the bar (shown when
 * attrs/CompColumnBar/openColumnSort is 1) opens the sort panel through openColumnSort.
 */
public class SimplePagerView extends RelativeLayout {
    protected Map<String, String> module_data;
    protected HogeActionBar actionBar;
    protected boolean isShowColumn = true;
    protected int listTopMargin;
    protected List<View> views;
    protected CompColumnBarBase mCompColumnBarBase;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected View tabLayout;
    protected View tabSortLayout;
    protected TabSortBaseView mTabSortBase;
    protected View tab_sort_top_layout;
    protected View tab_right_sort;
    private final MyViewPager viewPager;
    /**
     * True while this class itself moves the pager, so the listener ignores the callback this
     * causes and a selection is never handled twice.
     */
    private boolean selecting;

    /** layoutRes is not used: the views are built in code. */
    public SimplePagerView(Context context, int layoutRes, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        this.module_data = module_data;
        this.actionBar = actionBar;
        // Column height comes from the module config in dp (default 35) and is scaled to px; for
        // example, 35 at density 3.0 gives 105 px, and the cast drops any fraction.
        int barHeight = (int) (ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompColumnBar/columnHeight", 35)
                * getResources().getDisplayMetrics().density);

        viewPager = new MyViewPager(context);
        // generated ids are kept above 0xffff: WheelScrollUtil finds its wheels by the small ids 0, 1, 2...
        viewPager.setId(View.generateViewId() + 0x10000);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Keeps the strip's indicator following the finger between position and position +
                // 1 as offset goes from 0 to 1.
                mCompColumnBarBase.move(position, offset);
            }

            @Override
            public void onPageSelected(int position) {
                if (!selecting) {
                    SimplePagerView.this.onPageSelected(position);
                }
            }
        });
        // The pager is added before the bar, so the bar is drawn on top of it.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        RelativeLayout bar = new RelativeLayout(context);
        bar.setId(View.generateViewId() + 0x10000);
        bar.setBackgroundColor(Color.WHITE);
        TextView sort = new TextView(context);
        sort.setId(View.generateViewId() + 0x10000);
        sort.setText(R.string.f2v_sort);
        sort.setGravity(Gravity.CENTER);
        sort.setPadding(30, 0, 30, 0);
        // The button is shown only for config value 1; any other value, including the default 0,
        // hides it.
        sort.setVisibility(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) == 1 ? VISIBLE : GONE);
        sort.setOnClickListener(v -> openColumnSort());
        LayoutParams sortParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        sortParams.addRule(ALIGN_PARENT_RIGHT);
        bar.addView(sort, sortParams);
        mCompColumnBarBase = new CompColumnBarBase(context, module_data);
        LayoutParams columnParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Strip and hint both sit left of the sort button, so the button keeps its width; the
        // hint, added later, covers the strip when it is shown.
        columnParams.addRule(LEFT_OF, sort.getId());
        bar.addView(mCompColumnBarBase, columnParams);
        TextView hint = new TextView(context);
        hint.setText(R.string.f2v_sort_hint);
        hint.setGravity(Gravity.CENTER_VERTICAL);
        hint.setPadding(30, 0, 0, 0);
        hint.setBackgroundColor(Color.WHITE);
        hint.setVisibility(GONE);
        LayoutParams hintParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        hintParams.addRule(LEFT_OF, sort.getId());
        bar.addView(hint, hintParams);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        mTabSortBase = new TabSortBaseView(context);
        mTabSortBase.setVisibility(GONE);
        LayoutParams panelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The panel starts under the bar and fills the rest, covering the pager while it is
        // visible.
        panelParams.addRule(BELOW, bar.getId());
        addView(mTabSortBase, panelParams);

        // Subclasses reach the bar parts through these fields; tab_sort_top_layout is the hint,
        // and tabSortLayout is the same panel as mTabSortBase.
        tabLayout = bar;
        tab_right_sort = sort;
        tab_sort_top_layout = hint;
        tabSortLayout = mTabSortBase;
    }

    /** Installs the pages and selects the current one (which starts its loading in subclasses). */
    public void setViews(List<View> pages) {
        // A null list becomes empty, and a non-null list is kept as given; the adapter below reads
        // this field on each call, so it sees whatever list is stored here.
        views = pages == null ? new ArrayList<>() : pages;
        // The adapter is made once, and later calls only notify it.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return views.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View page = views.get(position);
                    // A page may still be attached from an earlier layout; a View cannot have two
                    // parents, so it is detached first.
                    if (page.getParent() != null) {
                        ((ViewGroup) page.getParent()).removeView(page);
                    }
                    container.addView(page);
                    return page;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public int getItemPosition(Object object) {
                    // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every
                    // page, so a replaced list is shown in full.
                    return POSITION_NONE;
                }
            });
        } else {
            // notifyDataSetChanged may move the current item and fire the listener; that is
            // suppressed because the explicit selection below follows.
            selecting = true;
            viewPager.getAdapter().notifyDataSetChanged();
            selecting = false;
        }
        if (!views.isEmpty()) {
            // Keeps the current index while it is valid and otherwise clamps to the last page; for
            // example, current 4 with 3 pages selects 2, and the first call selects 0.
            onPageSelected(Math.min(viewPager.getCurrentItem(), views.size() - 1));
        }
    }

    /** Shows page position and marks it on the column bar; a column with an outlink is opened. */
    public void onPageSelected(int position) {
        // setCurrentItem reports a page change to the listener at once; the flag stops that report
        // from calling back here.
        selecting = true;
        viewPager.setCurrentItem(position);
        selecting = false;
        mCompColumnBarBase.updatePosition(position, true);
        // If the selected column is an outlink, its link is opened through Go2Util after the page
        // is shown.
        if (mCompColumnBarBase.isOutLinkTag()) {
            Go2Util.goTo(getContext(), "", mCompColumnBarBase.getCurrentLink(), "", null);
        }
    }

    /**
     * Does nothing in this class; the sort button's click lands here for subclasses to handle.
     */
    protected void openColumnSort() {
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public MyViewPager getViewPager() {
        return viewPager;
    }

    public void enableTabBar(boolean enable) {
        // The pager is not resized; it always fills this view.
        tabLayout.setVisibility(enable ? VISIBLE : GONE);
    }
}
