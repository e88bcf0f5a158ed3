/*
 * Shows a full-screen player for one spot item. It reads the item's sign and id from the "extra"
 * intent bundle, fetches the detail JSON, and branches on time_status: 1 hands the screen to
 * LiveHelper, while 2 picks an on-demand URL, shows a blurred cover and a control dialog, and
 * plays through SpotTencentLiveEngine. Lifecycle callbacks use mIsLivePlay to route pause, resume
 * and results to one of those two paths, and player callbacks drive the dialog's progress and the
 * cover and loading overlays. A connectivity receiver registered in onCreate and removed in
 * onDestroy turns network changes into debounced toasts. initConfig may swap the global
 * Variable.MODULE_API_KEY, and onDestroy puts it back.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayListener;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayer;
import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;
import com.zenbefen.android.factory.comptencentplayer.bean.TencentLivePlayInfo;
import com.zenbefen.android.factory.dialog.Spot8ShowHostPlayerDialog;
import com.zenbefen.android.factory.modspotstyle8.R;
import com.zenbefen.android.factory.tencentlive8.SpotTencentLiveEngine;
import com.zenbefen.android.factory.tencentlive8.helper.LiveHelper;
import com.zenbefen.android.factory.ui.views.blur.FastBlurUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.GetVideoInfoListener;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

/**
 * Of the seek bar callbacks, only onStopTrackingTouch acts. The player callbacks reach this class
 * only after getDetailData sets it as the engine's listener in the on-demand branch.
 */
