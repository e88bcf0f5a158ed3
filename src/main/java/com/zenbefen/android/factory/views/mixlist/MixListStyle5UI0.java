/*
 * Gives a news-card row that uses the mix_style5_item0_list layout and images at 0.57 of their
 * width. Image size comes from screen width minus 30dp, split by columnNum, with no rounded
 * corners.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.modmixliststyle5.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class MixListStyle5UI0 extends MixListStyle5BaseUI {

    public static MixListStyle5UI0 getInstance(Context context) {
        return new MixListStyle5UI0(context);
    }

    public MixListStyle5UI0(Context context) {
        super(context);
        init();
        // Set after construction. When style config is present, resetView may replace it with the
        // configured ratio.
        imgHeightRadio=0.57f;
    }

    private void init() {
        addView(LayoutInflater.from(mContext).inflate(R.layout.mix_style5_item0_list, null, false));
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // For example, on a 1080px screen where 30dp is 90px, two columns give (1080 - 90) / 2 =
        // 495 and a height of (int)(495 * 0.57) = 282.
        index_pic_width = (Variable.WIDTH - Util.dip2px(30)) / columnNum;
        index_pic_height = (int) (index_pic_width * imgHeightRadio);
        index_pic_radius = 0;
    }
}
