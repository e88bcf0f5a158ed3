/*
 * Builds a video player in code on Android's VideoView and passes its button taps to the listeners
 * the screen sets. The screen sizes it with setVideoLayoutBaseData, sets its listeners, then
 * starts a video with setPlayBean and forwards its lifecycle and orientation calls. The full flag
 * set by the orientation calls decides whether a tap on the video also shows or hides the screen's
 * action bar. The playing flag set by setPlayBean and cleared by onDestroy lets onResume restart
 * only a video that was started. Angle buttons built by openVisual feed their bean back into
 * setPlayBean.
 */
package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;
import java.util.Map;

import danmaku.DanmakuView;

/**
 * The app's video player on Android's VideoView: the video with bullet comments over it, a top bar
 * (back, title, share), the angles to switch between, and a bottom bar (gift switch, a bullet
 * comment to send, full screen). A tap on the video shows or hides the bars.
 */
public class VideoPlayerBase extends FrameLayout {
    /**
     * Called by the send button with the button itself and the trimmed, non-empty text, after the
     * input field has been cleared.
     */
    public interface SendDanMuMessageListener {
        void sendDanMuMessage(Button btn, String content);
    }

    /**
     * Called on each tap of the gift toggle; the ToggleButton has already flipped its checked
     * state when this runs.
     */
    public interface OnGiftOPenListener {
        void onGiftOPenListener(ToggleButton toggle);
    }

    /**
     * Child views are added in this order, so the video is drawn at the bottom, bullet comments
     * over it and the bars on top.
     */
    private final VideoView videoView;
    private final DanmakuUtil danmakuUtil;
    private final LinearLayout controls, angles, interactive;
    private final TextView title;
    private final View share;
    private final ToggleButton gift;
    private final EditText danmuText;
    private final Button danmuSend;
    private VideoPlayListener listener;
    private SendDanMuMessageListener danMuListener;
    private OnGiftOPenListener giftListener;
    private HogeActionBar actionBar;
    private String module_sign;
    /**
     * The portrait size from setVideoLayoutBaseData, kept so onOrientationPortrait can restore it
     * after landscape.
     */
    private int width, height;
    /**
     * full is true between onOrientationLandscape and onOrientationPortrait; playing is true from
     * setPlayBean until onDestroy.
     */
    private boolean full, playing, visualOpen;
    private List<PlayBean> visualangle;

    public VideoPlayerBase(Activity activity) {
        super(activity);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(activity);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        DanmakuView danmakuView = new DanmakuView(activity);
        addView(danmakuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        danmakuUtil = new DanmakuUtil(danmakuView);
        controls = new LinearLayout(activity);
        controls.setOrientation(LinearLayout.VERTICAL);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = bar(activity);
        top.addView(button(activity, R.string.spot_player_back, v -> listener.back()));
        title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        share = button(activity, R.string.spot_player_share, v -> listener.share());
        top.addView(share);
        controls.addView(top);
        angles = bar(activity);
        controls.addView(angles);
        // A weight-1 spacer of zero height takes the free height, which pushes the bottom bar to
        // the bottom edge while the top and angle bars stay at the top.
        controls.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottom = bar(activity);
        gift = new ToggleButton(activity);
        gift.setTextOn(activity.getString(R.string.spot_player_gift));
        gift.setTextOff(activity.getString(R.string.spot_player_gift));
        // The gift toggle starts from the saved "giftopen" preference, false when nothing is
        // saved.
        gift.setChecked(SharedPreferenceService.getInstance(activity).get("giftopen", false));
        gift.setOnClickListener(v -> {
            if (giftListener != null) {
                giftListener.onGiftOPenListener(gift);
            }
        });
        bottom.addView(gift);
        interactive = new LinearLayout(activity);
        danmuText = new EditText(activity);
        danmuText.setHint(R.string.spot_player_danmu_hint);
        danmuText.setTextColor(Color.WHITE);
        danmuText.setHintTextColor(Color.LTGRAY);
        interactive.addView(danmuText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        danmuSend = button(activity, R.string.spot_player_danmu_send, v -> {
            // The text is trimmed, so "  hi " is sent as "hi"; a blank input or a missing listener
            // sends nothing and leaves the field as it was.
            String text = danmuText.getText().toString().trim();
            if (danMuListener != null && !text.isEmpty()) {
                // The field is cleared before the listener runs, so the listener gets the text
                // only through its argument.
                danmuText.setText("");
                danMuListener.sendDanMuMessage((Button) v, text);
            }
        });
        interactive.addView(danmuSend);
        bottom.addView(interactive, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(button(activity, R.string.spot_player_full, v -> listener.fullScreen()));
        controls.addView(bottom);
        videoView.setOnClickListener(v -> {
            // Each tap flips the bars between VISIBLE and GONE; the action bar follows only in
            // portrait, because it stays out of the way in full screen.
            int visibility = controls.getVisibility() == VISIBLE ? GONE : VISIBLE;
            controls.setVisibility(visibility);
            if (actionBar != null && !full) {
                actionBar.setVisibility(visibility);
            }
        });
    }

    private static LinearLayout bar(Activity activity) {
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x66000000);
        return bar;
    }

    private static Button button(Activity activity, int text, OnClickListener click) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(click);
        return button;
    }

    public void setModule_sign(String module_sign) {
        this.module_sign = module_sign;
    }

    /** Sizes the player to width × height in portrait. */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> module_data, int width, int height, int screenWidth) {
        this.width = width;
        this.height = height;
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return this;
    }