public class ModSpotStyle8LivePlayActivity extends BaseSimpleActivity  implements
        SeekBar.OnSeekBarChangeListener, TencentLivePlayListener, GetVideoInfoListener {
    /**
     * The receiver is registered for this broadcast action, and onReceive checks it again before
     * acting.
     */
    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private View mContentView;
    protected Context mContext;
    private Intent intent;
    private SpotBean spotBean;

    /**
     * Set true by onCompletion and reset to false when on-demand playback is set up; it is exposed
     * through getPlayIsEnd and setPlayIsEnd.
     */
    private boolean playIsEnd = false;
    private static FrameLayout mView_play;
    /**
     * True for time_status 1 and false for 2. It stays false until the detail response arrives, so
     * an early onResume takes the on-demand branch and returns because playerDialog is still null.
     */
    protected boolean mIsLivePlay;

    private SpotTencentLiveEngine mLiveEngine;

    private String mPlayUrl;
    private String sign;
    private String moduleSignForApi;
    private String topic_id;
    private String statiticsPreAction;
    private String columnName;
    private Spot8ShowHostPlayerDialog playerDialog;
    private LiveHelper mLiveHelper;
    /**
     * Written by checkPlayUrl (2 flv, 3 m3u8, 4 mp4) and handed to the engine's playtype before
     * each play; it starts at 3.
     */
    private int mUrlPlayType = 3;
    /**
     * duration and currentPosition come from onUpdateProgress, and getPosition reports
     * currentPosition.
     */
    private int duration;
    private static FrameLayout mView_play_bg;
    private static ImageView mIv_view_play_bg;
    private static LinearLayout mRequestLayout;
    private int currentPosition;
    private boolean ignoredata;//是否忽略4g网络提示
    protected SharedPreferenceService shared;
    private NetChangeReceiver mNetChangeReceiver;
    protected Handler handler;
    /**
     * Filled by setPlayInfo before startPlay, so the play error callback has text to show.
     */
    private String liveDataErrorTips;
    private TencentLivePlayer tencentLivePlayer;
    private boolean replacedApiKey;
    private String apiKeyBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen plus keep-screen-on, so the video is not covered and the display does not
        // sleep during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(this);
        }
        // The inflated root is kept because LiveHelper is built with it in the live branch.
        mContentView = mLayoutInflater.inflate(R.layout.spot_tencent_live_play_activity_layout, null);
        setContentView(mContentView);
        mContext = this;
        if (tintManager != null) {
            tintManager.setStatusBarTintColor(mContext.getResources().getColor(R.color.transparent));
        }
        shared = SharedPreferenceService.getInstance(mContext);
        // The 4G reminder in netRunnable is shown unless the "IS_USE_4G" preference is true; the
        // default is false.
        ignoredata = shared.get("IS_USE_4G", false);
        // initView must set mView_play before the detail response adds the player view to it. The
        // receiver is registered even when initData finishes early for lack of a bundle.
        initToolbar();
        initView();
        initData();
        registerNetChangeReceiver();
    }


    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Hides the base activity's action bar so the player fills the screen.
     */
    private void initToolbar() {
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void initView() {
        mView_play = findViewById(R.id.view_play);
    }

    @Override
    protected void onUserLeaveHint() {
        // Pausing on leave hint stops on-demand audio when the user goes to the home screen.
        // setPlayStatus does nothing if the engine is not yet created.
        setPlayStatus(false);
        super.onUserLeaveHint();
    }

    /**
     * Replaces the global API key with the module's custom_appid only when both the module sign
     * and the appid are non-empty. onDestroy then puts back the key it replaced.
     */
    private void initConfig() {
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            String appid = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(moduleSignForApi), "attrs/custom_appid", "");
            if (!TextUtils.isEmpty(appid)) {
                replacedApiKey = true;
                apiKeyBefore = Variable.MODULE_API_KEY;
                Variable.MODULE_API_KEY = appid;
            }
        }
    }

    private void initData() {
        intent = getIntent();
        Bundle bundle = intent.getBundleExtra("extra");
        // Without the "extra" bundle there is no sign or id to load, so the screen closes at once.
        if (bundle == null) {
            finish();
            return;
        }
        sign = bundle.getString("sign");
        moduleSignForApi = bundle.getString("moduleSignForApi");
        topic_id = bundle.getString("id");
        columnName = bundle.getString("column_name");
        module_data = ConfigureUtils.getModuleData(sign);
        // api_data is null when no module data exists for the sign; getDetailData builds its URL
        // from api_data.
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        statiticsPreAction = bundle.getString("Statitics_Action_Name");
        // The statistics action name is stored in module_data, the same map later passed to
        // LiveHelper.
        module_data.put("Statitics_Action_Name", statiticsPreAction);
        initConfig();
        getDetailData();
    }

    private void getDetailData() {
        // The detail URL is the module's "tuwenol_detail" API plus the item id. For example, a
        // base of ".../detail?a=1" and topic_id 42 gives ".../detail?a=1&id=42".
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + topic_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Invalid data only raises a toast; the response is still cached and parsed, and
                // an empty parse result then closes the screen.
                if (!ValidateHelper.isValidData(mActivity, response, false)) {
                    CustomToast.showToast(mContext, R.string.xx_live_toast_live_data_error, 0);
                }
                // The raw response is cached in fdb under the request URL as its key.
                Util.save(fdb, DBDetailBean.class, response, url);
                ArrayList<SpotBean> list = SpotJsonUtil.getSpotDetailList(response);
                if (list != null && list.size() > 0) {
                    spotBean = list.get(0);
                    if (spotBean == null) {
                        finish();
                        return;
                    }
                    ThirdStatisticsUtil.onNormalAction(mContext, spotBean.getTitle(), statiticsPreAction, spotBean.getId(), "直播", "视频观看");
                    // The flag asks for a live-capable player when time_status is 1. A null result
                    // means no player is available, so the screen shows a toast and closes.
                    tencentLivePlayer = SpotTencentLiveEngine.getTencentLivePlayer(mContext, spotBean.getTime_status() == 1);
                    if (tencentLivePlayer == null) {
                        CustomToast.showToast(mContext, R.string.spot_get_tx_failure, 0);
                        finish();
                        return;
                    }
                    mLiveEngine = SpotTencentLiveEngine.get(mContext);
                    // time_status 1 is live, 2 is on-demand, and any other value shows a toast but
                    // leaves the screen open with nothing playing.
                    if (spotBean.getTime_status() == 1) {
                        //直播
                        mIsLivePlay = true;
                        // In live mode LiveHelper takes over the content view, and this activity
                        // only forwards lifecycle and result calls to it.
                        mLiveHelper = new LiveHelper(ModSpotStyle8LivePlayActivity.this, mContentView, spotBean, sign, false, null, module_data, false);
                    } else if (spotBean.getTime_status() == 2) {
                        //点播
                        try {
                            // A null or empty info list throws here and lands in the catch,
                            // leaving mPlayUrl null.
                            SpotLiveInfo infoBean = spotBean.getSpot_live_infos().get(0); //目前使用第一条数据
                            if (infoBean != null) {
                                // Source priority is the direct url, then play_stream hls, flv
                                // and rtmp in that order, then getPlayUrl. An rtmp address chosen
                                // here is not http, so checkPlayUrl rejects it.
                                if (!Util.isEmpty(infoBean.getUrl())) {
                                    mPlayUrl = infoBean.getUrl();

                                } else if (infoBean.getPlay_stream() != null) {
                                    if (!Util.isEmpty(infoBean.getPlay_stream().getHls())) {
                                        mPlayUrl = infoBean.getPlay_stream().getHls();
                                    } else if (!Util.isEmpty(infoBean.getPlay_stream().getFlv())) {
                                        mPlayUrl = infoBean.getPlay_stream().getFlv();
                                    } else {
                                        mPlayUrl = infoBean.getPlay_stream().getRtmp();
                                    }
                                } else {
                                    mPlayUrl = infoBean.getPlayUrl();
                                }
                            }
                        } catch (Exception e) {
                            CustomToast.showToast(mContext, R.string.xx_live_toast_live_data_error, 0);
                        }

                        // An empty URL only raises a toast. Setup continues, so the dialog and
                        // cover still appear, but startPlay returns early in checkPlayUrl.
                        if (Util.isEmpty(mPlayUrl)) {
                            CustomToast.showToast(mContext, R.string.xx_live_toast_live_data_error, 0);
                        }
                        // These overlay views are bound only in the on-demand branch, and the
                        // player callbacks below rely on them.
                        mView_play_bg = findViewById(R.id.view_play_bg);
                        mIv_view_play_bg = findViewById(R.id.iv_view_play_bg);
                        //logo菊花图
                        mRequestLayout = findViewById(R.id.request_layout);
                        // The loading layout starts transparent and hidden; onBuffer shows it and
                        // onPlay hides it.
                        mRequestLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                        mRequestLayout.setVisibility(View.GONE);
                        showPlayBg(spotBean);
                        // The dialog receives this activity and the player, then is shown and told
                        // to start recording before playback begins.
                        playerDialog = new Spot8ShowHostPlayerDialog(mContext, ModSpotStyle8LivePlayActivity.this, tencentLivePlayer, spotBean);
                        playerDialog.show();
                        playerDialog.startRecord();
                        mIsLivePlay = false;
                        // The engine's view is attached to the player container and this activity
                        // is set as its listener before setPlayInfo starts playback. Without the
                        // listener, the overlays and progress would never update.
                        View view = mLiveEngine.getPlayerView();
                        mView_play.addView(view);
                        mLiveEngine.setLivePlayListener(ModSpotStyle8LivePlayActivity.this);
                        setPlayInfo();
                        playIsEnd = false;
                    } else {
                        CustomToast.showToast(mContext, R.string.xx_live_toast_live_data_error, 0);
                    }

                } else {
                    CustomToast.showToast(mContext, R.string.xx_live_toast_live_data_error, 0);
                    finish();
                    return;
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request only raises a toast; the screen stays open with no content.
                CustomToast.showToast(mContext, R.string.xx_live_toast_live_data_error, 0);
            }
        });
    }

    /**
     * 点播设置播放信息
     */
    public void setPlayInfo() {
        liveDataErrorTips = getString(R.string.xx_live_toast_live_data_error);
        startPlay();
    }

    /**
     * 开始播放点播文件
     */
    public void startPlay() {
        // checkPlayUrl must run first because it also chooses mUrlPlayType, which playtype passes
        // to the engine.
        if (!checkPlayUrl()) return;
        mLiveEngine.playtype(mUrlPlayType);
        mLiveEngine.play(mPlayUrl, new TencentLiveCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                // Play failures show the cached error text. Success needs no action because the
                // listener's onPlay hides the overlays.
                Toast.makeText(mContext, liveDataErrorTips, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private boolean checkPlayUrl() {
        if (Util.isEmpty(mPlayUrl)) {
            return false;
        }
        if (mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://")) {
            if (mPlayUrl.contains(".flv")) {
                mUrlPlayType = 2;
            } else if (mPlayUrl.contains(".m3u8")) {
                mUrlPlayType = 3;
            } else if (mPlayUrl.toLowerCase().contains(".mp4")) {
                mUrlPlayType = 4;
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    private void showPlayBg(SpotBean bean) {
        // A bundled anchor image appears first. If the cover URL loads, a copy blurred with radius
        // 2 on a pooled thread replaces it on the UI thread; if loading fails, the default image
        // stays.
        mView_play_bg.setVisibility(View.VISIBLE);
        ThemeUtil.setImageResource(mContext, mIv_view_play_bg, R.drawable.spot_host_icon_anchor_375);
        if (bean.getIndexPic() != null && !Util.isEmpty(bean.getIndexPic().getUrl())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexPic().getUrl(), new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    final Bitmap bitmap = (Bitmap) resource;
                    ThreadPoolUtil.executeCachedThread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap blurBitmap = FastBlurUtil.toBlur(bitmap, 2);
                            mActivity.runOnUiThread(new Runnable() {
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

    /**
     * 点播的声音暂停播放
     */
    public void control() {
        // Toggles on-demand playback. The control's tag records whether playback should run, and
        // onResume reads it; the pause drawable marks the paused state.
        if (mLiveEngine.isPlaying()) {
            mLiveEngine.vodPause();
            playerDialog.tv_control.setTag(false);
            ThemeUtil.setImageResource(playerDialog.tv_control, R.drawable.spot_tx_live_player_pause);
        } else {
            mLiveEngine.resume();
            playerDialog.tv_control.setTag(true);
            ThemeUtil.setImageResource(playerDialog.tv_control, R.drawable.spot_tx_live_player_play);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsLivePlay){
            if (mLiveHelper != null) {
                mLiveHelper.onResume();
            }
        }else {
            if (playerDialog == null) return;
            // The engine is resumed only if the tag says playback was running, so a video the user
            // paused or that finished stays paused after returning.
            if ((Boolean) playerDialog.tv_control.getTag()) {
                if (mLiveEngine != null) {
                    mLiveEngine.resume();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIsLivePlay){
            if (mLiveHelper != null) {
                mLiveHelper.onPause();
            }
        }else {
            // For on-demand, leaving the screen always pauses the engine, whatever the tag says.
            if (mLiveEngine != null) {
                mLiveEngine.vodPause();
            }
        }
    }

    @Override
    public void onPlay(TencentLivePlayInfo info) {
        // The first frame is playing, so the cover and the loading indicator are hidden.
        mView_play_bg.setVisibility(View.GONE);
        mRequestLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPause(TencentLivePlayInfo info) {
    }

    @Override
    public void onStop(TencentLivePlayInfo info) {
    }

    @Override
    public void onBuffer(TencentLivePlayInfo info) {
        // Shows the loading indicator while the engine buffers; onPlay and onError hide it.
        mRequestLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateProgress(TencentLivePlayInfo info) {
        // The engine's duration and position feed the dialog's seek bar maximum, its progress and
        // its time text, and are kept for getPosition.
        duration = info.getDuration();
        currentPosition = info.getCurrentPosition();
        playerDialog.setMax(duration);
        playerDialog.setProgress(currentPosition);
        playerDialog.setTimeProgress(duration, currentPosition);
    }

    @Override
    public void onCompletion(TencentLivePlayInfo info) {
        // Setting the tag to false keeps onResume from restarting a finished video; the engine is
        // then stopped.
        playerDialog.tv_control.setTag(false);
        ThemeUtil.setImageResource(playerDialog.tv_control, R.drawable.spot_tx_live_player_pause);
        playIsEnd = true;
        mLiveEngine.vodStop();
    }

    @Override
    public void onVideoSizeChange(TencentLivePlayInfo info) {
    }

    @Override
    public void onError(TencentLivePlayInfo info) {
        // On error the cover comes back and a non-cancelable dialog offers a retry through tryPlay
        // or closes the screen.
        mView_play_bg.setVisibility(View.VISIBLE);
        mRequestLayout.setVisibility(View.GONE);
        DialogUtil.showCustomDialog(mContext, false, ResourceUtils.getString(R.string.spot_live_disconnect_remind_title), ResourceUtils.getString(R.string.spot_live_disconnect_remind_message),
                                    ResourceUtils.getString(R.string.spot_live_disconnect_remind_ok), new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick() {
                        //重新连接
                        mLiveEngine.tryPlay();
                    }
                }, true, ResourceUtils.getString(R.string.spot_live_disconnect_remind_cancel), new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                }, 0);
    }


    @Override
    public void onDestroy() {
        // Teardown ends and releases the engine, hides the overlays, destroys LiveHelper,
        // dismisses the dialog if it is showing, restores the API key and unregisters the
        // receiver. Each step is guarded because the detail request may never have filled these
        // fields.
        super.onDestroy();
        if (mLiveEngine != null) {
            mLiveEngine.vodEnd();
            mLiveEngine.release();
        }
        if (mView_play_bg != null) {
            mView_play_bg.setVisibility(View.GONE);
        }
        if (mRequestLayout != null) {
            mRequestLayout.setVisibility(View.GONE);
        }
        if (mLiveHelper != null) {
            mLiveHelper.onDestroy();
        }
        if (playerDialog != null && playerDialog.isShowing()) {
            playerDialog.dismiss();
        }
        // Puts back the key that initConfig replaced, so other modules do not inherit this one; a
        // key this screen did not set stays.
        if (replacedApiKey) {
            Variable.MODULE_API_KEY = apiKeyBefore;
        }
        unregisterNetChangeReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only in live mode, because only LiveHelper handles them.
        if (mIsLivePlay) {
            if (mLiveHelper != null) {
                mLiveHelper.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens only when the drag ends, so dragging does not send a seek for each
        // progress change.
        if (mLiveEngine != null) {
            mLiveEngine.seekTo(seekBar.getProgress());
        }
    }

    public boolean getPlayIsEnd() {
        return playIsEnd;
    }

    public void setPlayIsEnd(boolean playIsEnd) {
        this.playIsEnd = playIsEnd;
    }

    /**
     * true resumes and false pauses; without an engine the call is ignored.
     */
    public void setPlayStatus(boolean isplay) {
        if (mLiveEngine != null) {
            if (isplay) {
                mLiveEngine.resume();
            } else {
                mLiveEngine.vodPause();
            }
        }
    }

    /**
     * Returns the new playing state: false after pausing, true after resuming, and false when
     * there is no engine.
     */
    public boolean changePlayStatus() {
        if (mLiveEngine != null) {
            if (mLiveEngine.isPlaying()) {
                mLiveEngine.vodPause();
                return false;
            } else {
                mLiveEngine.resume();
                return true;
            }
        }
        return false;
    }


    @Override
    public double getPosition() {
        BigDecimal bigDecimal;
        try {
            // currentPosition is an int, so scaling to two decimals never changes its value; for
            // example, 1234 becomes 1234.00 and is returned as 1234.0.
            bigDecimal = new BigDecimal(currentPosition).setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.doubleValue();
        } catch (Exception e) {
            return currentPosition;
        }
    }

    @Override
    public int getBitrate() {
        // Bitrate and frame rate are reported as the constant 0.
        return 0;
    }

    @Override
    public int getFramesPerSecond() {
        return 0;
    }

    private void registerNetChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
        // The priority only affects delivery order for ordered broadcasts to this receiver.
        intentFilter.setPriority(1000);
        mNetChangeReceiver = new NetChangeReceiver();
        mContext.registerReceiver(mNetChangeReceiver, intentFilter);
    }

    private void unregisterNetChangeReceiver() {
        // The field is cleared after unregistering, so a second call does nothing; any exception
        // from unregistering is caught.
        try {
            if (mNetChangeReceiver != null) {
                mContext.unregisterReceiver(mNetChangeReceiver);
                mNetChangeReceiver = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void checkNetWork() {
        // The handler is created on first use from onReceive, which runs on the main thread, so
        // netRunnable also runs there.
        if (handler == null) {
            handler = new Handler();
        }
        // Removing the pending check before posting collapses a burst of broadcasts into one
        // check, made 500 ms after the last broadcast.
        handler.removeCallbacks(netRunnable);
        handler.postDelayed(netRunnable, 500);
    }

    private Runnable netRunnable = new Runnable() {
        @Override
        public void run() {
            Util.NetState netState = Util.getNetState(mContext);
            // Offline always shows a toast. 4G shows its reminder only when the user has not opted
            // to ignore mobile data, and other states stay silent.
            if (netState == Util.NetState.OffLine) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.video_network_error), 0);
            } else if (netState == Util.NetState.G4 && !ignoredata) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_video_network_4g_remind), 0);
            }
        }
    };

    private class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), CONNECTIVITY_CHANGE_ACTION)) {
                checkNetWork();
            }
        }
    }
}
