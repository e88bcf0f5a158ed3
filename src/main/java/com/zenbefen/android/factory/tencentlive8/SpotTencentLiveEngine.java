/*
 * Wraps the live SDK player behind one process-wide engine. getTencentLivePlayer releases any
 * previous player and creates a new one, which the engine then drives; setLivePlayListener and
 * playtype store the listener and play type that play hands to the player. play remembers the url
 * and callback so tryPlay can repeat the last call, and release drops the player so getPlayerView
 * turns null. The nested Player turns the SDK's events into listener calls, with times converted
 * from milliseconds to seconds.
 */
package com.zenbefen.android.factory.tencentlive8;

import android.content.Context;
import android.view.View;

import com.tencent.rtmp.LitePlayer;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayListener;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayer;
import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;
import com.zenbefen.android.factory.comptencentplayer.bean.TencentLivePlayInfo;

/**
 * The spot module's way to the live SDK: getTencentLivePlayer makes the player of a live or
 * on-demand show, and the engine of get() drives that player (play type, play, pause, seek, retry).
 */
public class SpotTencentLiveEngine {
    /**
     * Created on the first get and kept for the life of the process; the context passed to get is
     * not stored.
     */
    private static SpotTencentLiveEngine engine;
    private TencentLivePlayer player;
    private TencentLivePlayListener listener;
    private int type;
    private String url;
    private TencentLiveCallback callback;

    /** A new player for a live (true) or on-demand show, which the engine then drives. */
    public static TencentLivePlayer getTencentLivePlayer(Context context, boolean isLive) {
        SpotTencentLiveEngine engine = get(context);
        // The previous player is stopped and its listener dropped, so a listener must be set again
        // after a new player is made.
        engine.release();
        // The application context is used so the player does not hold on to the activity that
        // asked for it.
        engine.player = new Player(context.getApplicationContext());
        return engine.player;
    }

    public static synchronized SpotTencentLiveEngine get(Context context) {
        if (engine == null) {
            engine = new SpotTencentLiveEngine();
        }
        return engine;
    }

    public View getPlayerView() {
        return player == null ? null : player.getView();
    }

    public void setLivePlayListener(TencentLivePlayListener listener) {
        this.listener = listener;
        if (player != null) {
            player.setListener(listener);
        }
    }

    /**
     * Takes effect on the next play or tryPlay, not on a video already playing.
     */
    public void playtype(int type) {
        this.type = type;
    }

    public void play(String url, TencentLiveCallback callback) {
        this.url = url;
        this.callback = callback;
        if (player != null) {
            // The listener is set again here because a player made after setLivePlayListener would
            // otherwise have none.
            player.setListener(listener);
            player.play(url, type, callback);
        }
    }

    /** Plays the last url again. */
    public void tryPlay() {
        // Does nothing until play has been called once; afterwards it repeats the last url with
        // its callback and the current play type.
        if (url != null) {
            play(url, callback);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void seekTo(int seconds) {
        if (player != null) {
            player.seekTo(seconds);
        }
    }

    public void vodPause() {
        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    public void vodStop() {
        if (player != null) {
            player.stop();
        }
    }

    public void vodEnd() {
        vodStop();
    }

    /**
     * After release, getPlayerView returns null and the other calls do nothing until a new player
     * is made.
     */
    public void release() {
        vodStop();
        player = null;
        listener = null;
    }

    public void resumeLive() {
        resume();
    }

    public void livePause() {
        vodPause();
    }

    public void exitLive() {
        vodStop();
    }

    /** The player on the SDK: its events become the listener's, with times in seconds. */
    private static class Player implements TencentLivePlayer, LitePlayer.Listener {
        private final LitePlayer sdk;
        private TencentLivePlayListener listener;
        /**
         * Last values seen in onProgress, in seconds; both stay 0 until the first progress event.
         */
        private int duration, position;

        Player(Context context) {
            sdk = new LitePlayer(context);
            sdk.setListener(this);
        }

        @Override
        public View getView() {
            return sdk.getView();
        }

        @Override
        public void setListener(TencentLivePlayListener listener) {
            this.listener = listener;
        }

        @Override
        public void play(String url, int type, TencentLiveCallback callback) {
            // The SDK's boolean result decides the callback: true calls onSuccess, false calls
            // onError with the url and play type in the message.
            if (sdk.startPlay(url)) {
                callback.onSuccess();
            } else {
                callback.onError(new IllegalArgumentException("cannot play " + url + " as type " + type));
            }
        }

        @Override
        public boolean isPlaying() {
            return sdk.isPlaying();
        }

        @Override
        public void pause() {
            sdk.pause();
        }

        @Override
        public void resume() {
            sdk.resume();
        }

        @Override
        public void seekTo(int seconds) {
            // Seconds become milliseconds, so seekTo(90) seeks to 90000.
            sdk.seek(seconds * 1000);
        }

        @Override
        public void stop() {
            sdk.stopPlay();
        }

        private TencentLivePlayInfo info() {
            return new TencentLivePlayInfo(duration, position);
        }

        @Override
        public void onBegin() {
            if (listener != null) {
                listener.onPlay(info());
            }
        }

        @Override
        public void onLoading() {
            if (listener != null) {
                listener.onBuffer(info());
            }
        }

        @Override
        public void onProgress(int positionMs, int durationMs) {
            // Integer division drops the remainder, so 65432 ms becomes 65 s.
            position = positionMs / 1000;
            duration = durationMs / 1000;
            if (listener != null) {
                listener.onUpdateProgress(info());
            }
        }

        @Override
        public void onEnd() {
            if (listener != null) {
                listener.onCompletion(info());
            }
        }

        @Override
        public void onError(String message) {
            if (listener != null) {
                listener.onError(info());
            }
        }
    }
}
