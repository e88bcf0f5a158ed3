/*
 * Single-picture row template like UI21. It uses the same child order, placeholder, corner
 * position 3 and picture size, and adds its own layout. Its title color is white, which differs
 * from the default, so read titles switch to list_item_dark_after_click instead of
 * list_item_after_click.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.modmixliststyle2.R;
import com.zenbefen.android.factory.variable.Variable;

//内容列表--模板23  单图模板
public class MixListStyle2UI23 extends MixListStyle2BaseUI {

    public MixListStyle2UI23(Context context) {
        super(context);
        init();
    }

    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.mix_style2_ui23, null, false));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
        placeIndexpic = R.drawable.default_logo_loading_400;
        outSideDistance = 0;
        cornerPicLocationInt = 3;
        showTujiNum = 1;
        title_color = Color.WHITE;
    }

    public static MixListStyle2UI23 getInstance(Context context) {
        return new MixListStyle2UI23(context);
    }

    @Override
    public void setImageSize() {
        // Example: with width 1080 and sideDistance 36, the picture is 1008 by 540.
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        index_pic_height = Variable.WIDTH / 2;
    }

}
