/*
 * Binds SpecialContent items, held by the BaseSimpleSmartRecyclerAdapter base, into
 * special_expert_item rows. The title is shown as the name, along with the brief and a 64 dp
 * avatar from indexpic with user_default_icon as the default. Each row's click passes the item's
 * outlink to Go2Util, together with a target joined from the sign and an empty name.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.modspecial1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpecialStyle1Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/** The experts of a special: avatar, name and brief; a tap opens the expert's link. */
public class SpecialExpertAdapter extends BaseSimpleSmartRecyclerAdapter<SpecialContent, RVBaseViewHolder> {
    private final String sign;

    public SpecialExpertAdapter(Context context, String sign, SpecialStyle1Util specialStyle1Util) {
        super(context);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every row gets the same layout, whatever viewType or isItem is.
        return getViewHolder(LayoutInflater.from(mContext).inflate(R.layout.special_expert_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final SpecialContent bean = items.get(position);
        holder.setTextView(R.id.special_expert_name, bean.getTitle());
        holder.setTextView(R.id.special_expert_brief, bean.getBrief());
        holder.setImageView(R.id.special_expert_avatar, bean.getIndexpic(), Util.toDip(64), Util.toDip(64), R.drawable.user_default_icon);
        // The listener is replaced on each bind, so a reused row opens the link of the item it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outlink is the destination; the target joined from sign carries an empty
                // name, so only the link selects the page.
                Go2Util.goTo(mContext, Go2Util.join(sign, "", null), bean.getOutlink(), "", null);
            }
        });
    }
}
