/*
 * Shows a row of up to three pictures taken from an item's child_datas, above a grey line and a
 * transparent spacer. resetView computes the size of one picture and lays the three out side by
 * side with equal weight. setData then loads each URL at that size. Before any resetView runs,
 * width and height are 0, and setData passes whatever the last resetView computed.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixliststyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle2UI5 extends MixListStyle2BaseUI {
    /**
     * Pixel size of one picture. resetView writes these fields and setData reads them for image
     * loading.
     */
    private int width;
    private int height;

    public MixListStyle2UI5(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.mix_style2_ui5, null);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        View line2 = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        addView(view);
        addView(line);
        addView(line2);
        showTujiNum = 1;
        outSideDistance = 0;
        outTopDistance = 0;
    }

    public static MixListStyle2UI5 getInstance(Context context) {
        return new MixListStyle2UI5(context);
    }

    @Override
    public void initView(MixStyle2ListViewHolder holder, View view, FinalDb fdb) {
        super.initView(holder, view, fdb);
        holder.pic_1 = view.findViewById(R.id.pic_1);
        holder.pic_2 = view.findViewById(R.id.pic_2);
        holder.pic_3 = view.findViewById(R.id.pic_3);
    }

    @Override
    public void setData(MixStyle2ListViewHolder holder, ItemBaseBean bean) {
        super.setData(holder, bean);
        List<String> child_datas = itemBaseBean.getChild_datas();
        // A null or empty list hides all three pictures with GONE, which collapses the row.
        if (child_datas == null || child_datas.size() == 0) {
            holder.pic_1.setVisibility(View.GONE);
            holder.pic_2.setVisibility(View.GONE);
            holder.pic_3.setVisibility(View.GONE);
        } else {
            String url = child_datas.get(0);
            holder.pic_1.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(context, url, holder.pic_1, width, height);
            // A missing second or third URL uses INVISIBLE rather than GONE. The slot keeps its
            // space, so the visible pictures stay one third wide. With two URLs, pic_1 and pic_2
            // load and pic_3 is left blank.
            if (child_datas.size() > 1) {
                String url2 = child_datas.get(1);
                holder.pic_2.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(context, url2, holder.pic_2, width, height);
            } else {
                holder.pic_2.setVisibility(View.INVISIBLE);
            }
            if (child_datas.size() > 2) {
                String url3 = child_datas.get(2);
                holder.pic_3.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(context, url3, holder.pic_3, width, height);
            } else {
                holder.pic_3.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void resetView(MixStyle2ListViewHolder holder, MixListStyle2BaseUI ui) {
        super.resetView(holder, ui);
        // The ratio comes from the main config under cssid + "/imageHeightAsWidthRatio". If it is
        // 0, the fallback below is used.
        float heightAsWidthRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValueByMain(module_data, ConfigureUtils.config_map, this.cssid + "/imageHeightAsWidthRatio", "imageHeightAsWidthRatio", ""));
        // The screen width, minus a 10dp gap and the side and outer margins, is split into three.
        // For example, (1080 - 30 - 15*2 - 0) / 3 = 340, and without a ratio the height is
        // (int)(340 / 1.34) = 253.
        width = (Variable.WIDTH - Util.dip2px(10) - sideDistance * 2 - outSideDistance * 2) / 3;
        if (heightAsWidthRatio != 0) {
            height = (int) (width / heightAsWidthRatio);
        } else {
            height = (int) (width / 1.34);
        }

        // If either size is 0, the method returns before touching the layout params, and the
        // pictures keep their previous params.
        if (width == 0 || height == 0){
            return;
        }

        // One params object is shared by all three pictures. MATCH_PARENT with weight 1 splits the
        // row width evenly and fixes the height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.weight = 1;
        holder.pic_1.setLayoutParams(params);
        holder.pic_2.setLayoutParams(params);
        holder.pic_3.setLayoutParams(params);
        // Outer pictures get 4dp on their inner side and the middle one gets 2dp on each side, so
        // each gap between pictures totals 6dp.
        holder.pic_1.setPadding(0, 0, Util.toDip(4), 0);
        holder.pic_2.setPadding(Util.toDip(2), 0, Util.toDip(2), 0);
        holder.pic_3.setPadding(Util.toDip(4), 0, 0, 0);
    }
}
