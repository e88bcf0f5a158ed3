/*
 * Hosts a view pager of ModSpotStyle8SortFragment pages, one for each category returned by the
 * get_tuwenol_sort API, with a tab strip when there are two or more categories. getContentView
 * reads its arguments, pads for the bottom menu, shows a progress view and then requests the
 * category list. A successful response is cached in fdb under its url and passed to
 * adapterModuleData. A failed request falls back to the cached copy, or to a single default page.
 * adapterModuleData and showDefaultFragment share fragmentList and the lazily created pager
 * adapter, and both select the page at index. A search box in the action bar opens its link when
 * clicked.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.Spot8SortPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modspotstyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ModSpotStyle8Fragment extends BaseSimpleFragment {
    private MagicIndicator titleView;
    private RelativeLayout mRlTitleView;
    private ViewPager mViewPager;
    private Spot8SortPagerAdapter adapter;
    /**
     * Rebuilt from scratch each time categories are applied; it is the list handed to the pager
     * adapter.
     */
    private List<ModSpotStyle8SortFragment> fragmentList = new ArrayList<>();
    /**
     * Parsed categories; the tab navigator reads its count and titles from here, so it must be set
     * before the strip is built.
     */
    private ArrayList<SpotTypeBean> columnContent;
    private int selectedColor;
    private ImageView icon_spot8_menu_list;
    private boolean getMemberGroup;
    private int isFromListContainer;
    private int menuHeight;
    private String id;
    /**
     * Menu id under which the search box is registered and recognised in onMenuClick.
     */
    protected final int SEARCHLINK_NAVABAR = 4641;
    private ActionbarSearchLayout searchLayout;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initActionBar() {
        searchLayout = new ActionbarSearchLayout(mContext);
        searchLayout.setModuleData(module_data);
        // The search box is added as a menu item before the base action bar setup runs.
        actionBar.addMenu(SEARCHLINK_NAVABAR, searchLayout, false);

        super.initActionBar();
        // Colors fall back in order: the module's first-navbar value, then the app-wide navbar
        // value, then an empty or white default.
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/firstNavbarBackground", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "")));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(module_data, "attrs/firstTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));

        if (searchLayout != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchLayout.getLayoutParams();
            // The search box gets a 15dp right margin when it is the only view on the right side,
            // and 5dp when other views follow it.
            layoutParams.rightMargin = SizeUtils.dp2px(((LinearLayout) actionBar.getRightLayout()).getChildCount() == 1 ? 15 : 5);
            searchLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onMenuClick(int id, View v) {
        // The base class handles the click first; the search id then opens the search box's link.
        super.onMenuClick(id, v);
        if (id == SEARCHLINK_NAVABAR) {
            if (searchLayout != null) {
                Go2Util.goTo(mContext, "", searchLayout.getLink(), "", null);
            }
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Comes from the arguments. For modules that are not "more" modules, the config overrides
        // it with menuActualHeight, then menuHeight, then 0.
        menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        id = getArguments().getString("id");
        isFromListContainer = getArguments().getInt("isFromListContainer");
        mContentView = mLayoutInflater.inflate(R.layout.spot8_fragment_layout, null);
        // Bottom padding keeps the content clear of the bottom menu bar.
        mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
        icon_spot8_menu_list = mContentView.findViewById(R.id.icon_spot8_menu_list);
        initBaseViews(mContentView);
        // The progress view stays until a response, a cached fallback or the default page calls
        // showContentView.
        showProgressView(false, mContentView);
        initViews();
        getAppModuleData();
        checkDensity();
        return mContentView;
    }


    private void checkDensity() {
        // A screen taller than 16:9 picks the tall guide key. For example, 2160/1080 = 2.0 gives
        // _guide_1080_2160, while 1920/1080 equals 16/9, is not greater, and gives
        // _guide_1080_1920.
        float result = Variable.HEIGHT * 1f / Variable.WIDTH;
        if (result > (16f / 9f)) {
            GuideDialog.checkNeedGuide(sign, module_data, mContext, sign + "_guide_1080_2160");
        } else {
            GuideDialog.checkNeedGuide(sign, module_data, mContext, sign + "_guide_1080_1920");
        }
    }


    private void getAppModuleData() {
        final String url = ConfigureUtils.getUrl(api_data, "get_tuwenol_sort");
        // The cached copy is read before the request so the error callback can fall back to it.
        final DBListBean bean = Util.find(fdb, DBListBean.class, url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String responseStr) {
                // A null body shows the default page and leaves the cache unchanged.
                if (responseStr != null) {
                    Util.save(fdb, DBListBean.class, responseStr, url);
                    showContentView(false, mContentView);
                    adapterModuleData(responseStr);
                } else {
                    showDefaultFragment();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // On a network error, cached data is used if it exists; otherwise only the default
                // page is shown.
                if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false, mContentView);
                } else {
                    showDefaultFragment();
                }
            }
        });
    }

    private void adapterModuleData(String responseStr) {
        fragmentList.clear();
        columnContent = SpotJsonUtil.getSpot8SortList(responseStr);
        // No categories hide the tab bar and give one page of style 0. One category hides the tab
        // bar and gives one page with that category's style. More categories build the tab strip
        // and add one page per category in list order, so tab i matches page i.
        if (columnContent == null || columnContent.size() == 0) {
            Util.setVisibility(mRlTitleView, View.GONE);
            ModSpotStyle8SortFragment fragment = ModSpotStyle8SortFragment.newInstance(sign, 0);
            fragmentList.add(fragment);
        } else if (columnContent.size() == 1) {
            Util.setVisibility(mRlTitleView, View.GONE);
            ModSpotStyle8SortFragment fragment = ModSpotStyle8SortFragment.newInstance(sign, columnContent.get(0).getStyle());
            fragmentList.add(fragment);
        } else {
            customActionBar();
            for (int i = 0, len = columnContent.size(); i < len; i++) {
                ModSpotStyle8SortFragment fragment = ModSpotStyle8SortFragment.newInstance(sign, columnContent.get(i).getStyle());
                fragmentList.add(fragment);
            }
        }

        // The adapter is created once on the child fragment manager; later calls only hand it the
        // rebuilt list.
        if (adapter == null) {
            FragmentManager manager = getChildFragmentManager();
            adapter = new Spot8SortPagerAdapter(manager, fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }
        // Selects the page at index, the position field kept by the base class.
        mViewPager.setCurrentItem(index);
    }

    /**
     * Same result as the zero-category case, but also used when there is no response and no cache.
     */
    private void showDefaultFragment() {
        showContentView(false, mContentView);
        Util.setVisibility(mRlTitleView, View.GONE);
        fragmentList.clear();
        ModSpotStyle8SortFragment fragment = ModSpotStyle8SortFragment.newInstance(sign, 0);
        fragmentList.add(fragment);
        if (adapter == null) {
            FragmentManager manager = getChildFragmentManager();
            adapter = new Spot8SortPagerAdapter(manager, fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }
        mViewPager.setCurrentItem(index);
    }

    private void initViews() {
        mRlTitleView = mContentView.findViewById(R.id.rl_title_view);
        mViewPager = mContentView.findViewById(R.id.view_pager);
        // Selected tab color comes from the app color scheme, with a default when none is
        // configured.
        selectedColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#da4826");
    }

    private void customActionBar() {
        titleView = new MagicIndicator(mContext);
        CommonNavigator navigator = new CommonNavigator(mContext);
        // Adjust mode spreads the tabs across the strip's width.
        navigator.setAdjustMode(true);
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return columnContent == null ? 0 : columnContent.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // Unselected titles are dark grey and the selected one uses selectedColor. A max
                // scale of 1.0 keeps every title the same size during transitions.
                titleView.setNormalColor(0xff333333);
                titleView.setSelectedColor(selectedColor);
                titleView.setTextSize(14);
                titleView.setMaxScale(1.0f);
                titleView.setText(columnContent.get(index).getName());
                // Clicking a tab moves the pager to the page with the same position.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the tabs; only the title color marks the selection.
                return null;
            }
        };
        navigator.setAdapter(adapter);
        titleView.setNavigator(navigator);
        // Pager scroll events must reach the strip, and the strip must be placed in its container,
        // before the tabs track swipes.
        setViewPagerListener();
        initCusActionBar();
    }

    protected void initCusActionBar() {
        // The strip spans the full screen width and is 35 units tall, converted through
        // Util.toDip, and is centered vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH, Util.toDip(35));
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleView.setLayoutParams(params);
        // Removing old children lets a rebuilt strip replace the previous one instead of stacking
        // on it.
        mRlTitleView.removeAllViews();
        mRlTitleView.addView(titleView);
    }

    private void setViewPagerListener() {
        // Each pager event is forwarded unchanged, so the highlighted tab follows swipes as well
        // as clicks.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                titleView.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                titleView.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    protected void dynamicChangeTab() {
        // Switches to the tab at index after the dynamic-tab delay, and does nothing when index is
        // 0.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index != 0) {
                    mViewPager.setCurrentItem(index);
                }
            }
        }, Variable.DYNAMIC_TAB_DELAY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void left2Right() {

    }
}
