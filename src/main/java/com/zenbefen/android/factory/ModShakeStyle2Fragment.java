/*
 * Runs a shake-to-win page where the user picks a channel on two linked wheels and then shakes the
 * device to request a prize result for that channel. A device shake plays a sound, starts a
 * particle animation redrawn by a 10 ms timer, and sends the channel id, token and location to the
 * server; the reply is handled 2 s later and ends in a result dialog or a reset of state. Closing
 * the dialog animates the digit wheels that show the user's credit by the won score. The lifecycle
 * callbacks share the flags isActive, running, inCurrentFragment and can_show_dialog to stop the
 * listener, timer, particles and dialog when the page is paused or hidden, and to restart them
 * when it is shown. getContentView must run first, because it creates the listener, views and
 * sound pool and issues the channel, location and credit requests.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ShakeBean;
import com.zenbefen.android.factory.bean.ShakeChannelBean;
import com.zenbefen.android.factory.bean.ShakeSpecialBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.ShakeListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshakestyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.WheelScrollUtil;
import com.zenbefen.android.factory.util.YaoJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.wheel.OnWheelChangedListener;
import com.zenbefen.android.factory.wheel.WheelView;
import com.zenbefen.android.factory.wheel.WheelView2;
import com.zenbefen.android.factory.wheel.secondary.ArrayWheelAdapter;
import com.zenbefen.android.factory.wheel.secondary.WheelView3;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements the wheel change listener for three wheel types; only the WheelView3 callback does
 * work, tracking the two channel wheels.
 */
public class ModShakeStyle2Fragment extends BaseSimpleFragment implements OnWheelChangedListener {
    private View channelLayout;
    private WheelView3 mChannelParent, mChannelChild;
    private TextView mCancelTv, mConfirmTv;
    private String currentChannel, currentId;
    private Animation bottomInAnimation, bottomOutAnimation, fadeOutAnimation;
    private RelativeLayout current_channel_layout, main_layout;
    private TextView current_channel_text;
    private TextView myscore_used;
    private ImageView gold_exchange_share, main_image, myScore_img;
    private LinearLayout myscore_layout, wheels_layout;
    private TextView gold_exchange_img;
    /**
     * Created in getContentView, started in resumeShake and after each accepted shake, and stopped
     * in stopShake.
     */
    private ShakeListener mShakeListener = null;//摇一摇监听类
    private SoundPool soundPool;
    /**
     * The sound ids come from SoundPool.load and are passed to playSound; the stream ids come from
     * play and are what stop needs to cut a sound short.
     */
    private int soundId_start, soundId_shaking, soundId_show_score, soundId_add_score, streamId_shaking, streamId_show_score;
    private ImageView shake_progress, shake_tip;
    /**
     * The particle view; mHandler redraws it on each timer tick, and stopShake recycles it, which
     * startGold checks before reuse.
     */
    private FlowerView flowerview;
    /**
     * A fresh timer is created for each shake round in startGold, and it is cancelled and nulled
     * in stopGold and stopShake.
     */
    private Timer myTimer;
    private TimerTask mTask;
    private Dialog mResultDialog;
    private String shakeShareData, winningRecord;
    /**
     * Defaults to "1", so the channel panel opens as soon as the channel list loads unless the
     * configuration turns it off.
     */
    private boolean showChoiceOnLoad;
    /**
     * Index of the last digit wheel, that is the digit count minus one; a credit of 352 gives 2.
     */
    private int wheelNum;
    /**
     * The user's credit as last read by getCredit, raised locally by startScroll when a won score
     * is animated.
     */
    private int intScore = 0;
    /**
     * Usable page height, set in onCreate; it sizes the particle view and decides the tall-screen
     * layout in initMainBody.
     */
    private int height;
    private String hidenIntegralExchange = "";

    /**
     * Set when the rule page is opened; stopGold then skips the result dialog, and the next device
     * shake clears it.
     */
    private boolean needReShake = false;
    private boolean inCurrentFragment = true;//判断是否在当前fragment
    private int mainColor;
    private Map<String, String> shareMap = new HashMap<>();
    private boolean isFirstIn = true;
    private boolean location_is_add = false;
    private Dialog locationDialog;
    private String latitude = "";
    private String longitude = "";
    /**
     * False while a shake round is in progress, which blocks new shakes and the exchange link; it
     * is reset when the dialog closes, when a round ends with no result, or by resumeShake.
     */
    private boolean running = true;
    /**
     * Cleared by stopShake so that a result arriving after the page is paused opens no dialog;
     * each device shake sets it again.
     */
    private boolean can_show_dialog = true;
    /**
     * Parent channels; the index of each item in this list matches the item index on
     * mChannelParent.
     */
    private ArrayList<ShakeBean> shakeBeanList = new ArrayList<>();
    /**
     * Set by onChanged when either wheel moves and cleared whenever the panel is hidden.
     */
    private boolean isParentScrolled = false;
    private boolean isChildScrolled = false;

