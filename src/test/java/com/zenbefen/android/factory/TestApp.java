package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LoginBaseUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import server.ContentServer;

/** The tests' host: the stub content server, the app pointed at it, and a main looper run until the answers are in. */
public final class TestApp {
    private static ContentServer server;

    private TestApp() {
    }

    /** Starts the stub server once, with the seed's data for each test, and points the app's configuration at it; call from @Before. */
    public static synchronized ContentServer start() {
        try {
            if (server == null) {
                server = ContentServer.start(0);
            } else {
                server.reset();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        dropEarlierRequests();
        System.setProperty("content.base.url", server.baseUrl());
        ConfigureUtils.init(RuntimeEnvironment.getApplication());
        return server;
    }

    /** The running stub server, as start() left it. */
    public static ContentServer server() {
        return server;
    }

    /**
     * Runs the main looper until no request of the app is in flight and nothing is left to run,
     * also over the screens' delayed first loads (lists start 200 to 500 ms after they show).
     */
    public static void settle() {
        for (int i = 0; i < 3; i++) {
            settleNow();
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        }
        settleNow();
    }

    /** Runs the main looper, without moving its clock, until no request is in flight and nothing is left to run. */
    public static void settleNow() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            boolean busy = !main.isIdle() || running() > 0;
            main.idle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** A quick swipe over the screen by dx and dy pixels from (100, 400). */
    public static void swipe(Activity activity, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, actions[i], 100 + dx * i / 2, 400 + dy * i / 2, 0));
        }
    }

    /** Signs the local user in through the app's sign-in stand-in. */
    public static void signIn() {
        LoginUtil.getInstance(RuntimeEnvironment.getApplication()).goLogin("", null);
        settle();
    }

    public static void signOut() {
        LoginBaseUtil.loginOut(RuntimeEnvironment.getApplication(), false, null);
        settle();
    }

    private static int running() {
        return ((OkHttpClient) requestField("client")).dispatcher().runningCallsCount();
    }

    /** Cancels the requests that an earlier test left in flight, and drops their answers, so that they reach no later test. */
    private static void dropEarlierRequests() {
        ((OkHttpClient) requestField("client")).dispatcher().cancelAll();
        long end = System.currentTimeMillis() + 5000;
        while (running() > 0 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        ((Handler) requestField("mainHandler")).removeCallbacksAndMessages(null);
    }

    private static Object requestField(String name) {
        try {
            Field field = DataRequestUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(DataRequestUtil.getInstance(RuntimeEnvironment.getApplication()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
