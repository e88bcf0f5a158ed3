/*
 * Turns a list of NewsBean items into rows of up to three items each for a list view. On the first
 * batch, appendData hands module entries to the list's card view and drops as many leading entries
 * as there are module and slide items before passing the rest to the base adapter. Row count and
 * each row's items are derived from columnNum, which setModuleData reads from the module config.
 * Each row is drawn by a MixListStyle5BaseUI picked by its first item's cssid. setModuleData has
 * to run before rows are drawn, since it sets the column count, sign and style settings the row
 * views read.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.modmixliststyle5.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixListUtil;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.mixlist.MixListStyle5BaseUI;
import com.zenbefen.android.factory.views.mixlist.MixListStyle5UI0;
import com.zenbefen.android.factory.views.mixlist.MixListStyle5UI1;
import com.zenbefen.android.factory.views.mixlist.MixStyle5ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle5Adapter extends DataListAdapter {
    private Map<String, String> listStyle_data;
    private Context mContext;
    private Map<String, String> module_data;
    /**
     * Items per row, at most 3 after setModuleData; getCount and getView both split the items by
     * it.
     */
    private int columnNum = 2;
    private String sign;
    private FinalDb fdb;
    private String shouldShowSlideTitle;
    /**
     * The inherited listView cast to DataListView, cached by getHeaderView and appendData.
     */
    private DataListView listViewLayout;

    public MixListStyle5Adapter(Context context, ItemViewCallBack itemViewCallBack, FinalDb fdb) {
        super(itemViewCallBack);

        this.mContext = context;
        this.fdb = fdb;
    }

    public void setShouldShowSlideTitle(String shouldShowSlideTitle) {
        this.shouldShowSlideTitle = shouldShowSlideTitle;
    }

    /**
     * Also sets the inherited column_id, which appendData passes to the card view; style settings
     * come from attrs/_listStyleSet, an empty string when absent.
     */
    public void setModuleData(String sign, Map<String, String> module_data, String column_id) {
        this.module_data = module_data;
        this.sign = sign;
        this.column_id = column_id;
        String listStyle = ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", "");
        listStyle_data = ConfigureUtils.toMap(listStyle);
        // Items per row from config, default 2. A row has three slots, so more than three are
        // taken as three.
        columnNum = Math.min(3, ConfigureUtils.getMultiNum(module_data, "attrs/itemNumOneLine", 2));
    }

    public View getHeaderView() {
        // Refreshes the cache from the inherited listView on each call; null when no list view has
        // been set.
        listViewLayout = (DataListView) listView;
        return listViewLayout != null ? listViewLayout.getHeaderView() : null;
    }


    @Override
    public void clearData() {
        super.clearData();
        // The header is hidden once the data is cleared.
        View headerView = getHeaderView();
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendData(ArrayList data) {

        // The card view below is read through this field, so it is filled here if getHeaderView
        // has not run yet.
        if (listViewLayout == null) {
            listViewLayout = (DataListView) listView;
        }
        // Only the first batch (no rows yet) is scanned for module and slide entries; later pages
        // go straight to the base adapter.
        if (getCount() == 0) {
            List<NewsBean> modules = new ArrayList<>();
            List<SliderDataBean> slideList = new ArrayList<SliderDataBean>();
            List<SliderDataBean> adList = new ArrayList<SliderDataBean>();
            int slideCount = 0;
            for (int i = 0; i < data.size(); i++) {
                NewsBean newsBean = (NewsBean) data.get(i);
                // A module entry is never counted as a slide even if it is also marked as one,
                // since the module check comes first.
                if (newsBean.isModule()) {
                    modules.add(newsBean);
                } else if (newsBean.isSlide()) {
                    SliderDataBean slideBean = MixListUtil.formatterBean(newsBean);
                    if (newsBean.isAd()) {
                        adList.add(slideBean);
                    } else {
                        slideList.add(slideBean);
                    }
                    slideCount++;
                }
            }

            SliderImageViewBase imageView = (SliderImageViewBase) getHeaderView();
            CompModuleBase cardView = (CompModuleBase) listViewLayout.getCardView();

            // The card receives the module entries and removes itself from the list's card header
            // when it reports it should not be shown.
            if (cardView != null) {
                cardView.initData(column_id, modules, new CompModuleBase.INavigatorListener() {
                    @Override
                    public void handleCompModuleView(boolean isShow) {
                        if (!isShow) {
                            ((ListViewLayout) listViewLayout).removeCardHeaderView();
                        }
                    }
                });
            }
            // The data list is emptied and refilled in place, so the caller's list changes too.
            // Entries are dropped by count, not position: with 10 entries, 2 modules and 3 slides,
            // entries 5 to 9 remain; with 5 or fewer, nothing remains.
            ArrayList tempData = new ArrayList();
            tempData.addAll(data);
            data.clear();
            int subFromIndex = modules.size() + slideCount;
            if (tempData.size() > subFromIndex) {
                data.addAll(tempData.subList(subFromIndex, tempData.size()));
            }
        }
        super.appendData(data);
    }
    @Override
    public int getCount() {
        // Number of rows, rounding up: 5 items at 2 per row give 2 full rows plus 1, so 3.
        if (items == null) {
            return 0;
        }

        if (items.size() % columnNum == 0) {
            return items.size() / columnNum;
        } else {
            return items.size() / columnNum + 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<NewsBean> _items = new ArrayList<NewsBean>();
        // Row position to item index: row 2 with 2 per row starts at item 4; with 5 items only
        // item 4 exists, so that row holds one item.
        int realPositon = position * columnNum;
        _items.add((NewsBean) items.get(realPositon));
        // A second item is taken only when columnNum is 2 or 3.
        if (columnNum > 1 && realPositon + 1 < items.size()) {
            _items.add((NewsBean) items.get(realPositon + 1));
        }
        if (columnNum == 3 && realPositon + 2 < items.size()) {
            _items.add((NewsBean) items.get(realPositon + 2));
        }
        MixStyle5ListViewHolder mixListViewHolder;
        MixListStyle5BaseUI mixListBaseUI;
        // New row views are built for the first item's cssid and set up in this order, with the
        // holder stored as the tag; a recycled view keeps the layout it was built with and only
        // gets new data.
        if (convertView == null) {
            mixListViewHolder = new MixStyle5ListViewHolder();
            mixListBaseUI = getViewByCssid(_items.get(0).getCssid());
            mixListBaseUI.setParams(columnNum);
            mixListBaseUI.setModuleData(sign, module_data, listStyle_data);
            mixListBaseUI.initView(mixListViewHolder, mixListBaseUI, fdb);
            mixListBaseUI.setImageSize();
            mixListBaseUI.resetView(mixListViewHolder, mixListBaseUI);
            mixListBaseUI.setTag(mixListViewHolder);
        } else {
            mixListBaseUI = (MixListStyle5BaseUI) convertView;
            mixListViewHolder = (MixStyle5ListViewHolder) mixListBaseUI.getTag();
        }
        mixListBaseUI.setData(mixListViewHolder, _items);

        return mixListBaseUI;
    }

    public MixListStyle5BaseUI getViewByCssid(String cssid) {
        // cssid is parsed to a number, 0 when it is not one; 1 selects the second layout with the
        // given cssid, and every other value the default layout, whose cssid is set to "1".
        int temp_cssid = ConvertUtils.toInt(cssid, 0);
        MixListStyle5BaseUI mixListBaseUI;
        switch (temp_cssid) {
            case 1:
                mixListBaseUI = MixListStyle5UI1.getInstance(mContext);
                mixListBaseUI.setCssid(cssid);
                break;
            case 0:
            default:
                mixListBaseUI = MixListStyle5UI0.getInstance(mContext);
                mixListBaseUI.setCssid("1");
                break;
        }
        return mixListBaseUI;
    }


    /**
     * Fills one slider item from a SliderDataBean: date and title only when the item has a suspend
     * view, then the image, then a click handler.
     */
    private void initImageView(List list, int listPosition, final SliderImageViewItem sliderImageItemView) {
        final SliderDataBean bean = (SliderDataBean) list.get(listPosition);
        if (sliderImageItemView.getSlider_suspend_view() != null) {
            // Date shown as month and day, the pattern joining MM and dd with localised month and
            // day strings.
            sliderImageItemView.getSuspend_date().setText(DataConvertUtil.formatTime(bean.getPublish_time(), "MM" + Util.getString(R.string.mix_month) + "dd" + Util.getString(R.string.mix_day)));
            sliderImageItemView.getSuspend_title().setText(bean.getTitle());
        }

        ImageView imageView = sliderImageItemView.getImageView();

        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            // Image requested at screen width and 0.56 of that as height, truncated: a width of
            // 1080 asks for a height of 604.
            double scale = 0.56;
            String url = Util.getImageUrlByWidthHeight(bean.getImgUrl(), Variable.WIDTH, (int) (Variable.WIDTH * scale));
            ImageLoaderUtil.loadingImg(mContext, url, imageView, ImageLoaderUtil.loading_400);
        } else {
            ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entries with a link report slide statistics before navigating.
                if (!TextUtils.isEmpty(bean.getOutlink())) {
                    NewsJsonUtil.onNewsSlideStatiticsAction(mContext, bean);
                }

                Map<String, String> statistics = new HashMap<>();
                statistics.put("title", bean.getTitle());
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                //外链跳转
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", statistics), bean.getOutlink(), "", bundle);

                // After navigating, ads report a click statistic; other items are saved to browse
                // history.
                if (bean.isAd()) {
                    Util.customADStatistics(mContext, "2", bean.getOutlink(), bean.getAd_id(), bean.getTitle(), bean.getClktracker());
                } else {
                    BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time(), "");
                }
            }
        });

    }



}
