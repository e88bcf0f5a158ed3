/*
 * Binds a growing list of HelpListBean posts to list rows. appendData adds a page and refreshes,
 * and getView fills either a new row or a recycled one through a ViewHolder kept in the view's
 * tag. Each row shows an avatar, an HTML-styled asker line, a title, a relative time, two counters
 * and a strip of up to three square tiles holding pictures or a video or audio tile. The module
 * map given to the constructor supplies the card spacing and color attributes, and also the
 * uniqueid used as the route prefix when a row or an expert name is tapped.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HelpTrendAdapter extends DataListAdapter {

    /**
     * Backing rows in display order; appendData only adds to the end, so positions stay stable
     * until clearData empties the list.
     */
    private List<HelpListBean> list = new ArrayList<HelpListBean>();

    private Context mContext;
    /**
     * Route prefix taken from the module's uniqueid entry and joined with a page name for each
     * navigation.
     */
    private String sign;

    /**
     * Side length in pixels of each square tile; three tiles share the width left after
     * Util.dip2px(50) is subtracted from Variable.WIDTH.
     */
    private int width;

    /**
     * One LayoutParams instance set on all three tile containers of every row, so each tile is
     * width by width.
     */
    private LinearLayout.LayoutParams params;

    private Map<String, String> module_data;


    public HelpTrendAdapter(Context context, Map<String, String> module_data) {
        this.mContext = context;
        this.module_data = module_data;
        sign = module_data.get("uniqueid");
        // If Variable.WIDTH is 1080 and Util.dip2px(50) returns 150, each tile is (1080 - 150) / 3
        // = 310 pixels; integer division drops any remainder.
        width = (Variable.WIDTH - Util.dip2px(50)) / 3;
        params = new LinearLayout.LayoutParams(width, width);
    }

    @Override
    public void appendData(ArrayList list) {
        // Appends rather than replaces, so paging adds to what is shown; notifyDataSetChanged
        // makes the list redraw with the new count.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // Empties the rows without calling notifyDataSetChanged, so the list redraws only when
        // something else triggers it, such as the next appendData.
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across clearData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the row and looks up its child views only for a new row; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.help_hot_list_item, null);
            holder.header = convertView.findViewById(R.id.item_header);
            holder.name = convertView.findViewById(R.id.item_name);
            holder.time = convertView.findViewById(R.id.item_time);
            holder.title = convertView.findViewById(R.id.item_title);
            holder.icon_layout = convertView.findViewById(R.id.item_icon_layout);
            holder.icon_layout1 = convertView.findViewById(R.id.item_icon_layout_1);
            holder.icon_layout2 = convertView.findViewById(R.id.item_icon_layout_2);
            holder.icon_layout3 = convertView.findViewById(R.id.item_icon_layout_3);
            holder.icon1 = convertView.findViewById(R.id.item_icon_1);
            holder.icon2 = convertView.findViewById(R.id.item_icon_2);
            holder.icon3 = convertView.findViewById(R.id.item_icon_3);
            holder.attention = convertView.findViewById(R.id.item_attention);
            holder.message = convertView.findViewById(R.id.item_message);
            holder.play_icon = convertView.findViewById(R.id.item_play_icon);
            holder.mark = convertView.findViewById(R.id.item_mark);
            holder.item_layout = convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both spacing values come from the module config as text, default to 0 and are read again
        // on every bind.
        int hSpace = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
        int vSpace = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));

        // Margins and background are applied only when a spacing is positive: hSpace goes on the
        // left and right, vSpace on top and nothing at the bottom, each scaled by
        // Util.parseSize320.
        if (hSpace > 0 || vSpace > 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(Util.parseSize320(hSpace), Util.parseSize320(vSpace), Util.parseSize320(hSpace), 0);
            holder.item_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/card_color","#ffffff"));
            holder.item_layout.setLayoutParams(lp);
        }

        // Reapplied on every bind so each tile container stays a width-by-width square.
        holder.icon_layout1.setLayoutParams(params);
        holder.icon_layout2.setLayoutParams(params);
        holder.icon_layout3.setLayoutParams(params);

        final HelpListBean bean = list.get(position);
        // With an account name, the line reads member name, the help_towards text, the account
        // name in blue and the help_ask text, and tapping it opens HelpExpertDetail with the
        // account id; without one, only the member name shows.
        if (!Util.isEmpty(bean.getAccount_name())) {
            StringBuilder builder = new StringBuilder();
            builder.append("<font color='#000000'>").append(Util.isEmpty(bean.getMember_name()) ? "" : bean.getMember_name())
                    .append(Util.getString(R.string.help_towards)).append("</font>")
                    .append("<font color='#3b9ac6'>").append(bean.getAccount_name()).append("</font>")
                    .append("<font color='#000000'> ").append(Util.getString(R.string.help_ask)).append("</font>");
            holder.name.setText(Html.fromHtml(builder.toString()));
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getAccount_id());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "HelpExpertDetail", null), "", "", bundle);
                }
            });
        } else {
            holder.name.setText(bean.getMember_name());
            // a recycled row drops the expert link of the row it showed before
            holder.name.setOnClickListener(null);
            holder.name.setClickable(false);
        }
        try {
            // The reply flag wins over the recommend flag; a null flag reached by either check
            // makes equals throw, and the catch then clears the mark.
            if (bean.getIs_reply().equals("1")) {
                ThemeUtil.setImageResource(mContext, holder.mark, R.drawable.help_help_list_pro_icon);
            } else if (bean.getIs_recommend().equals("1")) {
                ThemeUtil.setImageResource(mContext, holder.mark, R.drawable.help_hepl_list_user_icon);
            } else {
                holder.mark.setImageResource(0);
            }
        } catch (Exception e) {
            holder.mark.setImageResource(0);
        }
        // Loads the avatar at Util.toDip(33) in both directions, with help_info_user_avatar as the
        // placeholder.
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getMember_avatar(), holder.header, R.drawable.help_info_user_avatar, Util.toDip(33), Util.toDip(33));
        if (!Util.isEmpty(bean.getTitle())) {
            holder.title.setText(bean.getTitle());
        } else {
            holder.title.setText("");
        }
        if (!TextUtils.isEmpty(bean.getCreate_time())) {
            // Appending three zeros multiplies the value by 1000 as text, so "1500000000" parses
            // to 1500000000000 before HelpUtil.getRefrshTime formats it.
            holder.time.setText(HelpUtil.getRefrshTime(Long.parseLong(bean.getCreate_time() + "000")));
        } else {
            holder.time.setText("");
        }

        // The tile strip is hidden only when there are no pictures and no m3u8 value.
        if (!(bean.getPic() != null && bean.getPic().size() > 0) && TextUtils.isEmpty(bean.getM3u8())) {
            holder.icon_layout.setVisibility(View.GONE);
        } else {
            holder.icon_layout.setVisibility(View.VISIBLE);
            int size = 0;
            // A null pic list throws here and leaves size at 0; this can happen only when m3u8 is
            // set, because otherwise the strip was hidden above.
            try {
                size = bean.getPic().size();
            } catch (Exception e) {
            }
            // Cleared first so a recycled row does not keep the play marker of an earlier video
            // row.
            holder.play_icon.setVisibility(View.GONE);
            // Picture-only row: this branch is reached with at least one picture, so the final
            // else covers three or more and shows only the first three.
            if (TextUtils.isEmpty(bean.getM3u8())) {
                if (size == 1) {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(0), holder.icon1, width, width);
                    holder.icon2.setVisibility(View.INVISIBLE);
                    holder.icon3.setVisibility(View.INVISIBLE);
                } else if (size == 2) {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(0), holder.icon1, width, width);
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(1), holder.icon2, width, width);
                    holder.icon2.setVisibility(View.VISIBLE);
                    holder.icon3.setVisibility(View.INVISIBLE);
                } else {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(0), holder.icon1, width, width);
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(1), holder.icon2, width, width);
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(2), holder.icon3, width, width);
                    holder.icon2.setVisibility(View.VISIBLE);
                    holder.icon3.setVisibility(View.VISIBLE);
                }
            } else {
                // Media row: icon1 shows the video thumbnail with a play marker when is_audio is
                // "0" and the audio image otherwise, and the pictures shift one tile right, so at
                // most two are shown.
                if (TextUtils.equals(bean.getIs_audio(), "0")) {
                    holder.play_icon.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getVideo_pic(), holder.icon1, width, width);
                } else {
                    //音频图为默认图
                    ThemeUtil.setImageResource(mContext, holder.icon1, R.drawable.help_help_audio_icon);
                }

                if (size == 1) {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(0), holder.icon2, width, width);
                    holder.icon2.setVisibility(View.VISIBLE);
                    holder.icon3.setVisibility(View.INVISIBLE);
                } else if (size > 1) {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(0), holder.icon2, width, width);
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(1), holder.icon3, width, width);
                    holder.icon2.setVisibility(View.VISIBLE);
                    holder.icon3.setVisibility(View.VISIBLE);
                } else {
                    // no pictures: hide icons left over from a recycled row
                    holder.icon2.setVisibility(View.INVISIBLE);
                    holder.icon3.setVisibility(View.INVISIBLE);
                }
            }
        }
        holder.attention.setText(bean.getJoint_num());
        holder.message.setText(bean.getComment_num());
        // A new listener is set on each bind and captures this row's bean, so a recycled view
        // opens the post it currently shows, through ModHelpStyle1Detail with the post id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModHelpStyle1Detail", null), "", "", bundle);
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one row, stored in the row's tag so findViewById runs only once per
     * inflated view.
     */
    class ViewHolder{
        ImageView header;
        TextView name;
        TextView title;
        TextView time;

        ImageView icon1;
        ImageView icon2;
        ImageView icon3;

        LinearLayout icon_layout;
        RelativeLayout icon_layout1;
        RelativeLayout icon_layout2;
        RelativeLayout icon_layout3;

        TextView attention;
        TextView message;
        ImageView play_icon;//播放标识
        ImageView mark;//标识

        LinearLayout item_layout;
    }

}