    public void setOnVideoPlayListener(VideoPlayListener listener) {
        this.listener = listener;
    }

    public void onOrientationPortrait() {
        full = false;
        // Layout params may be null before the view has been laid out or sized, in which case only
        // the flag changes.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void onOrientationLandscape() {
        // Needs layout params already set, either by setVideoLayoutBaseData or by the parent,
        // because they are read and changed in place.
        full = true;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }

    public boolean isFull() {
        return full;
    }

    public DanmakuUtil getDanmakuUtil() {
        return danmakuUtil;
    }

    /** Shows or hides the bullet comment input. */
    public void setLiveInteractive(boolean interactive) {
        // Hides the input field and send button together, as one row; the gift toggle and the full
        // screen button stay.
        this.interactive.setVisibility(interactive ? VISIBLE : GONE);
    }

    public void showLiveInteractivreLayout() {
        setLiveInteractive(true);
    }

    public void setTopShareBtnVisible(boolean visible) {
        share.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Bullet comments come from the screen's events here, not from a socket of the player. */
    public void disconnectWebSocket() {
    }

    /**
     * Has no effect on this player.
     */
    public void setDanMuUseWebSocket(boolean use) {
    }

    public void setSendDanMuMessageListener(SendDanMuMessageListener listener) {
        this.danMuListener = listener;
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        // Each call replaces the VideoView's previous completion listener; the MediaPlayer
        // argument is dropped.
        videoView.setOnCompletionListener(mp -> listener.onCompletion());
    }

    public void setOnGiftOPenListener(OnGiftOPenListener listener) {
        this.giftListener = listener;
    }

    public void showGift() {
        // Changes visibility only; the toggle keeps its checked state while hidden.
        gift.setVisibility(VISIBLE);
    }

    public void hideGift() {
        gift.setVisibility(GONE);
    }

    /** The screen's action bar shows and hides with the player's bars. */
    public void showWithActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * Has no effect on this player.
     */
    public void setHasFixedActionBar(boolean fixed) {
    }

    /** The screen turns with the device; this player follows the screen's orientation. */
    public void setAutoRoate(boolean autoRotate) {
    }

    /** Playing on in the background is the screen's choice; the player keeps its video. */
    public void setPlayerBack(boolean playerBack) {
    }

    /** The angles to switch between, shown when openVisual(true). */
    public void setVisualangle(List<PlayBean> visualangle) {
        this.visualangle = visualangle;
    }

    public void openVisual(boolean open) {
        visualOpen = open;
        // The buttons are rebuilt on every call, so a changed list from setVisualangle shows on
        // the next openVisual(true); when open is true but no list is set, the bar still shows,
        // empty.
        angles.removeAllViews();
        if (open && visualangle != null) {
            for (final PlayBean bean : visualangle) {
                Button button = new Button(getContext());
                button.setText(bean.getAngle());
                // Tapping an angle plays that bean's url and puts its title in the top bar.
                button.setOnClickListener(v -> setPlayBean(bean));
                angles.addView(button);
            }
        }
        angles.setVisibility(visualOpen ? VISIBLE : GONE);
    }

    public void setProgramName(String name) {
        title.setText(name);
    }

    /** Plays the bean's url (m3u8). */
    public void setPlayBean(PlayBean bean) {
        title.setText(bean.getTitle());
        videoView.setVideoPath(bean.getM3u8());
        videoView.start();
        // Marks a video as started so onResume can restart it after onPause or onStop.
        playing = true;
    }

    public void onResume() {
        // Skips start when nothing has been played yet or onDestroy has run, since the VideoView
        // would have no path to play.
        if (playing) {
            videoView.start();
        }
    }

    public void onPause() {
        videoView.pause();
    }

    public void onStop() {
        videoView.pause();
    }

    /**
     * Clears playing so a later onResume does not try to restart the stopped video.
     */
    public void onDestroy() {
        videoView.stopPlayback();
        playing = false;
    }

    public long getCurrentPosition() {
        // The VideoView's position in milliseconds, widened to long.
        return videoView.getCurrentPosition();
    }
}
