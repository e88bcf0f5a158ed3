/*
 * Binds a RecyclerView list of ContributeBean items, each shown with one of three layouts: video
 * cover, three pictures or one picture. getAdapterItemViewType() picks the layout from the bean,
 * onCreateViewHolder() inflates it, and onBindViewHolder() fills the row. Binding sets the title,
 * update time, reply and audit badges, then the images for that type, and makes the row open the
 * detail page for the item's id. Picture and video sizes are computed once in the constructor from
 * the screen width.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModContributeStyle7Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    public static final int VIDEO_TYPE = 0;
    public static final int THREE_PIC_TYPE = 1;
    public static final int ONE_PIC_TYPE = 2;

    /**
     * Pattern given to DataConvertUtil.getRefrshTime(): year, month and day, then 24-hour hours
     * and minutes.
     */
    public static final String FORMAT_DATA_TIME = "yyyy年 MM月dd日 HH:mm";

    /**
     * Scratch value that each getAdapterItemViewType() call overwrites; it holds only the last
     * computed type.
     */
    private int view_type = VIDEO_TYPE;
    /**
     * Module uniqueid, used to build the detail route when a row is clicked.
     */
    private String sign;
    private int button_color;
    /**
     * Radius for badge backgrounds; image_corner rounds the loaded images.
     */
    private int corner = SizeUtils.dp2px(4);
    private int image_corner = SizeUtils.dp2px(6);
    private int video_width;
    private int video_height;
    /**
     * Heights are widths divided by these ratios.
     */
    private float video_width_as_height = 1.8f;
    private int image_width;
    private int image_height;
    private float image_width_as_height = 1.8f;


    /**
     * The video takes the screen width minus 30 dp, and each of three pictures takes a third of
     * the width minus 50 dp. Example: with Variable.WIDTH 1080 and 3 px per dp, the video is 990 x
     * 550. Each picture is 310 x 172, because the int cast truncates 172.2.
     */
    public ModContributeStyle7Adapter(Context context, Map<String, String> module_data) {
        super(context);
        this.sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#0076FF");
        video_width = Variable.WIDTH - SizeUtils.dp2px(30);
        video_height = (int) (video_width / video_width_as_height);
        image_width = (Variable.WIDTH - SizeUtils.dp2px(50)) / 3;
        image_height = (int) (image_width / image_width_as_height);

    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    /**
     * The video layout is chosen when videolog is true and indexPic is non-empty. Otherwise three
     * or more pictures give THREE_PIC_TYPE and one or two give ONE_PIC_TYPE. Items with no
     * pictures also fall back to VIDEO_TYPE.
     */
    @Override
    public int getAdapterItemViewType(int position){
        ContributeBean contributeBean = (ContributeBean) items.get(position);
        if (ConvertUtils.toBoolean(contributeBean.getVideolog())&&!Util.isEmpty(contributeBean.getIndexPic())) {
            view_type = VIDEO_TYPE;
        } else if (contributeBean.getPicsList() != null && contributeBean.getPicsList().size() > 2) {
            view_type = THREE_PIC_TYPE;
        } else if (contributeBean.getPicsList() != null && contributeBean.getPicsList().size() < 3 && contributeBean.getPicsList().size() > 0) {
            view_type = ONE_PIC_TYPE;
        } else {
            view_type = VIDEO_TYPE;
        }
        return view_type;
    }

    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType,boolean lazyLoad) {
        View itemView;
        // The default label falls through into VIDEO_TYPE, so any unknown type inflates the video
        // layout.
        switch (viewType) {
            default:
            case VIDEO_TYPE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contribute7_mine_list_item3, parent, false);
                break;
            case THREE_PIC_TYPE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contribute7_mine_list_item2, parent, false);
                break;
            case ONE_PIC_TYPE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contribute7_mine_list_item1, parent, false);
                break;
        }
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position,boolean lazyLoad) {
        super.onBindViewHolder(holder, position, lazyLoad);
        // Positions past the end of items bind nothing beyond what the base class does.
        if (items != null && items.size() > position) {
            ContributeBean contributeBean = (ContributeBean) items.get(position);
            holder.setTextView(R.id.contribute7_mine_title_tv, contributeBean.getTitle());
            // update_time is read as seconds and multiplied by 1000 into milliseconds, e.g. 60
            // becomes 60000.
            String time = DataConvertUtil.getRefrshTime(ConvertUtils.toLong(contributeBean.getUpdate_time()) * 1000, FORMAT_DATA_TIME);
            holder.setTextView(R.id.contribute7_mine_time_tv, time);
            // Both branches reset the badge's text, colour and outline, so a recycled row never
            // keeps the other state. In the no-reply branch the badge is styled grey but then
            // hidden.
            if (!Util.isEmpty(contributeBean.getOpinion())) {  //审核建议为空，则未回复
                holder.setTextView(R.id.contribute7_mine_reply_tv, mContext.getResources().getString(R.string.contribute_replied));
                holder.setTexColor(R.id.contribute7_mine_reply_tv, button_color);
                holder.retrieveView(R.id.contribute7_mine_reply_tv).setBackgroundDrawable(ShapeUtil.getDrawable(corner, ConfigureUtils.parseColor("#ffffff"), SizeUtils.dp2px(1), button_color));
                holder.setVisibility(R.id.contribute7_mine_reply_tv, View.VISIBLE);
            } else {
                holder.setTextView(R.id.contribute7_mine_reply_tv, mContext.getResources().getString(R.string.contribute_no_reply));
                holder.setTexColor(R.id.contribute7_mine_reply_tv, ConfigureUtils.parseColor("#999999"));
                holder.retrieveView(R.id.contribute7_mine_reply_tv).setBackgroundDrawable(ShapeUtil.getDrawable(corner, ConfigureUtils.parseColor("#ffffff"), SizeUtils.dp2px(1), ConfigureUtils.parseColor("#999999")));
                holder.setVisibility(R.id.contribute7_mine_reply_tv, View.GONE);
            }

            //status和color为空不显示 不为空转换
            if (!Util.isEmpty(contributeBean.getAudit())) {
                holder.setVisibility(R.id.contribute7_mine_audit_tv, View.VISIBLE);
                holder.setTextView(R.id.contribute7_mine_audit_tv, contributeBean.getAudit());
                // Without a colour, the background is left as it was on this view.
                if (!Util.isEmpty(contributeBean.getColor())) {
                    holder.retrieveView(R.id.contribute7_mine_audit_tv).setBackgroundDrawable(ShapeUtil.getDrawable(corner, ConfigureUtils.parseColor(contributeBean.getColor())));
                }
            } else {
                holder.setVisibility(R.id.contribute7_mine_audit_tv, View.GONE);
            }

            // Fills only the views of this row's layout.
            switch (getItemViewType(position)) {

                case THREE_PIC_TYPE:
                    ///////////////加载3张图
                    try {
                        ArrayList<String> picUrls = contributeBean.getPicsList();
                        holder.retrieveView(R.id.contribute7_mine_img_list_iv1).getLayoutParams().width = image_width;
                        holder.retrieveView(R.id.contribute7_mine_img_list_iv1).getLayoutParams().height = image_height;
                        ImageLoaderUtil.loadingCircleImage(mContext, picUrls.get(0), holder.retrieveView(R.id.contribute7_mine_img_list_iv1), image_width, image_height, image_corner, ImageLoaderUtil.loading_50);

                        holder.retrieveView(R.id.contribute7_mine_img_list_iv2).getLayoutParams().width = image_width;
                        holder.retrieveView(R.id.contribute7_mine_img_list_iv2).getLayoutParams().height = image_height;
                        ImageLoaderUtil.loadingCircleImage(mContext, picUrls.get(1), holder.retrieveView(R.id.contribute7_mine_img_list_iv2), image_width, image_height, image_corner, ImageLoaderUtil.loading_50);

                        holder.retrieveView(R.id.contribute7_mine_img_list_iv3).getLayoutParams().width = image_width;
                        holder.retrieveView(R.id.contribute7_mine_img_list_iv3).getLayoutParams().height = image_height;
                        ImageLoaderUtil.loadingCircleImage(mContext, picUrls.get(2), holder.retrieveView(R.id.contribute7_mine_img_list_iv3), image_width, image_height, image_corner, ImageLoaderUtil.loading_50);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case ONE_PIC_TYPE:

                    ///////////////加载1张图
                    try {
                        ArrayList<String> picUrls = contributeBean.getPicsList();
                        // One-picture rows use the same size as one cell of the three-picture row.
                        holder.retrieveView(R.id.contribute7_mine_img_list_iv1).getLayoutParams().width = image_width;
                        holder.retrieveView(R.id.contribute7_mine_img_list_iv1).getLayoutParams().height = image_height;
                        ImageLoaderUtil.loadingCircleImage(mContext, picUrls.get(0), holder.retrieveView(R.id.contribute7_mine_img_list_iv1), image_width, image_height, image_corner, ImageLoaderUtil.loading_50);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case VIDEO_TYPE:
                    //////////////加载视频
                    if (ConvertUtils.toBoolean(contributeBean.getVideolog()) && !Util.isEmpty(contributeBean.getIndexPic())) {

                        holder.setVisibility(R.id.contribute7_mine_video_rl, View.VISIBLE);
                        // The cast requires the container's parent in this layout to be a
                        // LinearLayout.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.retrieveView(R.id.contribute7_mine_video_rl).getLayoutParams();
                        params.width = video_width;
                        params.height = video_height;
                        ImageLoaderUtil.loadingCircleImage(mContext, contributeBean.getIndexPic(), holder.retrieveView(R.id.contribute7_mine_video_list_iv), video_width, video_height, image_corner, ImageLoaderUtil.loading_400);
                    }else {
                        holder.setVisibility(R.id.contribute7_mine_video_rl, View.GONE);
                    }

                    break;

            }

            // The route is built from sign, the detail module name and the item id.
            holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", contributeBean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle7Detail", map), "", "", null);
                }
            });

        }

    }

}
