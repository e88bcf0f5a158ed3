/*
 * Builds a one-button audio recording panel whose wave and control areas each take a third of
 * Variable.HEIGHT. The first tap starts a MediaRecorder writing to the setSavePath path. It also
 * starts a one-second timer that updates the elapsed-time label and the waveform from the
 * recorder's peak amplitude. The second tap stops recording, disables the record button and
 * enables delete and save. Delete removes the file and calls goFinish on the listener; save calls
 * goFinish and then onFinishedRecord with the path. setSavePath must precede the first tap.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle7.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.io.File;
import java.io.IOException;

public class Contribute7AudioLayout extends LinearLayout {
    public static final int DEFAULT_DELAY = 1000;
    /**
     * record_type value that selects the AAC encoder in startRecording; any other value selects
     * AMR narrowband.
     */
    public static final int AAC = 3;

    private WaveformView contribute7_audio_record_waveformView;
    private RelativeLayout contribute7_audio_record_wave_rl;

    private TextView contribute7_audio_record_time_tv;

    private LinearLayout contribute7_audio_record_delete_ll;
    private LinearLayout contribute7_audio_record_save_ll;
    private LinearLayout contribute7_audio_record_controll_ll;

    private ImageView contribute7_audio_record_iv;
    private ImageView contribute7_audio_record_delete_iv;
    private ImageView contribute7_audio_record_save_iv;

    private View record_view;

    private MediaRecorder recorder;
    private int record_time = 0;
    /**
     * Assigned nowhere else in this class, so startRecording takes the AMR_NB branch.
     */
    private int record_type = 0;
    /**
     * Wall-clock start of recording, read by stopRecording to hold the recorder open for at least
     * one second.
     */
    private long start_time;
    private OnFinishedRecordListener finished_listener;
    private String file_name = null;
    private Handler recording_handler = null;
    /**
     * True until the first tap starts recording. Nothing in this class sets it back, so each
     * instance records once.
     */
    private boolean is_can_record = true;
    private Context mContext;

    public Contribute7AudioLayout(Context context) {
        super(context);
        mContext = context;
        initView(context);
        setListener();
    }

    private void initView(Context context) {
        record_view = LayoutInflater.from(context).inflate(R.layout.contribute7_audio_record_layout, null);
        contribute7_audio_record_waveformView = record_view.findViewById(R.id.contribute7_audio_record_waveformView);
        contribute7_audio_record_time_tv = record_view.findViewById(R.id.contribute7_audio_record_time_tv);
        contribute7_audio_record_delete_ll = record_view.findViewById(R.id.contribute7_audio_record_delete_ll);
        contribute7_audio_record_save_ll = record_view.findViewById(R.id.contribute7_audio_record_save_ll);
        contribute7_audio_record_iv = record_view.findViewById(R.id.contribute7_audio_record_iv);
        contribute7_audio_record_delete_iv = record_view.findViewById(R.id.contribute7_audio_record_delete_iv);
        contribute7_audio_record_save_iv = record_view.findViewById(R.id.contribute7_audio_record_save_iv);
        contribute7_audio_record_wave_rl = record_view.findViewById(R.id.contribute7_audio_record_wave_rl);
        contribute7_audio_record_controll_ll = record_view.findViewById(R.id.contribute7_audio_record_controll_ll);

        contribute7_audio_record_wave_rl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (Variable.HEIGHT * 0.33)));
        contribute7_audio_record_controll_ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (Variable.HEIGHT * 0.33)));

        contribute7_audio_record_iv.setEnabled(true);
        // Delete and save stay disabled until a recording has been stopped by the second tap.
        contribute7_audio_record_delete_ll.setEnabled(false);
        contribute7_audio_record_save_ll.setEnabled(false);

        addView(record_view);
    }

    private void setListener() {
        contribute7_audio_record_delete_ll.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                deleteRecord();
            }
        });

        contribute7_audio_record_save_ll.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                saveRecord();
            }
        });

        contribute7_audio_record_iv.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // The icon is switched before startRecord and the flag flips after it. A failed
                // prepare therefore still leaves the button in stop mode, and the next tap runs
                // the stop branch.
                if (is_can_record) {
                    ThemeUtil.setImageResource(contribute7_audio_record_iv, R.drawable.contribute7_audio_stop);
                    startRecord();
                    is_can_record = false;
                } else {
                    stopRecording();
                    ThemeUtil.setImageResource(contribute7_audio_record_iv, R.drawable.contribute7_audio_play);
                    // With the record button disabled, delete or save are the only actions left
                    // after stopping.
                    contribute7_audio_record_iv.setEnabled(false);
                    contribute7_audio_record_delete_ll.setEnabled(true);
                    contribute7_audio_record_save_ll.setEnabled(true);
                    ThemeUtil.setImageResource(contribute7_audio_record_delete_iv, R.drawable.contribute7_delete_pressed);
                    ThemeUtil.setImageResource(contribute7_audio_record_save_iv, R.drawable.contribute7_save_pressed);
                    contribute7_audio_record_waveformView.setDrawable(false);
                }
            }
        });
    }

    /**
     * Posted to the waveform view so the amplitude change runs on that view's UI thread. Example:
     * 30 dB becomes 0.1 * 30 / 40 = 0.075.
     */
    private void update(final float volume) {
        contribute7_audio_record_waveformView.post(new Runnable() {

            @Override
            public void run() {
                contribute7_audio_record_waveformView.updateAmplitude(0.1f * volume / 40);
            }
        });
    }

    /**
     * Resets the counter, schedules the first tick one second out and stamps start_time just
     * before the recorder starts. Handler() binds to the calling thread's looper, which for the
     * click listener is the UI thread.
     */
    private void startRecord() {
        record_time = 0;
        recording_handler = new Handler();
        recording_handler.postDelayed(time_runnable, DEFAULT_DELAY);
        start_time = System.currentTimeMillis();
        startRecording();
    }

    /**
     * With no save path, new File(null) throws and the catch swallows it, so neither stopRecording
     * nor goFinish runs.
     */
    public void deleteRecord() {
        try {
            new File(file_name).delete();
            stopRecording();
            if (finished_listener != null) {
                finished_listener.goFinish();
            }
        } catch (Exception e) {

        }
    }

    /**
     * No stop happens here. It relies on the second tap having already stopped the recorder, since
     * that tap is what enables the save button.
     */
    public void saveRecord() {
        if (finished_listener != null) {
            finished_listener.goFinish();
        }
        if (finished_listener != null) {
            finished_listener.onFinishedRecord(file_name);
        }
    }

    /**
     * MediaRecorder requires source, format, encoder and output file to be set in this order
     * before prepare().
     */
    private void startRecording() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        if (record_type == AAC) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        recorder.setOutputFile(file_name);
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // An unprepared recorder would throw on start(), so it is released and nothing records.
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();
    }

    /**
     * The timer is cancelled first, so the label and waveform stop updating at once. The recorder
     * itself is stopped later on the Util.getHandler handler and stays non-null until then.
     */
    public void stopRecording() {
        if (recording_handler != null) {
            recording_handler.removeCallbacks(time_runnable);
            recording_handler = null;
        }
        // keep the recording at least one second long before stopping the recorder
        long time = 0;
        long current_time = System.currentTimeMillis();
        long difference = current_time - start_time;
        if (difference < 1000) {
            // Example: stopped 300 ms after start, so stop() waits 700 ms. MediaRecorder.stop()
            // throws when no valid audio was captured, and the catch then releases the recorder.
            time = 1000 - difference;
        }
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    if (recorder != null) {
                        recorder.stop();
                        recorder.release();
                        recorder = null;
                    }
                } catch (Exception e) {
                    // Reached when stop() or the first release() throws; recorder is non-null here
                    // because the null check precedes stop().
                    recorder.release();
                    recorder = null;
                }
            }
        }, time);
    }

    /**
     * Reposts itself before touching the view, so ticks continue once a second until stopRecording
     * removes the callback. Example: a maxAmplitude of 1000 gives 10 * log10(1000) = 30, which is
     * passed to update. A zero amplitude is skipped because the log of 0 is negative infinity.
     */
    Runnable time_runnable = new Runnable() {
        @Override
        public void run() {
            // Whole seconds since the start, shown through transPosition.
            record_time++;
            recording_handler.postDelayed(time_runnable, DEFAULT_DELAY);
            contribute7_audio_record_time_tv.setText(transPosition(record_time));
            if (recorder != null) {
                int maxAmplitude = recorder.getMaxAmplitude();
                if (maxAmplitude != 0) {
                    float db = (float) (10 * Math.log(maxAmplitude) / Math.log(10));
                    update(db);
                }
            }
        }
    };

    /**
     * Output path read by startRecording, deleteRecord and saveRecord.
     */
    public void setSavePath(String file_name) {
        this.file_name = file_name;
    }

    /**
     * Formats seconds as "hh:mm:ss", for example 75 gives "00:01:15" and 3725 gives "01:02:05".
     */
    private String transPosition(long time) {
        String string = "00:00:00";
        long mminute = time / 60;
        if (time < 60) {
            if (time < 10) {
                string = "00:00:0" + time;
            } else {
                string = "00:00:" + time;
            }
        } else if (time == 60) {
            String mm = "0" + 1;
            String ss = "00";
            return "00:" + mm + ":" + ss;
        } else if (mminute < 60) {
            // Example: 605 gives mminute 10 and sTime 5, producing "00:10:05".
            long sTime = time % 60;
            if (sTime < 10) {
                if (mminute < 10) {
                    string = "00:" + "0" + mminute + ":" + "0" + sTime;
                } else {
                    string = "00:" + mminute + ":" + "0" + sTime;
                }
            } else {
                if (mminute < 10) {
                    string = "00:" + "0" + mminute + ":" + sTime;
                } else {
                    string = "00:" + mminute + ":" + sTime;
                }
            }
        } else {
            // At an hour or more, the hour count, zero-padded below 10, is prefixed to the
            // remainder's formatted minutes and seconds with the leading "00" cut off. Example:
            // 36000 gives "10" + ":00:00".
            string = (time / 3600 < 10 ? "0" : "") + time / 3600 + transPosition(time % 3600).substring(2);
        }
        return string;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener finished_listener) {
        this.finished_listener = finished_listener;
    }

    /**
     * Both delete and save call goFinish; only save calls onFinishedRecord, and it does so after
     * goFinish.
     */
    public interface OnFinishedRecordListener {
        public void onFinishedRecord(String finished_file_name);

        public void goFinish();
    }
}
