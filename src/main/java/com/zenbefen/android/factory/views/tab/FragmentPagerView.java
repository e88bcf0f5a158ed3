/*
 * Shows Fragment pages in the inherited pager under the inherited column bar. setViews wraps the
 * fragments in a SimpleFragmentPagerAdapter with no tags, so the pages have no titles. Each
 * selection runs the base class's handling first and is then passed to the optional listener.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import java.util.List;
import java.util.Map;

/**
 * A SimplePagerView whose pages are fragments; each page selection is reported to the
 * OnPageSelectListener.
 */
public class FragmentPagerView extends SimplePagerView {
    private OnPageSelectListener pageSelectListener;

    public FragmentPagerView(Context context, int layoutRes, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, layoutRes, module_data, actionBar);
    }

    public void setEnablePager(boolean enable) {
        // Only the pager's own scroll flag changes here.
        getViewPager().setCanScroll(enable);
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        pageSelectListener = listener;
    }

    public void setViews(List<Fragment> fragments, FragmentManager fm) {
        // Each call builds a new adapter, unlike the base setViews, which reuses one; the base
        // View list and its selection step are bypassed, so no onPageSelected runs here.
        getViewPager().setAdapter(new SimpleFragmentPagerAdapter(fm, fragments, null));
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(position);
        }
    }
}
