/*
 * Binds recorded live items (SpotBean) into RecyclerView cells whose image is sized for half the
 * screen width. onBindViewHolder reads each bean from the base adapter's items and fills the
 * image, the duration, title, column name, comment count and a start label. Tapping a cell opens
 * the play screen or the detail screen, depending on the item's style, and saves a browse-history
 * entry. getSpotDuration and getStartText turn epoch-second strings into the display text.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle8.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

public class Spot8RecordAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    private String sign;
    private int width = 0, height = 0;

    public Spot8RecordAdapter(Context context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        // Half the screen less the 4dp gap between the two columns, e.g. at 3x density
        // (1080 - 12) / 2 = 534 wide and 299 high.
        this.width = (Variable.WIDTH - Util.dip2px(4)) / 2;
        // Image height is 0.56 of the width, e.g. 534 gives (int) 299.04 = 299.
        this.height = (int) (width * 0.56);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot8_record_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Items in the base list must be SpotBean for this cast to hold.
        final SpotBean spotBean = (SpotBean) items.get(position);

        //设置图片
        RoundImageView mImage = holder.retrieveView(R.id.spot8_record_item_img);
        ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            mImage.setLayoutParams(layoutParams);
        }
        // The image view is resized before loading, so the loaded image and the view share the
        // same width and height.
        SpotUtil.loadImage(mContext, spotBean.getIndexPic(), mImage, width, height, 0);


        //设置时长
        String speak_duration = getSpotDuration(spotBean.getStart_time(), spotBean.getEnd_time());
        if (!Util.isEmpty(speak_duration)) {
            holder.setVisibility(R.id.spot8_record_item_duration, View.VISIBLE);
            holder.setTextView(R.id.spot8_record_item_duration, speak_duration);
        } else {
            holder.setVisibility(R.id.spot8_record_item_duration, View.GONE);
        }

        //设置标题
        String title = spotBean.getTitle();
        if (!Util.isEmpty(title)) {
            holder.setTextView(R.id.spot8_spot_record_title, title);
        } else {
            holder.setTextView(R.id.spot8_spot_record_title, "");
        }

        //设置name
        String harvest_name = spotBean.getHarvest_name();
        if (!Util.isEmpty(harvest_name)) {
            holder.setTextView(R.id.spot8_spot_record_name, harvest_name);
        } else {
            holder.setTextView(R.id.spot8_spot_record_name, "");
        }


        //设置评论数
        String spot_record_commments = spotBean.getCommentCount();
        // The count and its icon are hidden together when the count is empty or the string "0".
        if (Util.isEmpty(spot_record_commments) || TextUtils.equals(spot_record_commments, 0 + "")) {
            holder.setVisibility(R.id.spot8_spot_record_commments, View.GONE);
            holder.setVisibility(R.id.spot8_spot_record_commments_sign, View.GONE);
        } else {
            holder.setVisibility(R.id.spot8_spot_record_commments, View.VISIBLE);
            holder.setVisibility(R.id.spot8_spot_record_commments_sign, View.VISIBLE);
            holder.setTextView(R.id.spot8_spot_record_commments, spot_record_commments);
        }

        String start_time = getStartText(spotBean.getStart_time());
        if (!Util.isEmpty(start_time)) {
            holder.setVisibility(R.id.spot8_spot_record_time, View.VISIBLE);
            holder.setTextView(R.id.spot8_spot_record_time, start_time);
        } else {
            // INVISIBLE keeps the label's space in the layout, so cells without a start time line
            // up with the others.
            holder.setTextView(R.id.spot8_spot_record_time, "00:00");
            holder.setVisibility(R.id.spot8_spot_record_time, View.INVISIBLE);
        }


        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                String url;
                Map<String, String> map = new HashMap<>();
                map.put("id", spotBean.getId());
                map.put("Statitics_Action_Name", "直播");
                map.put("column_name", spotBean.getHarvest_name());

                // Style "2" opens the play screen and every other style opens the detail screen;
                // the joined route of the screen that was opened is stored in history.
                if (TextUtils.equals(spotBean.getStyle(), "2")) {
                    url = Go2Util.join(sign, "ModSpotStyle8LivePlay", map);
                    Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle8LivePlay", map, null);
                } else {
                    url = Go2Util.join(sign, "ModSpotStyle8LiveDetail", map);
                    Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle8LiveDetail", map, null);
                }

                BrowseHistoryDBUtil.save(Util.getFinalDb(), spotBean.getId(), spotBean.getId(), spotBean.getId(),
                        spotBean.getIndexPic() == null ? "" : spotBean.getIndexPic().getUrl(), url, spotBean.getModule_id(), spotBean.getTitle(), spotBean.getEnd_time(), spotBean.getContent_url());
            }
        });
    }


    /**
     * 获取开始时间文本，超过一天显示 MM-dd，否则显示 HH:mm
     */
    private String getStartText(String start_time) {
        if (Util.isEmpty(start_time)) {
            return "";
        }
        String result = start_time;
        try {
            long created = Long.parseLong(start_time) * 1000;
            long now_time = System.currentTimeMillis();
            // The integer divisions run before the float one and truncate, so this is elapsed days
            // rounded up. E.g. 3 h ago gives 10800000/86400 = 125, then 0.125, rounded up to 1, so
            // HH:mm is used; 25 h ago gives 1041, then 1.041, rounded up to 2, so MM-dd is used.
            // Anything up to exactly one day, and any future start, gives at most 1.
            long time = (long) Math.ceil((now_time - created) / 24 / 60 / 60 / 1000F);
            if (time > 1) {
                result = DataConvertUtil.timestampToString(created, "MM-dd");
            } else {
                result = DataConvertUtil.timestampToString(created, "HH:mm");
            }
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * Both values are epoch seconds, and the difference is shown as minutes:seconds, e.g. start
     * 1000 and end 4725 give 3725 s, shown as "62:05". Minutes are not folded into hours, an empty
     * value or an end before the start gives "", and non-numeric values throw
     * NumberFormatException.
     */
    private String getSpotDuration(String start_time, String end_time) {
        if (!Util.isEmpty(start_time) && !Util.isEmpty(end_time)) {
            long live_start_time = Long.parseLong(start_time);
            long live_end_time = Long.parseLong(end_time);
            if (live_start_time > live_end_time) {
                return "";
            }
            long duration = live_end_time - live_start_time;
            return String.format("%02d:%02d", duration / 60, duration % 60);
        }
        return "";
    }
}
