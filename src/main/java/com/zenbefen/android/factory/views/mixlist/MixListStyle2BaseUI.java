/*
 * Renders one row of a mixed content list inside a FrameLayout and binds an ItemBaseBean to a
 * MixStyle2ListViewHolder. initView finds the child views, keeps the FinalDb handle and makes a
 * click on the row call setListener. resetView applies picture sizes, outer margins, padding, the
 * bottom divider and the comment-label style. setData then fills text, colors, images and badges
 * for each item. setData stores the item that isReaded, setReaded, setVideoType and setListener
 * read, so a row must be bound before it is clicked. setImageSize, which subclasses override, must
 * fill the picture size before resetView reads it.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle2BaseUI extends FrameLayout implements IMixListStyle2BaseUI {
    protected Context context;
    protected int index_pic_width;//列表图片实际宽度
    protected int index_pic_height;//列表图片实际高度
    protected int playIconWidth;//视频播放按钮宽度

    protected int outSideDistance = 0;//外测间隔
    /**
     * Top margin of the row container. When it is greater than zero, the divider spans the whole
     * card instead of being inset by sideDistance.
     */
    protected int outTopDistance = Util.toDip(Variable.Card_Horizontal_Space);//外测间隔
    protected int sideDistance = Util.toDip(12);//边距
    protected int topDistance = Util.toDip(10);//边上下
    /**
     * setData and setListener compare this to its default "#222222" to choose the read-title
     * color. Any other value, such as white in UI23, picks the dark after-click color.
     */
    protected int title_color = Color.parseColor("#222222");

    /**
     * The show* flags are tested against exactly 1; any other value hides that part.
     */
    protected int showComment = 1;//是否显示评论数
    protected int showTime = 1;//是否显示发布时间
    protected int showAuthor = 1;//是否显示作者
    private int showSource = 0;//是否显示来源
    /**
     * A value of 6 keeps the play icon hidden even for video items (see setVideoType).
     */
    protected int cornerPicLocationInt = 6;//视频顶角播放按钮位置
    protected int commentNumDisplayMode = 1;//评论数显示模式 1.图标 2.文本
    protected int showTujiNum = 1;//是否显示图集标识
    /**
     * Set by setModuleData. setListener reads "attrs/moduleDetailSlide" and "sign" from it, so it
     * must be set before a click.
     */
    protected Map<String, String> module_data;

    protected int textAlign;

    protected String cssid;

    /**
     * Passed to the detail page as "list" only when the module enables detail sliding.
     */
    protected ArrayList items;
    protected int position;

    protected ItemBaseBean itemBaseBean;

    /**
     * Drawable shown when the item has no image URL, also passed to the image loader.
     */
    protected int placeIndexpic;

    /**
     * Only this constructor stores the context and sets the default placeholder; the subclasses
     * build on it.
     */
    public MixListStyle2BaseUI(Context context) {
        super(context);
        this.context = context;
        placeIndexpic = R.drawable.default_logo_50;
    }

    public MixListStyle2BaseUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixListStyle2BaseUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    /**
     * Handle set in initView and used for the read flag and browse history.
     */
    protected FinalDb fdb;

    @Override
    public void initView(final MixStyle2ListViewHolder holder, View view, FinalDb fdb) {
        this.fdb = fdb;
        holder.mark_ad = view.findViewById(R.id.mark_ad_tv);
        holder.title_tv = view.findViewById(R.id.title_tv);
        holder.time_tv = view.findViewById(R.id.time_tv);
        holder.source_tv = view.findViewById(R.id.source_tv);
        holder.comment_num_tv = view.findViewById(R.id.comment_num_tv);
        holder.comment_tv = view.findViewById(R.id.comment_tv);
        holder.index_img = view.findViewById(R.id.index_img);
        holder.play_img = view.findViewById(R.id.play_img);
        holder.index_layout = view.findViewById(R.id.index_layout);
        holder.tuji_num = view.findViewById(R.id.tuji_num);

        // The holder is captured so the click can recolor this row's title after navigation.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setListener(holder);
            }
        });
    }

    @Override
    public boolean isReaded() {
        // Read state is keyed by the item's module id plus its id.
        return ReadedUtil.isReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
    }

    @Override
    public boolean setReaded() {
        // Stores the read flag, then adds a browse-history entry. It always returns true, so
        // setListener always recolors the title.
        ReadedUtil.saveReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());

        BrowseHistoryDBUtil.save(fdb, itemBaseBean.getContent_id(), itemBaseBean.getId(), itemBaseBean.getContent_fromid(), itemBaseBean.getImgUrl(),
                itemBaseBean.getOutlink(), itemBaseBean.getModule_id(), itemBaseBean.getTitle(), itemBaseBean.getPublish_time(), "");
        return true;
    }

    /**
     * 去掉文本中指定标签的开始和结束标记
     */
    public static String removeLabel(String text, String label) {
        // Uses replaceAll, so the label becomes part of a regex. Example: removeLabel("a
        // <em>b</em>", "em") gives "a b".
        return text.replaceAll("<" + label + ">", "").replaceAll("</" + label + ">", "");
    }

    @Override
    public void setData(MixStyle2ListViewHolder holder, ItemBaseBean itemBaseBean) {
        // Stored before anything else, because isReaded and setVideoType read this field.
        this.itemBaseBean = itemBaseBean;

        boolean isReaded = isReaded();

        if (holder.play_img != null) {
            setVideoType(holder);
        }

        // setText ignores blank values, so the title is cleared first. Otherwise a recycled row
        // would keep its previous text for an item with an empty title.
        if (holder.title_tv != null) {
            holder.title_tv.setText("");
            setText(holder.title_tv, this.itemBaseBean.getTitle());

            if (isReaded) {
                // Example: with the default dark title a read item gets list_item_after_click.
                // With a white title, as in UI23, it gets list_item_dark_after_click.
                if (title_color == Color.parseColor("#222222")) {
                    holder.title_tv.setTextColor(context.getResources().getColor(R.color.list_item_after_click));
                } else {
                    holder.title_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
                }
            } else {
                holder.title_tv.setTextColor(title_color);
            }
        }

        // The raw publish time is converted by getFormatTime before display.
        if (holder.time_tv != null && showTime == 1) {
            setText(holder.time_tv, getFormatTime(this.itemBaseBean.getPublish_time()));
            changeOtherColorAfterClick(holder.time_tv, isReaded);
        }

        // Example: a count of "12" shows the number and its label, while "" or "0" hides both.
        if (showComment == 1 && !TextUtils.isEmpty(this.itemBaseBean.getComment_num()) && !TextUtils.equals("0", this.itemBaseBean.getComment_num())) {
            setText(holder.comment_num_tv, this.itemBaseBean.getComment_num());
            setViewVisibility(holder.comment_num_tv, View.VISIBLE);
            setViewVisibility(holder.comment_tv, View.VISIBLE);
        } else {
            setViewVisibility(holder.comment_num_tv, View.GONE);
            setViewVisibility(holder.comment_tv, View.GONE);
        }

        // showSource is private and starts at 0, so the source view stays hidden unless that value
        // changes.
        if (showSource == 1 && !TextUtils.isEmpty(this.itemBaseBean.getSource())) {
            setText(holder.source_tv, this.itemBaseBean.getSource());
            setViewVisibility(holder.source_tv, View.VISIBLE);
            changeOtherColorAfterClick(holder.source_tv, isReaded);
        } else {
            setViewVisibility(holder.source_tv, View.GONE);
        }

        // Loads at index_pic_width × index_pic_height, the size filled by setImageSize.
        if (holder.index_img != null) {
            if (!TextUtils.isEmpty(this.itemBaseBean.getImgUrl())) {
                ImageLoaderUtil.loadingImg(context, this.itemBaseBean.getImgUrl(), holder.index_img, placeIndexpic, index_pic_width, index_pic_height);
            } else {
                ThemeUtil.setImageResource(context, holder.index_img, placeIndexpic);
            }
        }

        if (holder.tuji_num != null) {
            // Calls setText directly rather than the helper, so an empty count still replaces the
            // previous row's text.
            holder.tuji_num.setText(this.itemBaseBean.getTuji_num());
            // Only "tuji" (gallery) items show the count. A count of "0" is also hidden.
            setViewVisibility(holder.tuji_num, "tuji".equals(this.itemBaseBean.getModule_id()) && !this.itemBaseBean.getTuji_num().equals("0") ? View.VISIBLE : View.GONE);
        }

        // This runs last so that an ad overrides the visibility set above. It hides time, gallery
        // count, source and comments, and shows card_mark or the default label "广告".
        if (holder.mark_ad != null && this.itemBaseBean.isAd()) {
            Util.setVisibility(holder.mark_ad, View.VISIBLE);
            Util.setVisibility(holder.time_tv, View.GONE);
            Util.setVisibility(holder.tuji_num, View.GONE);
            Util.setVisibility(holder.source_tv, View.GONE);
            Util.setVisibility(holder.comment_num_tv, View.GONE);
            Util.setVisibility(holder.comment_tv, View.GONE);

            Util.setText(holder.mark_ad, !TextUtils.isEmpty(this.itemBaseBean.getCard_mark()) ? this.itemBaseBean.getCard_mark() : "广告");
        } else {
            Util.setVisibility(holder.mark_ad, View.GONE);
        }

    }

    @Override
    public void setImageSize() {

    }

    @Override
    public void setModuleData(String sign, Map<String, String> data) {
        this.module_data = data;
    }

    /**
     * Null views are ignored so layouts without a given view still bind. setVisibility is skipped
     * when the value is unchanged.
     */
    public void setViewVisibility(View view, int visibility) {
        if (view == null)
            return;
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public void setText(TextView textView, String value) {
        // Null, empty or whitespace-only values leave the old text untouched.
        if (textView != null && !TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim())) {
            // Tags are stripped only when both an opening and a closing em tag appear. Example:
            // "<em>Hi</em> there" becomes "Hi there".
            if (value.contains("<em>") && value.contains("</em>")) {
                textView.setText(removeLabel(value, "em"));
            } else {
                textView.setText(value);
            }
        }

    }

    @Override
    public void resetView(MixStyle2ListViewHolder holder, MixListStyle2BaseUI rootView) {

        // The picture container gets the same size as the picture itself.
        if (holder.index_layout != null) {
            holder.index_layout.getLayoutParams().width = index_pic_width;
            holder.index_layout.getLayoutParams().height = index_pic_height;
        }

        // Child 0 must be the content layout, because subclasses add it first. It gets side and
        // top margins but no bottom margin, plus inner padding.
        View container = rootView.getChildAt(0);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        containerParams.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
        container.setLayoutParams(containerParams);
        container.setPadding(sideDistance, topDistance, sideDistance, topDistance);

        // Child 1 is the divider line. It is forced to 1 px high and anchored to the bottom.
        if (rootView.getChildCount() > 1) {
            holder.bottom_line = rootView.getChildAt(1);
            if (holder.bottom_line != null) {
                FrameLayout.LayoutParams linelayoutParams = (FrameLayout.LayoutParams) holder.bottom_line.getLayoutParams();
                if (linelayoutParams != null) {
                    linelayoutParams.height = 1;
                    // Example: with a screen width of 1080, outSideDistance 0 and sideDistance 36,
                    // a row with no top gap gets a 1008-wide line inset 36 on each side. A row
                    // with a top gap gets the full 1080.
                    if (outTopDistance > 0) {
                        linelayoutParams.width = Variable.WIDTH - outSideDistance * 2;
                        linelayoutParams.setMargins(outSideDistance, 0, outSideDistance, 0);
                    } else {
                        linelayoutParams.width = Variable.WIDTH - sideDistance * 2 - outSideDistance * 2;
                        linelayoutParams.setMargins(sideDistance + outSideDistance, 0, sideDistance + outSideDistance, 0);
                    }
                    linelayoutParams.gravity = Gravity.BOTTOM;
                    holder.bottom_line.setLayoutParams(linelayoutParams);
                }
            }
        }


        if (holder.index_img != null) {
            holder.index_img.getLayoutParams().width = index_pic_width;
            holder.index_img.getLayoutParams().height = index_pic_height;
        }

        if (holder.comment_num_tv != null) {
            if (showComment == 1) {
                setViewVisibility(holder.comment_num_tv, View.VISIBLE);
                setViewVisibility(holder.comment_tv, View.VISIBLE);
                // Mode 1 draws a 13dp square comment icon with no text; any other mode shows the
                // text "评论" instead.
                if (commentNumDisplayMode == 1) {
                    holder.comment_tv.setText("");
                    holder.comment_tv.setBackgroundResource(R.drawable.mix_comment);
                    LinearLayout.LayoutParams comment_tv_layoutParams = (LinearLayout.LayoutParams) holder.comment_tv.getLayoutParams();
                    if (comment_tv_layoutParams != null) {
                        comment_tv_layoutParams.width = Util.toDip(13);
                        comment_tv_layoutParams.height = Util.toDip(13);
                        comment_tv_layoutParams.rightMargin = Util.toDip(4);
                        holder.comment_tv.setLayoutParams(comment_tv_layoutParams);
                    }
                } else {
                    holder.comment_tv.setText("评论");
                }
            } else {
                setViewVisibility(holder.comment_num_tv, View.GONE);
                setViewVisibility(holder.comment_tv, View.GONE);
            }
        }
    }

    public void setVideoType(MixStyle2ListViewHolder holder) {
        // The play icon shows only for module ids starting with "vod" and only when the corner
        // position is not the default 6. UI21 and UI23 set 3, so their video items show it.
        if (itemBaseBean.getModule_id().startsWith("vod") && cornerPicLocationInt != 6) {
            setViewVisibility(holder.play_img, View.VISIBLE);
        } else {
            setViewVisibility(holder.play_img, View.GONE);
        }
    }

