/*
 * ListView adapter for live spot entries that caches row views in a ViewHolder stored as the view
 * tag. Each row shows a title led by a live icon, a full-width cover image at a 0.56 height ratio,
 * the column name, the comment count and the formatted start time. A tap opens either the live
 * play page or the live detail page, chosen by the entry's style, and records the entry in browse
 * history. clearData and appendData change the list shared with the caller and then refresh.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle8.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.SpotImageSpan;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Spot8LivingAdapter extends BaseAdapter
{

	private Context mContext;
	private String sign ;
	private LayoutInflater mInflater;
	@SuppressWarnings("unused")
	private ViewHolder holder;
	private ArrayList<SpotBean> livingList;

	/**
	 * The cover spans the screen width, and its height is 0.56 of that, truncated: a width of 1080
	 * gives 604.
	 */
	private final int width;
	private final int height;

	public Spot8LivingAdapter(Context context, String sign, ArrayList<SpotBean> livingList) {
		mContext = context;
		this.sign = sign;
		mInflater = LayoutInflater.from(context);
		this.livingList = livingList;
		width = Variable.WIDTH;
		height = (int) (width * 0.56);
	}

	/**
	 * The adapter holds the caller's list object itself, so clearing it also empties the caller's
	 * list.
	 */
	public void clearData() {
		if (livingList == null) {
			return;
		}
		livingList.clear();
		notifyDataSetChanged();
	}

	public void appendData(ArrayList<SpotBean> list) {
		if (list == null) {
			return;
		}
		livingList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return livingList == null ? 0 : livingList.size();
	}

	/**
	 * Rows read livingList directly by position, so getItem and getItemId return fixed placeholder
	 * values.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.spot8_living_item_layout, parent, false);
			holder = new ViewHolder();
			holder.mSpot8_living_item_title = convertView.findViewById(R.id.spot8_living_item_title);
			holder.mSpot8_living_item_img = convertView.findViewById(R.id.spot8_living_item_img);
			holder.mSpot8_living_item_name = convertView.findViewById(R.id.spot8_living_item_name);
			holder.mSpot8_living_item_commments_sign = convertView.findViewById(R.id.spot8_living_item_commments_sign);
			holder.mSpot8_living_item_commments = convertView.findViewById(R.id.spot8_living_item_commments);
			holder.mSpot8_living_item_time = convertView.findViewById(R.id.spot8_living_item_time);
			// The image size is set once, when a row view is first inflated; recycled views keep
			// it.
			ViewGroup.LayoutParams layoutParams = holder.mSpot8_living_item_img.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.width = width;
				layoutParams.height = height;
				holder.mSpot8_living_item_img.setLayoutParams(layoutParams);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        final SpotBean spotBean = livingList.get(position);
        if(!Util.isEmpty(spotBean.getTitle())) {
			Util.setVisibility(holder.mSpot8_living_item_title, View.VISIBLE);
			// Four leading spaces make room for the icon: the image span replaces the first two
			// characters, and the other two act as a gap before the title text. The icon is drawn
			// at 24 by 14 via Util.toDip.
			String s = "    " + spotBean.getTitle();
			SpannableString spannableString = new SpannableString(s);
			Drawable drawable = ThemeUtil.getDrawable(R.drawable.spot8_icon_title_live_drawable);
			drawable.setBounds(0, 0, Util.toDip(24), Util.toDip(14));
			SpotImageSpan imageSpan = new SpotImageSpan(drawable);
			spannableString.setSpan(imageSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.mSpot8_living_item_title.setText(spannableString);
		} else {
			Util.setVisibility(holder.mSpot8_living_item_title, View.GONE);
		}
		SpotUtil.loadImage(mContext, spotBean.getIndexPic(), holder.mSpot8_living_item_img, width, height, 0);
		String harvest_name = spotBean.getHarvest_name();
		if (!Util.isEmpty(harvest_name)) {
			holder.mSpot8_living_item_name.setText(harvest_name);
		} else {
			holder.mSpot8_living_item_name.setText("");
		}
		String commentCount = spotBean.getCommentCount();
		// The comment icon and the count are both hidden when the count is empty or "0".
		if (!Util.isEmpty(commentCount) && !TextUtils.equals(commentCount, "0")) {
			Util.setVisibility(holder.mSpot8_living_item_commments_sign, View.VISIBLE);
			Util.setVisibility(holder.mSpot8_living_item_commments, View.VISIBLE);
			holder.mSpot8_living_item_commments.setText(commentCount);
		} else {
			Util.setVisibility(holder.mSpot8_living_item_commments_sign, View.GONE);
			Util.setVisibility(holder.mSpot8_living_item_commments, View.GONE);
		}
		String startTime = spotBean.getStart_time();
		String text = getStartText(startTime);
		if (!Util.isEmpty(text)) {
			holder.mSpot8_living_item_time.setText(text);
		} else {
			holder.mSpot8_living_item_time.setText("");
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Map<String, String> map = new HashMap<>();
				map.put("id", spotBean.getId());
				map.put("column_name", spotBean.getHarvest_name());
				String url;
				// Style "2" opens the play page; every other style opens the detail page. The same
				// join call builds the URL that is stored in browse history.
				if (TextUtils.equals(spotBean.getStyle(), "2")) {
					url = Go2Util.join(sign, "ModSpotStyle8LivePlay", map);
					Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle8LivePlay", map, null);
				} else {
					url = Go2Util.join(sign, "ModSpotStyle8LiveDetail", map);
					Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle8LiveDetail", map, null);
				}
				//浏览历史
				BrowseHistoryDBUtil.save(Util.getFinalDb(), spotBean.getId(), spotBean.getId(), spotBean.getId(), spotBean.getIndexPic() == null ? "" : spotBean.getIndexPic().getUrl(), url,
						spotBean.getModule_id(), spotBean.getTitle(), spotBean.getEnd_time(), spotBean.getContent_url());
			}
		});
		return convertView;
	}

	/**
	 * A 10-digit value is taken as seconds and padded to milliseconds ("1600000000" becomes
	 * "1600000000000"); other lengths are passed on unchanged. If conversion or formatting throws,
	 * the unformatted, possibly padded, string is returned.
	 */
	private String getStartText(String startTime) {
		if (Util.isEmpty(startTime)) {
			return "";
		}
		String time = startTime;
		try {
			if (startTime.length() == 10) {
				time = startTime + "000";
			}
			time = DataConvertUtil.timestampToString(ConvertUtils.toLong(time), "yyyy-MM-dd HH:mm:ss");
		} catch (Exception e) {
		}
		return time;
	}

	class ViewHolder {
		RoundedImageView mSpot8_living_item_img;

		TextView mSpot8_living_item_title;
		TextView mSpot8_living_item_name;
		TextView mSpot8_living_item_time;

		TextView mSpot8_living_item_commments;
		ImageView mSpot8_living_item_commments_sign;
	}

}
