package com.zenbefen.android.factory.views.mixlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of one style-2 mixed list row, looked up once by the row's initView. */
public class MixStyle2ListViewHolder {
    public TextView mark_ad, title_tv, time_tv, source_tv, comment_num_tv, comment_tv, tuji_num;
    public ImageView index_img, play_img, pic_1, pic_2, pic_3;
    public RelativeLayout index_layout;
    public View bottom_line;
}
