/*
 * Lists a live channel's program schedule, one row per PlayBean, showing the start time, the title
 * and a status mark. Each row's colours and mark depend on the bean's display flag, a comparison
 * of its start time with the current time, the adapter's selected position and the fragment-wide
 * canSeeBack flag.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.fragment.ModMixMediaStyle1LiveProgramFragment;
import com.zenbefen.android.factory.modmixmediastyle1.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.List;
import java.util.Map;

public class ModMixMediaStyle1LiveProgramAdapter extends DataListAdapter {

    private Context mContext;
    private List<PlayBean> list;
    private int buttonColor;

    public ModMixMediaStyle1LiveProgramAdapter(Context mContext, List<PlayBean> list, Map<String, String> moduleData) {
        this.mContext = mContext;
        this.list = list;
        // Accent colour for the selected row, defaulting to #ef4850.
        buttonColor = ConfigureUtils.getMultiColor(moduleData, "attrs/button_backgroundcolor", "#ef4850");
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still need a non-null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public List getItems() {
        return list;
    }

    @Override
    public void setSelected(int mSelected) {
        super.setSelected(mSelected);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_program_list_item, null);
        TextView item_time = view
                .findViewById(R.id.item_time);
        TextView item_name = view
                .findViewById(R.id.item_name);
        TextView item_mark = view
                .findViewById(R.id.item_mark);

        PlayBean bean = list.get(position);
        item_time.setText(bean.getStime());
        item_name.setText(bean.getTitle());
        // The start date and time are joined, then parsed with the pattern yyyy-MM-dd HH:mm and
        // compared with the current time formatted the same way.
        String showTime = bean.getDates() + " " + bean.getStart_time();
        // The mark starts hidden; only the live branch or the selected branch below shows it.
        Util.setVisibility(item_mark, View.INVISIBLE);
        // Programs with display "0", and programs for which the time comparison holds, are greyed
        // and skip both the mark and the selection handling.
        if ("0".equals(bean.getDisplay()) || DataConvertUtil.compareTime(DataConvertUtil.formatTime(showTime, "yyyy-MM-dd HH:mm")
                , DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
            item_name.setTextColor(0xffb4b4b4);
            item_time.setTextColor(0xffb4b4b4);
        } else {
            if ("1".equals(bean.getDisplay()) && "1".equals(bean.getZhi_play())) {//直播中
                Util.setVisibility(item_mark, View.VISIBLE);
                item_mark.setText(mContext.getString(R.string.living));
            }
            // The selected row shows the playing text, which replaces any live text set just
            // above, and uses the accent colour.
            if (selected == position) {
                item_mark.setText(mContext.getString(R.string.playing));
                Util.setVisibility(item_mark, View.VISIBLE);
                item_name.setTextColor(buttonColor);
                item_time.setTextColor(buttonColor);
                item_mark.setTextColor(buttonColor);
            } else {
                // A static flag shared through the fragment class; when it is set, unselected rows
                // are drawn in a darker grey.
                if (ModMixMediaStyle1LiveProgramFragment.canSeeBack) {
                    item_name.setTextColor(0xff666666);
                    item_time.setTextColor(0xff666666);
                    item_mark.setTextColor(0xff666666);
                } else {
                    item_name.setTextColor(0xffB4B4B4);
                    item_time.setTextColor(0xffB4B4B4);
                    item_mark.setTextColor(0xffB4B4B4);
                }
            }
        }
        return view;
    }
}
