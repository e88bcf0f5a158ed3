package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;

import net.tsz.afinal.db.FinalDb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class Util {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static FinalDb finalDb;

    public enum NetState {
        OffLine, WIFI, G3, G4
    }

    /** True for null or "" only ("null" is a value). */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** true shows the view, false removes it (GONE). */
    public static void setVisibility(View view, boolean visible) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    /** dp to px. */
    public static int toDip(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** dp to px. */
    public static int dip2px(float dp) {
        return toDip(dp);
    }

    /** A size from a 320-wide design scaled to the screen width. */
    public static int parseSize320(int size) {
        return size * Variable.WIDTH / 320;
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    /** A handler of the main thread. */
    public static Handler getHandler(Context context) {
        return mainHandler;
    }

    public static boolean isConnected() {
        return getNetState(BaseApplication.getInstance()) != NetState.OffLine;
    }

    public static NetState getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetState.OffLine;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetState.WIFI;
        }
        int subtype = info.getSubtype();
        return subtype == TelephonyManager.NETWORK_TYPE_LTE || subtype == TelephonyManager.NETWORK_TYPE_NR
                ? NetState.G4 : NetState.G3;
    }

    /** The response cache of the app. */
    public static synchronized FinalDb getFinalDb() {
        if (finalDb == null) {
            finalDb = FinalDb.create(BaseApplication.getInstance(), "app_cache.db");
        }
        return finalDb;
    }

    /** The cached row of beanClass (DBListBean or a subclass) for url, or null. */
    public static <T> T find(FinalDb db, Class<T> beanClass, String url) {
        if (db == null || url == null) {
            return null;
        }
        List<T> rows = db.findAllByWhere(beanClass, "url", url);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** Stores data as the cached row of beanClass (DBListBean or a subclass) for url, replacing the old one. */
    public static void save(FinalDb db, Class<?> beanClass, String data, String url) {
        if (db == null || url == null) {
            return;
        }
        try {
            DBListBean bean = (DBListBean) beanClass.getDeclaredConstructor().newInstance();
            bean.setUrl(url);
            bean.setData(data);
            bean.setSave_time(String.valueOf(System.currentTimeMillis()));
            db.deleteByWhere(beanClass, "url", url);
            db.save(bean);
        } catch (ReflectiveOperationException e) {
            LogUtil.e("Util", "cannot cache " + beanClass + ": " + e);
        }
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static TextView getNewTextView(Context context) {
        return new TextView(context);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Image urls are used as they are: the image server takes no size parameters. */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        return url;
    }

    public static String enCodeUtf8(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** "1" in a debug build, else "0". */
    public static String getDebug() {
        return Variable.IS_DEBUG ? "1" : "0";
    }

    /** Ad statistics go to an ad service that this build does not have: the click is only logged. */
    public static void customADStatistics(Context context, String type, String outlink, String adId, String title, String clkTracker) {
        LogUtil.d("ad", "click type=" + type + " id=" + adId + " title=" + title);
    }
}
