package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: the launcher with a module's entry chosen, started screens, and views by type or text. */
final class ModuleScreens {
    private ModuleScreens() {
    }

    /** The launcher showing the module of the menu sign; its fragment is the launcher's fragment of that tag. */
    static ActivityController<MainActivity> launcher(String sign) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup launcher = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) launcher.getChildAt(1)).getChildAt(ConfigureUtils.getMenuSigns().indexOf(sign)).performClick();
        settle();
        return controller;
    }

    static Fragment fragment(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Runs the requests out and lets the views lay out. */
    static void settle() {
        TestApp.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        TestApp.settle();
    }

    /** Signs in the stub server's member of that mobile (password 123456) as the app's user. */
    static void signInAs(String mobile) throws Exception {
        String url = System.getProperty("content.base.url") + "member/login?username=" + mobile + "&password=123456";
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            org.json.JSONObject member = new org.json.JSONObject(response.body().string());
            Variable.SETTING_USER_TOKEN = member.getString("access_token");
            Variable.SETTING_USER_ID = member.getString("member_id");
        }
    }

    /** The next started screen's intent, or null. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds and shows the activity the intent names. */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    static <T extends View> T view(View root, Class<T> type) {
        List<T> found = views(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The shown text view of that text. */
    static TextView text(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (text.contentEquals(view.getText()) && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
