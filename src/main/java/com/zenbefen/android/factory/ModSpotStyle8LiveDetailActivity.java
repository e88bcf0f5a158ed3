/*
 * Runs a live-topic detail screen: it loads the topic's detail JSON, then shows either a video
 * player fed with the topic's live sources or a cover image, with a two-page pager below (live
 * report fragment at index 0, chat fragment at index 1) switched by radio-button tabs. A footer
 * under the pager changes with the page, the login state and the topic's comment and reward flags,
 * and offers comment or report entry, gift sending and likes. One main-thread Handler keeps the
 * repeating loops: a 30-second poll for new gifts, heart counts and balance, and a heart-float
 * loop whose speed follows the polled counts. The onCreate steps run in a fixed order because
 * later steps read fields set by earlier ones. Lifecycle callbacks start and stop these loops, the
 * player, the statistics executor and a global API key swap made at startup.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.Spot8DetailRecommendAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.bean.SpotLiveGiftBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.SpotLiveListGiftBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.listener.SpotLiveSendGiftListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle8.R;
import com.zenbefen.android.factory.notification.RadioNotification;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.popupwindos.SpotLiveGiftWindow;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotApiUtils;
import com.zenbefen.android.factory.util.SpotGiftUtil;
import com.zenbefen.android.factory.util.SpotGo2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.SpotFavorLayout;
import com.zenbefen.android.factory.views.SpotLiveSendGiftAnim;
import com.zenbefen.android.factory.views.floatwindow.util.SimpleFloatViewUtil;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Besides the screen itself, it serves as the player's listener for full screen, share and back
 * actions, and as the sink for danmaku typed into the player.
 */
public class ModSpotStyle8LiveDetailActivity extends BaseSimpleActivity implements VideoPlayListener, VideoPlayerBase.SendDanMuMessageListener {

    /**
     * What the Handler messages do: Heart_Add adds one heart, GIFT_Heart_TIME runs the 30-second
     * poll and re-posts itself, and Heart_TIME runs the continuous heart loop at heartTime
     * intervals.
     */
    public static final int Heart_Add = 0x02;
    public static final int GIFT_Heart_TIME = 0x00;

    /**
     * The like button throttles its server request with these. lastClickTime is static, so the
     * one-second window is shared by every instance of this screen.
     */
    private final static int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static final int Heart_TIME = 0x01;

    /**
     * These two lists are parallel and share one order: entry 0 is the live report page and entry
     * 1 is the chat page. Page numbers 0 and 1 are hard-coded elsewhere, so the order matters.
     */
    private ArrayList<TabData> tag_list = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * This mirrors the selected pager page. changeState writes it, and the gift toggle, the
     * Handler and the event handler read it.
     */
    private int current_index = 0;

    protected View mContentView;

    private VideoPlayerBase videoPlayer;
    protected View rl_view_gift_anim, view_gift_anim_b, view_gift_anim_a;
    private FrameLayout mSpot4_live_detail_pager_layout;
    private LinearLayout newFooter;

    private ArrayList<SpotLiveInfo> infos;
    private String columnName;
    private boolean isManage = false;
    private String channel_id;
    private String topic_id;
    private String thread_id;
    /**
     * Index into infos of the source now playing. Completion of a source moves it up by one, and a
     * refresh_spot_program event sets it directly.
     */
    private int currentPlayerIndex = 0;
    private String current_program_name;
    /**
     * The gift catalogue is cached here after its first successful fetch. currencyType is read
     * again each time the gift window is about to show.
     */
    private List<SpotLiveGiftBean> giftListBeans;
    private String currencyType;

    //view
    private TextView mSpot4_detail_footer_comment;
    private ImageView mSpot4_detail_footer_gift, spot8_detail_img, spot_shake_btn;
    private ImageView mSpot4_detail_footer_like;
    private RadioGroup mTab_radio_group;
    private RelativeLayout mSpot4_detail_live_news, video_container, mSpot4_live_detail_rl;
    private SpotFavorLayout mHeartLayout;

    private RecyclerView spot8_live_detail_recommend;

    private ModSpotStyle8InteractiveChatFragment modSpotStyle8InteractiveChatFragment;
    private ModSpotStyle8InteractiveLiveFragment modSpotStyle8InteractiveLiveFragment;


    @Override
    public void comment() {
    }

    @Override
    protected void left2Right() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window draws no background of its own. The inflated layout provides what is shown.
        getWindow().setBackgroundDrawable(null);

        mContentView = LayoutInflater.from(this).inflate(R.layout.spot8_live_detail_layout, null);
        setContentView(mContentView, false);
        // The order matters. setPlayerType sets the static flag that getVideoUrl reads.
        // getConfiguration sets open_gift_state, the footers and the flags that the view and
        // player setup read. getBundleData supplies sign and topic_id, which the fragments are
        // created with in initViews.
        setPlayerType();
        getConfiguration();
        getBundleData();
        initBaseViews(mContentView);
        initViews();
        initOther();
        initConfig();
        setListener();

