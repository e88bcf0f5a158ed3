/*
 * Stand-in for the Tencent LiteAV live and on-demand player SDK, which is not rebuilt: it plays
 * the url on Android's MediaPlayer into a SurfaceView and reports begin, loading, progress (each
 * second, in ms), end and errors to its listener; it pauses, resumes, seeks and stops. A url that
 * MediaPlayer cannot open ends in onError.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Keeps at most one MediaPlayer: startPlay first releases any earlier one through stopPlay, then
 * attaches the display at once or later, when the SurfaceView's surface is created. The prepared
 * flag is set when preparation ends, and only while it holds does the tick runnable report
 * progress and repost itself every second on the main handler. Completion, errors and stopPlay
 * remove the tick. When the url cannot be opened, onError is posted, so it arrives after startPlay
 * has returned false.
 */
public class LitePlayer {
    public interface Listener {
        void onBegin();

        void onLoading();

        void onProgress(int positionMs, int durationMs);

        void onEnd();

        void onError(String message);
    }

    private final SurfaceView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Listener listener;
    private boolean prepared;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                listener.onProgress(player.getCurrentPosition(), player.getDuration());
                handler.postDelayed(this, 1000);
            }
        }
    };

    public LitePlayer(Context context) {
        view = new SurfaceView(context);
        view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Starts playing url; false when it cannot be opened (onError follows). */
    public boolean startPlay(String url) {
        stopPlay();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            listener.onBegin();
            handler.post(tick);
        });
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(tick);
            listener.onEnd();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(tick);
            listener.onError("error " + what + "/" + extra);
            return true;
        });
        try {
            player.setDataSource(url);
            if (view.getHolder().getSurface() != null && view.getHolder().getSurface().isValid()) {
                player.setDisplay(view.getHolder());
            }
            player.prepareAsync();
            listener.onLoading();
            return true;
        } catch (Exception e) {
            final String message = String.valueOf(e.getMessage());
            stopPlay();
            handler.post(() -> listener.onError(message));
            return false;
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    public void seek(int positionMs) {
        if (player != null && prepared) {
            player.seekTo(positionMs);
        }
    }

    public void stopPlay() {
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
