/*
 * Builds a user-center fragment that fills a header with the signed-in user's name, points, level,
 * avatar and check-in state, and lists configurable menu entries below it. The menu list is first
 * read from a locally stored copy of the "userInfo/rmenu" response and then requested from the
 * network; only the network result is drawn, and the stored copy is used when that request fails
 * or returns invalid data. When showTopFunctionButton is set, the first four entries form a top
 * row whose message, comment and order badges are filled by separate count requests and compared
 * with per-user counts kept in SharedPreferenceService. An optional floating button opens a
 * four-item arc menu that leads, after login and permission checks, into camera or picker flows
 * whose results end in the CircuseeEdit page. A once-a-minute time-tick broadcast and check-in
 * both call onResume, so setOnResume re-runs and, after the first pause, re-queries the badges and
 * invitation code.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modusercenterstyle4.R;
import com.zenbefen.android.factory.receiver.TimeTickReceiver;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.UserCenterGo2Util;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.file.UploadActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.FloatingActionButton;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.library.FloatingActionMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.appkraft.parallax.ParallaxScrollView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModUserCenterStyle4Fragment extends ModUserCenterBaseFragement {
    /**
     * Preference key prefixes; every read and write appends Variable.SETTING_USER_ID, so the
     * last-seen counts and the "checked" flags are kept apart for each user who signs in on the
     * device.
     */
    public static final String NEW_COMMENT_NUM = "NEW_COMMENT_NUM";
    public static final String NEW_COMMENT_CHECKED = "NEW_COMMENT_CHECKED";
    public static final String NEW_ORDER_NUM = "NEW_ORDER_NUM";
    public static final String NEW_ORDER_CHECKED = "NEW_ORDER_CHECKED";
    public static final String NEW_MSG_NUM = "NEW_MSG_NUM";
    public static final String NEW_MSG_CHECKED = "NEW_MSG_CHECKED";
    /**
     * Static, so the value outlives this fragment and is shared by every instance; it starts as
     * "0", is replaced in setUserData whenever credit1 is non-empty, and is copied into the
     * "jifen" top-row badge when that row is built.
     */
    public static String userJiFen = "0";
    private LinearLayout info_web_layout, info_web_top_baselayout, info_web_top, mine_flagship_default_layout, info_setting_btn, info_mine_favor_btn, info_mycomment_btn, info_brower_btn, info_setting_feedback_btn, info_recommend_btn,
            setting_version_support_layout;
    private List<ModuleBean> dataFromDB;
    private ImageView info_avatar_bg_iv, user_center_level_iv;
    private CircleImageView user_center_head_img;
    private TextView user_center_name_tv, user_center_jifen_tv, user_center_check_tv, user_center_level;
    private UserSettingUtil settingUtil;
    private ParallaxScrollView content_layout;
    private String url, linkSign;
    private TextView setting_version_name, setting_support_name;
    private String technical_support, isShowJifenLevel;
    private LinearLayout user_level_layout;
    private UploadActionUtil uploadUtil;
    /**
     * max_size (10) is passed both to UploadActionUtil and to goCamera; the three counts hold the
     * latest numbers parsed from the network; isSign comes from the user bean; position is the
     * camera tab chosen in gotoDefaultCamera (0 picture, 1 video, 2 audio).
     */
    private int max_size = 10, orderNum, commentNum, msgnum, isSign, position, checkedColor;
    private TimeTickReceiver mTimeTickReceiver;
    /**
     * showFloatView must equal "1" for the floating button to show; floatLink is a comma-separated
     * list split into floatLinkList, where entry 0 is opened directly and entries 1 to 3 are
     * passed to goDetailPublish.
     */
    private String showFloatView, floatLink;
    private String[] floatLinkList;
    private FloatingActionMenu centerBottomMenu;
    private ImageView user_center4_float_iv;
    private View user_center4_float_shade;
    /**
     * Maps a module id ("message", "myComment", "dingdan", "jifen", "invitationCode") to the
     * TextView that asynchronous responses update; a response arriving before its row exists gets
     * null, which the check methods skip, and a repeated id keeps only the last view put.
     */
    Map<String, TextView> msgMap = new HashMap<>();
    /**
     * Entries drawn in the top row; setOnResume walks this list to re-request their counts.
     */
    private List<ModuleBean> topFourList = new ArrayList<>();

    @Override
    void initViews(LayoutInflater inflater) {
        // Runs the setup in a fixed order: views are bound, then helpers and configuration values
        // are read, because initViews() needs technical_support and initFloatView needs
        // showFloatView and floatLink. initFloatView must also run before setListeners, which
        // attaches listeners to the floating button and shade that only initFloatView looks up.
        // The event registration and time-tick receiver made here are undone in onDestroy.
        mContentView = inflater.inflate(R.layout.usercenter4_mine_flagship2_layout, null);
        mContentView.setBackgroundColor(ModuleData.getListBgColor(module_data));

        assignViews(mContentView);
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        uploadUtil = new UploadActionUtil(mContext, max_size);

        // Scheme color, defaulting to "#ff4c87"; it is used only for the check-in button
        // background in initCheckText.
        checkedColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87");
        technical_support = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "baseset/technical_support", "");
        showFloatView = ConfigureUtils.getMultiValue(module_data, "attrs/showFloatView", "0");
        floatLink = ConfigureUtils.getMultiValue(module_data, "attrs/floatViewLink", "");
        isShowJifenLevel = ConfigureUtils.getMultiValue(module_data, "attrs/isShowJifenLevel", "0");
        LoginConstant.clearLoginActivities();
        EventUtil.getInstance().register(this);
        initViews();
        initFloatView();
        setListeners();
        registerTimeTickReceiver();
        // Reads the stored menu synchronously and then starts the network request, whose callback
        // decides what is drawn.
        getMenuFrameWebContentDataFromDB();
    }


    /**
     * Binds the header, menu and footer views from the inflated layout; the floating button and
     * its shade are bound separately in initFloatView.
     */
    private void assignViews(View v) {
        content_layout = v.findViewById(R.id.content_layout);
        user_center_head_img = v.findViewById(R.id.user_center_head_img);
        user_center_name_tv = v.findViewById(R.id.user_center_name_tv);
        user_center_jifen_tv = v.findViewById(R.id.user_center_jifen_tv);
        user_center_check_tv = v.findViewById(R.id.user_center_check_tv);
        user_level_layout = v.findViewById(R.id.user_level_layout);
        setting_version_support_layout = v.findViewById(R.id.setting_version_support_layout);
        setting_version_name = v.findViewById(R.id.setting_version_name);
        setting_support_name = v.findViewById(R.id.setting_support_name);
        info_avatar_bg_iv = v.findViewById(R.id.info_avatar_bg_iv);
        info_web_top_baselayout = v.findViewById(R.id.info_web_top_baselayout);
        info_web_top = v.findViewById(R.id.info_web_top);
        info_web_layout = v.findViewById(R.id.info_web_layout);
        user_center_level_iv = v.findViewById(R.id.user_center_level_iv);
        user_center_level = v.findViewById(R.id.user_center_level);
        info_mine_favor_btn = v.findViewById(R.id.info_mine_favor_btn);
        info_mycomment_btn = v.findViewById(R.id.info_mycomment_btn);
        info_brower_btn = v.findViewById(R.id.info_brower_btn);
        info_setting_feedback_btn = v.findViewById(R.id.info_setting_feedback_btn);
        info_recommend_btn = v.findViewById(R.id.info_recommend_btn);
        info_setting_btn = v.findViewById(R.id.info_setting_btn);
        mine_flagship_default_layout = v.findViewById(R.id.mine_flagship_default_layout);
        info_renwu_btn = v.findViewById(R.id.info_renwu_btn);

    }


    @Override
    protected void setListeners() {
        // The base class listeners are installed first; the ones below are added on top for this
        // layout's views.
        super.setListeners();
        user_center_head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Profile editing needs both a token and a loaded dataBean, since its type is
                // passed along; missing either one sends the user to login instead.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || null == dataBean) {
                    Go2Util.goLoginActivity(mContext, sign);
                } else {
                    settingUtil.goUpdateInfoNew(dataBean, dataBean.getType());
                }

            }
        });

        user_center_name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || null == dataBean) {
                    Go2Util.goLoginActivity(mContext, sign);
                } else {
                    settingUtil.goUpdateInfoNew(dataBean, dataBean.getType());
                }
            }
        });
        user_level_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level rule page comes from api_map; with no configured link the tap does
                // nothing.
                String link = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "userInfo/level_rule", "");
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                Go2Util.goTo(mContext, "", link, null, null);
            }
        });
        user_center_check_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful check-in onResume is called again so setOnResume and the
                // header reflect the new signed state.
                settingUtil.goCheckIn(isSign, null, new UserSettingUtil.CheckInActionListener() {
                    @Override
                    public void checkInAction() {
                        onResume();
                    }
                });
            }
        });
        //收藏
        info_mine_favor_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Favorites open without a token check, while the comment entry below requires a
                // token and otherwise starts login with no follow-up action.
                Go2Util.startDetailActivity(mContext, sign, "ModUserCenterDefaultFavorite", null, null);
            }
        });
        //评论
        info_mycomment_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    Go2Util.startDetailActivity(mContext, sign, "ModUserCenterDefaultMyComment", null, null);
                } else {
                    LoginUtil loginUtil = LoginUtil.getInstance(mContext);
                    loginUtil.goLogin(sign, null);
                }
            }
        });
        //浏览记录
        info_brower_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, sign, "browseHistory", "", null);
            }
        });
        //意见反馈
        info_setting_feedback_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                String feedbackUrl = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "userInfo/feedback_mobile", "");
                if (TextUtils.isEmpty(feedbackUrl)) {
                    return;
                }
                Go2Util.goTo(mContext, "", feedbackUrl, null, null);
            }
        });
        //推荐有奖
        info_recommend_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // show_invitationCode chooses the share overload that receives module_data.
                if (show_invitationCode) {
                    settingUtil.goRecommendbyShare(module_data);
                } else {
                    settingUtil.goRecommendbyShare();
                }
            }
        });
        //设置
        info_setting_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // The "bean" extra is only added once the user data has loaded, so the settings
                // page may receive an empty bundle.
                if (dataBean != null) {
                    bundle.putSerializable("bean", dataBean);
                }
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterStyle4Setting", null), "", "", bundle);
            }
        });
        user_center4_float_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap builds the arc menu; later taps only open or close it.
                showMoreWindow((ImageView) v);
            }
        });
        user_center4_float_shade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shade is visible only while the menu is open (see the state listener), so
                // tapping it closes the menu.
                if (centerBottomMenu != null && centerBottomMenu.isOpen()) {
                    centerBottomMenu.close(true);
                }
            }
        });
    }


    /**
     * Builds the arc menu once and caches it in centerBottomMenu, then toggles it on every call.
     * Four 48 by 48 items sit on an arc from 200 to 340 degrees with radius 100, all converted by
     * Util.toDip. Item one opens floatLinkList[0] directly; items two to four hand entries 1 to 3
     * to goDetailPublish. For example, floatLink "a,b/pic" gives two entries, so items three and
     * four do nothing when tapped.
     */
    private void showMoreWindow(final ImageView view) {
        if (centerBottomMenu == null) {
            // One builder is reused; each setContentView call followed by build creates a separate
            // button around the given icon.
            FloatingActionButton.Builder builder = new FloatingActionButton.Builder(getActivity());
            ImageView itemIcon1 = new ImageView(mContext);
            ImageView itemIcon2 = new ImageView(mContext);
            ImageView itemIcon3 = new ImageView(mContext);
            ImageView itemIcon4 = new ImageView(mContext);
            ThemeUtil.setImageResource(mContext, itemIcon1, R.drawable.user_center4_text);
            ThemeUtil.setImageResource(mContext, itemIcon2, R.drawable.user_center4_pic);
            ThemeUtil.setImageResource(mContext, itemIcon3, R.drawable.user_center4_movie);
            ThemeUtil.setImageResource(mContext, itemIcon4, R.drawable.user_center4_voice);
            FloatingActionButton btn1 = builder.setContentView(itemIcon1).build();
            FloatingActionButton btn2 = builder.setContentView(itemIcon2).build();
            FloatingActionButton btn3 = builder.setContentView(itemIcon3).build();
            FloatingActionButton btn4 = builder.setContentView(itemIcon4).build();
            centerBottomMenu = new FloatingActionMenu.Builder(mContext)
                    .setStartAngle(200)
                    .setEndAngle(340)
                    .setRadius(Util.toDip(100))
                    .addSubActionView(btn1, Util.toDip(48), Util.toDip(48))
                    .addSubActionView(btn2, Util.toDip(48), Util.toDip(48))
                    .addSubActionView(btn3, Util.toDip(48), Util.toDip(48))
                    .addSubActionView(btn4, Util.toDip(48), Util.toDip(48))
                    .attachTo(view)
                    .build();
            // Swaps the anchor icon between the close and default drawables and shows or hides the
            // shade so the shade always matches the menu state.
            centerBottomMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
                @Override
                public void onMenuOpened(FloatingActionMenu menu) {
                    ThemeUtil.setImageResource(mContext, view, R.drawable.user_center4_close);
                    Util.setVisibility(user_center4_float_shade, View.VISIBLE);
                }

                @Override
                public void onMenuClosed(FloatingActionMenu menu) {
                    ThemeUtil.setImageResource(mContext, view, R.drawable.user_center4_bl);
                    Util.setVisibility(user_center4_float_shade, View.GONE);
                }
            });
            itemIcon1.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Without a token the same navigation runs from the login success callback; in
                    // both branches closeWindow follows the navigation attempt.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                // Guards both a null or empty list and an empty first entry before
                                // clearing CameraConfig and opening the link.
                                if (floatLinkList != null && floatLinkList.length > 0 && !Util.isEmpty(floatLinkList[0])) {
                                    CameraConfig.cleanContainer();
                                    Go2Util.goTo(mContext, floatLinkList[0], "", "", null);
                                }
                                closeWindow();
                            }
                        });
                    } else {
                        if (floatLinkList != null && floatLinkList.length > 0 && !Util.isEmpty(floatLinkList[0])) {
                            CameraConfig.cleanContainer();
                            Go2Util.goTo(mContext, floatLinkList[0], "", "", null);
                        }
                        closeWindow();
                    }
                }
            });
            itemIcon2.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Entry 1 exists only when floatLink had at least two comma-separated parts.
                    if (floatLinkList != null && floatLinkList.length > 1) {
                        goDetailPublish(floatLinkList[1]);
                    }
                }
            });
            itemIcon3.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (floatLinkList != null && floatLinkList.length > 2) {
                        goDetailPublish(floatLinkList[2]);
                    }
                }
            });
            itemIcon4.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (floatLinkList != null && floatLinkList.length > 3) {
                        goDetailPublish(floatLinkList[3]);
                    }
                }
            });
        }
        // On the first call this opens the menu that was just built.
        if (centerBottomMenu.isOpen()) {
            centerBottomMenu.close(true);
        } else {
            centerBottomMenu.open(true);
        }
    }


    /**
     * 拍摄兼容
     */
    private void gotoDefaultCamera(String link) {
        // Expects links shaped "<sign>/<type>". For "abc/video" linkSign becomes "abc", position
        // 1, and loadVideo runs. For "abc/other" position is 0 and nothing is launched. A link
        // without a slash splits to one part and returns early; "/pic" stores an empty linkSign
        // and returns.
        if (Util.isEmpty(link)) {
            return;
        }
        String[] arry = link.split("/");
        if (null != arry && arry.length > 1) {
            linkSign = arry[0];
            String type = arry[1];
            if (Util.isEmpty(linkSign)) {
                return;
            }
            switch (type) {
                case "pic":
                    position = 0;
                    loadImg();
                    break;
                case "video"://视频
                    position = 1;
                    loadVideo();
                    break;
                case "audio"://语音
                    position = 2;
                    loadAudio();
                    break;
                default:
                    position = 0;
                    break;
            }
        }
    }

    /***
     * 丰富发布兼容
     */
    private void goDetailPublish(final String floatLink) {
        // Without a token, an empty message is posted with a 1000 ms delay to a Handler on the
        // calling thread, so login starts one second after the tap; gotoDefaultCamera runs only
        // from the login success callback. With a token the camera flow starts at once.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            gotoDefaultCamera(floatLink);
                        }
                    });
                }
            }.sendEmptyMessageDelayed(0, 1000);
        } else {
            gotoDefaultCamera(floatLink);
        }
    }

    /**
     * Asks for camera permission with request code 0. Once granted, UploadActionUtil reports
     * through one of two callbacks: an intent to start for a result, handled later in
     * onActivityResult, or a request to open the in-app camera on the picture tab using linkSign
     * and position. Denial does nothing and leaves the menu open.
     */
    private void loadImg() {
        requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {

            @Override
            public void permissionsGranted() {
                uploadUtil.onUploadImageAction(new UploadActionUtil.OnUploadActionListener() {
                    @Override
                    public void onUploadAction(String type, Intent intent, int requestCode, Boolean showDialog) {
                        // The menu is closed only after the external activity is launched.
                        startActivityForResult(intent, requestCode);
                        closeWindow();
                    }
                }, new UploadActionUtil.ImageUploadListener() {
                    @Override
                    public void imageUpload() {
                        gotoCamera(linkSign, position);
                    }
                }, false, sign);
            }

            @Override
            public void permissionsDenied() {

            }
        });
    }

    /**
     * Same flow as loadImg with the video upload action; results also arrive in onActivityResult
     * and end in onSaveVideoResult.
     */
    private void loadVideo() {
        requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {

            @Override
            public void permissionsGranted() {
                uploadUtil.onUploadVideoAction(new UploadActionUtil.OnUploadActionListener() {
                    @Override
                    public void onUploadAction(String type, Intent intent, int requestCode, Boolean showDialog) {
                        startActivityForResult(intent, requestCode);
                        closeWindow();
                    }
                }, new UploadActionUtil.VideoUploadListener() {
                    @Override
                    public void videoUpload() {
                        gotoCamera(linkSign, position);
                    }
                });
            }

            @Override
            public void permissionsDenied() {

            }
        });
    }

    /**
     * Audio uses request code 1 and only the RECORD_AUDIO permission, and it goes straight to the
     * in-app camera without an upload helper.
     */
    private void loadAudio() {
        requestPermission(1, new String[]{"android.permission.RECORD_AUDIO"}, new PermissionUtil.IPermissionCallBack() {

            @Override
            public void permissionsGranted() {
                gotoCamera(linkSign, position);
            }

            @Override
            public void permissionsDenied() {

            }
        });
    }

    /**
     * The sign parameter hides the fragment's own sign field; callers pass linkSign. max_size caps
     * the selection, position chooses the opening tab, and "CircuseeEdit" is passed along with the
     * remaining fixed flags.
     */
    private void gotoCamera(String sign, int position) {
        Go2Util.goCamera(mContext, sign, max_size, 10, 60, true, true, true, position, false, "CircuseeEdit", true, true);
        closeWindow();
    }

    private void goCircuseeEdit() {
        // Builds the target from linkSign, so gotoDefaultCamera must have set it earlier in the
        // same flow.
        Go2Util.goTo(mContext, Go2Util.join(linkSign, "CircuseeEdit", null), "", "", null);
    }

    @Override
    public void onEventMainThread(final EventBean obj) {
        super.onEventMainThread(obj);
        // Reacts only to image-selection events whose sign matches this fragment; the payload is
        // cast to List<String> and replaces the whole CameraConfig.allPictures list before opening
        // the editor.
        if (TextUtils.equals(obj.action, Bimp.imageSelectedAction) && TextUtils.equals(sign, obj.sign)) {
            List<String> selectedImages = (List<String>) obj.object;
            CameraConfig.allPictures.clear();
            CameraConfig.allPictures.addAll(selectedImages);
            goCircuseeEdit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results go to UploadActionUtil; a cancelled capture leaves CameraConfig
        // untouched.
        if (Activity.RESULT_OK == resultCode) {
            uploadUtil.onUploadResult(requestCode, resultCode, data, new UploadActionUtil.OnSaveResultListener() {

                @Override
                public void onSaveVideoResult(String videoPath, Bitmap seletecImage, Boolean isRedactType) {
                    // The video path is stored globally in CameraConfig.video_url, where the
                    // editor page reads shared state.
                    CameraConfig.video_url = videoPath;
                    goCircuseeEdit();
                }

                @Override
                public void onSaveRecordResult(String RecordPath, Bitmap seletecImage) {

                }

                @Override
                public void onSaveImageResult(String path, Bitmap seletecImage, Boolean isRedactType) {
                    // When isRedactType is false the image is appended to, not replacing,
                    // CameraConfig.allPictures; when it is true nothing happens here.
                    if (!isRedactType) {
                        CameraConfig.allPictures.add(path);
                        goCircuseeEdit();
                    }
                }


            });
        }
    }

    private void closeWindow() {
        // Acts only while the menu is open; hiding the shade here as well covers the case where
        // the close animation's state callback comes later.
        if (centerBottomMenu != null && centerBottomMenu.isOpen()) {
            centerBottomMenu.close(true);
            Util.setVisibility(user_center4_float_shade, View.GONE);
        }
    }

    @Override
    protected void dynamicChangeTab() {
        super.dynamicChangeTab();
        // Switching tabs closes the arc menu so it is not left open on a hidden page.
        closeWindow();
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    public void initActionBar() {
        // Hides and clears the base action bar, then adds a settings icon padded 8 dp left and 14
        // dp right in a 45 by 45 dp box, under menu id 106, which onMenuClick handles.
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.hideDivider();
        actionBar.removeTitleViews();
        ImageView goConfigImg = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, goConfigImg, R.drawable.icon_wx_setting);
        goConfigImg.setPadding(Util.dip2px(8), 0, Util.dip2px(14), 0);
        goConfigImg.setLayoutParams(new LinearLayout.LayoutParams(Util.dip2px(45), Util.dip2px(45)));
        actionBar.addMenu(106, goConfigImg, true);
    }

    @Override
    public void onMenuClick(int id, View v) {
        switch (id) {
            // Id 106 is the settings icon added in initActionBar; its page receives
            // IS_FROM_MINEFORWX set to true, and every other id goes to the base class.
            case 106:
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_FROM_MINEFORWX", true);
                Go2Util.startDetailActivity(mContext, sign, "ModUserCenterStyle4Setting", null, bundle);
                break;
            default:
                super.onMenuClick(id, v);
                break;
        }
    }

    private void initViews() {
        // The footer stays hidden until showWebOrDefaultLayout runs after the menu data arrives.
        // Its bottom margin is menuHight plus 10 through Util.toDip, and the cast requires the
        // footer's parent to be a LinearLayout.
        Util.setVisibility(setting_version_support_layout, View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) setting_version_support_layout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(0, 0, 0, Util.toDip(menuHight + 10));
            setting_version_support_layout.setLayoutParams(layoutParams);
        }
        settingUtil.getVersion(show_Version, setting_version_name);
        // With no technical support text the label becomes INVISIBLE rather than GONE, so it still
        // takes its space in the footer.
        if (TextUtils.isEmpty(technical_support)) {
            Util.setVisibility(setting_support_name, View.INVISIBLE);
        } else {
            settingUtil.getTechnicalSupport(setting_support_name);
        }

        // Registers the avatar background as the image that the scroll view scales or moves while
        // scrolling.
        content_layout.setImageViewToParallax(info_avatar_bg_iv);
        initView();
    }


    private void initFloatView() {
        // Looks up the floating views here instead of in assignViews, then shows the button only
        // for "1". An empty floatLink leaves floatLinkList null, which every menu item checks;
        // "a,b/pic,c/video" gives the three entries "a", "b/pic" and "c/video".
        user_center4_float_iv = mContentView.findViewById(R.id.user_center4_float_iv);
        user_center4_float_shade = mContentView.findViewById(R.id.user_center4_float_shade);
        if ("1".equals(showFloatView)) {
            Util.setVisibility(user_center4_float_iv, View.VISIBLE);
        } else {
            Util.setVisibility(user_center4_float_iv, View.GONE);
        }
        if (!Util.isEmpty(floatLink)) {
            floatLinkList = floatLink.split(",");
        }
    }

    @Override
    protected void initView() {
        // Each shortcut button is shown or hidden from a flag the base class reads from
        // configuration.
        super.initView();
        info_mine_favor_btn.setVisibility(show_collect ? View.VISIBLE : View.GONE);
        info_mycomment_btn.setVisibility(show_myComment ? View.VISIBLE : View.GONE);
        info_brower_btn.setVisibility(show_browseHistory ? View.VISIBLE : View.GONE);
        info_recommend_btn.setVisibility(show_tuijian ? View.VISIBLE : View.GONE);
        info_setting_feedback_btn.setVisibility(show_yijian ? View.VISIBLE : View.GONE);
    }

    private void getMenuFrameWebContentDataFromDB() {
        // Uses the same parameters as the network request, so dbUrl equals the apiUrl that
        // Util.save later stores under. The parsed list is only kept in dataFromDB as a fallback
        // and is not drawn here.
        Map<String, String> params = new HashMap<>();
        params.put("version_code", String.valueOf(Util.getVersionCode(mContext)));
        params.put("version", Util.getVersionName(mContext));
        params.put("debug", Util.getDebug());
        String dbUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/rmenu", params);
        DBListBean dbBean = Util.find(fdb, DBListBean.class, dbUrl);
        if (dbBean != null && !TextUtils.isEmpty(dbBean.getData())) {
            dataFromDB = JsonUtil.parseModule(dbBean.getData());
        }
        getMenuFrameWebContentDataFromNet();
    }

    private void getMenuFrameWebContentDataFromNet() {
        Map<String, String> params = new HashMap<>();
        params.put("version_code", String.valueOf(Util.getVersionCode(mContext)));
        params.put("version", Util.getVersionName(mContext));
        params.put("debug", Util.getDebug());
        final String apiUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/rmenu", params);
        mDataRequestUtil.request(apiUrl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String res) {
                // A valid response replaces the stored copy and is drawn; an invalid response or a
                // network error draws dataFromDB, which may be null and then leads to the default
                // layout.
                if (ValidateHelper.isHogeValidData(mContext, res, false)) {
                    Util.save(fdb, DBListBean.class, res, apiUrl);
                    List<ModuleBean> list = JsonUtil.parseModule(res);
                    showWebOrDefaultLayout(list);
                } else {
                    showWebOrDefaultLayout(dataFromDB);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showWebOrDefaultLayout(dataFromDB);
            }
        });

    }

    private void showWebOrDefaultLayout(List<ModuleBean> list) {
        // A null or empty list hides both web containers and shows the built-in default layout;
        // the footer becomes visible in every case.
        if (null == list || list.size() == 0) {
            Util.setVisibility(info_web_top_baselayout, View.GONE);
            Util.setVisibility(info_web_layout, View.GONE);
            Util.setVisibility(mine_flagship_default_layout, View.VISIBLE);
        } else {
            adapterMenuFrameWebContent(list);
        }
        Util.setVisibility(setting_version_support_layout, View.VISIBLE);
    }

    private void adapterMenuFrameWebContent(List<ModuleBean> list) {
        // Example with showTopFunctionButton set: six entries give four in the top row and two in
        // the list; three entries all go to the top row and info_web_layout is left as it was.
        // Without the flag every entry goes to the list and the top row is not touched.
        if (!showTopFunctionButton) {
            setMenuFrameWebContentData(list);
        } else {
            if (list.size() > 4) {
                // subList returns a view over list, not a copy. The topFourList field is assigned
                // inside setMenuFrameTopWebContentData.
                setMenuFrameTopWebContentData(list.subList(0, 4));
                setMenuFrameWebContentData(list.subList(4, list.size()));
            } else {
                setMenuFrameTopWebContentData(list);
            }
        }
    }

    private void setMenuFrameTopWebContentData(List<ModuleBean> list) {
        // Remembered so setOnResume can re-request counts for these entries. removeAllViews clears
        // old rows, but old msgMap entries stay until an id is put again.
        topFourList = list;
        Util.setVisibility(info_web_top_baselayout, View.VISIBLE);
        info_web_top.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final ModuleBean bean = list.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.usercenter4_mine_flagship_weblayout_top_item, null);
            RelativeLayout mine_web_top_item = view.findViewById(R.id.mine_web_top_item);
            TextView mine_web_item_top_name = view.findViewById(R.id.mine_web_item_top_name);
            ImageView mine_web_item_top_img = view.findViewById(R.id.mine_web_item_top_img);
            final TextView mine_web_item_msg = view.findViewById(R.id.mine_web_item_msg);

            final TextView mine_web_item_credit_msg = view.findViewById(R.id.mine_web_item_credit_msg);
            if (mine_web_top_item.getLayoutParams() != null) {
                // Each item takes a quarter of Variable.WIDTH; a width of 1080 gives 270 per item.
                mine_web_top_item.getLayoutParams().width = Variable.WIDTH / 4;
            }
            mine_web_item_top_name.setText(bean.getName());
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIcon(), mine_web_item_top_img, R.drawable.default_logo_50, Util.toDip(40), Util.toDip(40));
            // The badge view is stored as the tag so the click listener below can reach the
            // TextView belonging to its own row.
            view.setTag(mine_web_item_msg);
            info_web_top.addView(view);
            msgMap.put(bean.getModule_id(), mine_web_item_msg);
            // The "jifen" entry shows points instead of a count; its credit view replaces the
            // badge put into msgMap above and is visible only with a token. Every other entry
            // starts its count request through getRelateDataNum.
            if (TextUtils.equals("jifen", bean.getModule_id())) {
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    mine_web_item_credit_msg.setVisibility(View.VISIBLE);
                } else {
                    mine_web_item_credit_msg.setVisibility(View.GONE);
                }
                mine_web_item_msg.setVisibility(View.GONE);
                mine_web_item_credit_msg.setText(userJiFen);
                msgMap.put("jifen", mine_web_item_credit_msg);
            } else {
                mine_web_item_credit_msg.setVisibility(View.GONE);
                getRelateDataNum(bean);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is marked as seen before navigating, so the badge is already
                    // hidden when the user returns.
                    saveMessageData((TextView) v.getTag(), bean);
                    go2Detail(bean);
                }
            });
        }
    }


    /**
     * On tapping "message", "myComment" or "dingdan" the current count is stored as last seen and
     * the checked flag set, then the matching check runs again. For comments, storing 5 hides the
     * badge; a later fetch of 5 keeps it hidden, while 7 clears the flag and shows 7. checkMsgNums
     * does not read the stored values, so the message badge stays while its count is above zero.
     */
    private void saveMessageData(TextView mine_web_item_msg, ModuleBean bean) {
        if (TextUtils.equals("message", bean.getModule_id())) {
            //消息盒子加提示
            SharedPreferenceService.getInstance(mContext).put(NEW_MSG_CHECKED + Variable.SETTING_USER_ID, true);
            SharedPreferenceService.getInstance(mContext).put(NEW_MSG_NUM + Variable.SETTING_USER_ID, msgnum);
            checkMsgNums(mine_web_item_msg, msgnum);
        } else if (TextUtils.equals("myComment", bean.getModule_id())) {
            //我的评论加提示
            SharedPreferenceService.getInstance(mContext).put(NEW_COMMENT_CHECKED + Variable.SETTING_USER_ID, true);
            SharedPreferenceService.getInstance(mContext).put(NEW_COMMENT_NUM + Variable.SETTING_USER_ID, commentNum);
            checkCommentNums(mine_web_item_msg, commentNum);
        } else if (TextUtils.equals("dingdan", bean.getModule_id())) {
            //订单加提示
            SharedPreferenceService.getInstance(mContext).put(NEW_ORDER_CHECKED + Variable.SETTING_USER_ID, true);
            SharedPreferenceService.getInstance(mContext).put(NEW_ORDER_NUM + Variable.SETTING_USER_ID, orderNum);
            checkOrderNums(mine_web_item_msg, orderNum);
        }
    }

    /**
     * Builds the list rows in order. The last row shows only line2; other rows show the thin line
     * when is_space is "0" and the spacer layout for any other value.
     */
    private void setMenuFrameWebContentData(List<ModuleBean> list) {
        Util.setVisibility(info_web_layout, View.VISIBLE);
        info_web_layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final ModuleBean bean = list.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.usercenter4_mine_flagship_web_item, null);
            View line = view.findViewById(R.id.mine_web_item_line);
            View line2 = view.findViewById(R.id.mine_web_item_line2);
            LinearLayout mine_web_item_line_layout = view.findViewById(R.id.mine_web_item_line_layout);
            ImageView usercenter4_mine_web_item_img = view.findViewById(R.id.usercenter4_mine_web_item_img);
            TextView mine_web_item_name = view.findViewById(R.id.mine_web_item_name);
            TextView mine_invite_code_tv = view.findViewById(R.id.mine_invite_code_tv);
            mine_web_item_name.setText(bean.getName());
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIcon(), usercenter4_mine_web_item_img);
            if (list.size() - 1 == i) {
                Util.setVisibility(line, View.GONE);
                Util.setVisibility(mine_web_item_line_layout, View.GONE);
                Util.setVisibility(line2, View.VISIBLE);
            } else {
                Util.setVisibility(line2, View.GONE);
                if (TextUtils.equals("0", bean.getIs_space())) {
                    Util.setVisibility(mine_web_item_line_layout, View.GONE);
                    Util.setVisibility(line, View.VISIBLE);
                } else {
                    Util.setVisibility(mine_web_item_line_layout, View.VISIBLE);
                    Util.setVisibility(line, View.GONE);
                }
            }

            // The invitation code row gets its own text view, registered in msgMap for later
            // refresh, and is filled from the network only when a token exists.
            if (TextUtils.equals(bean.getModule_id(), "invitationCode")) {
                Util.setVisibility(mine_invite_code_tv, View.VISIBLE);
                msgMap.put(bean.getModule_id(), mine_invite_code_tv);
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    getMyInvitationCode(mine_invite_code_tv);
                }
            } else {
                Util.setVisibility(mine_invite_code_tv, View.GONE);
            }
            info_web_layout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    go2Detail(bean);
                }
            });
        }
    }

    /**
     * Routes a tapped entry. "myBaoLiao" needs a token and the contributeModuleSign attribute,
     * opened with "?index=1"; an empty attribute does nothing. The tuijian id picks a share
     * overload from Variable.HAS_INVITATIONCODE. Otherwise an outlink starting with "qrScanList"
     * becomes the uri with every '#' removed, and a module id starting with "qrScanList" turns the
     * outlink into the target sign instead. For example, outlink "qrScanList#2" gives uri
     * "qrScanList2".
     */
    private void go2Detail(ModuleBean bean) {
        if (TextUtils.equals(bean.getModule_id(), "myBaoLiao")) {
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                String type = ConfigureUtils.getMultiValue(module_data, "attrs/contributeModuleSign", "");
                if (!TextUtils.isEmpty(type)) {
                    Go2Util.goTo(mContext, sign, type + "?index=1", "", null);
                }
            } else {
                LoginUtil loginUtil = LoginUtil.getInstance(mContext);
                loginUtil.goLogin(sign, null);
            }
        } else if (TextUtils.equals(bean.getModule_id(), Constants.tuijian)) {
            //推荐有奖
            if (Variable.HAS_INVITATIONCODE) {
                settingUtil.goRecommendbyShare(module_data);
            } else {
                settingUtil.goRecommendbyShare();
            }
        } else {
            String uri = "", currentSign = "";
            if (!TextUtils.isEmpty(bean.getOutlink()) && bean.getOutlink().startsWith("qrScanList")) {
                uri = bean.getOutlink().replace("#", "");
            } else if (bean.getModule_id().startsWith("qrScanList")) {
                currentSign = bean.getOutlink().replace("#", "");
            }
            if (TextUtils.isEmpty(uri) && TextUtils.isEmpty(currentSign)) {
                // Outlinks to the profile-edit page need a token and loaded dataBean and carry
                // sign, type and bean; any other outlink goes through
                // UserCenterGo2Util.goBuiltInLink with only sign.
                if (bean.getOutlink().contains("ModUserCenterStyle4UpdateInfo")) {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || null == dataBean) {
                        Go2Util.goLoginActivity(mContext, sign);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("sign", sign);
                    bundle.putString("type", dataBean.getType());
                    bundle.putSerializable("bean", dataBean);
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", null), bean.getOutlink(), "", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("sign", sign);
                    UserCenterGo2Util.goBuiltInLink(mContext, Go2Util.join(bean.getModule_id(), "", null), bean.getOutlink(), bundle);
                }
            } else {
                Go2Util.goTo(mContext, Go2Util.join(currentSign, "", null), uri, "", null);
            }
        }
    }


    private void getCommentNum() {
        String commentUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/my_comment_num", null);
        mDataRequestUtil.request(commentUrl,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // Any response containing "ErrorCode" is treated as a failure. The body
                        // must be a JSON array whose first object holds "total"; if parsing or
                        // Integer.valueOf throws, the previous commentNum is kept, but the badge
                        // is still refreshed with it.
                        if (!TextUtils.isEmpty(response) && !response.contains("ErrorCode")) {
                            try {
                                JSONArray array = new JSONArray(response);
                                JSONObject object = array.getJSONObject(0);
                                String nums = JsonUtil.parseJsonBykey(object, "total");
                                commentNum = Integer.valueOf(nums);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            checkCommentNums(msgMap.get("myComment"), commentNum);
                        }

                    }
                }, null);
    }

    private void getOrderNum() {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/order_count", null);
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {

                    @Override
                    public void successResponse(String response) {
                        // Unlike the comment count, this response is a single JSON object with
                        // "total"; the failure handling is the same.
                        if (!TextUtils.isEmpty(response) && !response.contains("ErrorCode")) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String nums = JsonUtil.parseJsonBykey(object, "total");
                                orderNum = Integer.valueOf(nums);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            checkOrderNums(msgMap.get("dingdan"), orderNum);
                        }

                    }
                }, null);
    }

    private void checkOrderNums(TextView myorder_count, int orderNum) {
        // A fetched count below the stored one resets the stored count to 0. A non-zero count
        // above the stored one clears the checked flag, and the badge shows only while that flag
        // is false and a token exists. Example: stored 3, fetched 2 gives stored 0, then 0 < 2
        // clears the flag and "2" is shown; fetched 0 leaves the flag as it was.
        int oldOrderNum = SharedPreferenceService.getInstance(mContext).get(NEW_ORDER_NUM + Variable.SETTING_USER_ID, 0);
        if (orderNum < oldOrderNum) {
            oldOrderNum = 0;
            SharedPreferenceService.getInstance(mContext).put(NEW_ORDER_NUM + Variable.SETTING_USER_ID, 0);
        }
        //（订单数等于零的时候，不清零）
        if (orderNum != 0) {
            if (oldOrderNum < orderNum) {
                SharedPreferenceService.getInstance(mContext).put(NEW_ORDER_CHECKED + Variable.SETTING_USER_ID, false);
            }
        }
        // The flag defaults to true, but a user with no stored count has old 0, so any positive
        // first count clears it and shows the badge.
        if (SharedPreferenceService.getInstance(mContext).get(NEW_ORDER_CHECKED + Variable.SETTING_USER_ID, true) || TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (myorder_count != null) {
                Util.setVisibility(myorder_count, View.INVISIBLE);
            }
        } else {
            if (myorder_count != null) {
                myorder_count.setText(orderNum + "");
                Util.setVisibility(myorder_count, View.VISIBLE);
            }
        }
    }

    private void checkCommentNums(TextView myComment_msg, int commentNum) {
        // Applies the same rule as checkOrderNums to comments: stored 4 and fetched 6 clears the
        // checked flag and shows "6"; fetched 0 never changes the flag.
        int oldCommentNum = SharedPreferenceService.getInstance(mContext).get(NEW_COMMENT_NUM + Variable.SETTING_USER_ID, 0);
        if (commentNum < oldCommentNum) {
            oldCommentNum = 0;
            SharedPreferenceService.getInstance(mContext).put(NEW_COMMENT_NUM + Variable.SETTING_USER_ID, 0);
        }
        //（评论数等于零的时候，不清零）
        if (commentNum != 0) {
            if (oldCommentNum < commentNum) {
                SharedPreferenceService.getInstance(mContext).put(NEW_COMMENT_CHECKED + Variable.SETTING_USER_ID, false);
            }
        }
        if (SharedPreferenceService.getInstance(mContext).get(NEW_COMMENT_CHECKED + Variable.SETTING_USER_ID, true) || TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (myComment_msg != null) {
                Util.setVisibility(myComment_msg, View.INVISIBLE);
            }
        } else {
            if (myComment_msg != null) {
                myComment_msg.setText(commentNum + "");
                Util.setVisibility(myComment_msg, View.VISIBLE);
            }
        }
    }

    /**
     * Both states use checkedColor for fill and stroke with corner value 70; they differ only in
     * the 1.0 versus 0.7 argument.
     */
    private void initCheckText(boolean isCheck) {
        //初始化签到
        if (isCheck) {

            user_center_check_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(70, checkedColor, 1.0, 0, checkedColor));
        } else {
            user_center_check_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(70, checkedColor, 0.7, 0, checkedColor));
        }
    }

    /**
     * The badge value is notice_num + sys_num, each defaulting to 0. Example: 3 and 2 give 5.
     */
    private void getMessageNum() {
        final String apiurl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/system_message_count", null);
        mDataRequestUtil.request(apiurl,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (!TextUtils.isEmpty(response) && !response.contains("ErrorCode")) {
                            try {
                                JSONObject object = new JSONObject(response);
                                int noticeNum = ConvertUtils.toInt(JsonUtil.parseJsonBykey(object, "notice_num"), 0);
                                int sysNum = ConvertUtils.toInt(JsonUtil.parseJsonBykey(object, "sys_num"), 0);
                                msgnum = noticeNum + sysNum;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The badge is refreshed even when parsing threw, so it then shows the
                            // previous msgnum.
                            checkMsgNums(msgMap.get("message"), msgnum);
                        }

                    }
                }, null);

    }

    private void checkMsgNums(TextView msg_text, int msgNum) {
        // No stored comparison here: the badge is visible exactly when the count is non-zero and a
        // token exists, with no checked flag involved.
        if (msgNum == 0 || TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (msg_text != null) {
                Util.setVisibility(msg_text, View.INVISIBLE);
            }
        } else {
            if (msg_text != null) {
                msg_text.setText(msgNum + "");
                Util.setVisibility(msg_text, View.VISIBLE);
            }
        }
    }

    private void getMyInvitationCode(final TextView inviteCodeTv) {
        // The URL is the configured base plus "&a=completed_qrcode", and "&site_flag=<flag>" only
        // when a flag is configured; flag "x" adds "&site_flag=x". Every failure path sets empty
        // text, so an old code never stays on screen.
        String site_flag = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "baseset/invite_site_flag", "");
        String mSite_flag = TextUtils.isEmpty(site_flag) ? "" : "&site_flag=" + site_flag;
        String requestUrl = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "userInfo/inviterUserUpdateUrl", "") + "&a=completed_qrcode" + mSite_flag;
        mDataRequestUtil.request(requestUrl, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        boolean isHogeValidData = ValidateHelper.isHogeValidData(mContext, response, false);
                        if (!isHogeValidData) {
                            inviteCodeTv.setText("");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.has("invite_code")) {
                                String invite_code = JsonUtil.parseJsonBykey(object, "invite_code");
                                inviteCodeTv.setText(TextUtils.isEmpty(invite_code) ? "" : invite_code);
                            } else {
                                inviteCodeTv.setText("");
                            }
                        } catch (Exception e) {
                            inviteCodeTv.setText("");
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        inviteCodeTv.setText("");
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        // Undoes the receiver and event registrations made in initViews(LayoutInflater); skipping
        // either would keep this fragment registered after it is destroyed.
        super.onDestroy();
        unregisterTimeTickReceiver();
        EventUtil.getInstance().unregister(this);
    }

    private void registerTimeTickReceiver() {
        IntentFilter timeTickFilter = new IntentFilter();
        // ACTION_TIME_TICK is sent by the system once a minute, so onResume runs every minute
        // while the receiver is registered and refreshes the user state.
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        mTimeTickReceiver = new TimeTickReceiver(new TimeTickReceiver.TimeTickListener() {
            @Override
            public void isTimeTick() {
                onResume();
            }
        });
        mContext.registerReceiver(mTimeTickReceiver, timeTickFilter);
    }

    private void unregisterTimeTickReceiver() {
        // Clearing the field after unregistering makes a second call a no-op; any exception from
        // unregistering is caught and printed.
        try {
            if (mTimeTickReceiver != null) {
                mContext.unregisterReceiver(mTimeTickReceiver);
                mTimeTickReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays true until the first onPause; while it is true setOnResume does not re-request counts,
     * since building the top row already started those requests.
     */
    boolean isFirst = true;

    @Override
    void setUserData(UserBean bean) {
        Variable.SETTING_USER_MOBILE = bean.getMobile();
        if (!TextUtils.isEmpty(bean.getNick_name())) {
            user_center_name_tv.setText(bean.getNick_name());
        }
        if (!TextUtils.isEmpty(bean.getCredit1())) {
            userJiFen = bean.getCredit1();
            user_center_jifen_tv.setText(userJiFen);
            if (msgMap != null && msgMap.get("jifen") != null) {
                msgMap.get("jifen").setText(userJiFen);
                msgMap.get("jifen").setVisibility(View.VISIBLE);
            }
        } else {
            user_center_jifen_tv.setText("");
            if (msgMap != null && msgMap.get("jifen") != null) {
                msgMap.get("jifen").setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(bean.getGraicon())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getGraicon(), user_center_level_iv, Util.toDip(20), Util.toDip(13));
            // The level icon and name are shown only when isShowJifenLevel is exactly "1";
            // otherwise they are hidden even when the bean has them.
            if ("1".equals(isShowJifenLevel)) {
                user_center_level_iv.setVisibility(View.VISIBLE);
            } else {
                user_center_level_iv.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(bean.getGraname())) {
            user_center_level.setText(" " + bean.getGraname());
            if ("1".equals(isShowJifenLevel)) {
                user_center_level.setVisibility(View.VISIBLE);
            } else {
                user_center_level.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(bean.getIsSign())) {
            // A non-numeric value falls back to 0; any non-zero number counts as signed, so "1"
            // shows the signed text with the full 1.0 shape and "abc" shows the unsigned text.
            try {
                isSign = Integer.valueOf(bean.getIsSign());
            } catch (Exception e) {
                isSign = 0;
            }
            if (isSign == 0) {
                user_center_check_tv.setText("立即签到");
                initCheckText(false);

            } else {
                user_center_check_tv.setText("已签到");
                initCheckText(true);
            }
        }
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), user_center_head_img, R.drawable.user_icon_login_avatar_default, Util.toDip(78), Util.toDip(78));
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // After the first pause, later resumes re-fetch badges and the invitation code; the arc
        // menu is closed when leaving the screen.
        isFirst = false;
        closeWindow();
    }

    private void getRelateDataNum(ModuleBean bean) {
        // Counts are requested only with a token and only for "message", "myComment" and
        // "dingdan"; any other id is ignored.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (TextUtils.equals("message", bean.getModule_id())) {
                getMessageNum();
            } else if (TextUtils.equals("myComment", bean.getModule_id())) {
                getCommentNum();
            } else if (TextUtils.equals("dingdan", bean.getModule_id())) {
                getOrderNum();
            }
        }
    }

    @Override
    void setOnResume() {
        // Without a token the header falls back to the login prompt and default avatar, check-in
        // and level are hidden, and the points badge is hidden. With a token, visibility follows
        // show_checkin and show_jifen.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            user_center_check_tv.setVisibility(View.GONE);
            initCheckText(false);
            user_center_name_tv.setText("立即登录");
            user_level_layout.setVisibility(View.GONE);
            ThemeUtil.setImageResource(mContext, user_center_head_img, R.drawable.user_icon_login_avatar_default);
            if (msgMap != null && msgMap.get("jifen") != null) {
                msgMap.get("jifen").setVisibility(View.GONE);
            }
        } else {
            user_center_check_tv.setVisibility(show_checkin ? View.VISIBLE : View.GONE);
            user_level_layout.setVisibility(show_jifen ? View.VISIBLE : View.GONE);
            // Before the first pause this block is skipped; afterwards every resume, including
            // each minute tick and check-in, re-requests counts for each top-row entry and the
            // invitation code.
            if (!isFirst) {
                if (topFourList != null && topFourList.size() > 0) {
                    for (int i = 0; i < topFourList.size(); i++) {
                        getRelateDataNum(topFourList.get(i));
                    }
                }
                if (msgMap != null && msgMap.get("invitationCode") != null) {
                    getMyInvitationCode(msgMap.get("invitationCode"));
                }
            }
        }
    }
}