    /**
     * The timer fires on its own thread, so each tick is handed to this handler, which is bound to
     * the looper of the thread that builds the fragment, before the particle view is redrawn.
     */
    private Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            flowerview.inva();
        }
    };
    private int bccurrentPosition = 0;    //下级频道默认初始位置
    private int tvcurrentPosition = 0;    //上级频道默认初始位置
    private int bccurrentOldPosition = 0;    //下级频道上次位置
    /**
     * The temp positions hold the latest wheel values until confirm copies them into the current
     * positions.
     */
    private int tvTempPosition = 0;    //上级频道临时位置
    private int bcTempPosition = 0;    //下级频道临时位置
    private int tvcurrentOldPosition = 0; //上级频道上次位置
    /**
     * False between stopShake and resumeShake; onShake and showShakeResultDialog both refuse to
     * act while it is false.
     */
    private boolean isActive = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottomInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        bottomOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
        fadeOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_fade_out);
        // Outside "more" mode the bottom menu height is subtracted: menuActualHeight is used
        // first, then menuHeight, then 50, so with neither set the height is Variable.HEIGHT minus
        // toDip(50).
        if (!ConfigureUtils.isMoreModule(sign)) {
            height = Variable.HEIGHT - Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50)));
        } else {
            height = Variable.HEIGHT;
        }
        // The scheme color is later applied to the cancel and confirm texts of the channel panel.
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
    }

    @Override
    protected void initActionBar() {
        TextView moreTextView = Util.getNewTextView(mContext);
        moreTextView.setText(getString(R.string.shake_actionBar_rule) + "   ");
        moreTextView.setGravity(Gravity.CENTER_VERTICAL);
        moreTextView.setTextColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/navBarTitleColor", "attrs/navBarTitleColor", "#ffffff"));
        // Menu id 1005 is the rule entry that onMenuClick matches.
        actionBar.addMenu(1005, moreTextView, false);

        super.initActionBar();
    }

    @Override
    public void onMenuClick(int menuId, View button) {
        super.onMenuClick(menuId, button);
        if (menuId == 1005) {
            needReShake = true;//点击“帮助”，从听动页面跳转时不执行摇一摇
            Bundle bundle = new Bundle();
            // Type "3" and the game_rule URL are passed to the About page so it shows the rules.
            bundle.putString("ABOUT_TYPE", "3");
            bundle.putString("url", ConfigureUtils.getUrl(api_data, "game_rule"));
            Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
        }
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        mContentView = layoutInflater.inflate(R.layout.shake_main_gold, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
        // A value of "1" hides the exchange text in initMainBody.
        hidenIntegralExchange = ConfigureUtils.getMultiValueByMain(module_data, ConfigureUtils.config_map, "attrs/hidenIntegralExchange", "attrs/hidenIntegralExchange", "");
        // The share data is parsed in initMainBody as "key||value" pairs separated by ";".
        shakeShareData = ConfigureUtils.getMultiValue(module_data, "attrs/shakeShareData", "");
        winningRecord = ConfigureUtils.getMultiValue(module_data, "attrs/winning_record", "");
        showChoiceOnLoad = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showChoiceOnLoad", "1"));
        // 实例化摇一摇监听类对象
        mShakeListener = new ShakeListener(getActivity());

        // The views must be bound before the panel setup, the listeners and the particle view
        // below use them.
        initViews(mContentView);
        // 获取两个滚轮
        channelLayout = mContentView.findViewById(R.id.shake_channel_layout);
        mChannelParent = channelLayout.findViewById(R.id.channel_parent);
        mChannelChild = channelLayout.findViewById(R.id.channel_child);

        // 监听滚动事件
        mChannelParent.addChangingListener(this);
        mChannelChild.addChangingListener(this);

        // The menu height passed in the arguments wins; when it is zero outside "more" mode the
        // configured height is used instead, and the bottom padding keeps the content above the
        // menu.
        int menuHeight = Util.toDip(getArguments().getInt(Constants.MENU_HEIGHT));
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHeight = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50)));
        }
        mContentView.setPadding(0, 0, 0, menuHeight);
        initActionBar();

        initMainBody();

        if (Build.VERSION.SDK_INT > 10) {
            // The window flag for hardware acceleration exists only from API 11 onward, hence the
            // version check.
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // The particle view is sized to the full width and the height from onCreate, then its
        // particles are created and added to the background.
        flowerview.setWH(Variable.WIDTH, height, Variable.DESITY);
        // 将粒子进行初始化
        flowerview.loadFlower();
        //向背景层添加粒子
        flowerview.addRect();
        setListener();

        // The sound pool must exist before any shake can fire, since the shake handler plays
        // through it.
        initSound();
        // The channel request fills the wheels and sets currentId, which the shake request sends
        // as sort_id.
        getChannelData();

        // The location request fills latitude and longitude, which the shake request sends along.
        onGetLocation();
        resumeShake("life");
        //注册登录监听
        LoginUtil.getInstance(mContext).register(this);
        // When no token is held this shows a toast and opens login after one second; its result is
        // not used here.
        isLogin();

        return mContentView;
    }

    private void initViews(View mContentView) {
        main_image = mContentView.findViewById(R.id.main_image);
        main_layout = mContentView.findViewById(R.id.main_layout);
        shake_tip = mContentView.findViewById(R.id.shake_tip);
        current_channel_layout = mContentView.findViewById(R.id.current_channel_layout);
        current_channel_text = mContentView.findViewById(R.id.current_channel_text);
        myscore_used = mContentView.findViewById(R.id.myscore_used);
        myscore_layout = mContentView.findViewById(R.id.myscore_layout);
        myScore_img = mContentView.findViewById(R.id.myScore_img);
        wheels_layout = mContentView.findViewById(R.id.wheels_layout);
        gold_exchange_img = mContentView.findViewById(R.id.gold_exchange_img);
        shake_progress = mContentView.findViewById(R.id.shake_progress);
        flowerview = mContentView.findViewById(R.id.flowerview);
        gold_exchange_share = mContentView.findViewById(R.id.gold_exchange_share);
    }

    private void getBg() {
        // Uses the currentId chosen by setWheelData or confirm; the first entry of the reply sets
        // the background and the needed-score tip, and an empty reply or an error falls back to
        // the built-in background.
        String requestUrl = ConfigureUtils.getUrl(api_data, "get_lottery_bg") + "&sort_id=" + currentId;
        mDataRequestUtil.request(requestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                List<ShakeSpecialBean> specialList = YaoJsonUtil.getShakeSpecialBeanList(result);
                if (specialList != null && specialList.size() > 0) {
                    setBg(specialList);
                    setDataToTip(specialList);
                } else {
                    ThemeUtil.setImageResource(mContext, main_image, R.drawable.shake_2_bg);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                ThemeUtil.setImageResource(mContext, main_image, R.drawable.shake_2_bg);
                // On error the needed-score tip is hidden, since no value for this channel is
                // known.
                Util.setVisibility(myscore_used, View.GONE);
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection, 100);
                }
            }
        });
    }

    protected void setBg(List<ShakeSpecialBean> list) {
        ShakeSpecialBean bean = list.get(0);
        // Any missing link in the chain bean, bg or URL falls back to the built-in background.
        if (bean != null && bean.getBg() != null && !TextUtils.isEmpty(bean.getBg().getUrl())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getBg().getUrl(), main_image);
        } else {
            ThemeUtil.setImageResource(mContext, main_image, R.drawable.shake_2_bg);
        }
    }

    private void initMainBody() {
        // The panel is pinned to the bottom and lifted by the menu height; if the configured value
        // cannot be converted, the margin stays 0.
        int bottomMargin = 0;
        RelativeLayout.LayoutParams channelLp = new RelativeLayout.LayoutParams(Variable.WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
        channelLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (!ConfigureUtils.isMoreModule(sign)) {
            try {
                bottomMargin = ConvertUtils.toInt(ConfigureUtils.getSingleValue(ConfigureUtils.config_map, "attrs/menuHeight", "50"));
            } catch (Exception e) {
            }
        }
        channelLp.bottomMargin = Util.toDip(bottomMargin);
        channelLayout.setLayoutParams(channelLp);
        mCancelTv = channelLayout.findViewById(R.id.shake_channel_cancel_tv);
        mConfirmTv = channelLayout.findViewById(R.id.shake_channel_confirm_tv);
        mCancelTv.setTextColor(mainColor);
        mConfirmTv.setTextColor(mainColor);
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // The score box is 58% of the screen width with a 448:260 ratio; a 1080 px width gives 626
        // by 363 px.
        LinearLayout.LayoutParams myScoreLp = new LinearLayout.LayoutParams((int) (Variable.WIDTH * 0.58), (int) (Variable.WIDTH * 0.58 * 260 / 448));
        myScoreLp.gravity = Gravity.CENTER_HORIZONTAL;
        myscore_layout.setLayoutParams(myScoreLp);
        // On tall pages the main area is made 70 dp shorter than the page height and the image is
        // center-cropped to fill it.
        if (height >= 960) {
            FrameLayout.LayoutParams homeLp = new FrameLayout.LayoutParams(Variable.WIDTH, height - Util.toDip(70));
            main_layout.setLayoutParams(homeLp);
            main_image.setLayoutParams(homeLp);
            main_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The win text cached from an earlier result is shown first, the configured winning_record
        // text overrides it, and the hide flag can remove the view.
        if (!TextUtils.isEmpty(mSharedPreferenceService.get("SHAKE_WIN_TEXT", ""))) {
            gold_exchange_img.setText(mSharedPreferenceService.get("SHAKE_WIN_TEXT", ""));
        }
        if (!TextUtils.isEmpty(winningRecord)) {
            gold_exchange_img.setText(winningRecord);
        }
        if (TextUtils.equals(hidenIntegralExchange, "1")) {
            gold_exchange_img.setVisibility(View.GONE);
        }
        if (!Util.isEmpty(shakeShareData)) {
            Util.setVisibility(gold_exchange_share, View.VISIBLE);
            // For example "shareTitle||Hi;shareUrl||x" gives the entries shareTitle=Hi and
            // shareUrl=x; an entry without "||" throws on index 1, and the catch skips that entry.
            String[] arrData = shakeShareData.split(";");
            if (arrData != null && arrData.length > 0) {
                for (String strData : arrData) {
                    try {
                        String[] arrStrData = strData.split("\\|\\|");
                        shareMap.put(arrStrData[0], arrStrData[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Util.setVisibility(gold_exchange_share, View.GONE);
        }
    }

    /**
     * Builds one digit wheel per character of the score, rebuilding from scratch; "305" gives
     * wheels 0, 1 and 2 showing 3, 0 and 5, and sets wheelNum to 2.
     */
    private void initWheelLayout(String scoresStr) {
        if (TextUtils.isEmpty(scoresStr)) {//如果用户积分为空则不加载滚轮
            return;
        }
        if (wheels_layout.getChildCount() > 0) {
            wheels_layout.removeAllViews();
        }
        int scoreLength = scoresStr.length();
        wheelNum = scoreLength - 1;
        for (int i = 0; i < scoreLength; i++) {
            String scoreStr = String.valueOf(scoresStr.charAt(i));
            if (TextUtils.isEmpty(scoreStr)) {
                return;
            }
            int currScores = Integer.valueOf(scoreStr);
            WheelView2 wheel = WheelScrollUtil.initWheel(getActivity(), i, currScores, 1);
            wheels_layout.addView(wheel);
        }
    }

    private void setListener() {
        // The exchange link is ignored while a round runs or when not logged in; it opens the
        // configured credit shop URL unless a win URL from the server is cached.
        gold_exchange_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //摇一摇进行中时不响应
                if (!running) {
                    return;
                }
                if (!isLogin()) {
                    return;
                }

                String url = ConfigureUtils.getUrl(ConfigureUtils.config_map, "baseset/creditsshopurl");
                if (!TextUtils.isEmpty(mSharedPreferenceService.get("SHAKE_WIN_URL", ""))) {
                    url = mSharedPreferenceService.get("SHAKE_WIN_URL", "");
                }
                Go2Util.goTo(mContext, "", url, "", null);
            }
        });

        shake_tip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only when the debug flag is set does a tap run the shake sequence, skipping the
                // running and isActive checks that onShake makes.
                if (!Variable.IS_DEBUG) {
                    return;
                }
                if (channelLayout.getVisibility() == View.VISIBLE) {
                    viewAnimBottomOut();
                }
                // Without a token a toast is shown and the login page opens two seconds later.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    showToast(getString(R.string.shake_login_for_shake), 0);
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context context) {
                                }
                            });
                        }
                    }, 2000);
                    return;
                }
                mShakeListener.stop();
                streamId_shaking = playSound(soundId_shaking);
                startGold();
                getShakeResult();
            }
        });

        // Toggles the channel panel with the slide animations.
        current_channel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (channelLayout.getVisibility() == View.GONE) {
                    viewAnimBottomIn();
                } else {
                    viewAnimBottomOut();
                }
            }
        });

        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                // Shakes are ignored while the side menu is open or the page is not current; an
                // open panel is closed even if the round then does not start.
                if (!((HomeEvent) mContext).isMenuOpen() && inCurrentFragment) {
                    if (channelLayout.getVisibility() == View.VISIBLE) {
                        viewAnimBottomOut();
                    }
                    if (!running || !isActive) {
                        return;
                    }
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        showToast(getString(R.string.shake_login_for_shake), 0);
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                    @Override
                                    public void onLoginSuccess(Context context) {
                                    }
                                });
                            }
                        }, 2000);
                        return;
                    }
                    mShakeListener.stop();
                    mShakeListener.start();
                    needReShake = false;
                    // Clearing running blocks further shakes until stopGold or the dialog buttons
                    // set it back.
                    running = false;
                    // A round started by a device shake may show its dialog even after an earlier
                    // stopShake cleared this flag.
                    can_show_dialog = true;
                    streamId_shaking = playSound(soundId_shaking);
                    startGold();
                    getShakeResult();
                }
            }

            @Override
            public void onShakeOver() {
            }
        });

        gold_exchange_share.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                String shareTitle = "";
                String shareUrl = "";
                // Sharing needs a shareUrl entry; the title may be missing and then stays empty or
                // null.
                if (shareMap.size() > 0) {
                    shareTitle = shareMap.get("shareTitle");
                    shareUrl = shareMap.get("shareUrl");
                }
                if (Util.isEmpty(shareUrl)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", shareTitle);
                bundle.putString("content_url", shareUrl);
                Go2Util.goShareActivity(mContext, sign, bundle, null);
            }

        });
    }

    /**
     * Needs a token and a request helper; on a reply without "ErrorCode" it reads credit.credit1
     * into intScore, shows the score image and wheels, and rebuilds the wheels, while parse errors
     * are printed and dropped.
     */
    private void getCredit() {

        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        if (mDataRequestUtil == null) {
            return;
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member_credits") + "&access_token=" + Variable.SETTING_USER_TOKEN;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            public void successResponse(String result) {

                if (!Util.isEmpty(result) && !result.contains("ErrorCode")) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        JSONObject scoreObj = obj.getJSONObject("credit");
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(scoreObj, "credit1"))) {
                            intScore = Integer.parseInt(JsonUtil.parseJsonBykey(scoreObj, "credit1"));
                            ThemeUtil.setImageResource(mContext, myScore_img, R.drawable.shake_2_score);
                            wheels_layout.setVisibility(View.VISIBLE);
                        }
                        // This also runs when credit1 is empty, rebuilding the wheels from the
                        // score held before.
                        initWheelLayout("" + intScore);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {

            }
        });
    }

    /**
     * 获取频道列表
     */
    private void getChannelData() {
        // A non-empty channel list fills the wheels and may open the panel, an empty one hides the
        // panel, and an error shows a toast that depends on connectivity.
        String url = ConfigureUtils.getUrl(api_data, "tv_interact_sort");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                ArrayList<ShakeBean> channelData = YaoJsonUtil.getShakeList(result);
                if (channelData != null && channelData.size() > 0) {
                    setWheelData(channelData);
                    //根据是否显示选择面板标识 显示
                    if (showChoiceOnLoad) {
                        Util.setVisibility(channelLayout, View.VISIBLE);
                    }
                } else {
                    //频道为空，返回的数据为空。直接隐藏view
                    Util.setVisibility(channelLayout, View.GONE);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                } else {
                    showToast(R.string.no_connection, 100);
                }
            }
        });
    }

    /**
     * 设置数据到奖项的tip中
     */
    private void setDataToTip(List<ShakeSpecialBean> list) {
        ShakeSpecialBean data = list.get(0);
        // The tip shows only when the needed score is present and not "0"; the red span starts at
        // index 6, so a need of "20" colors indices 6 and 7.
        if (data.getNeed_score() != null && !TextUtils.equals("0", data.getNeed_score())) {
            String str = getString(R.string.shake_pointstip) + data.getNeed_score() + getString(R.string.shake_points);
            myscore_used.setText(SpannableStringUtil.addColor(mContext, str, 6, 6 + data.getNeed_score().length(), Color.parseColor("#FF0000")));
            Util.setVisibility(myscore_used, View.VISIBLE);
        }
    }

    /**
     * Skips once a province name has been obtained and needs a connection; the progress dialog
     * appears only after the first attempt, and both outcomes copy the global coordinates into
     * latitude and longitude.
     */
    private void onGetLocation() {
        if (location_is_add) {
            return;
        }
        if (!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection), 0);
            return;
        }
        // 判断用户是不是第一次进入
        if (!isFirstIn) {
            locationDialog = MMProgress.showProgress(mContext, getString(R.string.shake_get_location), true);
        }

        LocationUtil.getLocation(mContext, new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation mMapLocation) {
                isFirstIn = false;
                if (locationDialog != null && locationDialog.isShowing()) {
                    locationDialog.dismiss();
                }
                longitude = Variable.LNG;
                latitude = Variable.LAT;
                if (!TextUtils.isEmpty(Variable.LOCATION_PROVINCE_NAME)) {
                    // Only a known province marks the location as done, so a later call tries
                    // again otherwise.
                    location_is_add = true;
                }
            }

            @Override
            public void onReceiveLocationFail() {
                isFirstIn = false;
                if (locationDialog != null && locationDialog.isShowing()) {
                    locationDialog.dismiss();
                }
                longitude = Variable.LNG;
                latitude = Variable.LAT;
            }
        });
    }

    private void getShakeResult() {
        // The request carries the token, the channel id from currentId and the stored coordinates;
        // success refreshes the credit at once and handles the reply two seconds later so the
        // shaking sound and animation keep running.
        String url = ConfigureUtils.getUrl(api_data, "tv_interact") + "&access_token=" + Variable.SETTING_USER_TOKEN + "&sort_id=" + currentId + "&baidu_longitude=" + longitude + "&baidu_latitude=" + latitude;
        mDataRequestUtil.request(url, 10000, new HGLNet.SuccessResponseListener() {
            public void successResponse(final String result) {
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showData(result);
                    }
                }, 2000);
                getCredit();
            }
        }, new HGLNet.ErrorResponseListener() {
            // On error the shaking sound stops and a bean carrying the error text goes to
            // stopGold, so the result dialog shows that text.
            public void errorResponse(String result) {
                soundPool.stop(streamId_shaking);
                ShakeBean bean = new ShakeBean();
                bean.setUn_start_desc(getString(R.string.error_connection));
                stopGold(bean);
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                } else {
                    showToast(R.string.no_connection, 100);
                }
            }
        });
    }

    /**
     * 判断是否登陆
     */
    private boolean isLogin() {
        // Returns false and opens the login page after one second when no token is held; otherwise
        // returns true.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            showToast(getString(R.string.shake_login_tip), 0);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginUtil.getInstance(mContext).goLogin(sign, getClass().getName(), null);
                }
            }, 1000);
            return false;
        }

        return true;
    }

    /**
     * 获取中奖跳转地址并缓存
     */
    private void loadShakeWinUrl() {
        // Calls the same endpoint as the shake request but without sort_id, and only caches the
        // win_url from the first entry of the reply.
        String requestUrl = ConfigureUtils.getUrl(api_data, "tv_interact") + "&access_token=" + Variable.SETTING_USER_TOKEN;
        requestUrl = requestUrl + "&baidu_longitude=" + longitude + "&baidu_latitude=" + latitude;

        mDataRequestUtil.request(requestUrl, 10000, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // The listener given to the validation step issues this request again whenever the
                // validation calls it.
                String status = ValidateHelper.getHogeValidData(mContext, result, new ValidateHelper.IValidateListener() {
                    @Override
                    public void doNextAction() {
                        loadShakeWinUrl();
                    }
                });
                if (TextUtils.equals("success", status)) {
                    List<ShakeBean> arr = YaoJsonUtil.getShakeList(result);
                    if (arr != null && arr.size() > 0) {
                        ShakeBean data = arr.get(0);
                        if (!TextUtils.isEmpty(data.getWin_url())) {
                            mSharedPreferenceService.put("SHAKE_WIN_URL", data.getWin_url());
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Stops the shaking sound first, then turns the reply into the bean that stopGold gets: the
     * first entry on success, null for the status "bind", or a bean holding the status text, or
     * the not-open text when the status is empty.
     */
    private void showData(String result) {
        String status = ValidateHelper.getHogeValidData(mContext, result, new ValidateHelper.IValidateListener() {
            @Override
            public void doNextAction() {
                getShakeResult();
            }
        });
        soundPool.stop(streamId_shaking);
        ShakeBean data = null;
        if (TextUtils.equals("success", status)) {
            List<ShakeBean> arr = YaoJsonUtil.getShakeList(result);
            if (arr != null && arr.size() > 0) {
                data = arr.get(0);
                if (!TextUtils.isEmpty(data.getWin_text())) {
                    gold_exchange_img.setText(data.getWin_text());
                    // The win text and URL are cached so initMainBody and the exchange link can
                    // use them on later visits.
                    mSharedPreferenceService.put("SHAKE_WIN_TEXT", data.getWin_text());
                }
                if (!TextUtils.isEmpty(data.getWin_url())) {
                    mSharedPreferenceService.put("SHAKE_WIN_URL", data.getWin_url());
                }
                // A started result reveals the credit wheels if they are still hidden.
                if (started(data)) {
                    successShow();
                }
            }
        } else if (!TextUtils.equals("bind", status)) {
            data = new ShakeBean();
            data.setUn_start_desc(TextUtils.isEmpty(status) ? getString(R.string.shake_not_open) : status);
        }

        stopGold(data);
    }

    /**
     * The round counts as started only when start_flag is "1" or "true"; a null bean is not
     * started.
     */
    private boolean started(ShakeBean data) {
        if (data == null) {
            return false;
        }

        String flag = data.getStart_flag();
        if (TextUtils.equals(flag, "1") || TextUtils.equals(flag, "true")) {
            return true;
        }
        return false;
    }

    private void showShakeResultDialog(ShakeBean data) {
        // Nothing is shown once the page is inactive or its activity is finishing, though the
        // score sound is not played either then.
        if (!isActive || getActivity().isFinishing()) {
            return;
        }
        streamId_show_score = playSound(soundId_show_score);
        if (data == null) {
            data = new ShakeBean();
            data.setUn_start_desc(getString(R.string.shake_not_open));
        }
        // A dialog is built only when none is open and showing is allowed, so a second result
        // while one is open is dropped.
        if (mResultDialog == null && can_show_dialog) {
            mResultDialog = new Dialog(mContext, R.style.shakeResultDialog);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.shake_result_layout, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (Variable.WIDTH * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            mResultDialog.setContentView(contentView, params);
            mResultDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = mResultDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.AnimTopIn);
            mShakeTip = contentView.findViewById(R.id.shake_result_tip);
            mBrief = contentView.findViewById(R.id.shake_result_brief);
            mScores = contentView.findViewById(R.id.shake_result_score);
            mScoresType = contentView.findViewById(R.id.shake_result_type);
            mOkBtn = contentView.findViewById(R.id.shake_result_button);
            mIcon = contentView.findViewById(R.id.shake_result_icon);
            // Score and exchange URL are captured for the button handlers, which run after the
            // dialog is built.
            final String score = data.getScores();
            final String exchange_url = data.getExchange_url();
            if (wheels_layout.getChildCount() > 0) {
                wheels_layout.removeAllViews();
            }
            String scoresStr = "" + intScore;
            // Rebuilds the digit wheels from the current intScore, reading wheelNum plus one
            // characters.
            for (int i = 0; i <= wheelNum; i++) {
                String scoreStr = String.valueOf(scoresStr.charAt(i));
                if (TextUtils.isEmpty(scoreStr)) {
                    return;
                }

                int currScores = ConvertUtils.toInt(scoreStr, 0);
                WheelView2 wheel = WheelScrollUtil.initWheel(getActivity(), i, currScores, 1);
                wheels_layout.addView(wheel);
            }
            // A started result fills the type, score, texts, icon and button label; otherwise the
            // not-started text is shown and the tip view is hidden when it has no text.
            if (started(data)) {
                mScoresType.setText(data.getScore_type());
                mScores.setText(Util.isEmpty(data.getScores()) ? "" : data.getScores());
                mBrief.setText(data.getSense_desc());
                mShakeTip.setText(data.getSense_tip());
                if (!TextUtils.isEmpty(data.getSense_icon())) {
                    ImageLoaderUtil.loadingImg(mContext, data.getSense_icon(), mIcon, (int) (Variable.WIDTH * 0.8 - 20), (int) (Variable.WIDTH * 0.32));
                }
                if (!TextUtils.isEmpty(data.getExchange_text())) {
                    mOkBtn.setText(data.getExchange_text());
                }
            } else {
                mBrief.setText(data.getUn_start_desc());
                if (!Util.isEmpty(data.getUn_start_tip())) {
                    mShakeTip.setText(data.getUn_start_tip());
                } else {
                    mShakeTip.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(data.getUn_start_icon())) {
                    ImageLoaderUtil.loadingImg(mContext, data.getUn_start_icon(), mIcon, (int) (Variable.WIDTH * 0.8 - 20), (int) (Variable.WIDTH * 0.32));
                }
            }
            final ShakeBean finalData = data;
            // OK stops the score sound, closes the dialog and ends the round; for a started result
            // it animates a positive score into the wheels and then opens the exchange URL if one
            // is given.
            mOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    soundPool.stop(streamId_show_score);
                    dismissDialog();
                    running = true;
                    if (started(finalData)) {
                        if (ConvertUtils.toInt(score) > 0) {
                            startScroll(ConvertUtils.toInt(score));
                        }
                        if (!TextUtils.isEmpty(exchange_url)) {
                            Go2Util.goTo(mContext, "", exchange_url, "", null);
                        }
                    }
                }
            });
            mCloseIcon = contentView.findViewById(R.id.shake_result_close);
            // The close icon does the same as OK but never opens the exchange URL.
            mCloseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    soundPool.stop(streamId_show_score);
                    dismissDialog();
                    running = true;
                    if (started(finalData)) {
                        if (ConvertUtils.toInt(score) > 0) {
                            startScroll(ConvertUtils.toInt(score));
                        }
                    }
                }
            });
            // The dialog appears after 400 ms; if it was dismissed in the meantime, showDialog
            // finds null and does nothing.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDialog();
                }
            }, 400);
        }
    }

    /**
     * Views of the result dialog, bound again each time a new dialog is built.
     */
    private TextView mBrief;
    private TextView mScores;
    private TextView mScoresType;
    private TextView mOkBtn;
    private TextView mShakeTip;
    private ImageView mIcon;
    private ImageView mCloseIcon;

    /**
     * The array is sized from the argument and filled from shakeBeanList, which is the list passed
     * in here; an empty or null input gives null.
     */
    private String[] getChannelParentNames(ArrayList<ShakeBean> channelData) {
        String[] parentsName = null;
        if (channelData != null && channelData.size() > 0) {
            parentsName = new String[channelData.size()];
            for (int i = 0; i < shakeBeanList.size(); i++) {
                parentsName[i] = shakeBeanList.get(i).getName();
            }
        }
        return parentsName;
    }

    /**
     * A parent with no sub-channels gets a single blank name, so the child wheel always has one
     * item.
     */
    private String[] getChannelChildNames(ShakeBean parentData) {
        String[] ChildNames;
        if (parentData.getSubList() != null && parentData.getSubList().size() > 0) {
            ChildNames = new String[parentData.getSubList().size()];
            for (int i = 0; i < parentData.getSubList().size(); i++) {
                ShakeChannelBean data = parentData.getSubList().get(i);
                ChildNames[i] = data.getName();
            }
        } else {
            ChildNames = new String[]{" "};
        }
        return ChildNames;
    }

    /**
     * Appends the channels, hides the parent wheel when there is only one parent, and preselects
     * the first child of the first parent, which sets the label and currentId and loads the
     * background.
     */
    private void setWheelData(ArrayList<ShakeBean> channelData) {
        shakeBeanList.addAll(channelData);
        if (shakeBeanList != null && shakeBeanList.size() > 0) {
            if (shakeBeanList.size() == 1) {
                Util.setVisibility(mChannelParent, View.GONE);
            } else {
                Util.setVisibility(mChannelParent, View.VISIBLE);
            }
            if (shakeBeanList.get(0).getSubList() != null && shakeBeanList.get(0).getSubList().size() > 0) {
                currentChannel = shakeBeanList.get(0).getSubList().get(0).getName();
                if (!TextUtils.isEmpty(currentChannel)) {
                    current_channel_text.setText(currentChannel);
                }
                currentId = channelData.get(0).getSubList().get(0).getId();
                //加载背景图
                getBg();
            }
            tvcurrentPosition = bccurrentPosition = 0;
        }

        // The parent adapter is set only when names exist; both wheels then show five rows and the
        // child wheel is filled for the current parent.
        if (getChannelParentNames(shakeBeanList) != null && getChannelParentNames(shakeBeanList).length > 0) {
            mChannelParent.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getChannelParentNames(shakeBeanList)));
        }

        // 设置可见条目数量
        mChannelParent.setVisibleItems(5);
        mChannelChild.setVisibleItems(5);
        updateChildChannels();
    }

    private void updateChildChannels() {
        // The parent wheel's current item indexes shakeBeanList, and the child wheel is reset to
        // its first row.
        int pCurrent = mChannelParent.getCurrentItem();
        mChannelChild.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getChannelChildNames(shakeBeanList.get(pCurrent))));
        // 设置子游标回到起点
        mChannelChild.setCurrentItem(0);
    }

    /**
     * These two overloads do nothing; only the WheelView3 overload tracks the channel wheels.
     */
    @Override
    public void onChanged(WheelView wheel, int oldScroll, int currentScroll) {

    }

    @Override
    public void onChanged(WheelView2 wheel, int oldValue, int newValue) {

    }

    @Override
    public void onChanged(WheelView3 mWheelView, int oldScroll, int currentScroll) {
        // A parent move refreshes the children and records the new parent position while resetting
        // the child positions to 0; a child move records only the child position, and nothing is
        // committed until confirm.
        if (mWheelView == mChannelParent) {
            isParentScrolled = true;
            updateChildChannels();
            tvTempPosition = currentScroll;
            tvcurrentOldPosition = oldScroll;
            bccurrentPosition = 0;
            bccurrentOldPosition = 0;
        } else if (mWheelView == mChannelChild) {
            isChildScrolled = true;
            bcTempPosition = currentScroll;
            bccurrentOldPosition = oldScroll;
            tvcurrentOldPosition = tvcurrentPosition;
        }
    }

    /**
     * Commits the temp positions; parent 1 and child 2 select
     * shakeBeanList.get(1).getSubList().get(2), whose name and id become current before the
     * background reloads and the panel closes.
     */
    private void confirm() {
        tvcurrentPosition = tvTempPosition;
        bccurrentPosition = bcTempPosition;
        if (shakeBeanList != null && shakeBeanList.size() > 0 && shakeBeanList.get(tvcurrentPosition) != null) {
            if (shakeBeanList.get(tvcurrentPosition).getSubList() != null && shakeBeanList.get(tvcurrentPosition).getSubList().size() > 0) {
                ShakeChannelBean data = shakeBeanList.get(tvcurrentPosition).getSubList().get(bccurrentPosition);
                currentChannel = data.getName();
                currentId = data.getId();
                current_channel_text.setText(data.getName());
                getBg();
                viewAnimBottomOut();
            } else {
                current_channel_text.setText("");
                currentId = "";
            }
        } else {
            current_channel_text.setText("");
            currentId = "";
        }
    }

    private void cancel() {
        viewAnimBottomOut();
    }

    /**
     * After 200 ms it plays the add sound, adds the score to intScore and scrolls from the last
     * wheel; the callback inserts wheels at the front when the digit count grows.
     */
    private void startScroll(final int score) {
        // The score before the delay is kept to count how many digits were added.
        final int oldScore = intScore;
        // 延时200毫秒后开始滚动
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page may have left in the meantime, with no activity to find the wheels in.
                if (getActivity() == null) {
                    return;
                }
                playSound(soundId_add_score);
                intScore += score;
                WheelScrollUtil.addWhell(getActivity(), WheelScrollUtil.findWheelById(getActivity(), wheelNum), wheelNum, score, new WheelScrollUtil.ChangeListener() {
                    @Override
                    public void onAddWheelListener(WheelView2 mWheelView) {
                        String str = "" + intScore;
                        wheelNum = str.length() - 1;
                        // Adding 10 to 95 gives "105": wheelNum becomes 2 and offset is 2 - 2 + 1
                        // = 1, so one wheel showing 1 is inserted at index 0.
                        int offset = wheelNum - ("" + oldScore).length() + 1;
                        for (int i = 0; i < offset; i++) {
                            int currentPosition = ConvertUtils.toInt(String.valueOf(str.charAt(i)));
                            WheelView2 wheel = WheelScrollUtil.initWheel(getActivity(), wheelNum - i, currentPosition, 1);
                            wheels_layout.addView(wheel, i);
                        }
                    }
                });
            }
        }, 200);

    }

    /**
     * Hides the particles with a fade and stops the timer; a bean leads to the result dialog
     * unless the rule page was opened, and null ends the round at once by setting running back.
     */
    private void stopGold(ShakeBean data) {
        flowerview.setVisibility(View.GONE);
        flowerview.startAnimation(fadeOutAnimation);
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
        if (data != null) {
            if (needReShake) {
                return;
            }
            showShakeResultDialog(data);
        } else {
            running = true;
        }
    }

    /**
     * Reveals the credit wheels and score image when a started result arrives while they are still
     * hidden.
     */
    private void successShow() {
        if (wheels_layout.getVisibility() == View.GONE) {
            ThemeUtil.setImageResource(mContext, myScore_img, R.drawable.shake_2_score);
            wheels_layout.setVisibility(View.VISIBLE);
        }
    }

    private void startGold() {
        //初始化View对象
        if (flowerview == null || flowerview.isRecycled()) {
            flowerview = mContentView.findViewById(R.id.flowerview);
        }
        flowerview.setVisibility(View.VISIBLE);
        //向背景层添加粒子
        flowerview.addRect();
        //计时器
        myTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                // The message carries nothing; only its arrival triggers a redraw.
                Message message = new Message();
                mHandler.sendMessage(message);
            }
        };
        // Ticks start at once and repeat every 10 ms, about one hundred redraws a second, until
        // the timer is cancelled.
        myTimer.schedule(mTask, 0, 10);
    }

    private void viewAnimBottomIn() {
        channelLayout.setVisibility(View.VISIBLE);
        channelLayout.startAnimation(bottomInAnimation);
    }

    /**
     * Hiding the panel also resets both scroll flags.
     */
    private void viewAnimBottomOut() {
        channelLayout.setVisibility(View.GONE);
        channelLayout.startAnimation(bottomOutAnimation);
        isParentScrolled = false;
        isChildScrolled = false;
    }

    private void initSound() {
        // 加载摇一摇音效; a pool of an earlier view is released first.
        if (soundPool != null) {
            soundPool.release();
        }
        // Up to 10 streams can play at once on the music stream; each load returns the id that
        // playSound later takes.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        soundId_start = soundPool.load(mContext, R.raw.shake_sound_1, 1);
        soundId_shaking = soundPool.load(mContext, R.raw.shake_sound_2, 1);
        soundId_show_score = soundPool.load(mContext, R.raw.shake_show_score, 1);
        soundId_add_score = soundPool.load(mContext, R.raw.shake_add_score, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Runs as samples finish loading; while the page is current it plays the start
                // sound, which relies on soundId_start already being set.
                if (mShakeListener != null && inCurrentFragment) {
                    playSound(soundId_start);
                }
            }
        });
    }

    private int playSound(int soundId) {
        // This plays at full volume on both channels, with priority 0, no loop and normal rate, and
        // returns the stream id that stop takes.
        return soundPool.play(soundId, 1, 1, 0, 0, 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the listener, timer, particles and dialog through stopShake.
        stopShake("life");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDataRequestUtil == null) {
            // The request helper is restored before resuming, since getCredit and loadShakeWinUrl
            // call through it.
            mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        }
        resumeShake("hide");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint drives inCurrentFragment, and becoming visible resumes shaking.
        inCurrentFragment = isVisibleToUser;
        if (isVisibleToUser) {
            resumeShake("hide");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops shaking and marks the page as not current.
        if (hidden) {
            inCurrentFragment = false;
            stopShake("hide");
        } else if (!inCurrentFragment) {
            // The launcher's setUserVisibleHint(true) may have resumed the page already.
            inCurrentFragment = true;
            resumeShake("hide");
        }
    }

    private void dismissDialog() {
        if (mResultDialog != null) {
            mResultDialog.dismiss();
            // Nulling the field lets showShakeResultDialog build a new dialog for the next round.
            mResultDialog = null;
        }
    }

    private void showDialog() {
        if (mResultDialog != null) {
            mResultDialog.show();
        }
    }

    private void stopShake(String from) {
        // Marks the page inactive and blocks new dialogs, then stops the listener and timer,
        // recycles the particles and closes any open dialog.
        isActive = false;
        can_show_dialog = false;
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
        if (flowerview != null) {
            flowerview.recly();
        }
        dismissDialog();
    }

    private void resumeShake(String from) {
        // The win URL is fetched only when none is cached and a token exists, even when the page
        // is not current.
        if (!TextUtils.isEmpty(mSharedPreferenceService.get("SHAKE_WIN_URL", "")) || TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
        } else {
            loadShakeWinUrl();
        }
        if (!inCurrentFragment) {
            return;
        }
        // Only the current page refreshes its credit, becomes active, ends any round and restarts
        // the shake listener.
        getCredit();
        isActive = true;
        running = true;
        if (mShakeListener != null) {
            mShakeListener.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the login listener registered in getContentView and frees the sound pool.
        LoginUtil.getInstance(mContext).unregister(this);
        if (soundPool != null) {
            soundPool.release();
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        // Returns true so the content is laid out below the action bar.
        return true;
    }
}
