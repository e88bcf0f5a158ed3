/*
 * Binds mixed-media channel items to grid cells, three fixed-size images per row, each with a
 * program line, a name and a play mark. The mark shows whether an item is audio-only and, for
 * audio, whether it is the live stream that AudioService is currently playing. Tapping a cell
 * opens either the interactive live page or the module's detail page, depending on the
 * attrs/isInteract setting.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.modmixmediastyle1.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.HashMap;
import java.util.Map;

public class ModMixMediaStyle1GridAdapter extends DataListAdapter {

    private Context mContext;
    private int picWidth;
    private int picHeight;
    private Map<String, String> module_data;
    private RelativeLayout.LayoutParams imagepar;
    private String isInteract;

    public ModMixMediaStyle1GridAdapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        // Three cells share the screen width after a margin: if Variable.WIDTH is 1080 and the
        // margin converts to 102, each image is (1080 - 102) / 3 = 326 wide and (int)(326 * 0.7) =
        // 228 tall.
        picWidth = (Variable.WIDTH - Util.toDip(34.0f)) / 3;
        picHeight = (int) (picWidth * 0.7);
        // A single LayoutParams object is built here and set on every inflated image.
        imagepar = new RelativeLayout.LayoutParams(picWidth, picHeight);
        // Read once here; the click handler converts it to a boolean to choose the target page.
        isInteract = ConfigureUtils.getMultiValue(module_data, "attrs/isInteract", "0");
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Cell views are inflated once, and their children are cached in a ViewHolder stored on
        // the tag; recycled views reuse that holder and are only rebound below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.mixmedia_header_grid_item, null);
            holder.mixmedia_header_grid_item_image = (ImageView) convertView
                    .findViewById(R.id.mixmedia_header_grid_item_image);
            holder.mixmedia_header_grid_item_curname = (TextView) convertView
                    .findViewById(R.id.mixmedia_header_grid_item_curname);
            holder.mixmedia_header_grid_item_name = (TextView) convertView
                    .findViewById(R.id.mixmedia_header_grid_item_name);
            holder.mixmedia_header_grid_item_mark = (ImageView) convertView
                    .findViewById(R.id.mixmedia_header_grid_item_mark);
            holder.mixmedia_header_grid_item_image
                    .setLayoutParams(imagepar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // items comes from the base adapter and must hold MixMediaBean objects.
        final MixMediaBean bean = (MixMediaBean) items.get(position);
        holder.mixmedia_header_grid_item_curname.setText(bean.getProgram());
        holder.mixmedia_header_grid_item_name.setText(bean.getName());
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getLogo(),
                holder.mixmedia_header_grid_item_image,
                picWidth,
                picHeight);

        if (ConvertUtils.toBoolean(bean.getAudio_only())) {
            // The highlighted icon is used only when audio is playing in live mode and this item's
            // id equals the live_play_id saved in shared preferences; every other audio item gets
            // the plain audio icon.
            boolean playing = AudioService.playing;
            if(playing){
                if(TextUtils.equals("live",AudioService.MODE)&&TextUtils.equals(bean.getId(), SharedPreferenceService.getInstance(mContext).get("live_play_id",""))){
                    ThemeUtil.setImageResource(mContext, holder.mixmedia_header_grid_item_mark, R.drawable.mixmedia_audio_play_icon2);
                }else {
                    ThemeUtil.setImageResource(mContext, holder.mixmedia_header_grid_item_mark, R.drawable.mixmedia_audio_play_icon);
                }
            }else {
                ThemeUtil.setImageResource(mContext, holder.mixmedia_header_grid_item_mark, R.drawable.mixmedia_audio_play_icon);
            }
        } else {
            ThemeUtil.setImageResource(mContext, holder.mixmedia_header_grid_item_mark, R.drawable.mixmedia_video_play_icon);
        }

        // The listener is replaced on each bind, so a recycled cell opens the item it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both targets receive the item id, its audio-only flag and the item's outlink;
                // the detail page also gets them joined to the module's uniqueid.
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", bean.getId());
                params.put("isAudio", bean.getAudio_only());
                if (ConvertUtils.toBoolean(isInteract)) {
                    Go2Util.goLiveInteractive(mContext, module_data.get("uniqueid"), params, null, bean.getOutlink());
                } else {
                    Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"),
                            "ModMixMediaStyle1Detail1", params), bean.getOutlink(), "", null);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the four child views of one grid cell.
     */
    class ViewHolder {
        TextView mixmedia_header_grid_item_curname;
        ImageView mixmedia_header_grid_item_image;
        TextView mixmedia_header_grid_item_name;
        ImageView mixmedia_header_grid_item_mark;
    }

}
