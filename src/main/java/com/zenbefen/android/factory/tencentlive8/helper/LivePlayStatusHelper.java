package com.zenbefen.android.factory.tencentlive8.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayListener;
import com.zenbefen.android.factory.comptencentplayer.bean.TencentLivePlayInfo;
import com.zenbefen.android.factory.tencentlive8.LiveVisitorListener;
import com.zenbefen.android.factory.tencentlive8.SpotTencentLiveEngine;

/**
 * Follows the live stream for a viewer: the loading view while it buffers, the cover until it
 * plays; the stream ending means the host has left, and while he is away the stream is tried again
 * every RETRY ms (while the player lasts) until it plays, which means he is back; an error asks the viewer what to do.
 */
public class LivePlayStatusHelper implements TencentLivePlayListener {
    private final LinearLayout loading;
    private final FrameLayout background;
    private final LiveVisitorListener listener;
    private final SpotTencentLiveEngine engine;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable retry = new Runnable() {
        @Override
        public void run() {
            if (engine.getPlayerView() != null) {
                engine.tryPlay();
                handler.postDelayed(this, RETRY);
            }
        }
    };
    static final long RETRY = 5000;
    private boolean hostLeave;

    public LivePlayStatusHelper(Activity activity, LinearLayout loading, FrameLayout background, SpotTencentLiveEngine engine, LiveVisitorListener listener) {
        this.loading = loading;
        this.background = background;
        this.listener = listener;
        this.engine = engine;
        engine.setLivePlayListener(this);
    }

    public void setIsHostLeave(boolean hostLeave) {
        this.hostLeave = hostLeave;
        background.setVisibility(hostLeave ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlay(TencentLivePlayInfo info) {
        loading.setVisibility(View.GONE);
        background.setVisibility(View.GONE);
        handler.removeCallbacks(retry);
        if (hostLeave) {
            listener.resume();
        }
    }

    @Override
    public void onPause(TencentLivePlayInfo info) {
    }

    @Override
    public void onStop(TencentLivePlayInfo info) {
    }

    @Override
    public void onBuffer(TencentLivePlayInfo info) {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateProgress(TencentLivePlayInfo info) {
    }

    @Override
    public void onCompletion(TencentLivePlayInfo info) {
        loading.setVisibility(View.GONE);
        if (!hostLeave) {
            listener.hostLeave();
        }
        handler.removeCallbacks(retry);
        handler.postDelayed(retry, RETRY);
    }

    @Override
    public void onVideoSizeChange(TencentLivePlayInfo info) {
    }

    @Override
    public void onError(TencentLivePlayInfo info) {
        loading.setVisibility(View.GONE);
        background.setVisibility(View.VISIBLE);
        handler.removeCallbacks(retry);
        listener.onViewError();
    }
}
