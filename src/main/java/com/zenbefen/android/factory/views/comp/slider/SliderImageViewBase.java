/*
 * Shows a ViewPager of image pages with a row of position dots in its top-right corner, and turns
 * the page automatically on the main thread. The call order is setSliderData and setImages to
 * build the pages, then show to install the adapter, draw the dots and start the timer.
 * setShowTitle must come before setImages, and setPageIndicator before show. setPageStart and
 * setPageStop resume and pause the timer, and destoryView stops it and drops the pages. The
 * page-change listener keeps the bright dot on whichever page is selected, whether it was turned
 * by hand or by the timer.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.SliderDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The image slider at the top of a list: pages filled through a LoadImageCallback, dots for the
 * position, and a page turn every few seconds while started.
 */
public class SliderImageViewBase extends RelativeLayout {
    /**
     * Milliseconds between automatic turns, as postDelayed takes them: 4000 is four seconds.
     */
    private static final long TURN_DELAY = 4000;
    private final ViewPager pager;
    private final LinearLayout dots;
    /**
     * Bound to the main looper, so the turn runnable always changes the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Pages built by setImages; the adapter installed by show serves them in this order.
     */
    private final List<SliderImageViewItem> items = new ArrayList<>();
    /**
     * Combined entries: the normal ones first, then the ads.
     */
    private List<SliderDataBean> sliderData = new ArrayList<>();
    private boolean showTitle = true;
    private boolean showDots = true;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With one page or none there is nothing to turn to, and the runnable does not post
            // itself again, so turning stops until setPageStart runs.
            if (items.size() > 1) {
                // Wraps from the last page to the first: with 3 pages, position 2 goes to (2 + 1)
                // % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
                handler.postDelayed(this, TURN_DELAY);
            }
        }
    };

    public SliderImageViewBase(Context context) {
        super(context);
        pager = new ViewPager(context);
        // Pager height follows the screen width. On a 1080-pixel-wide screen it is 1080 * 0.563 =
        // 608.04, and the int cast makes it 608 pixels.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().widthPixels * 0.563f)));
        dots = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_TOP);
        params.setMargins(0, 16, 16, 0);
        addView(dots, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    public void setAttr(Context context, Map module_data, int width, int height) {
        // Overrides the constructor's size with explicit pixel sizes. The layout params exist
        // because the constructor added the pager with params.
        pager.getLayoutParams().width = width;
        pager.getLayoutParams().height = height;
        pager.requestLayout();
    }

    /** 0 shows position dots; any other style shows none. */
    public void setPageIndicator(int style) {
        showDots = style == 0;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setSliderData(List<SliderDataBean> normal, List<SliderDataBean> ads) {
        // A new list on each call, so a list handed out earlier by getSliderData is left
        // unchanged; a null argument adds nothing.
        sliderData = new ArrayList<>();
        if (normal != null) {
            sliderData.addAll(normal);
        }
        if (ads != null) {
            sliderData.addAll(ads);
        }
    }

    public List<SliderDataBean> getSliderData() {
        return sliderData;
    }

    /**
     * The title-bar visibility of each page is fixed here when the page is created. The callback
     * receives each new page in index order, 0 to count - 1, before the page is stored.
     */
    public void setImages(int count, LoadImageCallback callback) {
        // Replaces the pages rather than appending; the pager sees them only after show installs a
        // new adapter.
        items.clear();
        for (int i = 0; i < count; i++) {
            SliderImageViewItem item = new SliderImageViewItem(getContext());
            item.getSlider_suspend_view().setVisibility(showTitle ? VISIBLE : GONE);
            callback.loadImage(i, item);
            items.add(item);
        }
    }

    public void show(Context context) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view objects back every instantiation, so a page still attached to a
                // parent is detached first. Adding a view that already has a parent throws
                // IllegalStateException.
                View item = items.get(position);
                if (item.getParent() != null) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        dots.removeAllViews();
        // Dots are made only when the indicator is on and there are at least two pages; otherwise
        // the row stays empty and markDot colours nothing.
        for (int i = 0; showDots && items.size() > 1 && i < items.size(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
            params.leftMargin = 10;
            params.gravity = Gravity.CENTER_VERTICAL;
            dots.addView(dot, params);
        }
        // The new adapter starts at page 0, so the first dot is highlighted to match.
        markDot(0);
        setPageStart(context);
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // The selected dot is opaque white and the others are translucent white.
            dots.getChildAt(i).setBackgroundColor(i == position ? 0xffffffff : 0x80ffffff);
        }
    }

    public ViewPager getPager() {
        return pager;
    }

    public int getCurrentPos() {
        return pager.getCurrentItem();
    }

    public void setPageStart(Context context) {
        // Removing first leaves at most one pending turn, so repeated calls never make the pages
        // turn faster.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, TURN_DELAY);
    }

    public void setPageStop() {
        handler.removeCallbacks(turn);
    }

    public void destoryView() {
        // Stops the timer before the adapter and pages go, so no queued turn runs against the
        // emptied pager.
        setPageStop();
        pager.setAdapter(null);
        items.clear();
    }
}