///-----------------------------------------------模板不一致单独处理
    /**
     * 供子类覆盖，设置点击后其他文字的颜色
     *
     * @param view
     * @param isreaded
     */
    public void changeOtherColorAfterClick(TextView view, boolean isreaded) {

    }

    /**
     * 设置点击后标题的颜色，子类可覆盖
     */
    public void changeTextColorOfListener(TextView view, int readtitle_color) {
        view.setTextColor(readtitle_color);
    }

    protected String getFormatTime(String timeDate) {
        try {
            // If parsing throws NumberFormatException, the unformatted string is returned.
            timeDate = DataConvertUtil.standard_MixList(timeDate, "yyyy-MM-dd HH:mm:ss");
        } catch (NumberFormatException e) {
        }
        return timeDate;
    }

    @Override
    public void setListener(final MixStyle2ListViewHolder holder) {
        // Statistics are reported only for items that carry an outlink.
        if (!TextUtils.isEmpty(itemBaseBean.getOutlink())) {
            NewsJsonUtil.onNewsStatiticsAction(context, itemBaseBean);
        }

        Map<String, String> statistics = new HashMap<>();
        statistics.put("title", itemBaseBean.getTitle());
        statistics.put("content_fromid", itemBaseBean.getContent_fromid());
        Bundle detailData = new Bundle();

        // The full list goes to the detail page only when the module attribute is "1" (default
        // "0"), letting it page between items.
        if (ConfigureUtils.getMultiValue(module_data, "attrs/moduleDetailSlide", "0").equals("1")) {
            detailData.putParcelableArrayList("list", items);
        }
        detailData.putString("id", itemBaseBean.getId());
        detailData.putString("sign_of_draft",
                module_data.get("sign"));

        // The target comes from the module id and the statistics map, with the outlink and the
        // bundle of id, sign and optional list.
        Go2Util.goTo(context,
                Go2Util.join(itemBaseBean.getModule_id(), "", statistics),
                itemBaseBean.getOutlink(), "", detailData);

        // The title is recolored right away, so the row shows as read without being rebound.
        if (setReaded()) {
            if (holder.title_tv != null) {
                if (title_color == Color.parseColor("#222222")) {
                    changeTextColorOfListener(holder.title_tv, context.getResources().getColor(R.color.list_item_after_click));
                } else {
                    changeTextColorOfListener(holder.title_tv, Color.parseColor("#868686"));
                }
            }
        }
    }

    public View getCDSPView() {
        return null;
    }


}
