/*
 * Serves a list of fragments as pager pages, each titled by the TagBean at the same index.
 * updateViews() swaps both lists and makes the pager rebuild every page.
 */
package com.zenbefen.android.factory.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.views.tab.SimpleFragmentPagerAdapter;

import java.util.List;

public class ModContributeStyle7FragmentPagerAdapter extends SimpleFragmentPagerAdapter {
    protected List<Fragment> fragments;
    protected List<TagBean> tagBeanList;

    public ModContributeStyle7FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<TagBean> tagBeans) {
        super(fm);
        this.fragments = fragments;
        this.tagBeanList = tagBeans;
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
        // tagBeanList must be at least as long as fragments, or the title lookup throws.
        return tagBeanList.get(position).getName();
    }

    public void updateViews(List<Fragment> fragments, List<TagBean> tagBeans) {
        this.fragments = fragments;
        this.tagBeanList = tagBeans;
        // An exception from the notification is swallowed, and the new lists stay stored.
        try {
            this.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemPosition(Object object) {
        //返回POSITION_NONE，notifyDataSetChanged后所有页面重新创建
        return POSITION_NONE;
    }

}
