/*
 * Runs the user-centre settings screen. Each method either fills a view from app or stored data,
 * ties a widget to the preference store under the key constants, starts a server request, or
 * navigates. The sign given to the constructor goes to Go2Util for every module link this class
 * opens: profile, about and share. The cache size and the cache clearing both walk the internal
 * and the external cache directories recursively. The font, night and push choices are written
 * under shared keys, so other screens reading those keys see them.
 */
package com.zenbefen.android.factory.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

import java.io.File;
import java.util.Locale;

/**
 * The user-centre and settings actions: profile, check-in, recommend, version, cache, reading
 * font and night mode, push switch, sign-out, about and rating.
 */
public class UserSettingUtil {
    /** Settings keys: the news detail font (0 small, 1 normal, 2 big), night mode and push. */
    public static final String NEWS_DETAIL_FONT = "news_detail_font";
    public static final String NEWS_DETAIL_NIGHT = "news_detail_night";
    public static final String RECEIVE_NOTIFY = "receive_notify";

    public interface CheckInActionListener {
        void checkInAction();
    }

    public interface LoginOutExtraActionListener {
        void loginOutExtraAction();
    }

    private final Context mContext;
    private final SharedPreferenceService sp;
    /**
     * Passed to Go2Util.join and goShareActivity for each screen this class opens.
     */
    private final String sign;

    public UserSettingUtil(Context context, FinalDb fdb, SharedPreferenceService sp, String sign) {
        this.mContext = context;
        // A null store falls back to the shared instance, so the setting methods never work on
        // null.
        this.sp = sp != null ? sp : SharedPreferenceService.getInstance(context);
        this.sign = sign;
    }

    /** Opens the profile editor with the member and its type. */
    public void goUpdateInfoNew(UserBean bean, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putSerializable("bean", bean);
        // The target link comes from sign and the profile editor module. The bundle carries the
        // edit type and the member.
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterStyle4UpdateInfo", null), "", "", bundle);
    }

