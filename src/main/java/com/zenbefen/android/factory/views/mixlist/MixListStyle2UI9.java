/*
 * Shows an item with a thumbnail container whose width is a quarter of the screen and whose height
 * is that width divided by 1.3. The container is framed by a grey line and a transparent spacer.
 * setImageSize computes the thumbnail size and resetView applies it to index_layout after the base
 * reset.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modmixliststyle2.R;
import com.zenbefen.android.factory.variable.Variable;

public class MixListStyle2UI9 extends MixListStyle2BaseUI {
    public static MixListStyle2UI9 getInstance(Context context){
        return new MixListStyle2UI9(context);
    }
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.mix_style2_ui9, null);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        View line2 = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        addView(view);
        addView(line);
        addView(line2);

        // Base-class display settings for this style, set when the view is constructed.
        playIconWidth = 16;
        showTujiNum = 1;
        cornerPicLocationInt = 5;
        outTopDistance = 0;
        outSideDistance = 0;
    }

    @Override
    public void setImageSize() {
        // For a 1080px screen this gives a width of 270 and a height of (int)(270 / 1.3) = 207.
        index_pic_width = (int) (Variable.WIDTH * 0.25);
        index_pic_height = (int) (index_pic_width / 1.3);
    }

    @Override
    public void resetView(MixStyle2ListViewHolder holder, MixListStyle2BaseUI ui) {
        super.resetView(holder, ui);
        // Layouts without index_layout skip the resize. The cast requires index_layout to sit in a
        // RelativeLayout.
        if (holder.index_layout != null){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            params.width = index_pic_width;
            params.height = index_pic_height;
            holder.index_layout.setLayoutParams(params);
        }
    }

    public MixListStyle2UI9(Context context) {
        super(context);
        init();
    }
}
