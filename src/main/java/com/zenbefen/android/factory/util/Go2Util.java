package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenbefen.android.factory.base.FragmentContainerActivity;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import androidx.fragment.app.Fragment;

/**
 * Navigation by link. A link is "sign[/ClassName][?k=v&...]" (see {@link #join}) or an http(s)
 * URL. ClassName names com.zenbefen.android.factory.ClassName + "Activity", or a fragment
 * ClassName + "Fragment" (in that package or its fragment subpackage) opened in
 * FragmentContainerActivity; a link with only a sign opens the module's main fragment
 * (its config "ui" + "Fragment"). A link to a class this app does not have is logged and opens nothing.
 */
public class Go2Util {
    private static final String TAG = "Go2Util";
    private static final String PACKAGE = "com.zenbefen.android.factory.";

    /** sign, then "/" + className when it is not empty, then "?" and the URL-encoded params. */
    public static String join(String sign, String className, Map<String, String> params) {
        StringBuilder link = new StringBuilder(sign == null ? "" : sign);
        if (!Util.isEmpty(className)) {
            link.append('/').append(className);
        }
        if (params != null) {
            char separator = '?';
            for (Map.Entry<String, String> e : params.entrySet()) {
                link.append(separator).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
                separator = '&';
            }
        }
        return link.toString();
    }

    /**
     * Opens outlink when it is not empty, else link. extras become the target's arguments and
     * extraSign, when given, is handed on as "send_sign".
     */
    public static void goTo(Context context, String link, String outlink, String extraSign, Bundle extras) {
        Intent intent = getIntent(context, Util.isEmpty(outlink) ? link : outlink, extraSign, extras);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void startDetailActivity(Context context, String sign, String className, Map<String, String> params, Bundle extras) {
        goTo(context, join(sign, className, params), "", "", extras);
    }

    public static void startDetailActivityForResult(Context context, String sign, String className, Map<String, String> params,
                                                    Bundle extras, int requestCode) {
        Intent intent = getIntent(context, join(sign, className, params), "", extras);
        if (intent == null) {
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void goLoginActivity(Context context, String sign) {
        LoginUtil.getInstance(context).goLogin(sign, null);
    }

    /** Shares title, content and content_url of shareData as text through the system share sheet. */
    public static void goShareActivity(Context context, String sign, Bundle shareData, Object extra) {
        Bundle data = shareData == null ? new Bundle() : shareData;
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"title", "content", "content_url"}) {
            String value = data.getString(key);
            if (!Util.isEmpty(value)) {
                text.append(text.length() == 0 ? "" : "\n").append(value);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, data.getString("title")).putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, data.getString("title"));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Opens the live-interaction page of a media item, or its outlink when it has one. */
    public static void goLiveInteractive(Context context, String sign, Map<String, String> params, Bundle extras, String outlink) {
        goTo(context, join(sign, "LiveInteractive", params), outlink, "", extras);
    }

    /** The camera and picture picker is not part of this app: the request is only logged. */
    public static void goCamera(Context context, String sign, int maxImages, int minVideoSeconds, int maxVideoSeconds,
                                boolean takePicture, boolean takeVideo, boolean pickPicture, int position, boolean pickVideo,
                                String nextClassName, boolean showPreview, boolean compress) {
        LogUtil.w(TAG, "no camera screen in this app (" + sign + ", next " + nextClassName + ")");
    }

    /** The intent that opens target, or null when target is empty or names nothing this app has. */
    private static Intent getIntent(Context context, String target, String extraSign, Bundle extras) {
        if (context == null || Util.isEmpty(target)) {
            return null;
        }
        Intent intent;
        if (target.startsWith("http://") || target.startsWith("https://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        } else {
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        bundle.putString(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
            int slash = path.indexOf('/');
            String sign = slash < 0 ? path : path.substring(0, slash);
            String className = slash < 0 ? "" : path.substring(slash + 1);
            if (!Util.isEmpty(sign)) {
                bundle.putString("sign", sign);
            }
            if (!Util.isEmpty(extraSign)) {
                bundle.putString("send_sign", extraSign);
            }
            if (Util.isEmpty(className)) {
                String ui = ConfigureUtils.getModuleData(sign).get("ui");
                Class<?> fragment = Util.isEmpty(ui) ? null : find(PACKAGE + ui + "Fragment", Fragment.class);
                if (fragment == null) {
                    LogUtil.w(TAG, "no module for link " + target);
                    return null;
                }
                intent = container(context, fragment);
            } else {
                Class<?> activity = find(PACKAGE + className + "Activity", Activity.class);
                Class<?> fragment = find(PACKAGE + className + "Fragment", Fragment.class);
                if (fragment == null) {
                    fragment = find(PACKAGE + "fragment." + className + "Fragment", Fragment.class);
                }
                if (activity != null) {
                    intent = new Intent(context, activity);
                } else if (fragment != null) {
                    intent = container(context, fragment);
                } else {
                    LogUtil.w(TAG, "no screen for link " + target);
                    return null;
                }
            }
            intent.putExtra("extra", bundle);
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static Intent container(Context context, Class<?> fragment) {
        return new Intent(context, FragmentContainerActivity.class).putExtra("fragment", fragment.getName());
    }

    private static Class<?> find(String name, Class<?> type) {
        try {
            Class<?> c = Class.forName(name);
            return type.isAssignableFrom(c) ? c : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