    /**
     * Checks the member in for today unless isSign says it is done; shows the credits earned and
     * tells the listener.
     */
    public void goCheckIn(int isSign, View anchor, final CheckInActionListener listener) {
        // Any nonzero isSign counts as done, and only 0 sends the request.
        if (isSign != 0) {
            CustomToast.showToast(mContext, "今日已签到", 0);
            return;
        }
        DataRequestUtil.getInstance(mContext).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/sign_in"),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // The validator has already toasted the error text of an invalid reply,
                        // and the listener is not told.
                        if (!ValidateHelper.isHogeValidData(mContext, response, true)) {
                            return;
                        }
                        // A reply without add_credit only skips the credit animation. The listener
                        // below still runs.
                        try {
                            ShareCallBack.showScoreAnimofCenterText(mContext,
                                    JsonUtil.parseJsonBykey(new JSONObject(response), "add_credit"), "积分", 0, true);
                        } catch (Exception e) {
                            // no credit in the reply
                        }
                        if (listener != null) {
                            listener.checkInAction();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // An empty error text falls back to a fixed check-in failure message.
                        CustomToast.showToast(mContext, Util.isEmpty(error) ? "签到失败" : error, 101);
                    }
                });
    }

    /** Recommends the app through the share sheet. */
    public void goRecommendbyShare() {
        goRecommendbyShare(null);
    }

    /** Recommends the app through the share sheet, under the module's name when module_data has one. */
    public void goRecommendbyShare(java.util.Map<String, String> module_data) {
        Bundle bundle = new Bundle();
        String appName = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
        // The title is the module's name when module_data has one, otherwise the app label. The
        // share content always uses the app label.
        bundle.putString("title", ConfigureUtils.getMultiValue(module_data, "name", appName));
        bundle.putString("content", "推荐你使用" + appName);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    public void getVersion(boolean show, TextView textView) {
        // For example, versionName 2.3.1 shows "V2.3.1". A missing package info or versionName
        // shows just "V".
        textView.setText("V" + Util.getVersionName(mContext));
        Util.setVisibility(textView, show);
    }

    public void getTechnicalSupport(TextView textView) {
        textView.setText(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "baseset/technical_support", ""));
    }

    public void getCacheSize(TextView textView) {
        // The total of both cache directories. A null external cache dir, when that storage is
        // unavailable, counts as 0 in size.
        textView.setText(formatSize(size(mContext.getCacheDir()) + size(mContext.getExternalCacheDir())));
    }

    public void clearCacheSize(TextView textView) {
        delete(mContext.getCacheDir());
        delete(mContext.getExternalCacheDir());
        // Recounts after the deletion, so the view shows the size that actually remains.
        getCacheSize(textView);
        CustomToast.showToast(mContext, "缓存已清除", 102);
    }

    /** Checks the stored font size and stores each new choice (0 small, 1 normal, 2 big). */
    public void setNewsDetailFont(final RadioGroup group, final RadioGroup.OnCheckedChangeListener extra) {
        // The stored index defaults to 1 (normal) and picks the child button. An index past the
        // last child gives null, which leaves the group as it is.
        View current = group.getChildAt(sp.get(NEWS_DETAIL_FONT, 1));
        if (current != null) {
            // The button is checked before the listener is set, so restoring the saved state
            // neither writes it back nor calls extra.
            group.check(current.getId());
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Stores the button's position among the children, not its view id, so it matches
                // the getChildAt index read above.
                sp.put(NEWS_DETAIL_FONT, group.indexOfChild(group.findViewById(checkedId)));
                if (extra != null) {
                    extra.onCheckedChanged(radioGroup, checkedId);
                }
            }
        });
    }

    public void setNewsDetailNeight(CheckBox checkBox) {
        // As with the font, the box is set before the listener, so the restored value is not
        // written again.
        checkBox.setChecked(sp.get(NEWS_DETAIL_NIGHT, false));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                sp.put(NEWS_DETAIL_NIGHT, checked);
            }
        });
    }

    /** Stores the push switch; the push service itself is not part of this code. */
    public void setPushSwitcher(CheckBox checkBox) {
        // Reads the box's current state, so call this after it toggles. The global flag and the
        // stored value always change together.
        Variable.IS_RECEIVE_NOTIFY = checkBox.isChecked();
        sp.put(RECEIVE_NOTIFY, Variable.IS_RECEIVE_NOTIFY);
    }

    public void goLoginOut(final LoginOutExtraActionListener listener) {
        LoginBaseUtil.loginOut(mContext, true, new com.zenbefen.android.factory.callback.LoginOutListener() {
            @Override
            public void loginOutSuccess() {
                if (listener != null) {
                    // Runs only from the sign-out success callback. A null listener just skips the
                    // extra step.
                    listener.loginOutExtraAction();
                }
            }
        });
    }

    public void goAboutUs() {
        Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", null);
    }

    /** Opens the app's page in the app store. */
    public void goScoreAction() {
        // Uses a market: link to the store page for this package. NEW_TASK is needed because
        // mContext may not be an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles market links.
            CustomToast.showToast(mContext, "未找到应用市场", 0);
        }
    }

    /**
     * Sums file lengths depth-first. For example, a directory holding a 100-byte file and a
     * subdirectory with a 50-byte file gives 150. A missing file counts 0, and so does a directory
     * that cannot be listed (listFiles returns null).
     */
    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            total += size(children[i]);
        }
        return total;
    }

    /**
     * Empties each child before deleting it, because File.delete fails on a non-empty directory.
     * The directory itself is kept, and a null dir does nothing.
     */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
            children[i].delete();
        }
    }

    /**
     * Examples: 1023 gives "1023B", 1536 gives "1.50KB", and 1048576 gives "1.00MB". Locale.US
     * keeps the decimal point a dot.
     */
    static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.2fMB", bytes / 1024f / 1024f);
    }
}
