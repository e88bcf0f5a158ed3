/*
 * Adapts a private copy of help comments to ListView rows inflated from help_comment_item. The
 * constructor copies the given list, addAll appends later pages and refreshes, and getView binds
 * each bean into a reused or new row. create_time holds seconds and is multiplied by 1000 before
 * HelpUtil.getRefrshTime formats it.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The comments under a help question: avatar, name, text (the bean's title) and time. A null
 * list is an empty one.
 */
public class HelpDetailAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<HelpListBean> items = new ArrayList<>();

    public HelpDetailAdapter(Context context, Map<String, String> module_data, List<HelpListBean> items) {
        this.mContext = context;
        if (items != null) {
            // Copying means later changes to the caller's list do not reach the adapter.
            this.items.addAll(items);
        }
    }

    public void addAll(List<HelpListBean> more) {
        // more must not be null, because ArrayList.addAll throws on null.
        items.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused as given. Every field below is set on each call, so a reused row shows
        // no leftover text.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.help_comment_item, parent, false);
        }
        HelpListBean bean = items.get(position);
        // Loads the avatar at 30 dp square, with help_info_user_avatar as the default image.
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getMember_avatar(),
                (ImageView) convertView.findViewById(R.id.help_comment_avatar), R.drawable.help_info_user_avatar, Util.toDip(30), Util.toDip(30));
        ((TextView) convertView.findViewById(R.id.help_comment_name)).setText(bean.getMember_name());
        ((TextView) convertView.findViewById(R.id.help_comment_text)).setText(bean.getTitle());
        // For example, "120" is passed as 120000 ms. A value of 0 or below leaves the time blank.
        long seconds = ConvertUtils.toLong(bean.getCreate_time());
        ((TextView) convertView.findViewById(R.id.help_comment_time)).setText(seconds > 0 ? HelpUtil.getRefrshTime(seconds * 1000) : "");
        return convertView;
    }
}
