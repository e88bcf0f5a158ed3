/*
 * Three-picture row that mirrors UI32, with two stacked small pictures on the left and one large
 * picture on the right. initView adds the picture views to the holder. resetView computes the
 * sizes with the same formulas as UI32 and applies them. setData loads child pictures at those
 * sizes. resetView must run before setData, or the loader gets zero sizes. Unlike UI32, pic_3 is
 * the large picture here.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixliststyle2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

//内容列表--模板33  三图模板，左两小图右一大图
public class MixListStyle2UI33 extends MixListStyle2BaseUI {

    private int width, width2, height, height2;

    public MixListStyle2UI33(Context context) {
        super(context);
        init();
    }

    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.mix_style2_ui33, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
        outTopDistance = 0;
        showTujiNum = 1;
    }

    public static MixListStyle2UI33 getInstance(Context context) {
        return new MixListStyle2UI33(context);
    }

    @Override
    public void initView(MixStyle2ListViewHolder holder, View view, FinalDb fdb) {
        super.initView(holder, view, fdb);
        holder.pic_1 = view.findViewById(R.id.pic_1);
        holder.pic_2 = view.findViewById(R.id.pic_2);
        holder.pic_3 = view.findViewById(R.id.pic_3);
    }

    @Override
    public void setData(MixStyle2ListViewHolder holder, ItemBaseBean item) {
        super.setData(holder, item);
        // The first two URLs fill the small slots and the third fills the large one.
        List<String> pics = itemBaseBean.getChild_datas();

        // No pictures hides every slot. A missing second or third URL leaves its slot INVISIBLE so
        // the layout keeps its shape.
        if (pics == null || pics.size() == 0) {
            holder.pic_1.setVisibility(View.GONE);
            holder.pic_2.setVisibility(View.GONE);
            holder.pic_3.setVisibility(View.GONE);
        } else {
            String pic1 = pics.get(0);
            holder.pic_1.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(context, pic1, holder.pic_1, width2, height2);

            if (pics.size() > 1) {
                String pic2 = pics.get(1);
                holder.pic_2.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(context, pic2, holder.pic_2, width2, height2);
            } else {
                holder.pic_2.setVisibility(View.INVISIBLE);
            }
            if (pics.size() > 2) {
                String pic3 = pics.get(2);
                holder.pic_3.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(context, pic3, holder.pic_3, width, height);
            } else {
                holder.pic_3.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void resetView(MixStyle2ListViewHolder holder, MixListStyle2BaseUI rootView) {
        super.resetView(holder, rootView);
        // Example: with width 1080, sideDistance 36 and 4dp equal to 12, the large picture is 660
        // by 540 and each small one is 348 by 270.
        width = (int) (Variable.WIDTH * 0.6) + Util.toDip(4);
        height = Variable.WIDTH / 2;
        width2 = Variable.WIDTH - width - sideDistance * 2 - outSideDistance * 2;
        height2 = height / 2;
        // With a zero screen width the layout params are left untouched.
        if (width != 0 && height != 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(width2,
                    height2);
            holder.pic_1.setLayoutParams(params_2);
            holder.pic_2.setLayoutParams(params_2);
            holder.pic_3.setLayoutParams(params);
            // The 2dp paddings form a 4dp gap between the small column and the large picture, and
            // between the two small pictures.
            holder.pic_3.setPadding(Util.toDip(2), 0, 0, 0);
            holder.pic_1.setPadding(0, 0, Util.toDip(2), Util.toDip(2));
            holder.pic_2.setPadding(0, Util.toDip(2), Util.toDip(2), 0);
        }
    }
}
