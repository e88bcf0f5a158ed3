/*
 * Lays out a recycler list of VOD cells, each with a cover and a title and sized to half the
 * screen width after a margin. A tap passes the item to goVodPalyer. That method opens the
 * ModMixMediaStyle1Detail3 page under the given sign, with the bean attached.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

public class ModMixMediaStyle1VodDetailAdapter extends BaseSimpleSmartRecyclerAdapter<VodBean, RVBaseViewHolder> {

	private Context mContext;
	private String sign;
    private int width;
    private int height;


	public ModMixMediaStyle1VodDetailAdapter(Context mContext,String sign) {
		super(mContext);
		this.mContext = mContext;
		this.sign = sign;
        // If Variable.WIDTH is 1080 and the margin converts to 96 pixels, each cell is (1080 - 96)
        // / 2 = 492 wide and (int)(492 * 0.7526) = 370 tall.
        width = (Variable.WIDTH - Util.dip2px(32.0f)) / 2;
        height = (int)(width*0.7526);
	}

	@Override
	public RVBaseViewHolder getViewHolder(View view) {
		return new RVBaseViewHolder(view);
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
		// Inflating with the parent but without attaching gives the item layout params from the
		// parent, which onBindViewHolder then resizes.
		View view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_vod_detail_list_item,parent, false);
		return new RVBaseViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {

		ImageView iv_image = holder.retrieveView(R.id.iv_image);
		TextView tv_title = holder.retrieveView(R.id.tv_title);

        // The width is forced on every bind, so each cell takes the computed half width whatever
        // the layout file says.
        holder.itemView.getLayoutParams().width = width;
		VodBean bean = items.get(position);

		Util.setText(tv_title, bean.getTitle());
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), iv_image, width, height);

		holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The item is looked up again at click time, using the captured position.
				goVodPalyer(items.get(position));
			}
		});
	}

    /**
     * Returns at once for a null bean; otherwise passes the id and the whole serializable bean,
     * together with the item's outlink.
     */
    protected void goVodPalyer(VodBean bean){
        if(bean==null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putSerializable("vod_bean",bean);
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModMixMediaStyle1Detail3",null), bean.getOutlink(), "", bundle);
    }

}
