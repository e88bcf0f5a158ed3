/*
 * Shows recommended live items as cells with an image and a name, and highlights one selected
 * position with a red border. Tapping a different cell updates selectedItem, posts a
 * "refresh_spot_program" event under sign with that position, and redraws all cells.
 * setSelectedItem lets outside code move the highlight the same way, without posting the event.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.modspotstyle8.R;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;

public class Spot8DetailRecommendAdapter extends RecyclerView.Adapter<Spot8DetailRecommendAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<SpotLiveInfo> infos;
    private LayoutInflater mInflater;
    /**
     * Each cell is a third of the screen width minus 8dp, at a 5:3 ratio. If Variable.WIDTH is
     * 1080 and dip2px(8) is 24, the width is 336 and the height is 1008/5, truncated to 201.
     */
    private final int width, height;
    private int selectedItem = 0;
    private String sign ;

    public Spot8DetailRecommendAdapter(Context context, String sign, ArrayList<SpotLiveInfo> infos) {
        mContext = context;
        this.sign = sign;
        mInflater = LayoutInflater.from(context);
        this.infos = infos;
        width = Variable.WIDTH / 3 - Util.dip2px(8);
        height = (width * 3) / 5;
    }

    /**
     * Moves the highlight and redraws every cell; unlike a tap, this posts no refresh event.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.spot1_live_detail_reco_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SpotLiveInfo info = infos.get(position);
        if (info == null) {
            return;
        }
        SpotUtil.loadImage(mContext, info.getIndexPic(), holder.item_iv, width, height, 0);

        holder.item_tv.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
        // The selected cell gets a 2-pixel-stroke red border; every other cell gets the same shape
        // with colour 0, so recycled cells lose an old highlight.
        if (selectedItem == position) {
            holder.rela.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(0, 0, 2, Color.RED));
        } else {
            holder.rela.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(0, 0, 2, 0));
        }
        holder.rela.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is captured at bind time; tapping the already selected cell posts
                // nothing.
                if (position == selectedItem) {
                    return;
                }
                selectedItem = position;
                EventUtil.getInstance().post(sign, "refresh_spot_program", position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns infos.size() in every case, since a size is never negative; a null list would
        // throw here.
        return infos.size() > 0 ? infos.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rela;
        public ImageView item_iv;
        public TextView item_tv;

        public ViewHolder(View view) {
            super(view);
            rela = view.findViewById(R.id.item_rl);
            item_iv = view.findViewById(R.id.item_iv);
            item_tv = view.findViewById(R.id.item_tv);
        }
    }

}
