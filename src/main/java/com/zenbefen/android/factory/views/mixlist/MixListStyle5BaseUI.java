/*
 * Shows one row of up to three news cards, each with an image, a title and an optional video icon,
 * built from a list of NewsBean. setCssid must run before setModuleData, because cssid selects the
 * style config that setModuleData stores in listStyle_data. resetView turns that config into
 * paddings, margins and image sizes. initView stores the FinalDb that the read-state methods use,
 * so it must come before setData and any click. setData binds beans to the three slots. A click
 * records statistics, navigates with Go2Util, marks the item read and recolors its title.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixliststyle5.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle5BaseUI extends FrameLayout implements IMixListStyle5BaseUI{

    protected Context mContext;
    protected int title_color = Color.BLACK;
    /**
     * Number of columns in the row. It decides the image width, and whether an empty third slot is
     * GONE (2 columns) or INVISIBLE.
     */
    protected int columnNum = 2;
    protected int titleLineNum = 1; //标题行数
    /**
     * Image size in pixels. It stays 0 until resetView finds style config or a subclass's
     * setImageSize sets it.
     */
    protected int index_pic_height, index_pic_width;
    /**
     * A value above 0 makes setItemData load images with the circle loader instead of the plain
     * one.
     */
    protected int index_pic_radius;
    protected int outSideDistance = 0;
    protected int outTopDistance = 0;
    protected int sideDistance = Util.toDip(10);
    protected int topDistance = Util.toDip(10);
    protected String sign;
    /**
     * Multiplier applied to the image width to get its height.
     */
    protected float imgHeightRadio = 1;

    protected FinalDb fdb;
    protected List<NewsBean> newsBeanList = new ArrayList<>();
    protected String cssid;
    protected int position;
    protected Map<String, String> module_data;
    protected Map<String, String> listStyle_data;
    protected boolean isShowVideoIcon = false;//是否显示视频标签

    public MixListStyle5BaseUI(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    @Override
    public void initView(MixStyle5ListViewHolder holder, View convertView, FinalDb fdb) {
        // Kept for isReaded and setReaded, which fail to reach the database until this has run.
        this.fdb = fdb;
        holder.mix_style5_item = convertView.findViewById(R.id.mix_style5_item);
        holder.mix_style5_item_rl1 = convertView.findViewById(R.id.mix_style5_item_rl1);
        holder.mix_style5_item_iv1 = convertView.findViewById(R.id.mix_style5_item_iv1);
        holder.mix_style5_item_tv1 = convertView.findViewById(R.id.mix_style5_item_tv1);
        holder.mix_style5_item_icon1 = convertView.findViewById(R.id.mix_style5_item_icon1);

        holder.mix_style5_item_rl2 = convertView.findViewById(R.id.mix_style5_item_rl2);
        holder.mix_style5_item_iv2 = convertView.findViewById(R.id.mix_style5_item_iv2);
        holder.mix_style5_item_tv2 = convertView.findViewById(R.id.mix_style5_item_tv2);
        holder.mix_style5_item_icon2 = convertView.findViewById(R.id.mix_style5_item_icon2);

        holder.mix_style5_item_rl3 = convertView.findViewById(R.id.mix_style5_item_rl3);
        holder.mix_style5_item_iv3 = convertView.findViewById(R.id.mix_style5_item_iv3);
        holder.mix_style5_item_tv3 = convertView.findViewById(R.id.mix_style5_item_tv3);
        holder.mix_style5_item_icon3 = convertView.findViewById(R.id.mix_style5_item_icon3);
    }

    @Override
    public void setImageSize() {

    }

    //判断曾经阅读是否已读，已读变更阅读颜色
    @Override
    public boolean isReaded(NewsBean bean) {
        return ReadedUtil.isReaded(fdb, bean.getModule_id(), bean.getId());
    }

    @Override
    public boolean setReaded(NewsBean bean) {
        // Stores both a read mark and a browse-history record for the bean. It always returns
        // true, so setListener always recolors the title.
        ReadedUtil.saveReaded(fdb, bean.getModule_id(), bean.getId());
        BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getId(), bean.getContent_fromid(),
                bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(),
                bean.getPublish_time(), "");
        return true;
    }

    @Override
    public void setData(MixStyle5ListViewHolder holder, List<NewsBean> newsBeanList) {
        // A null or empty list leaves every slot as it was bound before.
        this.newsBeanList = newsBeanList;
        if (newsBeanList != null && newsBeanList.size() > 0) {
            NewsBean dataBean = newsBeanList.get(0);
            // A null bean leaves its slot's previous content, and slot 1's visibility is never
            // changed here.
            if (dataBean != null) {
                setItemData(dataBean, holder.mix_style5_item_rl1, holder.mix_style5_item_tv1, holder.mix_style5_item_iv1, holder.mix_style5_item_icon1);
            }

            // With a single bean, slot 2 stays INVISIBLE so slot 1 keeps its column width. Slot 3
            // is GONE in a two-column layout and INVISIBLE otherwise.
            if (newsBeanList.size() == 1) {
                Util.setVisibility(holder.mix_style5_item_rl2, View.INVISIBLE);
                Util.setVisibility(holder.mix_style5_item_rl3, columnNum == 2 ? View.GONE : View.INVISIBLE);
                return;
            }

            Util.setVisibility(holder.mix_style5_item_rl2, View.VISIBLE);
            NewsBean dataBean2 = newsBeanList.get(1);
            if (dataBean2 != null) {
                setItemData(dataBean2, holder.mix_style5_item_rl2, holder.mix_style5_item_tv2, holder.mix_style5_item_iv2, holder.mix_style5_item_icon2);
            }

            // The third slot is filled only when the list has exactly three beans. Two beans, or
            // more than three, hide it the same way as above, and beans past the third are never
            // shown.
            if (newsBeanList.size() == 3) {
                Util.setVisibility(holder.mix_style5_item_rl3, View.VISIBLE);
                NewsBean dataBean3 = newsBeanList.get(2);
                if (dataBean3 != null) {
                    setItemData(dataBean3, holder.mix_style5_item_rl3, holder.mix_style5_item_tv3, holder.mix_style5_item_iv3, holder.mix_style5_item_icon3);
                }
            } else {
                Util.setVisibility(holder.mix_style5_item_rl3, columnNum == 2 ? View.GONE : View.INVISIBLE);
            }
        }
    }

    private void setItemData(final NewsBean dataBean, final RelativeLayout rl, final TextView tvTitle, final ImageView img, final ImageView iconVideo) {
        boolean isReaded = isReaded(dataBean);
        Util.setText(tvTitle, dataBean.getTitle());
        if (isReaded) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.list_item_after_click));
        } else {
            tvTitle.setTextColor(title_color);
        }
        // A positive radius selects the circle loader. Both loaders use the current index_pic
        // size.
        if (index_pic_radius > 0) {
            loadCircleImg(dataBean.getImgUrl(), img);
        } else {
            loadImg(dataBean.getImgUrl(), img);
        }
        if (isShowVideoIcon) {
            // When enabled, the icon shows for a bundle id starting with "vod" or when
            // is_have_content_video is "1".
            if ((!TextUtils.isEmpty(dataBean.getBundle_id()) && dataBean.getBundle_id().startsWith("vod"))
                    || TextUtils.equals("1", dataBean.getIs_have_content_video())) {
                Util.setVisibility(iconVideo, View.VISIBLE);
            } else {
                Util.setVisibility(iconVideo, View.GONE);
            }
        } else {
            Util.setVisibility(iconVideo, View.GONE);
        }
        // The listener is replaced on every bind, so a recycled slot always opens its current
        // bean.
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setListener(dataBean, tvTitle);
            }
        });
    }

    private void loadImg(String url, ImageView imageView) {
        ImageLoaderUtil.loadingImg(mContext, url, imageView, index_pic_width, index_pic_height);
    }

    private void loadCircleImg(String url, ImageView imageView) {

        ImageLoaderUtil.loadingCircleImage(mContext, url, imageView, index_pic_width, index_pic_height, index_pic_radius, ImageLoaderUtil.loading_50);
    }

    @Override
    public void setParams(int columnNum) {
        this.columnNum = columnNum;
    }

    @Override
    public void setModuleData(String sign, Map<String, String> module_data, Map<String, String> moduleConfMap) {
        this.sign = sign;
        this.module_data = module_data;
        // The style config is the moduleConfMap entry for the current cssid, turned into a map. It
        // is null when no map is given.
        listStyle_data = moduleConfMap== null ? null : ConfigureUtils.toMap(ConfigureUtils.getMultiValue(moduleConfMap, cssid, ""));
        // The video-icon switch comes from attrs/isShowVideoTag and defaults to "0", which keeps
        // the icons hidden.
        isShowVideoIcon = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowVideoTag", "0"));
    }

    @Override
    public void resetView(MixStyle5ListViewHolder holder, MixListStyle5BaseUI ui) {
        // Without style config, only the two distances are reset, and the image size stays as set
        // earlier.
        if (listStyle_data != null && listStyle_data.size() > 0) {
            //通用配置
            titleLineNum = getConfigNum("titleLineNum", 1);
            outSideDistance = Util.parseSize320(getConfigNum("contentOutSideDistance", 0));
            outTopDistance = Util.parseSize320(getConfigNum("contentOutTopDistance", 0));
            sideDistance = Util.parseSize320(getConfigNum("contentSideDistance", 5));
            topDistance = Util.parseSize320(getConfigNum("contentTopDistance", 10));

            // The row loses sideDistance on each side of the item and of every column, which is
            // (columnNum + 1) * 2 in total, plus the outer margins. For example, (1080 - 3*2*15 -
            // 0) / 2 = 495.
            index_pic_width = (Variable.WIDTH - (columnNum + 1) * 2 * sideDistance - outSideDistance * 2) / columnNum;
            // The current imgHeightRadio is passed as the fallback, so a missing ratio keeps the
            // subclass's value.
            imgHeightRadio = ConvertUtils.toFloat(getConfigData("imageHeightAsWidthRatio", ""), imgHeightRadio);
            index_pic_height = (int) (index_pic_width * imgHeightRadio);
        } else {
            topDistance = Util.toDip(10);
            sideDistance = Util.toDip(5);
        }

        holder.mix_style5_item_tv1.setMaxLines(titleLineNum);
        holder.mix_style5_item_tv2.setMaxLines(titleLineNum);
        holder.mix_style5_item_tv3.setMaxLines(titleLineNum);

        holder.mix_style5_item.setPadding(sideDistance, topDistance, sideDistance, 0);
        holder.mix_style5_item_rl1.setPadding(sideDistance, 0, sideDistance, 0);
        holder.mix_style5_item_rl2.setPadding(sideDistance, 0, sideDistance, 0);
        holder.mix_style5_item_rl3.setPadding(sideDistance, 0, sideDistance, 0);

        // All three slots get the size, hidden ones included, so the columns stay aligned.
        holder.mix_style5_item_iv1.getLayoutParams().width = index_pic_width;
        holder.mix_style5_item_iv1.getLayoutParams().height = index_pic_height;

        holder.mix_style5_item_iv2.getLayoutParams().width = index_pic_width;
        holder.mix_style5_item_iv2.getLayoutParams().height = index_pic_height;
        holder.mix_style5_item_iv3.getLayoutParams().width = index_pic_width;
        holder.mix_style5_item_iv3.getLayoutParams().height = index_pic_height;

        // The cast requires mix_style5_item to sit in a FrameLayout. Outer distances become
        // margins with no bottom margin.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.mix_style5_item.getLayoutParams();
        params.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
        holder.mix_style5_item.setLayoutParams(params);
    }

    @Override
    public void setListener(NewsBean dataBean, TextView tvTitle) {
        // Statistics are reported only for beans that have an outlink.
        if (!TextUtils.isEmpty(dataBean.getOutlink())) {
            NewsJsonUtil.onNewsStatiticsAction(mContext, dataBean);
        }
        Map<String, String> params = new HashMap<>();
        params.put("title", dataBean.getTitle());
        params.put("content_fromid", dataBean.getContent_fromid());

        Bundle bundle = new Bundle();
        bundle.putString("sign_of_draft", sign);
        bundle.putString("id", dataBean.getId());

        // Navigation uses the module id joined with the title and content_fromid params, plus a
        // bundle carrying sign and the bean id.
        Go2Util.goTo(mContext, Go2Util.join(dataBean.getModule_id(), "", params),
                dataBean.getOutlink(), "", bundle);
        if (setReaded(dataBean) && tvTitle != null) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.list_item_after_click));
        }
    }

    /**
     * Looks in the cssid's style config first, then in the global list-style map under cssid + "/"
     * + key. defaultValue is used only in that second lookup.
     */
    public String getConfigData(String key, String defaultValue) {
        String ans = ConfigureUtils.getMultiValue(this.listStyle_data, key, "");
        if (TextUtils.isEmpty(ans)) {
            ans = ConfigureUtils.getMultiValue(ConfigureUtils.list_style_map, cssid + "/" + key, defaultValue);
        }
        return ans;
    }

    /**
     * Unlike getConfigData, this reads only listStyle_data, with no global fallback.
     */
    public int getConfigNum(String key, int defaultValue) {
        return ConfigureUtils.getMultiNum(this.listStyle_data, key, defaultValue);
    }
}
