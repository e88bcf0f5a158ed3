/*
 * Holds public view references for a row: the row view, plus an icon, an image, a text view and a
 * relative layout for each of three slots, with no logic.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MixStyle5ListViewHolder {
	public View mix_style5_item;

	public ImageView mix_style5_item_icon1, mix_style5_item_icon2, mix_style5_item_icon3;
	public ImageView mix_style5_item_iv1, mix_style5_item_iv2, mix_style5_item_iv3;
	public TextView mix_style5_item_tv1, mix_style5_item_tv2, mix_style5_item_tv3;

	public RelativeLayout mix_style5_item_rl1, mix_style5_item_rl2, mix_style5_item_rl3;
}
