/*
 * Plays a live stream for a viewer rather than the host, inside the layout the parent class owns.
 * The constructor stores the spot and takes the host id from it. initLiveView then finds the
 * views, shows a blurred cover picture and builds a LivePlayStatusHelper. start picks a stream
 * address from the spot's first live info and lets checkPlayUrl map it to a player type. It then
 * attaches the engine's player view and starts playback, so mPlayUrl and mUrlPlayType carry state
 * from start to the engine. Host-away events lay an overlay over the player and resume removes it,
 * while pause, resume and destroy are forwarded to the engine.
 */
package com.zenbefen.android.factory.tencentlive8.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;
import com.zenbefen.android.factory.modspotstyle8.R;
import com.zenbefen.android.factory.tencentlive8.LiveVisitorListener;
import com.zenbefen.android.factory.ui.views.blur.FastBlurUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.Map;

public class LiveVisitor extends LivePerson implements LiveVisitorListener {

    /**
     * Overlay shown over the player while the host is away; it is created on the first hostLeave,
     * reused after that and taken off again by resume.
     */
    private ImageView hostLiveImg;
    private FrameLayout mView_play_bg;
    private ImageView mIv_view_play_bg;
    private LinearLayout mRequestLayout;
    private Activity mContext;
    private LivePlayStatusHelper mLivePlayStatusHelper;
    /**
     * Stream address picked by start; it stays null until start finds one, and checkPlayUrl reads
     * it to choose the player type.
     */
    private String mPlayUrl = null;
    /**
     * Player type handed to the engine: 0 for rtmp, 1 for flv over http(s) and 3 for m3u8 over
     * http(s), as set by checkPlayUrl before start calls playtype.
     */
    private int mUrlPlayType = 0;
    private String framePath;

    /**
     * spotBean must not be null, because hostId is read from it straight away.
     */
    public LiveVisitor(Activity mContext, View rootView, SpotBean spotBean, String live_aspect, boolean isFromList, Map<String, String> sign_data) {
        super(mContext, rootView, live_aspect, isFromList, sign_data, false);
        this.mContext = mContext;
        this.mContentLiveBean = spotBean;
        hostId = mContentLiveBean.getUser_id();
    }

    @Override
    protected void initLiveView() {
        view_preview = view_root.findViewById(R.id.view_play);
        mView_play_bg = view_root.findViewById(R.id.view_play_bg);
        mIv_view_play_bg = view_root.findViewById(R.id.iv_view_play_bg);
        mRequestLayout = view_root.findViewById(R.id.request_layout);
        // The request layout and the background both start hidden, and showPlayBg then makes the
        // background visible again, so a placeholder shows until video arrives.
        mRequestLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        mRequestLayout.setVisibility(View.GONE);
        mView_play_bg.setVisibility(View.GONE);
        showPlayBg();
        // The helper is only built when the engine already exists, and only once, so a second
        // initLiveView keeps the same helper.
        if (mLiveEngine != null) {
            if (mLivePlayStatusHelper == null) {
                mLivePlayStatusHelper = new LivePlayStatusHelper(mContext, mRequestLayout, mView_play_bg, mLiveEngine, this);
            }
        }
    }

    @Override
    protected void initLiveListener() {

    }

