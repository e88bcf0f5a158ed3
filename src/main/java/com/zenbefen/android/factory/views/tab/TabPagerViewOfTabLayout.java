/*
 * Pairs a full-size pager with a column bar laid over its top, with the bar's height taken from
 * the module config. Selection flows both ways: a swipe calls onPageSelected, which moves the
 * bar's mark, and a tap on the bar calls setCurrentIndex, which moves both the pager and the bar.
 * setViewPagerAdapter fills the bar from the tags held at that moment, so setTagBeans should come
 * first.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A pager (usually of fragments) under a column bar filled from the tag names. The bar overlaps
 * the top of the pager.
 */
public class TabPagerViewOfTabLayout extends RelativeLayout {
    protected Context mContext;
    protected CompColumnBarBaseOfTabLayout mCompColumnBarBase;
    protected MyViewPager mViewPager;
    protected PagerAdapter mPagerAdapter;
    /**
     * Never null, because setTagBeans replaces null with an empty list; the loop in
     * setCompColumnBarData then runs zero times.
     */
    private List<TagBean> tagBeans = new ArrayList<>();

    public TabPagerViewOfTabLayout(Context context, Map<String, String> module_data) {
        super(context);
        mContext = context;
        mViewPager = new MyViewPager(context);
        // generated ids are kept above 0xffff: WheelScrollUtil finds its wheels by the small ids 0, 1, 2...
        mViewPager.setId(View.generateViewId() + 0x10000);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Drags the bar's mark along with the swipe.
                mCompColumnBarBase.move(position, offset);
            }

            @Override
            public void onPageSelected(int position) {
                // Every pager selection reaches the bar here, including those caused by
                // setCurrentIndex.
                TabPagerViewOfTabLayout.this.onPageSelected(position);
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCompColumnBarBase = new CompColumnBarBaseOfTabLayout(context);
        mCompColumnBarBase.setModuleData(module_data);
        mCompColumnBarBase.setBackgroundColor(Color.WHITE);
        // A tap on a column moves the pager to it.
        mCompColumnBarBase.setPageSelectListener(this::setCurrentIndex);
        // Configured height in dp (default 35) times density; for example, 35 at density 2.0 gives
        // 70 px.
        int barHeight = (int) (ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompColumnBar/columnHeight", 35)
                * getResources().getDisplayMetrics().density);
        addView(mCompColumnBarBase, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
    }

    public void setTagBeans(List<TagBean> tagBeans) {
        this.tagBeans = tagBeans == null ? new ArrayList<>() : tagBeans;
    }

    /** Fills the column bar with the tag names. */
    public void setCompColumnBarData() {
        ArrayList<TabData> tabs = new ArrayList<>();
        for (TagBean tag : tagBeans) {
            tabs.add(new TabData(tag.getName(), tag));
        }
        // Each TabData carries the tag object alongside its name, and the full list is passed on
        // every call.
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
    }

    public void setViewPagerAdapter(PagerAdapter adapter) {
        mPagerAdapter = adapter;
        mViewPager.setAdapter(adapter);
        // The bar is filled after the adapter is set, from the tags held at this point.
        setCompColumnBarData();
    }

    /** The tags changed (isAdd: pages were added): the column bar follows them. */
    public void updateViewPagerAdapter(boolean isAdd) {
        // Only the bar is refilled; the adapter's pages are not touched here.
        setCompColumnBarData();
    }

    public void setCurrentIndex(int index) {
        // When the page changes, setCurrentItem also fires the pager listener, so the bar receives
        // updatePosition(index, true) from there before the false call below.
        mViewPager.setCurrentItem(index);
        mCompColumnBarBase.updatePosition(index, false);
    }

    public int getCurrentIndex() {
        return mViewPager.getCurrentItem();
    }

    public void onPageSelected(int position) {
        mCompColumnBarBase.updatePosition(position, true);
    }

    public void enableTabBar(boolean enable) {
        mCompColumnBarBase.setVisibility(enable ? VISIBLE : GONE);
    }
}
