/*
 * Binds SpotBean rows of a recycler list to the spot8_spot_list_item layout and opens a spot's
 * screen when its row is tapped. The base adapter holds items, and onBindViewHolder casts each one
 * to SpotBean. It then loads the cover, sets the title and the formatted start time, and installs
 * a click listener. That listener passes the spot's id and harvest name, along with the module
 * sign given at construction, to Go2Util.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle8.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

/** The rows of "my spots": cover, title and start time; a tap opens the spot as the spot lists do. */
public class SpotStyle8SpotListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private final Context mContext;
    private final String sign;

    public SpotStyle8SpotListAdapter(Context context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.spot8_spot_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final SpotBean spotBean = (SpotBean) items.get(position);
        ImageView image = holder.retrieveView(R.id.spot8_spot_list_item_img);
        // The cover is requested at 112 by 63 dp, converted to pixels by Util.dip2px.
        SpotUtil.loadImage(mContext, spotBean.getIndexPic(), image, Util.dip2px(112), Util.dip2px(63), 0);
        holder.setTextView(R.id.spot8_spot_list_item_title, spotBean.getTitle());
        // start_time is read as seconds and multiplied by 1000 to get milliseconds, so
        // "1600000000" becomes 1600000000000 before formatting. An empty value leaves the field
        // blank instead of formatting a zero timestamp.
        holder.setTextView(R.id.spot8_spot_list_item_time, Util.isEmpty(spotBean.getStart_time()) ? ""
                : DataConvertUtil.timestampToString(ConvertUtils.toLong(spotBean.getStart_time()) * 1000, "yyyy-MM-dd HH:mm"));
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so the captured spotBean always matches the row being shown.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("id", spotBean.getId());
                map.put("column_name", spotBean.getHarvest_name());
                // Style "2" opens the live-play screen. Any other style, including null, opens the
                // live-detail screen, because TextUtils.equals returns false when only one side is
                // null.
                Go2Util.startDetailActivity(mContext, sign, TextUtils.equals(spotBean.getStyle(), "2") ? "ModSpotStyle8LivePlay" : "ModSpotStyle8LiveDetail", map, null);
            }
        });
    }
}
