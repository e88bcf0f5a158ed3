/*
 * Feeds a mixed news list whose first page is split three ways: module entries go to the card
 * view, slide entries fill the header slider, and the remaining rows go to the base adapter. Extra
 * ads from exData and the optional adcdspBean are inserted among those rows by adPos. getView
 * builds each row's UI class from its cssid through getViewByCssid, and getItemViewType maps
 * cssids the same way, so a recycled view always matches its row. module_data must be set through
 * setModuleData before rows are drawn, and cdspAdView must be set before the first appendData to
 * get its extra slider page.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.util.AdCDSPUtil;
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
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2BaseUI;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI21;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI23;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI32;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI33;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI49;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI5;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI9;
import com.zenbefen.android.factory.views.mixlist.MixStyle2ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle2Adapter extends DataListAdapter {
    private FinalDb fdb;
    private Map<String, String> module_data;
    private Map<String, String> list_data;
    private Context mContext;
    private int item_Type = 1;
    /**
     * Returned as the view type count, so every value getItemViewType yields must stay below it.
     */
    private static int MAX_ITEM_COUNT = 101;
    private String shouldShowSlideTitle;
    /**
     * Cached cast of the base listView; it is filled lazily by getHeaderView or appendData.
     */
    private DataListView listViewLayout;
    private boolean showModule = false;
    private String columnId = "";
    /**
     * Optional ad row whose adPos is a 1-based position in the whole list; it is only placed while
     * the first page is built.
     */
    protected NewsBean adcdspBean;

    /**
     * Ad view shown as one extra slider page; it is re-parented into whichever slider item
     * displays that page.
     */
    private View cdspAdView;
    /**
     * Last CDSP view seen on a bound MixListStyle2UI49 row; resetCdspViewState acts on it.
     */
    private View cdspFeedView;


    /**
     * fdb is handed to every new row UI and used to save browse history on slide clicks.
     */
    public MixListStyle2Adapter(Context mContext, ItemViewCallBack itemViewCallBack, FinalDb fdb) {
        super(itemViewCallBack);
        this.mContext = mContext;
        this.fdb = fdb;
    }

    public void setShouldShowSlideTitle(String shouldShowSlideTitle) {
        this.shouldShowSlideTitle = shouldShowSlideTitle;
    }

    /**
     * module_data drives slider sizing and is passed to every row UI, and getView reads its "sign"
     * entry, so it must be non-null before rows are drawn.
     */
    public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
        this.module_data = module_data;
        this.list_data = list_data;
    }

    /**
     * Returns null when the adapter has no list view yet; appendData treats a null header as
     * having no slider.
     */
    public View getHeaderView() {
        listViewLayout = (DataListView) listView;
        if (listViewLayout != null) {
            return listViewLayout.getHeaderView();
        }
        return null;
    }

    public void setAdcdspBean(NewsBean adcdspBean) {
        this.adcdspBean = adcdspBean;
    }

    public void setCDSPAdView(View view) {
        this.cdspAdView = view;
    }

    public void setShowModule(boolean showModule, String columnId) {
        this.showModule = showModule;
        this.columnId = columnId;
    }

    /**
     * Hides the header so an emptied list does not keep showing slides from the previous load.
     */
    @Override
    public void clearData() {
        super.clearData();
        View headerView = getHeaderView();
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first page, when the adapter is still empty, is split into modules, slides and
     * rows; later pages pass straight to the base adapter unchanged.
     */
    @Override
    public void appendData(ArrayList items) {
        if (listViewLayout == null) {
            listViewLayout = (DataListView) listView;
        }
        if (getCount() == 0) {
            List<NewsBean> modules = new ArrayList<>();
            List<SliderDataBean> sliderDataBeanList = new ArrayList<>();
            List<SliderDataBean> adSliderDataBeanList = new ArrayList<>();
            int slide_count = 0;

            // Entries that are neither module nor slide are counted in neither group, so they
            // count as rows when the list is sliced below.
            for (int i = 0; i < items.size(); i++) {
                NewsBean item = (NewsBean) items.get(i);
                if (item.isModule()) {
                    modules.add(item);
                } else if (item.isSlide()) {
                    SliderDataBean sliderDataBean = MixListUtil.formatterBean(item);
                    if (item.isAd()) {
                        adSliderDataBeanList.add(sliderDataBean);
                    } else {
                        sliderDataBeanList.add(sliderDataBean);
                    }
                    slide_count++;
                }
            }

            // The header view must be a SliderImageViewBase, since the cast fails on any other
            // header type.
            final SliderImageViewBase slideImageView = (SliderImageViewBase) this.getHeaderView();
            if (slideImageView != null) {
                if (slide_count > 0) {
                    int imageCount = slide_count;
                    // The CDSP page is a placeholder bean with an empty title added after the
                    // ordinary slides, for example 3 slides become 4 pages.
                    if (cdspAdView != null) {
                        SliderDataBean sliderDataBean = new SliderDataBean();
                        sliderDataBean.setCDSPAd(true);
                        sliderDataBean.setTitle("");
                        sliderDataBeanList.add(sliderDataBean);
                        imageCount = slide_count + 1;
                    }


                    int slideWidth = Variable.WIDTH;
                    // The configured slideHeight (default 200, scaled by parseSize320) is used
                    // only when the aspect ratio is empty or "0".
                    int slideHeight = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));

                    String sliderAspectRatio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");

                    // With the default ratio 0.563 and a width of 1080, the height becomes (int)
                    // 608.04 = 608.
                    if (!TextUtils.isEmpty(sliderAspectRatio) && !"0".equals(sliderAspectRatio)) {
                        slideHeight = (int) (slideWidth * ConvertUtils.toFloat(sliderAspectRatio, 1));
                    }

                    slideImageView.setAttr(mContext, module_data, slideWidth, slideHeight);
                    slideImageView.setPageIndicator(0);
                    slideImageView.setShowTitle(ConvertUtils.toBoolean(shouldShowSlideTitle));
                    slideImageView.setSliderData(sliderDataBeanList, adSliderDataBeanList);

                    // Pages are filled lazily: each index is resolved against the slider's own
                    // data list through initImageView.
                    slideImageView.setImages(imageCount, new LoadImageCallback() {

                        @Override
                        public void loadImage(int index, SliderImageViewItem imageView) {
                            initImageView(slideImageView.getSliderData(), index, imageView);
                        }
                    });
                    slideImageView.show(mContext);
                    // Keeps one page on each side of the current page alive in the pager.
                    slideImageView.getPager().setOffscreenPageLimit(1);
                    slideImageView.setVisibility(View.VISIBLE);
                } else {
                    slideImageView.setVisibility(View.GONE);
                }
            }

            CompModuleBase moduleView = (CompModuleBase) listViewLayout.getCardView();
            if (moduleView != null) {
                if (showModule) {
                    // When the module view reports no data, its card header is removed from the
                    // list rather than left empty.
                    moduleView.initData(columnId, modules, new CompModuleBase.INavigatorListener() {
                        @Override
                        public void handleCompModuleView(boolean hasModuleData) {
                            if (!hasModuleData) {
                                removeModuleView();
                            }
                        }
                    });
                } else {
                    moduleView.setVisibility(View.GONE);
                }
            }

            // The list is copied before clearing because items is refilled in place and handed on
            // to the base adapter.
            ArrayList copyItems = new ArrayList();
            copyItems.addAll(items);
            items.clear();
            // This assumes module and slide entries form the leading block of items. For example,
            // with 2 modules, 3 slides and 10 items, entries 5 to 9 remain; with 5 or fewer items
            // the list ends up empty.
            if (copyItems.size() > (modules.size() + slide_count)) {
                items.addAll(copyItems.subList(modules.size() + slide_count, copyItems.size()));
            }

            if (null != exData) {
                // Ascending adPos order makes each insert land at its final absolute index,
                // because earlier inserts have already shifted the later ones. An adPos beyond the
                // rows puts the ad last.
                Collections.sort(exData, new Comparator<NewsBean>() {
                    @Override
                    public int compare(NewsBean lhs, NewsBean rhs) {
                        return lhs.getAdPos() - rhs.getAdPos();
                    }
                });
                for (int i = 0; i < exData.size(); i++) {
                    NewsBean mData = exData.get(i);
                    // The index is clamped to the current size, so an ad is never inserted past
                    // the end of the list.
                    items.add(Math.min(mData.getAdPos(), items.size()), mData);
                }
            }
            try {
                if (null != adcdspBean) {
                    // getCount() is 0 in this branch, so the insert index is adPos - 1. With adPos
                    // 4 and 10 rows, the ad goes to index 3 and becomes the 4th row. The size
                    // check keeps that index no greater than items.size(), and an adPos of 0 or
                    // less is skipped.
                    if (items.size() + getCount() + 1 >= adcdspBean.getAdPos()) {
                        if (getCount() < adcdspBean.getAdPos()) {
                            items.add(adcdspBean.getAdPos() - getCount() - 1, adcdspBean);
                        }
                    }
                }
            } catch (Exception e) {
                // A failed insert is only logged, and the rows are still appended without the ad.
                e.printStackTrace();
            }
        }
        super.appendData(items);
    }

    /**
     * This requires listViewLayout to be a ListViewLayout, since the cast fails for any other
     * DataListView.
     */
    private void removeModuleView() {
        ((ListViewLayout) listViewLayout).removeCardHeaderView();
    }

    /**
     * A new row UI is built only when no view is recycled. The holder is stored as its tag, so a
     * recycled view reuses its holder without running initialisation again. The cast of
     * convertView relies on getItemViewType handing back only views of the same class.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemBaseBean bean = items.get(position);
        MixStyle2ListViewHolder holder;
        MixListStyle2BaseUI ui = (MixListStyle2BaseUI) convertView;
        if (convertView == null) {
            holder = new MixStyle2ListViewHolder();

            // The "sign" lookup throws if setModuleData has not been called.
            ui = getViewByCssid(bean.getCssid(), bean.getModule_id(), module_data.get("sign"), position);

            ui.initView(holder, ui, fdb);
            ui.setModuleData(module_data.get("sign"), module_data);
            ui.setImageSize();
            ui.resetView(holder, ui);
            ui.setTag(holder);
        } else {
            holder = (MixStyle2ListViewHolder) ui.getTag();
        }


        // Data is bound on every call, for new and recycled views alike.
        ui.setData(holder, bean);

        try {
            // Only the most recent UI49 row exposing a CDSP view is remembered; earlier ones are
            // overwritten.
            if (ui instanceof MixListStyle2UI49) {
                if (((MixListStyle2UI49) ui).getCDSPView() != null) {
                    cdspFeedView = ((MixListStyle2UI49) ui).getCDSPView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return ui;
    }

    /**
     * An unparseable cssid parses as 9 and takes the default branch. There, cssid is rewritten so
     * setCssid receives the value of the class actually built. For example, "abc" with moduleId
     * "tuji" yields MixListStyle2UI5 with cssid "5".
     */
    public MixListStyle2BaseUI getViewByCssid(String cssid, String moduleId, String sign, int position) {
        MixListStyle2BaseUI itemUI;
        int int_cssid = ConvertUtils.toInt(cssid, 9);
        switch (int_cssid) {
            case 5:
                itemUI = MixListStyle2UI5.getInstance(mContext);
                break;
            case 21:
                itemUI = MixListStyle2UI21.getInstance(mContext);
                break;
            case 23:
                itemUI = MixListStyle2UI23.getInstance(mContext);
                break;
            case 32:
                itemUI = MixListStyle2UI32.getInstance(mContext);
                break;
            case 33:
                itemUI = MixListStyle2UI33.getInstance(mContext);
                break;
            case 49:
                itemUI = MixListStyle2UI49.getInstance(mContext);
                break;
            default:
                if (TextUtils.equals("tuji", moduleId)) {
                    itemUI = MixListStyle2UI5.getInstance(mContext);
                    cssid = "5";
                } else {
                    itemUI = MixListStyle2UI9.getInstance(mContext);
                    cssid = "9";
                }
                break;
        }
        itemUI.setCssid(cssid);
        return itemUI;
    }

    @Override
    public int getItemViewType(int position) {
        ItemBaseBean bean = items.get(position);
        String cssid = bean.getCssid();
        // A cssid without its own case in getViewByCssid, unparseable ones included, falls back to 5
        // for "tuji" items and 9 otherwise, matching its default branch. That way a recycled view
        // always has the class its type implies.
        int int_cssid = ConvertUtils.toInt(cssid, 0);
        if (int_cssid != 5 && int_cssid != 21 && int_cssid != 23 && int_cssid != 32 && int_cssid != 33 && int_cssid != 49) {
            if (TextUtils.equals("tuji", bean.getModule_id())) {
                cssid = "5";
            } else {
                cssid = "9";
            }
        }
        // item_Type keeps the last computed type; the normalised cssid always parses, so the
        // fallback of 9 only repeats the default.
        item_Type = ConvertUtils.toInt(cssid, 9);
        return item_Type;
    }

    @Override
    public int getViewTypeCount() {
        // View types must stay below this count. getItemViewType yields only 9 and the cssids with
        // their own case in getViewByCssid, so every type fits.
        return MAX_ITEM_COUNT;
    }

    /**
     * An index outside the slider list is ignored and leaves the item untouched.
     */
    private void initImageView(List<SliderDataBean> slideList, int index, SliderImageViewItem sliderView) {
        if (index >= 0 && index <= slideList.size() - 1) {
            final SliderDataBean data = slideList.get(index);

            // A view can have only one parent, so the ad view is detached from any earlier slider
            // item before it is added here; no image or click handling is set up for this page.
            if (data.isCDSPAd() && cdspAdView != null) {
                sliderView.removeAllViews();
                if (cdspAdView.getParent() != null) {
                    ((ViewGroup) cdspAdView.getParent()).removeView(cdspAdView);
                }
                sliderView.addView(cdspAdView);
                return;
            }

            if (sliderView.getSlider_suspend_view() != null) {
                // The overlay date uses a month-and-day pattern and appears only when the item has
                // a suspend view.
                sliderView.getSuspend_date().setText(DataConvertUtil.formatTime(data.getPublish_time(), "MM月dd日"));
                sliderView.getSuspend_title().setText(data.getTitle());
            }

            ImageView imageView = sliderView.getImageView();
            if (!TextUtils.isEmpty(data.getImgUrl())) {
                // The image is requested at screen width by 0.56 of it, for example 1080 by 604.
                String imageUrl = Util.getImageUrlByWidthHeight(data.getImgUrl(), Variable.WIDTH, (int) (0.56 * Variable.WIDTH));
                ImageLoaderUtil.loadingImg(mContext, imageUrl, imageView, ImageLoaderUtil.loading_400);
            } else {
                ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
            }

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Slide statistics are sent only for slides that carry an outlink; navigation
                    // happens either way.
                    if (!TextUtils.isEmpty(data.getOutlink())) {
                        NewsJsonUtil.onNewsSlideStatiticsAction(mContext, data);
                    }
                    Map<String, String> statistics = new HashMap<String, String>();
                    statistics.put("title", data.getTitle());
                    statistics.put("content_fromid", data.getContent_fromid());
                    Bundle bundle = new Bundle();
                    bundle.putString("id", data.getId());
                    Go2Util.goTo(mContext, Go2Util.join(data.getModule_id(), "", statistics), data.getOutlink(), "", bundle);
                    //广告统计
                    if (data.isAd()) {
                        Util.customADStatistics(mContext, "2", data.getOutlink(), data.getAd_id(), data.getTitle(), data.getClktracker());
                    } else {
                        BrowseHistoryDBUtil.save(fdb, data.getContent_id(), data.getId(), data.getContent_fromid(), data.getImgUrl(), data.getOutlink(), data.getModule_id(), data.getTitle(), data.getPublish_time(), "");
                    }
                }
            });
        }
    }

    /**
     * This does nothing until a UI49 row with a CDSP view has been bound by getView.
     */
    public void resetCdspViewState() {
        if (cdspFeedView == null) {
            return;
        }
        AdCDSPUtil.resetCDSPState(cdspFeedView, 3);
    }
}
