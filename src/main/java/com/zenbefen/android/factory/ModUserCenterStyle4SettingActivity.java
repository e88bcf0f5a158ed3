/*
 * Settings screen of the user center. It reads the module's solidify list to decide which rows are
 * shown, then hands cache, font, night mode, push, logout, rating and about actions to
 * UserSettingUtil. onCreate must read the solidify list before assignViews, because every
 * visibility check there reads it. assignViews sets btnColor, which initView then uses; initView
 * also creates settingUtil before setListener, whose click handlers use it. The quit button is
 * shown only while Variable.SETTING_USER_TOKEN is non-empty, and this is rechecked on each
 * onResume. Account cancellation either opens a page or calls the cancel API and then logs out,
 * chosen by loginCancleStyle.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.constants.SolidifyData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modusercenterstyle4.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.UserCenterReportUtil;
import com.zenbefen.android.factory.util.UserLoginCancleUtil;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.bean.StatsEventAttributeType;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

public class ModUserCenterStyle4SettingActivity extends BaseSimpleActivity {
    /**
     * Intent extra key whose boolean value onCreate reads into isFromWx, defaulting to false.
     */
    public final static String IS_FROM_MINEFORWX = "IS_FROM_MINEFORWX";


    /**
     * Filled in getModuleData from "attrs/loginCancleStyle" (default "0"). True opens the
     * UserLoginCancle page; false calls the cancel API directly.
     */
    private boolean loginCancleStyle;
    private boolean isFromWx = false;
    private CheckBox setting_notify;

    private CheckBox setting_neight;
    private LinearLayout setting_feedback_ll;
    private View setting_feedback_view;
    private LinearLayout setting_scan_ll;
    private View setting_scan_view;
    private LinearLayout setting_support;
    private LinearLayout setting_clear_cache_ll;
    private LinearLayout setting_font_ll;
    private TextView setting_clear_cache_size;
    private RadioGroup font_radiogroup;
    private RadioButton font_small_rb;
    private RadioButton font_normal_rb;
    private RadioButton font_big_rb;
    private LinearLayout setting_introduce;
    private LinearLayout setting_about_ll;

    private LinearLayout setting_logout_ll;

    private LinearLayout tuisong_layout;
    private LinearLayout night_layout;
    private TextView setting_quit;
    private View font_view;
    private View night_view1;
    private View night_view2;
    private View setting_support_view;
    private View tuisong_view;

    private TextView setting_current_version;// 当前版本号
    private UserSettingUtil settingUtil;
    /**
     * Static, so all instances share it; each onCreate replaces it with the current module's list.
     */
    private static List<String> solidify;
    private int btnColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window background, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        if (getIntent() != null) {
            isFromWx = getIntent().getBooleanExtra(IS_FROM_MINEFORWX, false);
        }
        // isHasSolidify reads this list, so it has to be set before assignViews runs.
        solidify=ConfigureUtils.readModuleSolidify(module_data);
        setContentView(R.layout.usercenter4_set_activity);
        assignViews();
        initView();
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // The config string is turned into a boolean by ConvertUtils.toBoolean; with no entry the
        // default "0" applies.
        loginCancleStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/loginCancleStyle", "0"));
    }

    private void assignViews() {

        setting_font_ll = findViewById(R.id.setting_font_ll);
        font_radiogroup = findViewById(R.id.font_radiogroup);
        font_small_rb = findViewById(R.id.font_small_rb);
        font_normal_rb = findViewById(R.id.font_normal_rb);
        font_big_rb = findViewById(R.id.font_big_rb);
        setting_neight = findViewById(R.id.setting_neight);
        setting_notify = findViewById(R.id.setting_notify);
        setting_clear_cache_ll = findViewById(R.id.setting_clear_cache_ll);
        setting_clear_cache_size = findViewById(R.id.setting_clear_cache_size);
        setting_introduce = findViewById(R.id.setting_introduce);
        setting_support = findViewById(R.id.setting_support);
        setting_current_version = findViewById(R.id.setting_current_version);
        setting_about_ll = findViewById(R.id.setting_about_ll);
        setting_quit = findViewById(R.id.setting_quit);
        font_view = findViewById(R.id.font_view);
        night_layout = findViewById(R.id.night_layout);
        night_view1 = findViewById(R.id.night_view1);
        night_view2 = findViewById(R.id.night_view2);
        setting_support_view= findViewById(R.id.setting_support_view);
        tuisong_layout = findViewById(R.id.tuisong_layout);
        tuisong_view = findViewById(R.id.tuisong_view);

        setting_feedback_ll = findViewById(R.id.setting_feedback_ll);
        setting_feedback_view = findViewById(R.id.setting_feedback_view);
        setting_scan_ll = findViewById(R.id.setting_scan_ll);
        setting_scan_view = findViewById(R.id.setting_scan_view);
        // This id comes from the usercenter module's R class, not this module's, so that layout id
        // has to stay defined there.
        setting_logout_ll = findViewById(com.zenbefen.android.factory.usercenter.R.id.setting_logout_ll);


        // Used by initView for the quit button; the literal is the fallback when the module sets
        // no button color.
        btnColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "0xffec5a70");

        // Each setting row and its divider view check the same key, so they appear and hide
        // together.
        Util.setVisibility(setting_font_ll,isHasSolidify("textSize")?View.VISIBLE:View.GONE);
        Util.setVisibility(font_view,isHasSolidify("textSize")?View.VISIBLE:View.GONE);
        Util.setVisibility(night_view1,isHasSolidify("NightMode")?View.VISIBLE:View.GONE);
        Util.setVisibility(night_view2,isHasSolidify("NightMode")?View.VISIBLE:View.GONE);
        Util.setVisibility(night_layout,isHasSolidify("NightMode")?View.VISIBLE:View.GONE);
        Util.setVisibility(setting_support,isHasSolidify("pingfen")?View.VISIBLE:View.GONE);
        Util.setVisibility(setting_support_view,isHasSolidify("pingfen")?View.VISIBLE:View.GONE);
        Util.setVisibility(tuisong_layout,isHasSolidify("tuisong")?View.VISIBLE:View.GONE);
        Util.setVisibility(tuisong_view,isHasSolidify("tuisong")?View.VISIBLE:View.GONE);
        // The cancellation row needs both a logged-in member and the Cancellation key; this call
        // uses the boolean overload of setVisibility.
        Util.setVisibility(setting_logout_ll, MemberManager.isUserLogin() && isHasSolidify(SolidifyData.Cancellation));

        Util.setVisibility(setting_feedback_ll,isHasSolidify(SolidifyData.yijian)?View.VISIBLE:View.GONE);
        Util.setVisibility(setting_feedback_view,isHasSolidify(SolidifyData.yijian)?View.VISIBLE:View.GONE);
        Util.setVisibility(setting_scan_ll,isHasSolidify(SolidifyData.qrcode)?View.VISIBLE:View.GONE);
        Util.setVisibility(setting_scan_view,isHasSolidify(SolidifyData.qrcode)?View.VISIBLE:View.GONE);

    }

    /**
     * Uses exact string matching through List.contains, so the keys must match the configured
     * entries character for character.
     */
    protected boolean isHasSolidify(String isHasParams) {
        return solidify.contains(isHasParams);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from a login or logout elsewhere shows or hides
        // the quit button accordingly.
        if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
            Util.setVisibility(setting_quit,View.GONE);
        }else{
            Util.setVisibility(setting_quit,View.VISIBLE);
        }
    }

    private void initView() {
        // The quit button's rounded background uses btnColor for both the fill and the border
        // arguments.
        setting_quit.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, btnColor, 0, btnColor));
        // Must be built before setListener, because several click handlers call settingUtil.
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        settingUtil.getCacheSize(setting_clear_cache_size);
        settingUtil.setNewsDetailFont(font_radiogroup, null);
        settingUtil.setNewsDetailNeight(setting_neight);
        // The push checkbox starts from the global flag; clicks are handled by
        // settingUtil.setPushSwitcher.
        setting_notify.setChecked(Variable.IS_RECEIVE_NOTIFY);
        setting_current_version.setText(" V " + Util.getVersionName(mContext));
        setListener();
    }

    private void setListener() {
        //关于我们
        setting_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The About page gets ABOUT_TYPE "4" and the "userInfo/about_kan" URL from the API
                // map.
                Bundle bundle = new Bundle();
                bundle.putString("ABOUT_TYPE", "4");
                bundle.putString("url", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/about_kan"));
                Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
            }
        });

        setting_quit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {
                    @Override
                    public void loginOutExtraAction() {
                        // onResume is called directly to rerun the token check on the quit button
                        // before the screen closes.
                        onResume();
                        finish();
                    }
                });
            }
        });

        setting_notify.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The checkbox is passed in so the util can read and update its checked state.
                settingUtil.setPushSwitcher(setting_notify);
            }
        });

        setting_clear_cache_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.clearCacheSize(setting_clear_cache_size);
            }
        });
        //关于应用
        setting_about_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goAboutUs();
            }
        });
        setting_support.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goScoreAction();
            }
        });

        setting_feedback_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                String feedback_url=ConfigureUtils.getMultiValue(ConfigureUtils.api_map,"userInfo/feedback_mobile","");
                // An empty or missing "userInfo/feedback_mobile" entry makes the feedback row do
                // nothing on click.
                if(!TextUtils.isEmpty(feedback_url)){
                    Go2Util.goTo(mContext,"",feedback_url,null,null);
                }
            }
        });
        setting_logout_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                    // Either opens the cancellation page, or calls the cancel API and on success
                    // logs out locally and finishes.
                    if(loginCancleStyle){
                        Go2Util.startDetailActivity(mContext,sign,"UserLoginCancle",null,null);
                    }else{
                        UserLoginCancleUtil.loginCancle(mContext, api_data, new UserLoginCancleUtil.LoginCancleListense() {
                            @Override
                            public void succsee() {
                                LoginBaseUtil.loginOut(mContext, false,new LoginOutListener() {
                                    @Override
                                    public void loginOutSuccess() {
                                        finish();
                                    }
                                });
                            }
                        });
                    }
                // The report is sent on every click in either branch, before any cancellation
                // result arrives.
                UserCenterReportUtil.reportSettingMenu(mContext,getString(com.zenbefen.android.factory.usercenter.R.string.setting_loginout), StatsEventAttributeType.set_cancellation.getValue());
            }
        });

        setting_scan_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Navigates by the "qrScanList" target with no extra bundle.
                Go2Util.goTo(mContext,"","qrScanList","",null);
            }
        });

    }

}