    /**
     * 展示直播背景图片
     */
    private void showPlayBg() {
        mView_play_bg.setVisibility(View.VISIBLE);
        // The default picture is set first, so the background still shows something when the spot
        // has no cover picture or loading fails, since onLoadFailed does nothing.
        ThemeUtil.setImageResource(mContext, mIv_view_play_bg, R.drawable.spot_host_icon_anchor_375);
        if (mContentLiveBean.getIndexPic() != null && !Util.isEmpty(mContentLiveBean.getIndexPic().getUrl())) {
            ImageLoaderUtil.loadingImg(mContext, mContentLiveBean.getIndexPic().getUrl(), new LoadingImageListener() {

                @Override
                public <T> void onResourceReady(final T resource) {
                    final Bitmap bitmap = (Bitmap) resource;
                    // Blurring runs on a cached pool thread to keep the UI thread free, and the
                    // result is posted back with runOnUiThread because the ImageView may only be
                    // changed on the UI thread.
                    ThreadPoolUtil.executeCachedThread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap blurBitmap = FastBlurUtil.toBlur(bitmap, 2);
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIv_view_play_bg.setImageBitmap(blurBitmap);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
    }


    @Override
    public boolean isHost() {
        return false;
    }


    protected void addPlayerView() {
        // The child-count check stops the player view from being added a second time when start
        // runs again.
        if (view_preview != null && view_preview.getChildCount() <= 0) {
            View view = null;
            if (mLiveEngine != null) {
                view = mLiveEngine.getPlayerView();
            }
            if (view != null) {
                // A View can have only one parent, so it is taken out of any earlier container
                // first; otherwise addView would throw.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                FrameLayout.LayoutParams lp;
                // The view keeps its own size by copying its old params into FrameLayout params,
                // or fills the preview when it has none, and either way it is centred.
                if (view.getLayoutParams() != null) {
                    lp = new FrameLayout.LayoutParams(view.getLayoutParams());
                } else {
                    lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
                lp.gravity = Gravity.CENTER;
                view.setLayoutParams(lp);
                view_preview.addView(view);
            }
        }
    }

    //启动播放
    @Override
    protected void start() {
        try {
            // Only the first live info is used. The order of preference is its url, then the
            // play_stream hls, rtmp and flv addresses in that order, and playUrl when there is no
            // play_stream at all.
            SpotLiveInfo liveInfo = mContentLiveBean.getSpot_live_infos().get(0);
            if (liveInfo != null) {
                if (!Util.isEmpty(liveInfo.getUrl())) {
                    mPlayUrl = liveInfo.getUrl();
                } else {
                    if (liveInfo.getPlay_stream() != null) {
                        if (!Util.isEmpty(liveInfo.getPlay_stream().getHls())) {
                            mPlayUrl = liveInfo.getPlay_stream().getHls();
                        } else if (!Util.isEmpty(liveInfo.getPlay_stream().getRtmp())) {
                            mPlayUrl = liveInfo.getPlay_stream().getRtmp();
                        } else {
                            mPlayUrl = liveInfo.getPlay_stream().getFlv();
                        }
                    } else {
                        mPlayUrl = liveInfo.getPlayUrl();
                    }
                }
            }
        } catch (Exception e) {
            // A null spot, a missing list or an empty list throws above. The toast is shown and
            // mPlayUrl keeps its earlier value, which is null on a first call, so checkPlayUrl
            // then ends start.
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.xx_live_toast_live_data_error));
        }

        // An empty URL or an unsupported scheme stops here, before the player view or room bar are
        // touched.
        if (!checkPlayUrl()) {
            return;
        }

        // The player view is attached and the room bar started before playback, and playtype
        // passes on the type that checkPlayUrl has just set.
        addPlayerView();
        mLiveRoomBar.startLive(mContentLiveBean);
        mLiveEngine.playtype(mUrlPlayType);
        mLiveEngine.play(mPlayUrl, new TencentLiveCallback() {
            @Override
            public void onError(Exception e) {
                // A play error only shows a toast, and success needs no action here.
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.xx_live_record_play_error));
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    // 根据地址选择播放类型：0 rtmp，1 flv，3 hls
    private boolean checkPlayUrl() {
        if (Util.isEmpty(mPlayUrl)) {
            return false;
        }
        if (mPlayUrl.startsWith("rtmp://")) {
            mUrlPlayType = 0;
        } else if ((mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://")) && mPlayUrl.contains(".flv")) {
            mUrlPlayType = 1;
        } else if ((mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://")) && mPlayUrl.contains(".m3u8")) {
            mUrlPlayType = 3;
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void backPressed() {
        this.onDestroy();
    }


    @Override
    public void onViewError() {
        // The dialog is only shown while the activity is not finishing. Confirm retries through
        // the engine's tryPlay, and cancel leaves through backPressed, which tears the engine
        // down.
        if (!mContext.isFinishing()) {
            DialogUtil.showCustomDialog(mContext, false, ResourceUtils.getString(R.string.spot_live_disconnect_remind_title),
                    ResourceUtils.getString(R.string.spot_live_disconnect_remind_message),
                    ResourceUtils.getString(R.string.spot_live_disconnect_remind_ok),
                    new DialogUtil.OnDialogClickListener() {
                        @Override
                        public void onClick() {
                            mLiveEngine.tryPlay();
                        }
                    },
                    true,
                    ResourceUtils.getString(R.string.spot_live_disconnect_remind_cancel),
                    new DialogUtil.OnDialogClickListener() {
                        @Override
                        public void onClick() {
                            backPressed();
                        }
                    }, 0);
        }
    }

    @Override
    public void closeRoom() {

    }

    @Override
    public void resume() {
        // Clearing the host-away flag and removing the overlay happen only when the status helper
        // exists, but the engine is resumed either way.
        if (mLivePlayStatusHelper != null) {
            mLivePlayStatusHelper.setIsHostLeave(false);
            if (hostLiveImg != null) {
                view_preview.removeView(hostLiveImg);
            }
        }
        if (mLiveEngine != null) {
            mLiveEngine.resumeLive();
        }
    }

    @Override
    public void hostLeave() {
        // The overlay is added under the same condition that resume uses to remove it, namely that
        // the status helper exists.
        super.hostLeave();
        if (mLivePlayStatusHelper != null) {
            mLivePlayStatusHelper.setIsHostLeave(true);
            if (hostLiveImg == null) {
                hostLiveImg = new ImageView(mContext);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                hostLiveImg.setLayoutParams(lp);
            }
            view_preview.addView(hostLiveImg);
        }
    }

    @Override
    protected void onPause() {
        if (mLiveEngine != null) {
            mLiveEngine.livePause();
        }
    }

    @Override
    protected void onResume() {
        if (mLiveEngine != null) {
            mLiveEngine.resumeLive();
        }
    }


    @Override
    protected void onDestroy() {
        // The engine is left before the parent's teardown runs; backPressed and the cancel button
        // in onViewError both end here.
        if (mLiveEngine != null) {
            mLiveEngine.exitLive();
        }
        super.onDestroy();
    }

}
