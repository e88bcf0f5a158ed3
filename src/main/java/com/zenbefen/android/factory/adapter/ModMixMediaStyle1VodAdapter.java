/*
 * Shows video-on-demand programs two per row, each cell with a cover, a name and an optional
 * last-updated line. getCount turns the item count into a row count. getView maps each row
 * position to the items at position*2 and position*2+1, and hides the right cell when the list
 * ends on an odd item. Tapping a cell opens either a configured detail URL or the module's own
 * detail screen.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

public class ModMixMediaStyle1VodAdapter extends DataListAdapter {

    private Context mContext;
    private Map<String, String> module_data;
    private String sign;
    private String goToVodDetailUrl;
    private Boolean showUpdateDate;

    public ModMixMediaStyle1VodAdapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        // The module's uniqueid, used as the sign when the built-in detail screen is started; it
        // is empty if not configured.
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        // Two cells share the screen width after a margin: if Variable.WIDTH is 1080 and the
        // margin converts to 88 pixels, each cover is (1080 - 88) / 2 = 496 wide and (int)(496 *
        // 0.695652) = 345 tall.
        width = (Variable.WIDTH - Util.dip2px(29.5f)) / 2;
        height = (int) (width * 0.695652);
        // When this is non-empty, goVodDetail sends taps to this URL instead of the built-in
        // detail screen.
        goToVodDetailUrl = ConfigureUtils.getMultiValue(module_data, "attrs/goToVodDetailUrl", "");
        // Read once, with "1" as the default, and applied to both date lines on every bind.
        showUpdateDate = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showUpdateDate", "1"));
    }

    /**
     * The cover size, set in the constructor and shared by both cells of every row.
     */
    private int width;
    private int height;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are inflated once and their children cached in a ViewHolder; both covers get
        // the same LayoutParams of the computed size.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_list_item, null);
            holder.mixmedia_list_item4_audio_layout1 = (RelativeLayout) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_layout1);
            holder.mixmedia_list_item4_audio_image1 = (ImageView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_image1);
            holder.mixmedia_list_item4_audio_name1 = (TextView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_name1);
            holder.mixmedia_list_item4_audio_biref1 = (TextView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_biref1);

            holder.mixmedia_list_item4_audio_layout2 = (RelativeLayout) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_layout2);
            holder.mixmedia_list_item4_audio_image2 = (ImageView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_image2);
            holder.mixmedia_list_item4_audio_name2 = (TextView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_name2);
            holder.mixmedia_list_item4_audio_biref2 = (TextView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_biref2);

            RelativeLayout.LayoutParams audiopar = new RelativeLayout.LayoutParams(
                    width, height);
            holder.mixmedia_list_item4_audio_image1
                    .setLayoutParams(audiopar);
            holder.mixmedia_list_item4_audio_image2
                    .setLayoutParams(audiopar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row 2 shows items 4 and 5: the left cell uses position * 2 and the right cell the next
        // index.
        final int index1 = position * 2;
        final int index2 = index1 + 1;
        // The left item always exists, because getCount rounds up only for a single trailing odd
        // item.
        final VodBean bean1 = (VodBean) items.get(index1);
        ImageLoaderUtil.loadingImgWithOutAnim(mContext,
                bean1.getIcon(),
                holder.mixmedia_list_item4_audio_image1,
                width, height);

        holder.mixmedia_list_item4_audio_name1.setText(bean1
                .getName());
        holder.mixmedia_list_item4_audio_biref1.setText(mContext
                .getString(R.string.update_to) + bean1.getUpdated_at());
        holder.mixmedia_list_item4_audio_layout1
                .setOnClickListener(new OnClickEffectiveListener() {

                    @Override
                    public void onClickEffective(View v) {
                        goVodDetail(bean1);
                    }
                });
        // With an odd item count the last row has no right item, so its cell is made INVISIBLE
        // rather than GONE and still takes up its space.
        if (index2 < items.size()) {
            Util.setVisibility(holder.mixmedia_list_item4_audio_layout2, View.VISIBLE);
            final VodBean bean2 = (VodBean) items.get(index2);

            ImageLoaderUtil.loadingImgWithOutAnim(mContext,
                    bean2.getIcon(),
                    holder.mixmedia_list_item4_audio_image2,
                    width, height);
            holder.mixmedia_list_item4_audio_name2.setText(bean2
                    .getName());
            holder.mixmedia_list_item4_audio_biref2.setText(mContext
                    .getString(R.string.update_to) + bean2.getUpdated_at());
            holder.mixmedia_list_item4_audio_layout2
                    .setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goVodDetail(bean2);
                }
            });
        } else {
            Util.setVisibility(holder.mixmedia_list_item4_audio_layout2, View.INVISIBLE);
        }
        // Visibility is set on every bind, so recycled rows follow the setting.
        holder.mixmedia_list_item4_audio_biref2.setVisibility(showUpdateDate ? View.VISIBLE : View.GONE);
        holder.mixmedia_list_item4_audio_biref1.setVisibility(showUpdateDate ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * With a configured URL, only the id is passed, under column_id; otherwise the id and name go
     * to the ModMixMediaStyle1Detail2 screen under the module sign.
     */
    private void goVodDetail(VodBean vodBean) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(goToVodDetailUrl)) {
            bundle.putString("column_id", vodBean.getId());
            Go2Util.goTo(mContext, "", goToVodDetailUrl, "", bundle);
        } else {
            bundle.putString("id", vodBean.getId());
            bundle.putString("name", vodBean.getName());
            Go2Util.startDetailActivity(mContext, sign, "ModMixMediaStyle1Detail2", null, bundle);
        }
    }

    @Override
    public int getCount() {
        // Rows are the item count rounded up by pairs: 4 items give 2 rows, 5 items give 3.
        return (items.size() % 2 == 0) ? (items.size() / 2) : (items.size() / 2 + 1);
    }

    /**
     * Holds the child views for the left and right cells of one row.
     */
    class ViewHolder {
        RelativeLayout mixmedia_list_item4_audio_layout1;
        ImageView mixmedia_list_item4_audio_image1;
        TextView mixmedia_list_item4_audio_name1;
        TextView mixmedia_list_item4_audio_biref1;

        RelativeLayout mixmedia_list_item4_audio_layout2;
        ImageView mixmedia_list_item4_audio_image2;
        TextView mixmedia_list_item4_audio_name2;
        TextView mixmedia_list_item4_audio_biref2;
    }

}
