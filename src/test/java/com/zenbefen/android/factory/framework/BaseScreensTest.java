/*
 * Checks the base screens and the event bus that module screens build on: a container activity
 * hosting a module fragment, a module activity reading its launch bundle and module api, the
 * swipe-to-close gesture, and event delivery across threads. Configuration comes from
 * TestApp.start, and ModHelpStyle1 is the module used throughout. The action bar is located with
 * find, a depth-first search of the decor view. In these tests the bar's child 1 holds the title
 * and child 0 is the back button.
 */
package com.zenbefen.android.factory.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.TestApp;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.FragmentContainerActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /** A module activity as the slice's are: it reads its launch bundle and its module's api. */
    public static class DetailScreen extends BaseSimpleActivity {
        /**
         * Both fields are filled in onCreate, so the tests read them once setup() returns.
         */
        String id;
        String detailUrl;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
            // bundle and api_data are inherited from BaseSimpleActivity and are read only after
            // super.onCreate has run.
            id = bundle.getString("id");
            // The test expects this to be the base URL, then help/seekhelp_detail, then the appid
            // and appkey query.
            detailUrl = ConfigureUtils.getUrl(api_data, "seekhelp_detail");
        }
    }

    public static class Subscriber {
        final List<EventBean> events = new ArrayList<>();
        /**
         * Starts true, and the &= makes a single delivery off the main looper turn it false for
         * the rest of the test.
         */
        boolean onMain = true;

        public void onEventMainThread(EventBean event) {
            events.add(event);
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Before
    public void setUp() {
        TestApp.start();
    }

    @Test
    public void aModuleFragmentShowsItsModuleTitleAndItsBackButtonClosesTheContainer() {
        Bundle bundle = new Bundle();
        bundle.putString("sign", "ModHelpStyle1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra("fragment", BaseSimpleFragment.class.getName()).putExtra("extra", bundle);
        Activity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        HogeActionBar bar = find(activity.getWindow().getDecorView(), HogeActionBar.class);
        // The title text is the module's configured name, found through the sign in the bundle.
        assertEquals("帮帮", ((TextView) bar.getChildAt(1)).getText().toString());
        bar.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aModuleActivityReadsItsSignAndBundleAndItsBackButtonClosesIt() {
        Bundle bundle = new Bundle();
        bundle.putString("sign", "ModHelpStyle1");
        bundle.putString("id", "12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailScreen.class).putExtra("extra", bundle);
        DetailScreen activity = Robolectric.buildActivity(DetailScreen.class, intent).setup().get();
        assertEquals("12", activity.id);
        assertEquals(ConfigureUtils.getBaseUrl() + "help/seekhelp_detail?appid=1&appkey=local", activity.detailUrl);
        HogeActionBar bar = find(activity.getWindow().getDecorView(), HogeActionBar.class);
        assertEquals("帮帮", ((TextView) bar.getChildAt(1)).getText().toString());
        bar.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLeftToRightSwipeClosesAModuleActivityButADownwardOneDoesNot() {
        // Built without an intent, since only the gesture matters here.
        DetailScreen activity = Robolectric.buildActivity(DetailScreen.class).setup().get();
        // Each swipe starts at (100, 400). This one ends at (400, 800), moving more down than
        // right, and the next ends at (-400, 400), moving right to left. Neither closes the
        // screen, while +500 on x alone does.
        TestApp.swipe(activity, 300, 400);
        TestApp.swipe(activity, -500, 0);
        assertFalse(activity.isFinishing());
        TestApp.swipe(activity, 500, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void postedEventsReachEachRegisteredScreenOnceOnTheMainThread() throws Exception {
        Subscriber subscriber = new Subscriber();
        EventUtil.getInstance().register(subscriber);
        // The subscriber is registered twice, yet the test expects one delivery per post.
        EventUtil.getInstance().register(subscriber);
        // Posting happens on another thread and join waits for it to finish. Idling the main
        // looper afterwards runs any delivery queued for the main thread before the count is read.
        Thread poster = new Thread(() -> EventUtil.getInstance().post("ModHelpStyle1", "joint", 3));
        poster.start();
        poster.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, subscriber.events.size());
        assertTrue(EventUtil.isEvent(subscriber.events.get(0), "ModHelpStyle1", "joint"));
        assertEquals(3, subscriber.events.get(0).object);
        assertTrue(subscriber.onMain);

        EventUtil.getInstance().unregister(subscriber);
        // After unregistering, a post with payload 4 must leave the count at 1.
        EventUtil.getInstance().post("ModHelpStyle1", "joint", 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, subscriber.events.size());
    }

    /**
     * Searches depth-first in pre-order: it returns the view itself if it matches, otherwise the
     * first match among the children in order, or null. For a view that is not a ViewGroup, the
     * loop condition fails at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
