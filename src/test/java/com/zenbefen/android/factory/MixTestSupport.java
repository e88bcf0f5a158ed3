package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the mixed list and media hub tests: the launcher entry, a changed module setting, waiting. */
final class MixTestSupport {
    private MixTestSupport() {
    }

    /** Opens the launcher and taps its menu entry named title; the fragment of type that it shows. */
    static <T extends Fragment> T openFromLauncher(String title, Class<T> type) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        withText(activity.getWindow().getDecorView(), title).performClick();
        await(() -> fragment(activity, type) != null);
        return fragment(activity, type);
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Reloads the app's configuration with the module's settings at the paths given (e.g. "attrs/isInteract", "1"). */
    static void configure(String sign, Object... pathsAndValues) throws Exception {
        JSONObject config;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config.json")) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (int i = 0; i < config.getJSONArray("modules").length(); i++) {
            JSONObject module = config.getJSONArray("modules").getJSONObject(i);
            for (int p = 0; sign.equals(module.optString("sign")) && p < pathsAndValues.length; p += 2) {
                String[] keys = ((String) pathsAndValues[p]).split("/");
                JSONObject at = module;
                for (int k = 0; k < keys.length - 1; k++) {
                    at = at.getJSONObject(keys[k]);
                }
                at.put(keys[keys.length - 1], pathsAndValues[p + 1]);
            }
        }
        ConfigureUtils.init(config.toString());
    }

    /** Runs the main looper (clock included) until cond holds; fails after 10 s. */
    static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first view under root (root included) of type, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Drags the view's content down far enough to refresh and lets go. */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 900; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    /** The first shown TextView under root whose text is text, or null. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
