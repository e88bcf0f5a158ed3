/*
 * Builds the replay control bar entirely in code as a dialog docked at the bottom of the screen.
 * Play and pause taps and seek-bar drags go to the ModSpotStyle8LivePlayActivity, and the activity
 * feeds the bar through setMax, setProgress, setTimeProgress and startRecord. Cancelling the
 * dialog finishes the activity.
 */
package com.zenbefen.android.factory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.ModSpotStyle8LivePlayActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayer;
import com.zenbefen.android.factory.modspotstyle8.R;
import com.zenbefen.android.util.SizeUtils;

/**
 * The controls over a replay: the title, play/pause (tv_control, its tag true while it should
 * play), the seek bar and the time. Leaving it (back) leaves the replay.
 */
public class Spot8ShowHostPlayerDialog extends Dialog {
    public ImageView tv_control;
    private final SeekBar seekBar;
    private final TextView time;

    public Spot8ShowHostPlayerDialog(Context context, final ModSpotStyle8LivePlayActivity activity, TencentLivePlayer player, SpotBean bean) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.VERTICAL);
        // 0x99000000 is black with alpha 0x99, so the video stays visible behind the bar.
        bar.setBackgroundColor(0x99000000);
        int pad = SizeUtils.dp2px(10);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setText(bean.getTitle());
        bar.addView(title);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        tv_control = new ImageView(context);
        // The bar starts in the playing state so that its tag and its icon agree before the first
        // player event arrives.
        tv_control.setTag(true);
        tv_control.setImageResource(R.drawable.spot_tx_live_player_play);
        // The click only calls the activity's control(), and the activity decides the new state.
        tv_control.setOnClickListener(v -> activity.control());
        row.addView(tv_control, new LinearLayout.LayoutParams(SizeUtils.dp2px(32), SizeUtils.dp2px(32)));
        seekBar = new SeekBar(context);
        // The activity itself is the seek bar's listener, so it handles drags and not this dialog.
        seekBar.setOnSeekBarChangeListener(activity);
        // With zero width and weight 1, the seek bar fills whatever row space the 32dp button and
        // the time label leave.
        row.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        time = new TextView(context);
        time.setTextColor(Color.WHITE);
        row.addView(time);
        bar.addView(row);
        setContentView(bar);
        setOnCancelListener(d -> activity.finish());
        Window window = getWindow();
        // A transparent window background means only the semi-transparent bar is drawn, not a
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // FLAG_NOT_TOUCH_MODAL passes touches outside the bar to the activity window behind it.
        // Clearing FLAG_DIM_BEHIND keeps the video from being darkened.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /** The replay starts: the control shows playing. */
    public void startRecord() {
        tv_control.setTag(true);
        tv_control.setImageResource(R.drawable.spot_tx_live_player_play);
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    /** "position / duration" as mm:ss, both in seconds. */
    public void setTimeProgress(int duration, int position) {
        // For example, duration 125 and position 65 give "01:05/02:05". Minutes are not wrapped
        // into hours, so 3700 seconds shows as "61:40".
        time.setText(String.format("%02d:%02d/%02d:%02d", position / 60, position % 60, duration / 60, duration % 60));
    }
}
