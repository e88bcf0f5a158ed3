/*
 * Keeps its own list of HelpAccountBean and overrides appendData, clearData, getCount and getItem
 * to use that list instead of the base items. getView delegates to bindExpert, which inflates
 * help_expert_item when needed, fills it, and sets a click handler. The click uses Go2Util and the
 * module's uniqueid to open HelpExpertDetail with the account id in the bundle. bindExpert is
 * protected so the two-per-line subclass fills each cell the same way.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HelpAccountBean;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Expert accounts one per line: avatar, name and brief. A tap opens the expert's detail
 * (HelpExpertDetail with the account id), as the expert links of the question rows do.
 */
public class HelpExpertAdapter extends DataListAdapter {
    protected final List<HelpAccountBean> list = new ArrayList<>();
    protected final Context mContext;
    private final String sign;

    public HelpExpertAdapter(Context context, Map<String, String> module_data) {
        this.mContext = context;
        // module_data must not be null; its uniqueid becomes the sign used to build the navigation
        // target.
        this.sign = module_data.get("uniqueid");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void appendData(ArrayList list) {
        // The list is unchecked: its elements must be HelpAccountBean, or getView throws
        // ClassCastException when it reads them.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindExpert(convertView, parent, list.get(position));
    }

    /** Fills an expert cell (inflated when convertView is null) with the account. */
    protected View bindExpert(View convertView, ViewGroup parent, final HelpAccountBean bean) {
        if (convertView == null) {
            // Inflating against parent without attaching lets the row take layout params that suit
            // the parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.help_expert_item, parent, false);
        }
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getAvatar(),
                (ImageView) convertView.findViewById(R.id.help_expert_avatar), R.drawable.help_info_user_avatar, Util.toDip(44), Util.toDip(44));
        ((TextView) convertView.findViewById(R.id.help_expert_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.help_expert_brief)).setText(bean.getBrief());
        // A new listener is set on every bind, so a reused cell opens the account it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "HelpExpertDetail", null), "", "", bundle);
            }
        });
        return convertView;
    }
}
