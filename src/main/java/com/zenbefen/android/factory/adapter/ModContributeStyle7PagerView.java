/*
 * Hosts a tabbed pager with an all-items page and a personal page, laid out under a configurable
 * column bar. Callers set the tag list and the starting index, then call show. show builds both
 * fragments with the same sign argument and passes them, with the tags, to setViewPagerAdapter.
 * That method creates the pager adapter on the first call and only refreshes it afterwards. On
 * each page change the view opens an external tag link or refreshes the chosen fragment, caches
 * the position as the current index and posts it on the event bus under the sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.ModContributeStyle7AllFragment;
import com.zenbefen.android.factory.ModContributeStyle7MineFragment;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.SimpleFragmentPagerAdapter;
import com.zenbefen.android.factory.views.tab.TabPagerViewOfTabLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModContributeStyle7PagerView extends TabPagerViewOfTabLayout {

    protected Handler handler;
    private FragmentManager fm;
    private ArrayList<Fragment> fragment_list;
    protected List<TagBean> tagBeanList;
    private int index;
    private ModContributeStyle7AllFragment all_fragment;
    private ModContributeStyle7MineFragment mine_fragment;
    private String sign;

    private float column_height;
    private float column_bottom_line_height;
    private List<Fragment> views;

    public ModContributeStyle7PagerView(Context context, Map<String, String> module_data, HogeActionBar actionBar, FragmentManager fm,String sign) {
        super(context, module_data);
        handler = Util.getHandler(context);
        this.fm=fm;
        this.sign=sign;
        // The column bar height defaults to 35 and its bottom line to 0; show adds the two
        // together as the pager's top padding.
        column_height=ConfigureUtils.getMultiFloatNum(module_data,"attrs/CompColumnBar/columnHeight",35);
        column_bottom_line_height=ConfigureUtils.getMultiFloatNum(module_data,"attrs/CompColumnBar/columnBottomLineHeight",0);
    }


    @Override
public void enableTabBar(boolean enable) {
        mCompColumnBarBase.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
    /**
     * Replaces the page list that onPageSelected reads, without touching the adapter.
     */
    public void setViews(List<Fragment> views){
        this.views=views;
    }
    public MyViewPager getViewPager(){
        return mViewPager;
    }


    /**
     * views and tagBeanList must line up by position, because onPageSelected reads both lists with
     * the same index.
     */
    public void setViewPagerAdapter(final List<Fragment> views,  List<TagBean> tagBeanList, boolean isAdd, FragmentManager fm) {
        this.views=views;
        this.tagBeanList=tagBeanList;
        setTagBeans(tagBeanList);
        // The first call builds the adapter; later calls update the existing one, and the cast
        // below relies on it being a SimpleFragmentPagerAdapter.
        if (mPagerAdapter == null) {
            mPagerAdapter = new ModContributeStyle7FragmentPagerAdapter(fm, views, tagBeanList);
            setViewPagerAdapter(mPagerAdapter);
        } else {
            updateViewPagerAdapter(isAdd);
            ((SimpleFragmentPagerAdapter) mPagerAdapter).updateViews(views,tagBeanList);
        }
    }

    public void show( boolean isAdd) {
        if(tagBeanList==null){
            tagBeanList=new ArrayList<>();
        }
        // Both fragments share one Bundle, so each receives the same sign that is later used for
        // event posts.
        fragment_list=new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("sign",sign);
        all_fragment=new ModContributeStyle7AllFragment();
        mine_fragment=new ModContributeStyle7MineFragment();
        all_fragment.setArguments(bundle);
        mine_fragment.setArguments(bundle);
            // With no tags, only the all fragment is put in the list, and no adapter, padding or
            // index is applied.
            if (tagBeanList.size() == 0) {
                fragment_list.add(all_fragment);
            } else {
                fragment_list.add(all_fragment);
                fragment_list.add(mine_fragment);
                setViewPagerAdapter(fragment_list, tagBeanList, isAdd, fm);
                // With the default values, 35 + 0 gives 35 dp, converted to pixels, as top
                // padding, leaving room for the column bar's height.
                mViewPager.setPadding(0, SizeUtils.dp2px(column_height+column_bottom_line_height),0,0);
                // The index comes from setIndex, which is called before show; if setIndex was
                // never called it is 0.
                setCurrentIndex(index);
            }
    }

    public void setIndex(int index){
        this.index=index;
    }

    /**
     * Only stores the list; it takes effect at the next show call.
     */
    public void setTabList(ArrayList<TagBean> tagBeans){
        this.tagBeanList=tagBeans;
    }
    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public  void setColumnBarModule( Map<String, String> module_data, HogeActionBar actionBar){
        mCompColumnBarBase.setActionBar(actionBar);
        mCompColumnBarBase.setModuleData(module_data);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        Fragment fragment=views.get(position);
        TagBean bean=tagBeanList.get(position);
        if(!TextUtils.isEmpty(bean.getLinkUrl())&&!bean.getLinkUrl().startsWith("mxuinner://")){
            Go2Util.goTo(mContext,"",bean.getLinkUrl(),"",null);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCurrentIndex(0);
                }
            },1000);
        }else {
            // Only a fragment that is already marked visible gets its visible hint set again.
            if(fragment!=null&&fragment.getUserVisibleHint()){
                fragment.setUserVisibleHint(true);
            }
        }
        // The cached index is updated even for link tabs, and it reaches listeners subscribed
        // under sign as an index_change event.
        this.index=position;
        EventUtil.getInstance().post(sign, "index_change", index);
    }

    @Override
    public int getCurrentIndex() {
        return index;
    }
}
