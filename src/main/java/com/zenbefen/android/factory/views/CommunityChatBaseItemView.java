/*
 * Abstract base for one row of a community chat list. The constructor inflates the layout id the
 * subclass supplies and adds it as this view's child. setData then binds the avatar, nickname and
 * click listeners through a recycler view holder. Call setParams and setAdapter before setData or
 * playAudio, because the listeners read sign and playAudio casts the adapter. setType shows one of
 * three bubbles: image, audio or text. Playback is coordinated through static fields on
 * CommunityChatAdapter that every row shares, so starting one clip stops whichever other row was
 * playing.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CommunityChatAdapter;
import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.bubble.BubbleLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

public abstract class CommunityChatBaseItemView extends RelativeLayout {
    protected BaseSimpleRecycleAdapter mBaseAdapter;
    protected Map<String, String> api_data;
    protected String sign;
    protected CommunityChatBean bean;
    protected String user_id;
    protected Context mContext;
    /**
     * Drawables handed to every audio view through setResIds in setAudioView; shared by all rows
     * built from this class.
     */
    protected int[] res = {R.drawable.community_noti_audio_right_1, R.drawable.community_noti_audio_right_2, R.drawable.community_noti_audio_right_3x};

    public CommunityChatBaseItemView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    protected void initView() {
        // Inflated with a null parent, so layout attributes on the root of getResId() are not
        // applied, and addView gives it default layout params.
        View view = LayoutInflater.from(mContext).inflate(getResId(), null);
        addView(view);
    }

    public void setParams(String sign, Map<String, String> api_data) {
        this.sign = sign;
        this.api_data = api_data;
    }

    public void setAdapter(BaseSimpleRecycleAdapter mBaseAdapter) {
        this.mBaseAdapter = mBaseAdapter;
    }

    /**
     * The bean is stored and user_id fetched before setListeners runs, because the avatar click is
     * attached only when user_id is non-empty. The avatar is requested at 40dp square with the
     * default user icon drawable.
     */
    public void setData(RVBaseViewHolder holder, CommunityChatBean bean) {
        this.bean = bean;
        user_id = getUserId();

        holder.setImageView(R.id.community_chat_avatar, bean.getAvatar(), Util.toDip(40), Util.toDip(40), R.drawable.user_default_icon);
        holder.setTextView(R.id.community_chat_nickname, bean.getNickname());

        setListeners(holder, bean);
    }

    /**
     * Returns a label only when this message came more than 120 seconds after the previous one;
     * both values are treated as seconds and multiplied by 1000 for the formatter. Example: last
     * 1000 and this 1200 give a delta of 200. The label is then HH:mm when both fall on the same
     * month and day, otherwise MM月dd日 HH:mm. A delta of 120 or less, or no previous time, gives an
     * empty string. getSend_time must be numeric whenever getLastSendTime is set, or parseLong
     * throws.
     */
    protected String getDeltaTime() {
        if (TextUtils.isEmpty(bean.getLastSendTime())) {
            return "";
        } else {
            Long lastTime = Long.parseLong(bean.getLastSendTime());
            Long thisTime = Long.parseLong(bean.getSend_time());
            Long delta = thisTime - lastTime;
            if (delta > 120) {//超过2分钟
                String lastDate = DataConvertUtil.timestampToString(Long.parseLong(bean.getLastSendTime()) * 1000, "MM月dd日");
                String thisDate = DataConvertUtil.timestampToString(Long.parseLong(bean.getSend_time()) * 1000, "MM月dd日");
                if (TextUtils.equals(lastDate, thisDate)) {
                    return DataConvertUtil.timestampToString(Long.parseLong(bean.getSend_time()) * 1000, "HH:mm");
                } else {
                    return DataConvertUtil.timestampToString(Long.parseLong(bean.getSend_time()) * 1000, "MM月dd日 HH:mm");
                }
            } else {//没超过2分钟
                return "";
            }
        }
    }

    /**
     * Both branches ask for a 135 by 75 dp image. Only URLs containing the {$hgPicSizeStart}
     * marker go through ImageLoaderUtil.setImageLoadMap first; every other URL, including an empty
     * or null one, goes straight to Util.getImageUrlByWidthHeight.
     */
    protected String getImageUrl(String imgUrl) {
        String url = "";
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("{$hgPicSizeStart}")) {
            String mapUrl = ImageLoaderUtil.setImageLoadMap(imgUrl, ImageLoaderUtil.loading_50, Util.toDip(135), Util.toDip(75), Util.toDip(135), Util.toDip(75));
            url = ImageLoaderUtil.getImageUrlByWidthHeight(mapUrl, Util.toDip(135), Util.toDip(75));
        } else {
            url = Util.getImageUrlByWidthHeight(imgUrl, Util.toDip(135), Util.toDip(75));
        }
        return url;
    }

    protected void setAudioView(RVBaseViewHolder holder) {
        final CommunityListAudioView audioView = holder.retrieveView(R.id.bubble_audio);
        audioView.setResIds(res);
        audioView.resetViewSize(Util.toDip(30), Util.toDip(22), Color.WHITE);
    }

    /**
     * The image click opens the ImageViewer route with the first entry of getImgs, read at click
     * time, so the bean must carry at least one image by then. The avatar listener reads the
     * user_id field when clicked, so it uses whatever the latest setData stored.
     */
    protected void setListeners(final RVBaseViewHolder holder, final CommunityChatBean bean) {
        ImageView communityChatOtherImage = holder.retrieveView(R.id.community_chat_other_image);
        if (communityChatOtherImage != null) {
            communityChatOtherImage.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", bean.getImgs().get(0));
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, bundle);
                }
            });
        }

        final ImageView user_head = holder.retrieveView(R.id.community_chat_avatar);
        if (user_head != null && !TextUtils.isEmpty(user_id)) {
            user_head.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", user_id);
                    CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
                }
            });
        }
    }

    /**
     * mtype "2" shows the image bubble and "3" the audio bubble. Any other value, null included,
     * shows the text bubble. Each branch hides the other two so a recycled row shows exactly one.
     */
    protected void setType(RVBaseViewHolder holder, String mtype) {
        if (TextUtils.equals("2", mtype)) {
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_msg_layout), View.GONE);
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_audio), View.GONE);
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_image), View.VISIBLE);
            String imgUrl = bean.getImgs().get(0);
            holder.setImageView(R.id.community_chat_other_image, getImageUrl(imgUrl), 0, 0);
        } else if (TextUtils.equals("3", mtype)) {//对方发的语音消息
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_msg_layout), View.GONE);
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_audio), View.VISIBLE);
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_image), View.GONE);
            CommunityListAudioView audioView = holder.retrieveView(R.id.bubble_audio);
            // With no duration, the width left by the layout or an earlier bind is kept; a
            // non-numeric duration throws from parseInt.
            if (!TextUtils.isEmpty(bean.getAudio_duration())) {
                int duration = Integer.parseInt(bean.getAudio_duration());
                if (duration < 17) {
                    ViewGroup.LayoutParams lp = audioView.getLayoutParams();
                    // The width grows in twentieths of the space left after 190dp, with 3 extra
                    // steps, and the integer division happens before the multiply. Example: 400px
                    // free and a 5 second clip give 400 / 20 * 8 = 160px. At 17 seconds the clip
                    // reaches 20 steps, which is why the else branch uses the full 400px.
                    int width = (Variable.WIDTH - Util.toDip(190)) / 20 * (duration + 3);
                    lp.width = width;
                } else {
                    audioView.getLayoutParams().width = Variable.WIDTH - Util.toDip(190);
                }
            }
            // The duration label ends with a double-quote mark as the seconds sign, for example
            // 12".
            holder.setTextView(R.id.community_chat_other_audio_duration, bean.getAudio_duration() + "\"");

            setAudioView(holder);
        } else {
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_msg_layout), View.VISIBLE);
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_audio), View.GONE);
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_image), View.GONE);
            TextView msg = holder.retrieveView(R.id.community_chat_other_msg);
            msg.setText(bean.getMessage());
        }
    }

    //处理对方语音播放的点击事件
    protected void playAudio(final RVBaseViewHolder holder, final CommunityChatBean bean) {
        // mBaseAdapter must be a CommunityChatAdapter set through setAdapter, or this cast throws
        // as soon as playAudio binds the row.
        final CommunityChatAdapter mAdapter = (CommunityChatAdapter) mBaseAdapter;
        BubbleLayout audioLayout = holder.retrieveView(R.id.community_bubble_audio_layout);
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommunityListAudioView audioView = holder.retrieveView(R.id.bubble_audio);
                if (TextUtils.equals("3", bean.getMtype()) && audioView != null) {
                    // If a different bean is still marked playing, its flag is cleared, its
                    // animation is stopped and the adapter's playback is stopped before this clip
                    // is toggled, so only one clip runs at a time. Tapping the same bean again
                    // takes the pause branch instead.
                    if (CommunityChatAdapter.lastPlayBean != null && CommunityChatAdapter.lastPlayBean != bean && CommunityChatAdapter.lastPlayBean.isAudioIsPlaying()) {
                        CommunityChatAdapter.lastPlayBean.setAudioIsPlaying(false);
                        if (CommunityChatAdapter.lastAudioView != null) {
                            CommunityChatAdapter.lastAudioView.stopAnim();
                        }
                        mAdapter.stopPlay();
                    }
                    if (bean.isAudioIsPlaying()) {
                        audioView.stopAnim();
                        bean.setAudioIsPlaying(false);
                        mAdapter.pausePlay();
                    } else {
                        audioView.startAnim();
                        bean.setAudioIsPlaying(true);
                        mAdapter.startPlay(bean.getAudio());
                    }

                    // This is stored even after a pause. The next tap on another row then sees
                    // this bean's flag as false and skips the stop.
                    CommunityChatAdapter.lastPlayBean = bean;
                    CommunityChatAdapter.lastAudioView = audioView;
                }
            }
        });
    }

    /**
     * Sender id used by the avatar click; an empty value leaves the avatar without a new listener.
     */
    protected abstract String getUserId();

    /**
     * Called from the constructor through initView, before any subclass field initializers have
     * run, so the returned id must not depend on subclass fields.
     */
    protected abstract int getResId();
}