        // Built only after initViews, because it needs spot_shake_btn, and after getConfiguration,
        // because it needs sort_text_color. Nothing calls giftUtil before getDetailData starts.
        giftUtil = new SpotGiftUtil(mContext, mDataRequestUtil, api_data, sign, sort_text_color, findViewById(R.id.root_layout), spot_shake_btn);
        getDetailData();
        // Matches the unregister in onDestroy. The events received are handled in
        // onEventMainThread.
        EventUtil.getInstance().register(this);
    }

    @Override
    public void loadVideoUrl(String videoUrl) {
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The bar stays hidden. When a topic has video, setData2View hands it to the player
        // overlay; when it has none, setData2View makes the bar visible.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setDividerColor(Color.TRANSPARENT);
        actionBar.setBackView(R.drawable.nav_back_video_2x);
        // When sharing is enabled, a 25 dp icon is added as menu id 3. onMenuClick maps that id to
        // sharePage(false).
        isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);
        if (isOpenShare) {
            ImageView miv = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(25), SizeUtils.dp2px(25));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.setMargins(0, 0, SizeUtils.dp2px(12), 0);
            miv.setLayoutParams(layoutParams);
            ThemeUtil.setBackground(miv, R.drawable.spot_video_share);
            actionBar.addMenu(3, miv, false);
        }
    }

    private void getBundleData() {
        // Every id and sign this screen uses comes from the bundle stored under "extra". Without
        // that bundle the screen asks to finish.
        Bundle b = getIntent().getBundleExtra("extra");
        if (b == null) {
            finish();
            return;
        }
        sign = b.getString("sign");
        moduleSignForApi = b.getString("moduleSignForApi");
        topic_id = b.getString("id");
        columnName = b.getString("column_name");
        statiticsPreAction = b.getString("Statitics_Action_Name");
    }

    /****
     * 获取配置
     * showSuspensionBtn 不填或0 / 隐藏             1/显示
     ****/
    private boolean showVisual = false;
    private boolean open_gift_state = false;
    private boolean isShowRecharge = false;
    private boolean spotReport = false;
    private boolean isPersistFloat = false;//是否全局飘心效果
    private boolean spotVisualePosition = false;//视讯列表是否竖放
    private boolean reportIsNeedPermission = true;//记者端拍摄上传配置
    private boolean playerBack = false;
    private int heartTime = 300;
    private int showSuspensionBtn;

    private void getConfiguration() {
        // Each flag reads a module attribute with "0" as the default and false when conversion
        // fails. The one exception is reportIsNeedPermission, whose default is "1"/true.
        showVisual = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showVisual", "0"), false);
        open_gift_state = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/giftDefaultState", "0"), false);
        isShowRecharge = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowRecharge", "0"), false);
        spotReport = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/spotReport", "0"), false);
        isPersistFloat = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isPersistFloat", "0"), false);
        spotVisualePosition = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/spotVisualePosition", "0"), false);
        reportIsNeedPermission = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/reportIsNeedPermission", "1"), true);
        playerBack = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/playerBack", "0"), false);
        sort_text_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#4c8fcc");

        // Only the value 1 lets showFloatView open the floating link button. Any other number
        // leaves it closed.
        showSuspensionBtn = ConfigureUtils.getMultiNum(module_data, "attrs/showSuspensionBtn", 0);

        isNotGoCharge = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isNotShowRecharge", "0"), false);

        // The placeholder is read as "reportText,chatText". For example, "Write,Say" gives footer1
        // = "Write" and footer2 = "Say". With no comma, both keep their string-resource defaults.
        // With three parts, such as "A,B,C", footer1 becomes "A" and footer2 falls back to the
        // default, because the second part is taken only when there are exactly two.
        String footerStr = ConfigureUtils.getMultiValue(module_data, "attrs/spotButtonPlaceholder", "");

        if (!Util.isEmpty(footerStr) && footerStr.contains(",")) {
            String[] str = footerStr.split(",");
            if(str != null && str.length>0){
                if (str.length >= 1) {
                    footer1 = str[0];
                }
                if (str.length == 2) {
                    footer2 = str[1];
                }
            }
        }

        // footer1 is the footer text on the report page, set in showReport. footer2 is the footer
        // text on the chat page, set in showCommnet.
        if (Util.isEmpty(footer1)) {
            footer1 = ResourceUtils.getString(R.string.spot_detail_footer01);
        }
        if (Util.isEmpty(footer2)) {
            footer2 = ResourceUtils.getString(R.string.spot_detail_footer02);
        }

        // With background playback enabled, onResume and onPause leave the player alone. A
        // receiver on the application context then takes pause, play and stop commands sent under
        // the package-scoped action. onDestroy unregisters it.
        if(playerBack){
            spotBarBroadcastReceiver = new SpotBarBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(mContext.getPackageName() + ".spotBarBroadcastReceiver");
            getApplicationContext().registerReceiver(spotBarBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces what getIntent returns. getBundleData runs only from onCreate, so the shown
        // fields are not re-read from the new intent.
        setIntent(intent);
    }

    private void initViews() {
        newFooter = findViewById(R.id.new_footer);
        video_container = findViewById(R.id.video_container);

        spot8_live_detail_recommend = findViewById(R.id.spot8_live_detail_recommend);
        // A horizontal strip of the topic's video sources, shown only in spotVisualePosition mode.
        // The decoration adds a 5 dp gap to the right of each item.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        spot8_live_detail_recommend.setLayoutManager(manager);
        spot8_live_detail_recommend.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, Util.dip2px(5), 0);
            }
        });

        rl_view_gift_anim = findViewById(R.id.rl_view_gift_anim);
        view_gift_anim_b = findViewById(R.id.view_gift_anim_b);
        view_gift_anim_a = findViewById(R.id.view_gift_anim_a);
        mSpot4_live_detail_rl = findViewById(R.id.spot4_live_detail_rl);
        mSpot4_live_detail_pager_layout = findViewById(R.id.spot4_live_detail_pager_layout);
        spot8_detail_img = findViewById(R.id.spot8_detail_img);
        mSpot4_detail_footer_comment = findViewById(R.id.spot4_detail_footer_comment);
        mSpot4_detail_live_news = findViewById(R.id.spot4_detail_live_news);
        mSpot4_detail_footer_gift = findViewById(R.id.spot4_detail_footer_gift);
        mSpot4_detail_footer_like = findViewById(R.id.spot4_detail_footer_like);
        mHeartLayout = findViewById(R.id.heart_layout);
        mTab_radio_group = findViewById(R.id.tab_radio_group);
        spot_shake_btn = findViewById(R.id.spot_shake_btn);
        // The new-content tip is 37% of the screen width wide and 26% of that width tall. For a
        // 1080 px screen: (int)(0.37*1080) = 399 wide and (int)(0.26*399) = 103 tall. It sits
        // centred below R.id.line with a 10 px top margin.
        int new_news_width = (int) (0.37 * Variable.WIDTH);
        int new_news_height = (int) (0.26 * new_news_width);
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(new_news_width, new_news_height);
        ll.setMargins(0, 10, 0, 0);
        ll.addRule(RelativeLayout.BELOW, R.id.line);
        ll.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mSpot4_detail_live_news.setLayoutParams(ll);
        intVideoConfig();
        setPagerView();
    }

    private FragmentPagerView mPagerView;

    private void setPagerView() {
        // The pager's own tab bar is off. The radio buttons built in setActionBarTab take its
        // place, and they drive the pager through setCurrentItem.
        mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, null, null);
        mPagerView.setEnablePager(true);
        mPagerView.enableTabBar(false);
        // The 44 dp bottom padding leaves room for the footer. showCommnet removes it when
        // comments are closed and puts it back when they are open; showReport puts it back for
        // the report footer.
        mPagerView.setPadding(0, 0, 0, Util.dip2px(44));
        fragmentList.clear();
        tag_list.clear();
        TabData tabData = new TabData();
        tabData.setTag(0);
        tabData.setTitle(getString(R.string.spot_live_tab_data0));
        // Both fragments get sign and topic_id from getBundleData. The chat fragment also gets
        // thread_id as it stands when this runs.
        modSpotStyle8InteractiveLiveFragment = ModSpotStyle8InteractiveLiveFragment.newInstance(sign, topic_id, isManage);
        fragmentList.add(modSpotStyle8InteractiveLiveFragment);
        tag_list.add(tabData);
        TabData tabData1 = new TabData();
        tabData1.setTag(1);
        tabData1.setTitle(getString(R.string.spot_live_tab_data1));
        modSpotStyle8InteractiveChatFragment = ModSpotStyle8InteractiveChatFragment.newInstance(sign, topic_id, thread_id);
        fragmentList.add(modSpotStyle8InteractiveChatFragment);
        tag_list.add(tabData1);

        // When a page is selected, the keyboard is hidden, current_index and the tab styling are
        // updated, and the footer is rebuilt for that page.
        mPagerView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int index) {
                Util.hideSoftInput(mPagerView);
                changeState(index);
                setReportAuthority();
            }
        });
        mPagerView.setViews(fragmentList, getSupportFragmentManager());
        mSpot4_live_detail_pager_layout.addView(mPagerView);
        // Has to come after setViews, because it ends by selecting page current_index on the
        // pager.
        setActionBarTab(tag_list);
    }

    private DanmakuUtil danmakuUtil;
    private float heightWidthRatio;

    private void intVideoConfig() {
        // Player height = width × ratio, with 0.56 when the value is empty or does not parse. For
        // a 1080 px screen: (int)(1080*0.56) = 604 px.
        String ratio = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/heightWidthRatio", "0.56");
        if (!Util.isEmpty(ratio)) {
            try {
                heightWidthRatio = Float.parseFloat(ratio);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                heightWidthRatio = 0.56f;
            }
        } else {
            heightWidthRatio = 0.56f;
        }
        // Stores the configured starting gift-display state under "giftopen" before the player is
        // created.
        mSharedPreferenceService.put("giftopen", open_gift_state);

        videoPlayer = VideoPlayer.getVideoPlayerPro(mActivity, 11);
        videoPlayer.setModule_sign(sign);
        // The player is sized to full screen width with the ratio height, and this screen receives
        // its play callbacks: fullScreen, share, back and loadVideoUrl.
        videoPlayer.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio), Variable.WIDTH)
                .setOnVideoPlayListener(this);
        videoPlayer.onOrientationPortrait();
        video_container.addView(videoPlayer);
        danmakuUtil = videoPlayer.getDanmakuUtil();
        videoPlayer.setLiveInteractive(true);
        videoPlayer.setTopShareBtnVisible(false);
        // Danmaku does not use the player's socket here. Outgoing text goes through
        // sendDanMuMessage to SpotUtil, and incoming items arrive as DanMu_Content events.
        videoPlayer.disconnectWebSocket();
        videoPlayer.setDanMuUseWebSocket(false);
        videoPlayer.setSendDanMuMessageListener(this);
        // When a source ends, the next one plays. setVideoDatas loads only while the index is
        // still within infos, so after the last source nothing new starts.
        videoPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                currentPlayerIndex++;
                setVideoDatas();
            }
        });
    }

    private void setPlayerType() {
        // Looks the player class up on the classpath by name. If it is found, the static
        // openQiuNiu flag is set, and getVideoUrl then also falls back to the FLV stream. This
        // method does not reset the flag.
        Class c = null;
        try {
            c = Class.forName("com.zenbefen.android.factory.QiNiuPlayer");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (c != null) {
            VideoPlayer.openQiuNiu = true;
        }
    }

    private String moduleSignForApi;
    private boolean replacedApiKey;
    private String apiKeyBefore;

    private void initConfig() {
        // If the module named by moduleSignForApi sets custom_appid, the global MODULE_API_KEY is
        // swapped for it. The previous value is saved so that onDestroy can put it back.
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            String custom_appid = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(moduleSignForApi), "attrs/custom_appid", "");
            if (!TextUtils.isEmpty(custom_appid)) {
                replacedApiKey = true;
                apiKeyBefore = Variable.MODULE_API_KEY;
                Variable.MODULE_API_KEY = custom_appid;
            }
        }

        // When true, onResume schedules a shake-gift fetch every 30 seconds.
        isExistShakeGift = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isExistShakeGift", "0"));
    }

    protected SpotLiveGiftWindow mGiftWindow;
    protected SpotLiveSendGiftAnim mSendGiftAnim;

    private void initOther() {
        mGiftWindow = new SpotLiveGiftWindow(this, isShowRecharge);
        mSendGiftAnim = new SpotLiveSendGiftAnim(mContext, rl_view_gift_anim, false);//这里的View是横竖屏切换时的布局隐藏依据
        mGiftWindow.setOnSendGiftListener(new SpotLiveSendGiftListener() {

            @Override
            public void onLiveSendGift(final SpotLiveGiftBean giftBean, final int count) {
                // The balance is the stored currency string parsed as an int, or 0 when it is
                // empty. The cost is unit value × count. For example, value 10, count 3 and
                // balance 25 give 30 > 25, so nothing is sent: a toast appears when isNotGoCharge
                // is set, or SpotUtil's no-money dialog appears otherwise.
                int balance = !Util.isEmpty(SpotApiUtils.getCurrenyByType(currencyType)) ? Integer.parseInt(SpotApiUtils.getCurrenyByType(currencyType)) : 0;
                int needCost = giftBean.getGoods_value() * count;
                if (balance < needCost) {
                    //没钱
                    if (isNotGoCharge) {
                        CustomToast.showToast(mContext, "金币不足", 0);
                    } else {
                        SpotUtil.showSpotSendGiftNoMoneyDialog(mContext);
                    }

                } else {
                    SendGiftData(giftBean, count, needCost);
                }
            }
        });
    }

    /**
     * Returns null once onPause has destroyed the player while the screen is finishing.
     */
    public VideoPlayerBase getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Tells whether the new-content tip is on screen now.
     */
    public boolean isShowNews() {
        return mSpot4_detail_live_news.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With background playback, the player is not resumed or paused by the lifecycle. The
        // notification receiver controls it.
        if(!playerBack) {
            videoPlayer.onResume();
        }
        // The poll restarts only while comments are open. The hasMessages checks keep a second
        // copy of each self-reposting loop from starting, which would otherwise double the poll
        // rate.
        if (!handler.hasMessages(GIFT_Heart_TIME) && openComment) {
            handler.sendEmptyMessage(GIFT_Heart_TIME);
        }
        if (isPersistFloat && openComment && !handler.hasMessages(Heart_TIME)) {
            handler.sendEmptyMessage(Heart_TIME);
        }
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
        if (isExistShakeGift) {
            // Schedules the shake fetch every 30000 ms. onPause releases this executor, so each
            // resume creates a fresh one.
            scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {

                        @Override
                        public void run() {
                            giftUtil.getSpotShake(topic_id);
                        }
                    },
                    30000);
        }

        // onStop closes the floating button, so it is reopened here once the detail is loaded.
        if (spotBean != null) {
            showFloatView(spotBean.getConfiglink(), spotBean.getConfiglinkpic());
        }
    }

    private SpotGiftUtil giftUtil;
    private ScheduledExecutorService mScheduledExecutorService;
    private boolean isExistShakeGift;

    private int danmusendcolor;
    private Random randomColor = new Random();
    /**
     * Keys are send_user_id concatenated with create_time, for example user "7" and time "300"
     * give "7300". They mark gifts this user already animated, so getNewGiftData can skip them
     * once when they come back from polling.
     */
    private ArrayList<String> mineSendData = new ArrayList<String>();

    private void SendGiftData(final SpotLiveGiftBean giftBean, final int count, final int sendMoney) {
        // Posts the gift as a comment. goods_value carries the total cost (unit value × count),
        // not the unit price.
        String gift_url = ConfigureUtils.getUrl(api_data, "tuwenol_comment_create");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", "comment");
        params.put("goods_title", giftBean.getGoods_title());
        params.put("goods_id", giftBean.getGoods_id());
        params.put("goods_num", count);
        params.put("goods_value", sendMoney);
        params.put("goods_img", giftBean.getGoods_img().getMedium_image());
        params.put("topic_id", topic_id);

        mDataRequestUtil.post(gift_url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result, true)) {
                    return;
                }
                ArrayList<SpotGiftContentBean> list = SpotJsonUtil.getSpotLiveGiftLists(result);
				/*有时候网络还没有响应，馆长却已经点击了赠送礼物赠送的礼物信息却已经出现在礼物列表中，达到刷新列表的时候可能会显示两次礼物，*/
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    // Only the first returned record is used. It is remembered, animated, and its
                    // goods_value is deducted from the local balance before the gift window shows
                    // the new balance and a statistics action is logged.
                    mineSendData.add(list.get(0).getSend_user_id() + list.get(0).getCreate_time());
                    mSendGiftAnim.addGift(list.get(0));
                    SpotApiUtils.updateCostByType(currencyType, Integer.parseInt(list.get(0).getGoods_value()));
                    mGiftWindow.updateBalance();
                    ThirdStatisticsUtil.onNormalAction(mContext, spotBean.getTitle(), statiticsPreAction, spotBean.getId(), "直播", "礼物");
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                // On a network error, only a toast is shown. The balance and the animation are
                // left as they were.
                CustomToast.showToast(mContext, R.string.error_connection, 100);
            }
        }, params);
    }

    /****
     * 分享
     ****/
    public static final String SHARE_MODULE_ID = "modle_id";
    /**
     * Keys of the bundle passed to the share screen, read under these exact names.
     */
    public static final String SHARE_COLUMN_ID = "column_id";
    public static final String SHARE_BUNDLE_ID = "bundle_id";
    public static final String SHARE_CONTENT_FROMID = "content_fromid";
    private boolean isOpenShare = false;

    @Override
    public void onMenuClick(int menuId, View view) {
        // Id 3 is the share icon added in initActionBar. Every other id goes to the base class.
        switch (menuId) {
            case 3:
                sharePage(false);
                break;
            default:
                super.onMenuClick(menuId, view);
                break;
        }
    }

    private CloudStatisticsShareBean statisticsShareBean;

    private void sharePage(boolean isFullScreen) {
        // Sharing needs a content_url or a non-null share_url, and a non-empty content_url wins.
        // The topic id is appended with "&" if the URL already has a query and "?" otherwise. For
        // example, with topic_id 42 and a URL containing "?", the suffix is
        // "&_hgOutLink=tuwenol/tuwenol&id=42".
        if (spotBean != null && (spotBean.getShare_url() != null || !TextUtils.isEmpty(spotBean.getContent_url()))) {
            String tempShareUrl = !TextUtils.isEmpty(spotBean.getContent_url()) ? spotBean.getContent_url() : spotBean.getShare_url();
            String append = "";
            if (tempShareUrl.contains("?")) {
                append = "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
            } else {
                append = "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
            }
            String shareUrl = tempShareUrl + append;

            String local_img = "";
            // The image stays empty when there is no index picture or reading it throws.
            try {
                if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl()))
                    local_img = spotBean.getIndexPic().url;
            } catch (Exception e) {
                e.printStackTrace();
            }

            Bundle b = new Bundle();
            b.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
            // The title is prefixed with the status label set in setData2View. If time_status was
            // not 0, 1 or 2, the label is empty and the title reads ":Title".
            b.putString("title", spotStatus + ":" + spotBean.getTitle());
            b.putString("content_url", shareUrl);
            b.putString("pic_url", Util.getImageUrlByWidthHeight(local_img, SizeUtils.dp2px(640), SizeUtils.dp2px(480)));
            if (isFullScreen) {
                b.putString("from_full_video", "1");
            }
            b.putString(SHARE_BUNDLE_ID, sign);
            b.putString(SHARE_MODULE_ID, sign);
            // The column id is sent empty; the module sign fills both the bundle and module ids.
            b.putString(SHARE_COLUMN_ID, "");
            b.putString(SHARE_CONTENT_FROMID, topic_id);
            b.putSerializable("CloudStatisticsbean", statisticsShareBean);

            Go2Util.goShareActivity(mContext, sign, b, null);
        }
    }

    private String spotStatus = "";
    private SpotBean spotBean;

    private void getDetailData() {
        // The cached copy for this exact URL is looked up before the request, so the error path
        // can still show the last saved detail.
        showProgressView(false, mSpot4_live_detail_rl);
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + topic_id;
        final DBDetailBean detailBean = Util.find(fdb, DBDetailBean.class, url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An invalid response shows the failure view and does not touch the cache.
                if (!ValidateHelper.isValidData(mActivity, result, false)) {
                    showLoadingFailureContainer(false, mSpot4_live_detail_rl);
                    return;
                }
                // Each valid response overwrites the cached copy for this URL before it is bound
                // to the views.
                Util.save(fdb, DBDetailBean.class, result, url);
                setData2View(result);
                showContentView(false, mSpot4_live_detail_rl);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                // Offline fallback: the cached JSON is bound when there is one. Otherwise the
                // heart layout is hidden along with the content.
                if (detailBean != null) {
                    setData2View(detailBean.getData());
                    showContentView(false, mSpot4_live_detail_rl);
                } else {
                    Util.setVisibility(mHeartLayout, View.GONE);
                    showLoadingFailureContainer(false, mSpot4_live_detail_rl);
                }
            }
        });
    }

    /****
     * 展示可配置的按钮
     *
     * @param outlinkurl
     * @param linkimgurl
     ****/

    private void showFloatView(String outlinkurl, String linkimgurl) {
        // Both the link and its image must be present, and the configuration must enable the
        // button. setData2View calls this after loading, and onResume calls it again after onStop
        // has closed the button.
        if (TextUtils.isEmpty(outlinkurl) || TextUtils.isEmpty(linkimgurl)) {
            return;
        }
        if (showSuspensionBtn == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("float_view_style", "float_style_simple");
            bundle.putString("outLink", outlinkurl);
            bundle.putString("indexPic", linkimgurl);
            SimpleFloatViewUtil.openMediaFloat(mContext, bundle);
        }
    }

    private boolean isExistVideo;
    private boolean hasnewlivemessages, hasnewreport;
    protected String statiticsPreAction;

    /**
     * Only the first SpotBean of the response is bound. Comment and reward flags, status, ids and
     * the video or image layout are all set from it, and its sources start playing.
     */
    private void setData2View(String result) {
        ArrayList<SpotBean> spotBeans = SpotJsonUtil.getSpotDetailList(result);
        if (spotBeans != null && spotBeans.size() != 0) {
            spotBean = spotBeans.get(0);
            if (spotBean == null) {
                return;
            }
            statisticsShareBean = SpotUtil.getCloudBean(spotBean);
            if (statisticsShareBean != null) {
                statisticsShareBean.setStatiticsPreAction(statiticsPreAction);
            }//增加一个参数，页面来源
            showFloatView(spotBean.getConfiglink(), spotBean.getConfiglinkpic());

            if (TextUtils.equals("1", spotBean.getIs_comment())) {
                // Opening comments restarts the 30-second poll at once. Removing a pending copy
                // before sending keeps exactly one loop queued, and the heart loop is restarted
                // the same way when isPersistFloat is set.
                openComment = true;
                if (handler.hasMessages(GIFT_Heart_TIME)) {
                    handler.removeMessages(GIFT_Heart_TIME);
                }
                handler.sendEmptyMessage(GIFT_Heart_TIME);
                if (isPersistFloat) {
                    if (handler.hasMessages(Heart_TIME)) {
                        handler.removeMessages(Heart_TIME);
                    }
                    handler.sendEmptyMessage(Heart_TIME);
                }
            } else {
                openComment = false;
            }
            // Gifts appear only when this reward flag is "1" and comments are open as well;
            // showCommnet and showReport check both.
            if (TextUtils.equals("1", spotBean.getIs_reward())) {
                openGift = true;
            } else {
                openGift = false;
            }
            // setFooterShow reads spotBean's sid, so spotBean must be set first, as it is above.
            setFooterShow();
            thread_id = spotBean.getThread_id();
            channel_id = spotBean.getId();
            isManage = TextUtils.equals(spotBean.getTuwenol_manage(), "1");//判断是否可操作小编
            // The status label is used by sharePage. A time_status outside 0..2 leaves spotStatus
            // at its previous value, "" at first.
            if (spotBean.getTime_status() == 0) {
                spotStatus = ResourceUtils.getString(R.string.spot_notice);
            } else if (spotBean.getTime_status() == 1) {
                spotStatus = ResourceUtils.getString(R.string.spot_living);
            } else if (spotBean.getTime_status() == 2) {
                spotStatus = ResourceUtils.getString(R.string.spot_record);
            }

            infos = spotBeans.get(0).getSpot_live_infos();
            // A topic with sources plays video. The action bar moves into the player overlay and
            // the cover image is hidden.
            if (infos != null && infos.size() > 0) {
                //直播视频
                isExistVideo = true;
                actionBar.setHide_actionBar(true);
                actionBar.setVisibility(View.GONE);
                videoPlayer.showWithActionBar(actionBar);
                videoPlayer.setHasFixedActionBar(false);
                Util.setVisibility(video_container, View.VISIBLE);
                Util.setVisibility(spot8_detail_img, View.GONE);

                videoPlayer.setAutoRoate(true);

                // For background playback, the title, brief and logo are stored in shared
                // preferences, then the notification is shown with state 0. The receiver below
                // shows state 0 while playing and state 1 when paused.
                if (playerBack) {
                    videoPlayer.setPlayerBack(true);
                    mRadioNotification = new RadioNotification(this);
                    mSharedPreferenceService.put("live_play_program",spotBean.getTitle());
                    mSharedPreferenceService.put("live_play_name", spotBean.getBrief());
                    if(spotBean.getIndexPic()!=null){
                        mSharedPreferenceService.put("live_play_logo", spotBean.getIndexPic().getUrl());
                    }
                    mRadioNotification.showSpot(ModSpotStyle8LiveDetailActivity.this, 0, "live",
                            sign + "/ModSpotStyle8LiveDetail");
                }
                setVideoDatas();
            } else {
                // Without video, the cover image is shown at full width and 60% of it tall (1080
                // px gives 648 px), and tapping it opens the image viewer with the picture URL.
                isExistVideo = false;
                actionBar.setHide_actionBar(false);
                actionBar.setVisibility(View.VISIBLE);
                Util.setVisibility(spot8_detail_img, View.VISIBLE);
                Util.setVisibility(video_container, View.GONE);
                Util.setVisibility(spot8_live_detail_recommend, View.GONE);
                if (spotBean.getIndexPic() != null) {
                    int imgWidth = Variable.WIDTH;
                    int imgHeight = (int) (0.6 * Variable.WIDTH);
                    spot8_detail_img.getLayoutParams().width = imgWidth;
                    spot8_detail_img.getLayoutParams().height = imgHeight;

                    ImageLoaderUtil.loadingImg(mContext, spot8_detail_img,
                            ImageLoaderUtil.setImageLoadMap(spotBean.getIndexPic().getUrl(), ImageLoaderUtil.loading_400, imgWidth, imgHeight, imgWidth, imgHeight), null);
                    spot8_detail_img.setOnClickListener(new OnClickEffectiveListener() {

                        @Override
                        public void onClickEffective(View v) {
                            Bundle b = new Bundle();
                            b.putSerializable("url", spotBean.getIndexPic().url);
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", b);
                        }
                    });
                } else {
                    Util.setVisibility(spot8_detail_img, View.GONE);
                }
            }
            // After isExistVideo is known, which picks the video or the page statistic.
            onStatisticsAction();
        }

    }

    private boolean hasReportAuthority = false;

    /**
     * Logged in with spotReport set: report rights come only from this topic's sid matching
     * TUWENOL_SORT_ID, and a non-match leaves the footer as it is. Logged in without spotReport:
     * the member group is asked for over the network. Logged out: the footer is rebuilt with the
     * current rights.
     */
    private void setFooterShow() {
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (spotReport) {
                if (!Util.isEmpty(Variable.TUWENOL_SORT_ID)) {
                    if (TextUtils.equals(spotBean.getSid(), Variable.TUWENOL_SORT_ID)) {
                        hasReportAuthority = true;
                        setReportAuthority();
                    }
                }
            } else {
                getMemberGroup();
            }
        } else {
            setReportAuthority();
        }
    }

    /**
     * Picks the play URL in this order: url, then play_stream HLS, then RTMP, then, only with the
     * openQiuNiu flag, FLV. With no play_stream at all it uses playUrl. For example, an empty url
     * and empty HLS return the RTMP value, even an empty one when the flag is off.
     */
    private String getVideoUrl(SpotLiveInfo info) {
        if (VideoPlayer.openQiuNiu) {
            if (!Util.isEmpty(info.getUrl())) {
                return info.getUrl();
            }
            if (info.getPlay_stream() != null) {
                if (!Util.isEmpty(info.getPlay_stream().getHls())) {
                    return info.getPlay_stream().getHls();
                } else if (!Util.isEmpty(info.getPlay_stream().getRtmp())) {
                    return info.getPlay_stream().getRtmp();
                } else {
                    return info.getPlay_stream().getFlv();
                }
            } else {
                return info.getPlayUrl();
            }
        } else {
            if (!Util.isEmpty(info.getUrl())) {
                return info.getUrl();
            }
            if (info.getPlay_stream() != null) {
                if (!Util.isEmpty(info.getPlay_stream().getHls())) {
                    return info.getPlay_stream().getHls();
                } else {
                    return info.getPlay_stream().getRtmp();
                }
            } else {
                return info.getPlayUrl();
            }
        }
    }

    /**
     * 设置引导词 底部部件
     **/
    private void setReportAuthority() {
        // Page 0 shows the report tip and the report footer. Page 1 shows the message tip and the
        // comment footer. Any other index changes nothing.
        switch (mPagerView.getViewPager().getCurrentItem()) {
            case 0:
                if (hasnewreport) {
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                } else {
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                }
                showReport();
                break;
            case 1:
                if (hasnewlivemessages) {
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                } else {
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                }
                showCommnet();
                break;
            default:
                break;
        }
    }

    private void showCommnet() {
        // With comments open, the pager keeps its 44 dp footer room, the footer and hearts show
        // with the chat text, and gifts follow openGift. With comments closed, the footer, hearts
        // and gift animation area are hidden and the padding drops to 0.
        if (openComment) {
            mPagerView.setPadding(0, 0, 0, Util.dip2px(44));
            Util.setVisibility(newFooter, View.VISIBLE);
            Util.setVisibility(mHeartLayout, View.VISIBLE);
            mSpot4_detail_footer_comment.setText(footer2);

            if (openGift) {
                showBottonGift();
            } else {
                hideBottonGift();
            }
        } else {
            mPagerView.setPadding(0, 0, 0, 0);
            videoPlayer.hideGift();
            Util.setVisibility(newFooter, View.GONE);
            Util.setVisibility(mHeartLayout, View.GONE);
            Util.setVisibility(rl_view_gift_anim, View.GONE);
        }
    }

    /**
     * The animation area follows open_gift_state, which the player's toggle can change. The
     * currency type is set up before the gift list is prefetched without showing the window
     * (noShow true).
     */
    private void showBottonGift() {
        videoPlayer.showGift();
        Util.setVisibility(mSpot4_detail_footer_gift, View.VISIBLE);

        if (open_gift_state) {
            Util.setVisibility(rl_view_gift_anim, View.VISIBLE);
        } else {
            Util.setVisibility(rl_view_gift_anim, View.GONE);
        }

        SpotApiUtils.initCurrenyType(mContext);
        initGiftByOnlineParams(true);
    }

    private void hideBottonGift() {
        videoPlayer.hideGift();
        Util.setVisibility(mSpot4_detail_footer_gift, View.GONE);
        Util.setVisibility(rl_view_gift_anim, View.GONE);

    }

    private void showReport() {
        // The report footer appears when the user has report rights or rights are not required.
        // Gifts still need both comments and rewards open. Without rights, the report page shows
        // the comment footer instead.
        if (hasReportAuthority || !reportIsNeedPermission) {
            mPagerView.setPadding(0, 0, 0, Util.dip2px(44));
            Util.setVisibility(newFooter, View.VISIBLE);
            Util.setVisibility(mHeartLayout, View.VISIBLE);
            mSpot4_detail_footer_comment.setText(footer1);

            if (openComment && openGift) {
                showBottonGift();
            } else {
                hideBottonGift();
            }
        } else {
            showCommnet();
        }
    }

    private Spot8DetailRecommendAdapter spot8DetailRecommendAdapter;

    private void setVideoDatas() {
        // Two layouts for several sources. In spotVisualePosition mode, a horizontal strip appears
        // when there is more than one source; its adapter is created once and only the selected
        // index moves. Otherwise one PlayBean per source feeds the player's angle switcher, which
        // is shown only with showVisual and at least two sources.
        if (spotVisualePosition) {
            if (infos.size() > 1) {
                Util.setVisibility(spot8_live_detail_recommend, View.VISIBLE);
                if (spot8DetailRecommendAdapter == null) {
                    spot8DetailRecommendAdapter = new Spot8DetailRecommendAdapter(mContext, sign, infos);
                    spot8_live_detail_recommend.setAdapter(spot8DetailRecommendAdapter);
                }
                spot8DetailRecommendAdapter.setSelectedItem(currentPlayerIndex);
            } else {
                Util.setVisibility(spot8_live_detail_recommend, View.GONE);
            }
            videoPlayer.setLiveInteractive(true);
            videoPlayer.showLiveInteractivreLayout();

            videoPlayer.showGift();
        } else {
            Util.setVisibility(spot8_live_detail_recommend, View.GONE);
            List<PlayBean> playBeans = new ArrayList<>();

            for (int i = 0; i < infos.size(); i++) {
                PlayBean playBean = new PlayBean();
                playBean.setLive(TextUtils.equals("live", infos.get(i).getType()) ? true : false);
                playBean.setM3u8(getVideoUrl(infos.get(i)));
                // The angle label formats the 1-based position into spot_live_play, so the third
                // source gets 3.
                playBean.setAngle(String.format(getResources().getString(R.string.spot_live_play), i + 1));
                playBean.setTitle(infos.get(i).getName());
                playBean.setStatitsIsLive(spotBean.getTime_status());
                playBeans.add(playBean);
            }

            if (showVisual && playBeans.size() > 1) {
                videoPlayer.setVisualangle(playBeans);
                videoPlayer.openVisual(true);
            } else {
                videoPlayer.openVisual(false);
            }
        }

        // Guards against running off the list. After the last source completes, the index equals
        // infos.size() and nothing loads.
        if (currentPlayerIndex >= 0 && currentPlayerIndex <= infos.size() - 1) {
            current_program_name = infos.get(currentPlayerIndex).getName();
            loadVideo();
        }
    }

    /**
     * Expects currentPlayerIndex to be a valid index into infos. channel_id follows the playing
     * source. The title is set twice on the bean, and the second value, current_program_name, is
     * the one kept.
     */
    public void loadVideo() {
        SpotLiveInfo info = infos.get(currentPlayerIndex);
        channel_id = info.getId();
        videoPlayer.setProgramName(current_program_name);
        PlayBean playBean = new PlayBean();
        playBean.setLive(TextUtils.equals("live", info.getType()) ? true : false);
        playBean.setStatitsIsLive(spotBean.getTime_status());
        playBean.setId(spotBean.getId());
        playBean.setTitle(info.getName());
        playBean.setM3u8(getVideoUrl(info));
        playBean.setColumnName(columnName);
        playBean.setTitle(current_program_name);
        videoPlayer.setPlayBean(playBean);
    }

    private String footer1 = "";
    private String footer2 = "";

    private void setListener() {

        // The player's gift toggle updates open_gift_state. When switched on while the chat page
        // is showing, new gifts are fetched at once instead of waiting for the next poll.
        videoPlayer.setOnGiftOPenListener(new VideoPlayerBase.OnGiftOPenListener() {

            @Override
            public void onGiftOPenListener(ToggleButton open_gift_v) {
                open_gift_state = open_gift_v.isChecked();
                if (open_gift_state) {
                    if (current_index == 1 && open_gift_state) {
                        getNewGiftData();
                    }
                    Util.setVisibility(rl_view_gift_anim, View.VISIBLE);
                } else {
                    Util.setVisibility(rl_view_gift_anim, View.GONE);
                }
            }
        });

        mSpot4_detail_footer_comment.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // A logged-out user is sent to log in. On success, both fragment lists are redrawn
                // and the footer is rebuilt for the new login state.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, R.string.spot_live_login, 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

                        @Override
                        public void onLoginSuccess(Context mContext) {
                            modSpotStyle8InteractiveChatFragment.getmSpot4_detail_chat_lv().getAdapter().notifyDataSetChanged();
                            modSpotStyle8InteractiveLiveFragment.getmSpot4_detail_live_lv().getAdapter().notifyDataSetChanged();
                            setFooterShow();
                        }
                    });
                } else {
                    // On the report page with report rights (or no rights required), the footer
                    // opens the report editor for this topic. Otherwise the chat page is selected
                    // and the comment composer opens.
                    if ((hasReportAuthority || !reportIsNeedPermission) && current_index == 0) {
                        if (spotBean == null) {
                            return;
                        }
                        Bundle b = new Bundle();
                        b.putString("tid", spotBean.getId());
                        b.putString("title", spotBean.getTitle());
                        b.putString("t_title", spotBean.getTitle());
                        b.putString("prefx", spotBean.getTopic_prefix());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "SpotReport", null), "", "", b);
                    } else {
                        mPagerView.onPageSelected(1);
                        mPagerView.getViewPager().setCurrentItem(1);
                        sendMsg();
                    }
                }
            }
        });

        mSpot4_detail_footer_gift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The gift window opens straight away for a logged-in user, or after a successful
                // login, once the footer has been rebuilt.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, mContext.getString(R.string.spot_live_gift_login), 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {

                        @Override
                        public void onLoginSuccess(Context mContext) {
                            setFooterShow();
                            showGiftWindow();
                        }
                    });
                } else {
                    showGiftWindow();
                }
            }
        });

        mSpot4_detail_footer_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A heart is animated on every tap, but the like request goes out at most once per
                // 1000 ms. For example, taps at 0, 400 and 1100 ms send requests at 0 and 1100.
                // The request has no result listeners.
                mHeartLayout.addHeart();
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    ThirdStatisticsUtil.onNormalAction(mContext, spotBean.getTitle(), statiticsPreAction, spotBean.getId(), "直播",
                            "点赞");
                    String url = ConfigureUtils.getUrl(api_data, "tuwenol_xin") + "&topic_id=" + topic_id;
                    mDataRequestUtil.request(url, null, null);
                }
            }
        });

        mSpot4_detail_live_news.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                setNewsClick();
            }
        });

    }

    /**
     * Clears the flag of the current page and hides the tip, then calls that page's listener. A
     * listener must have been registered through its setter before the tip can be tapped.
     */
    private void setNewsClick() {
        switch (mPagerView.getViewPager().getCurrentItem()) {
            case 0:
                hasnewreport = false;
                Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                mOnHasNewLiveReportClickListener.OnNewLiveReportClick();
                break;
            case 1:
                hasnewlivemessages = false;
                Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                mOnHasNewLiveMessagesClickListener.OnNewLiveMessagesClick();
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    public void showGiftWindow() {
        // From the report page, the pager switches to chat first and the gift window is opened 150
        // ms later. From the chat page, it opens at once.
        if (mPagerView.getViewPager().getCurrentItem() == 0) {
            mPagerView.getViewPager().setCurrentItem(1);
            Util.getHandler(mContext).postDelayed(new Runnable() {

                @Override
                public void run() {
                    initGiftByOnlineParams(false);
                }
            }, 150);
        } else {
            initGiftByOnlineParams(false);
        }
    }

    /**
     * Report rights come from the member group lookup for the global GID. On error the previous
     * value is kept and the footer is still refreshed.
     */
    private void getMemberGroup() {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_member_group") + "&id=" + Variable.GID;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                hasReportAuthority = SpotJsonUtil.isHasReportAuthority(result);
                setReportAuthority();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                setReportAuthority();
            }
        });
    }

    /**
     * Opens the interactive comment screen for this topic and thread, passing the statistics bean
     * along.
     */
    private void sendMsg() {
        if (topic_id == null) {
            return;//无法获取 topic_id 直接跳出,防止点击无效
        }
        Bundle mbundle = new Bundle();
        mbundle.putSerializable("statiscsBean", statisticsShareBean);
        SpotGo2Util.goInteractComment(mContext, sign, topic_id, thread_id, mbundle);
    }

    /**
     * start_xin_number is the heart count from the last poll, used to find how many hearts are
     * new. xin_num counts beats run at the fast rate.
     */
    private int start_xin_number = 0, xin_num = 0;
    /**
     * Created on the main thread, so messages run there. onDestroy clears it and sets it to null.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The loop re-posts itself at heartTime. After getHeartData speeds it up to 150 or
                // 200 ms, 31 fast beats run and then heartTime returns to 300. At 300 the counter
                // does not move.
                case Heart_TIME:
                    mHeartLayout.addHeart();
                    if (heartTime != 300) {
                        xin_num++;
                        while (xin_num > 30) {
                            xin_num = 0;
                            heartTime = 300;
                        }
                    }
                    handler.sendEmptyMessageDelayed(Heart_TIME, heartTime);
                    break;
                // Every 30 seconds: new gifts are fetched if the chat page is showing with gift
                // display on, the heart count is fetched, and the gift window balance is refreshed
                // when comments and gifts are both open.
                case GIFT_Heart_TIME:
                    if (current_index == 1 && open_gift_state) {
                        getNewGiftData();
                    }
                    getHeartData();
                    handler.sendEmptyMessageDelayed(GIFT_Heart_TIME, 30 * 1000);
                    if(openComment && openGift){
                        if (mGiftWindow != null) {
                            mGiftWindow.updateBalance();
                        }
                    }
                    break;
                // Single hearts queued by getHeartData. The null check covers messages that arrive
                // after the layout is gone.
                case Heart_Add:
                    if(mHeartLayout != null){
                        mHeartLayout.addHeart();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The gap from the last count drives the hearts. In persist mode, a gap over 10 sets 150 ms
     * and any other gap sets 200 ms. Otherwise up to 15 hearts are queued 200 ms apart; for
     * example 100 → 108 queues 8, at 200 to 1600 ms. The first poll compares against 0, so it
     * shows the capped total. A count ≤ 0 changes nothing, not even the baseline.
     */
    private void getHeartData() {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_get_xin_number") + "&topic_id=" + topic_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result, false)) {
                    return;
                }
                int xin_number = SpotJsonUtil.getHeartNum(result);
                if (xin_number <= 0) {
                    return;
                }

                int position = xin_number - start_xin_number;
                if (isPersistFloat) {
                    if (position > 10) {
                        heartTime = 150;
                    } else {
                        heartTime = 200;
                    }
                } else {
                    if (position > 15) {
                        position = 15;
                    }
                    for (int i = 0; i < position; i++) {
                        handler.sendEmptyMessageDelayed(Heart_Add, (i + 1) * 200);
                    }
                }
                start_xin_number = xin_number;
            }
        }, null);
    }

    private ArrayList<RadioButton> btn_list = new ArrayList<RadioButton>();
    private int sort_text_color;

    // 初始化直播/聊天选择状态
    private void changeState(int index) {
        current_index = index;
        btn_list.get(index).setChecked(true);
        for (int i = 0; i < btn_list.size(); i++) {
            if (i == index) {
                btn_list.get(i).setTextSize(15);
                btn_list.get(i).setTextColor(
                        ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#4c8fcc"));
            } else {
                btn_list.get(i).setTextColor(getResources().getColor(R.color.black));
                btn_list.get(i).setTextSize(14);
            }
        }

    }

    private boolean isNotGoCharge;

    /**
     * Uses the cached catalogue when there is one. Otherwise it fetches the list and caches it
     * only if it is non-empty. With noShow true, it only fills the cache. When showing, the
     * currency type is read first and the window is opened through a post on the root view, so it
     * shows on the UI thread after the current work.
     */
    private void initGiftByOnlineParams(final boolean noShow) {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_get_startshow_gift_list");
        if (giftListBeans != null && giftListBeans.size() > 0) {
            if (!noShow) {
                currencyType = SpotApiUtils.getCurrenyType(mContext);
                mContentView.findViewById(R.id.spot4_live_detail_rl).post(new Runnable() {

                    @Override
                    public void run() {
                        mGiftWindow.show(mContentView, giftListBeans);
                    }
                });
            }
            return;
        } else {
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

                @Override
                public void successResponse(String result) {
                    if (!ValidateHelper.isValidData(mContext, result, false)) {
                        return;
                    }
                    SpotLiveListGiftBean giftBean = JsonUtil.getJsonBean(result, SpotLiveListGiftBean.class);
                    if (giftBean != null) {
                        if (giftBean.getResult() != null && giftBean.getResult().size() > 0) {
                            giftListBeans = giftBean.getResult();
                        }
                        if (!noShow) {
                            currencyType = SpotApiUtils.getCurrenyType(mContext);
                            mContentView.findViewById(R.id.spot4_live_detail_rl).post(new Runnable() {

                                @Override
                                public void run() {
                                    mGiftWindow.show(mContentView, giftListBeans);
                                }
                            });
                        }

                    }
                }
            }, null);
        }
    }

    private ArrayList<SpotGiftContentBean> giftList = null;


    /**
     * Polls for gift comments (type=3). When an earlier poll brought gifts, the first item's id is
     * sent as last_comment_id.
     */
    protected void getNewGiftData() {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&topic_id=" + topic_id;
        String newUrl = url;
        if (giftList != null && giftList.size() > 0) {
            // The first entry of the last poll that brought gifts is sent as last_comment_id. An
            // empty response keeps giftList, so the next request still sends it.
            newUrl = url + "&last_comment_id=" + giftList.get(0).getId() + "&type=3";
        } else {
            newUrl = url + "&type=3";
        }
        mDataRequestUtil.request(newUrl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result, false)) {
                    return;
                }
                ArrayList<SpotGiftContentBean> gifts = SpotJsonUtil.getSpotLiveGiftLists(result);
                if (gifts != null && gifts.size() > 0) {
                    giftList = gifts;
                    // Walks the list from the last entry to the first. A gift whose key is in
                    // mineSendData was already animated when it was sent, so the key is consumed
                    // instead of animating it again; every other gift is animated.
                    for (int i = giftList.size() - 1; i >= 0; i--) {
                        if (giftList.get(i) != null) {
                            if (mineSendData.contains(giftList.get(i).getSend_user_id() + giftList.get(i).getCreate_time())) {
                                mineSendData.remove(giftList.get(i).getSend_user_id() + giftList.get(i).getCreate_time());
                            } else {
                                mSendGiftAnim.addGift(giftList.get(i));
                            }
                        }
                    }
                }
            }
        }, null);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, sign, "refresh_spot_program")) {
            // 接收刷新节目事件
            currentPlayerIndex = (Integer) event.object;
            setVideoDatas();
        }

        if (EventUtil.isEvent(event, sign, "hasnewmessage")) {
            hasnewlivemessages = (Boolean) event.object;
            if (current_index == 1) {
                if (hasnewlivemessages) {
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                } else {
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                }
            }
        }
        if (EventUtil.isEvent(event, sign, "hasnewreport")) {
            hasnewreport = (Boolean) event.object;
            if (current_index == 0) {
                if (hasnewreport) {
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                } else {
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                }
            }
        }

        if (EventUtil.isEvent(event, sign, "DanMu_Content")) {
            sendDanMu(event);
        }
    }

    /**
     * A random int from 1 to 5 picks the colour, so each of the five colours is equally likely.
     * The text is added at the danmaku's current position.
     */
    private void sendDanMu(EventBean event) {
        Spot4LiveMessageBean data = (Spot4LiveMessageBean) event.object;
        if (data != null) {
            danmusendcolor = Color.WHITE;
            //发送一条弹幕
            switch (randomColor.nextInt(5) + 1) {
                case 1:
                    danmusendcolor = Color.WHITE;
                    break;
                case 2:
                    danmusendcolor = Color.RED;
                    break;
                case 3:
                    danmusendcolor = Color.YELLOW;
                    break;
                case 4:
                    danmusendcolor = Color.BLUE;
                    break;
                case 5:
                    danmusendcolor = Color.GREEN;
                    break;
            }
            danmakuUtil.addDanmaku(data.getContent(), 1, SizeUtils.dp2px(5), false, true,
                    danmakuUtil.getCurrentPosition(), 16, danmusendcolor);
        }
    }

    private boolean openComment = false;
    private boolean openGift = false;

    /**
     * One equal-weight radio button per tab, tagged with its index so that a click selects that
     * pager page. The buttons are added to btn_list in the same order, which changeState depends
     * on. The method ends by selecting current_index.
     */
    private void setActionBarTab(ArrayList<TabData> tag_list) {
        btn_list.clear();
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        lp.weight = 1f;
        for (int i = 0; i < tag_list.size(); i++) {
            TabData temp = tag_list.get(i);
            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTag(i);
            radioButton.setLayoutParams(lp);
            radioButton.setText(temp.getTitle());
            radioButton.setTextSize(14);
            radioButton.setTextColor(getResources().getColor(R.color.live_detail_tabtv_color));
            radioButton.setBackgroundDrawable(null);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPagerView.getViewPager().setCurrentItem((Integer) v.getTag());
                }
            });
            mTab_radio_group.addView(radioButton, i);
            btn_list.add(radioButton);
        }
        mPagerView.onPageSelected(current_index);
        mPagerView.getViewPager().setCurrentItem(current_index);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!playerBack){
            videoPlayer.onPause();
        }
        if (handler.hasMessages(GIFT_Heart_TIME)) {
            handler.removeMessages(GIFT_Heart_TIME);
        }
        if (isPersistFloat && handler.hasMessages(Heart_TIME)) {
            handler.removeMessages(Heart_TIME);
        }

        if (mActivity.isFinishing()) {
            if (videoPlayer != null) {
                SpotUtil.onSpotLiveStatisticsDisconnet(mContext, statisticsShareBean, videoPlayer.getCurrentPosition());
                videoPlayer.onDestroy();
                videoPlayer = null;
                SimpleFloatViewUtil.closeFloatView(mContext);
            }
        }

        if (scheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
        }
    }

    /**
     * Set to -1 in onStop. onStart then restarts the statistics for a loaded topic when the user
     * comes back.
     */
    private int videoState = 0;

    @Override
    public void onStart() {
        super.onStart();
        if (videoState == -1 && spotBean != null) {
            onStatisticsAction();
        }
    }

    @Override
    protected void onStop() {
        // The statistics executor runs only for video topics. It is released and nulled here, and
        // the disconnect is reported with the playing position. onStart starts it again through
        // onStatisticsAction.
        super.onStop();
        SimpleFloatViewUtil.closeFloatView(mContext);
        if (!playerBack) {
            if (videoPlayer != null) {
                videoPlayer.onStop();
            }
        }
        videoState = -1;
        if (isExistVideo) {
            if (mScheduledExecutorService != null) {
                ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
                mScheduledExecutorService = null;
            }
            if (videoPlayer != null) {
                SpotUtil.onSpotLiveStatisticsDisconnet(mContext, statisticsShareBean, videoPlayer.getCurrentPosition());
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Only requests landscape. onConfigurationChanged then hides the overlays and switches the
     * player layout.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sharePage(true);
        } else {
            sharePage(false);
        }
    }

    @Override
    public void back() {
        if (videoPlayer.isFull()) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mGiftWindow.isShowing()) {
                mGiftWindow.dismiss();
            } else {
                back();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private ScheduledExecutorService scheduledExecutorService;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//切换为横屏

            mCanL2R = false;
            mGiftWindow.dismiss();
            Util.setVisibility(newFooter, View.GONE);
            Util.setVisibility(mHeartLayout, View.GONE);
            Util.setVisibility(rl_view_gift_anim, View.GONE);
            Util.setVisibility(mSpot4_detail_live_news, View.GONE);
            if (handler.hasMessages(GIFT_Heart_TIME)) {
                handler.removeMessages(GIFT_Heart_TIME);
            }
            if (isPersistFloat && handler.hasMessages(Heart_TIME)) {
                handler.removeMessages(Heart_TIME);
            }

            Util.setVisibility(spot_shake_btn, View.GONE);
            videoPlayer.setLiveInteractive(false);
            videoPlayer.onOrientationLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//切换为竖屏
            mCanL2R = true;
            setReportAuthority();
            if (!handler.hasMessages(GIFT_Heart_TIME) && openComment) {
                handler.sendEmptyMessage(GIFT_Heart_TIME);
            }
            if (isPersistFloat && openComment && !handler.hasMessages(Heart_TIME)) {
                handler.sendEmptyMessage(Heart_TIME);
            }

            videoPlayer.setLiveInteractive(true);
            videoPlayer.onOrientationPortrait();
            Util.setVisibility(spot_shake_btn, giftUtil.isEixstGift() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Video topics start the live statistics executor, which onStop releases. Topics without video
     * report a detail-page finish and a normal action instead.
     */
    private void onStatisticsAction() {
        if (isExistVideo) {
            mScheduledExecutorService = SpotUtil.onSpotLiveStatistic(mContext, statisticsShareBean);
        } else {
            SpotUtil.onSpotDetailPageFinish(mContext, statisticsShareBean);
            ThirdStatisticsUtil.onNormalAction(mContext, spotBean.getTitle(), statiticsPreAction, spotBean.getId(), "直播",
                    "视频观看");
        }
    }

    @Override
    public void sendDanMuMessage(final Button btn_send_danmu, String content) {
        SpotUtil.sendDanMuNews(mContext, this, topic_id, api_data, btn_send_danmu, content);
    }

    /**
     * Set by the chat side and called by setNewsClick when the tip on page 1 is tapped.
     */
    private OnHasNewLiveMessagesClickListener mOnHasNewLiveMessagesClickListener;

    public interface OnHasNewLiveMessagesClickListener {
        void OnNewLiveMessagesClick();
    }

    public void setOnHasNewLiveMessagesClickListener(OnHasNewLiveMessagesClickListener onHasNewLiveMessagesClickListener) {
        this.mOnHasNewLiveMessagesClickListener = onHasNewLiveMessagesClickListener;
    }

    /**
     * Counterpart for page 0, the live report page, used the same way.
     */
    public interface OnHasNewLiveReportClickListener {
        void OnNewLiveReportClick();
    }

    public void setOnHasNewLiveReportClickListener(OnHasNewLiveReportClickListener onHasNewLiveReportClickListener) {
        this.mOnHasNewLiveReportClickListener = onHasNewLiveReportClickListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a recharge screen returns, the balance is refreshed if gifts can be sent at all.
        if (requestCode == REQCODE_BALANCE_RECHARGE) {
            if (openComment && openGift) {
                if (mGiftWindow != null) {
                    mGiftWindow.updateBalance();
                }
            }
        }
    }

    private static final int REQCODE_BALANCE_RECHARGE = 4133;


    private OnHasNewLiveReportClickListener mOnHasNewLiveReportClickListener;
    private RadioNotification mRadioNotification;
    private SpotBarBroadcastReceiver spotBarBroadcastReceiver;
    @Override
    protected void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
        if(mRadioNotification!=null){
            mRadioNotification.remove();
        }
        if (spotBarBroadcastReceiver != null) {
            getApplicationContext().unregisterReceiver(spotBarBroadcastReceiver);
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (scheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
        }
        // MODULE_API_KEY is global and may have been set from custom_appid in initConfig. The key
        // it replaced is put back here; a key this screen did not set stays.
        if (replacedApiKey) {
            Variable.MODULE_API_KEY = apiKeyBefore;
        }
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean notchAuto() {
        return true;
    }

    /**
     * Takes commands from the playback notification under the "state" extra. "pause" pauses and
     * shows state 1, "playing" resumes and shows state 0, and "stop" pauses and removes the
     * notification. Commands are ignored once the player is gone.
     */
    private class SpotBarBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            if (videoPlayer != null) {
                String state = intent.getStringExtra("state");
                if (TextUtils.equals("pause",state)) {
                    videoPlayer.onPause();
                    mRadioNotification.showSpot(mContext, 1, "live", sign + "/ModSpotStyle8LiveDetail");
                } else if (TextUtils.equals("playing",state)) {
                    videoPlayer.onResume();
                    mRadioNotification.showSpot(mContext, 0, "live", sign + "/ModSpotStyle8LiveDetail");
                } else if (TextUtils.equals("stop",state)) {
                    videoPlayer.onPause();
                    mRadioNotification.remove();
                }
            }
        }
    }

}
