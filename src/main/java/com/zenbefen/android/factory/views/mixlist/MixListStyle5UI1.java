/*
 * Builds a list row that inflates a fixed layout into itself and fills a tag and a brief text view
 * for each of three slots from the first three entries of a news list. initView must run before
 * setData, because setData writes to the text views that initView looks up. Both methods call the
 * base class first. setImageSize splits the screen width across columns and makes each picture
 * 1.785 times as tall as it is wide.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixliststyle5.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle5UI1 extends MixListStyle5BaseUI {
	/**
	 * Brief and sign views for slots one to three; they stay null until initView runs.
	 */
	private TextView mix_style5_item_brief_tv1,mix_style5_item_brief_tv2,mix_style5_item_brief_tv3;
	private TextView mix_style5_item_sign_tv1,mix_style5_item_sign_tv2,mix_style5_item_sign_tv3;

	public MixListStyle5UI1(Context context) {
		super(context);
		init();
		// Height-to-width ratio that setImageSize multiplies into the picture width.
		imgHeightRadio = 1.785f;
	}

	public static MixListStyle5UI1 getInstance(Context context) {
		return new MixListStyle5UI1(context);
	}

	private void init() {
		// The layout is inflated with no parent and then attached through addView, so this view
		// becomes the row's container.
		View view = LayoutInflater.from(mContext).inflate(R.layout.mix_style5_item1_list,null,false);
		addView(view);
	}

	@Override
	public void initView(MixStyle5ListViewHolder holder, View convertView, FinalDb db) {
		// The views are looked up in convertView, not in the view inflated by init, so the passed
		// layout must hold these ids.
		super.initView(holder, convertView, db);
		mix_style5_item_sign_tv1 = (TextView) convertView.findViewById(R.id.mix_style5_item_sign_tv1);
		mix_style5_item_brief_tv1 = (TextView) convertView.findViewById(R.id.mix_style5_item_brief_tv1);

		mix_style5_item_sign_tv2 = (TextView) convertView.findViewById(R.id.mix_style5_item_sign_tv2);
		mix_style5_item_brief_tv2 = (TextView) convertView.findViewById(R.id.mix_style5_item_brief_tv2);

		mix_style5_item_sign_tv3 = (TextView) convertView.findViewById(R.id.mix_style5_item_sign_tv3);
		mix_style5_item_brief_tv3 = (TextView) convertView.findViewById(R.id.mix_style5_item_brief_tv3);
	}

	@Override
	public void setData(MixStyle5ListViewHolder holder, List<NewsBean> mList) {
		super.setData(holder, mList);
		// The list must not be empty, since get(0) throws on an empty list; a null entry leaves
		// slot one unchanged.
		NewsBean bean = mList.get(0);
		if(bean != null){
			// A non-empty field is shown and filled; an empty one is set to GONE so it takes no
			// layout space.
			if(!Util.isEmpty(bean.getTag())){
				Util.setVisibility(mix_style5_item_sign_tv1, View.VISIBLE);
				Util.setText(mix_style5_item_sign_tv1, bean.getTag());
			}else{
				Util.setVisibility(mix_style5_item_sign_tv1, View.GONE);
			}
			if(!Util.isEmpty(bean.getBrief())){
				Util.setVisibility(mix_style5_item_brief_tv1, View.VISIBLE);
				Util.setText(mix_style5_item_brief_tv1, bean.getBrief());
			}else{
				Util.setVisibility(mix_style5_item_brief_tv1, View.GONE);
			}
		}
		// With fewer than two or three items, slots two and three are not touched and keep their
		// earlier state.
		if(mList.size()>=2){
			bean = mList.get(1);
			if(bean != null){
				if(!Util.isEmpty(bean.getTag())){
					Util.setVisibility(mix_style5_item_sign_tv2, View.VISIBLE);
					Util.setText(mix_style5_item_sign_tv2, bean.getTag());
				}else{
					Util.setVisibility(mix_style5_item_sign_tv2, View.GONE);
				}
				if(!Util.isEmpty(bean.getBrief())){
					Util.setVisibility(mix_style5_item_brief_tv2, View.VISIBLE);
					Util.setText(mix_style5_item_brief_tv2, bean.getBrief());
				}else{
					Util.setVisibility(mix_style5_item_brief_tv2, View.GONE);
				}
			}
		}
		if(mList.size()>=3){
			bean = mList.get(2);
			if(bean != null){
				if(!Util.isEmpty(bean.getTag())){
					Util.setVisibility(mix_style5_item_sign_tv3, View.VISIBLE);
					Util.setText(mix_style5_item_sign_tv3, bean.getTag());
				}else{
					Util.setVisibility(mix_style5_item_sign_tv3, View.GONE);
				}
				if(!Util.isEmpty(bean.getBrief())){
					Util.setVisibility(mix_style5_item_brief_tv3, View.VISIBLE);
					Util.setText(mix_style5_item_brief_tv3, bean.getBrief());
				}else{
					Util.setVisibility(mix_style5_item_brief_tv3, View.GONE);
				}
			}
		}
	}

	@Override
	public void setImageSize() {
		super.setImageSize();
		// Example: if WIDTH minus the 37dp gap is 990 px and columnNum is 3, width is 330 and
		// height is (int)(330 * 1.785) = 589; columnNum must be nonzero.
		index_pic_width = (Variable.WIDTH - Util.dip2px(37))/columnNum;
		index_pic_height = (int) (index_pic_width * imgHeightRadio);
		index_pic_radius = Util.dip2px(2);
	}
}
