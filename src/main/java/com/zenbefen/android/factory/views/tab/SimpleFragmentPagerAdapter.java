package com.zenbefen.android.factory.views.tab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;

/**
 * Fragment pages, titled by the tag at the same index (if any).
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<TagBean> tags;

    public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<TagBean> tags) {
        super(fm);
        this.fragments = fragments;
        this.tags = tags;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags != null && position < tags.size() ? tags.get(position).getName() : null;
    }

    public void updateViews(List<Fragment> fragments, List<TagBean> tags) {
        this.fragments = fragments;
        this.tags = tags;
        notifyDataSetChanged();
    }
}
