/*
 * Binds comment items into a recycler list. Each row shows the avatar, the name, the like count,
 * the content, the publish time and an optional quoted original comment. The liked state of a row
 * comes from support records in the FinalDb opened at construction. They are keyed by sign and
 * comment id, plus the logged-in user id or the anonymous id, depending on whether a user token is
 * set. A like tap (after login when there is no token) runs goZanAction, which saves a record,
 * bumps the bean's count and sends a vote request. Row taps go to the supplied
 * OnItemClickListener, and the reply button opens a comment-creation page with the comment's ids
 * in a Bundle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspecial1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpecialStyle1Util;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

public class SpecialExpertCommentAdapter extends BaseSimpleSmartRecyclerAdapter<CommentBean, RVBaseViewHolder> {
    private OnItemClickListener mItemClickListener;
    private String sign;
    private String id;
    /**
     * Database handle used both to look up like records while binding and to save them in
     * goZanAction.
     */
    private FinalDb fdb;
    /**
     * Supplies the statistics object that is passed along when opening the reply page.
     */
    private SpecialStyle1Util specialStyle1Util;

    public SpecialExpertCommentAdapter(Context mContext, String sign, String id, SpecialStyle1Util specialStyle1Util, OnItemClickListener itemOnClick) {
        super(mContext);
        this.sign = sign;
        this.id = id;
        this.specialStyle1Util = specialStyle1Util;
        this.mItemClickListener = itemOnClick;
        fdb = Util.getFinalDb();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.special_expert_comment_item, parent, false);
        return new RVBaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final CommentBean bean = items.get(position);

        // The column title shows only above the first row, so it acts as a single list header; the
        // explicit GONE branch resets recycled holders that once showed it.
        holder.retrieveView(R.id.media_comment_column_title).setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // An empty avatar URL shows the default icon directly; otherwise the image loads at 30dp
        // square with the same icon as placeholder.
        if (!Util.isEmpty(bean.getAvatar())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), (ImageView) holder.retrieveView(R.id.media_comment_avatar),
                    R.drawable.user_default_icon, Util.dip2px(30), Util.dip2px(30));
        } else {
            ThemeUtil.setImageResource((ImageView) holder.retrieveView(R.id.media_comment_avatar), R.drawable.user_default_icon);
        }
        if (!Util.isEmpty(bean.getNickName())) {
            holder.setTextView(R.id.media_comment_name, bean.getNickName());
        } else {
            holder.setTextView(R.id.media_comment_name, bean.getUserName());
        }
        ArrayList<SupportBean> list;
        // With no user token, likes are looked up under the anonymous user id instead of the
        // logged-in one, matching how goZanAction saves them.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            list = SupportUtil.getUnLoginSupportDate(fdb, sign, bean.getId(), Variable.ANONYMITY_SETTING_USER_ID);
        } else {
            list = SupportUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
        }

        final ImageView commentZanImg = holder.retrieveView(R.id.media_comment_zan_iv);
        TextView commentZanNum = holder.retrieveView(R.id.media_comment_zan_num);
        TextView replyView = holder.retrieveView(R.id.media_comment_reply);
        TextView replyNameView = holder.retrieveView(R.id.media_comment_reply_name);
        // Any stored record means this user already liked the comment: the icon switches to the
        // liked drawable and is disabled, and the count turns pink; otherwise the count is grey
        // and the icon is enabled.
        if (list != null && list.size() > 0) {
            commentZanImg.setEnabled(false);
            commentZanImg.setClickable(true);
            commentZanNum.setTextColor(0xffff318a);
            ThemeUtil.setImageResource(commentZanImg, R.drawable.special_expert_comment_zaned);
        } else {
            commentZanImg.setEnabled(true);
            commentZanImg.setClickable(true);
            commentZanNum.setTextColor(0xff333333);
            ThemeUtil.setImageResource(commentZanImg, R.drawable.special_expert_comment_zan);
        }
        // A count of "0" or an empty count shows as blank rather than a zero.
        holder.setTextView(R.id.media_comment_zan_num,
                (!Util.isEmpty(bean.getUseful()) && !TextUtils.equals(bean.getUseful(), "0")) ? bean.getUseful() : "");
        holder.setTextView(R.id.media_comment_content, Util.isEmpty(bean.getContent()) ? "" : bean.getContent());
        String dateTime = "";
        // The publish time is taken as seconds: appending "000" turns "1600000000" into
        // 1600000000000 milliseconds before formatting; a non-numeric value makes parseLong throw.
        if (!Util.isEmpty(bean.getPubTime())) {
            dateTime = DataConvertUtil.getRefrshTime(Long.parseLong(bean.getPubTime() + "000"), "yyyy-MM-dd HH:mm");
        }
        holder.setTextView(R.id.media_comment_time, dateTime);

        commentZanImg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // isPraise is set by goZanAction, so a second tap on the same bean in this list
                // does nothing.
                if (bean.isPraise()) {
                    return;
                }
                // Without a token the user is sent to login, and the vote runs only from the login
                // success callback, using the views captured at bind time.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            goZanAction(commentZanNum, commentZanImg, bean);
                        }
                    });
                } else {
                    goZanAction(commentZanNum, commentZanImg, bean);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row tap reports the content id, not the comment id.
                mItemClickListener.onCommentItemClick(bean.getContentID());
            }
        });

        // The quote line needs both the original content and the original username. The span
        // covers the username plus the following colon: for the username "ab", indices 0 to 3
        // (exclusive) are coloured, which takes in 'a', 'b' and '：'.
        if (!TextUtils.isEmpty(bean.getOri_content()) && !TextUtils.isEmpty(bean.getOri_username())) {
            replyNameView.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder(bean.getOri_username() + "：" + bean.getOri_content());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF333333"));
            builder.setSpan(foregroundColorSpan, 0, bean.getOri_username().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyNameView.setText(builder);
        } else {
            replyNameView.setVisibility(View.GONE);
        }
        replyView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The reply page gets is_reply=1, the replied member as uid_reply and this comment
                // as fid, along with the content and module identifiers needed to post the reply.
                Bundle bundle = new Bundle();
                bundle.putInt("is_reply", 1);
                bundle.putString("uid_reply", bean.getMemberId());
                bundle.putString("fid", bean.getId());
                bundle.putString("content_title", bean.getTitle());
                bundle.putString("content_id", bean.getContentID());
                bundle.putString("app_uniqueid", bean.getApp_uniqueid());
                bundle.putString("mod_uniqueid", bean.getMod_uniqueid());
                bundle.putString("client_url", bean.getClient_url());
                bundle.putSerializable("CloudStatisticsbean", specialStyle1Util.getCloudStatistics());
                Go2Util.startDetailActivity(mContext, sign, "ModSpecialExpertCreateComment", null, bundle);
            }
        });
    }

    /**
     * Updates the icon and the colour first, then saves the like locally (anonymous or per user,
     * as in onBindViewHolder), then increments the count and finally sends the vote. The request
     * is passed null callbacks, so nothing here reacts to its result.
     */
    private void goZanAction(TextView commentZanNum, final ImageView zan, final CommentBean bean) {
        if (zan == null || bean == null) {
            return;
        }
        ThemeUtil.setImageResource(zan, R.drawable.special_expert_comment_zaned);
        commentZanNum.setTextColor(0xffff318a);
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            SupportUtil.saveUnLoginSupportDate(fdb, sign, bean.getId());
        } else {
            SupportUtil.saveSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
        }
        // An empty vote count counts as zero
        int useful = Util.isEmpty(bean.getUseful()) ? 0 : Integer.parseInt(bean.getUseful());
        // Writing the count and isPraise back onto the bean keeps the change when the row is
        // rebound; for example "5" becomes "6".
        bean.setUseful(useful + 1 + "");
        bean.setPraise(true);
        // After the increment the count is never empty, so the "0" fallback does not apply here.
        commentZanNum.setText(Util.isEmpty(bean.getUseful()) ? "0" : bean.getUseful());
        // The vote URL is the configured comment vote endpoint with the app, module, content,
        // comment and cmid identifiers appended as query parameters.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_vote_url")
                + "&app_uniqueid=" + bean.getApp_uniqueid() + "&mod_uniqueid=" + bean.getMod_uniqueid()
                + "&content_id=" + bean.getContentID() + "&id=" + bean.getId() + "&cmid=" + bean.getCmid();
        DataRequestUtil.getInstance(mContext).request(url, null, null);
    }

    /**
     * Implemented by the host to handle row taps; it receives the tapped comment's content id.
     */
    public interface OnItemClickListener {
        void onCommentItemClick(String contentId);
    }
}
