/*
 * Supplies a ViewPager with category fragments, held in its own list that is filled from the
 * caller's list on construction and on each setList. getItemPosition always answers POSITION_NONE,
 * so after setList calls notifyDataSetChanged the pager drops every page and asks getItem again
 * for the new ones.
 */
package com.zenbefen.android.factory.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenbefen.android.factory.ModSpotStyle8SortFragment;

import java.util.ArrayList;
import java.util.List;

/** The spot home's pages, one category fragment each; setList replaces them all. */
public class Spot8SortPagerAdapter extends FragmentStatePagerAdapter {
    private final List<ModSpotStyle8SortFragment> list = new ArrayList<>();

    public Spot8SortPagerAdapter(FragmentManager fm, List<ModSpotStyle8SortFragment> list) {
        super(fm);
        // The elements are copied, so later changes to the caller's list do not reach the pager
        // until setList is called.
        this.list.addAll(list);
    }

    public void setList(List<ModSpotStyle8SortFragment> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
