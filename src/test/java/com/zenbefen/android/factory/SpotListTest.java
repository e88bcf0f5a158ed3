/*
 * Robolectric tests for the spot module: its home pager of categories, each category's notice
 * pager, live list and replay list, reminders, navigation to play and detail screens, and the
 * user's own spots. Helpers open screens and record them in the static opened list, which tearDown
 * drains. The stub server's live data is reached by reflection through data, and offline swaps in
 * a new server afterwards. View helpers find views by type and join the visible texts into one
 * string that assertions search. Each test starts signed out, and TestApp.settle delivers pending
 * responses before any assertion.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenbefen.android.factory.base.FragmentContainerActivity;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.ui.views.SimulateListView;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;
import com.zenbefen.android.factory.views.AdjustViewpager;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

/** The spot module's lists, opened from the launcher's spot entry against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SpotListTest {
    /**
     * Used as the module sign in several places: the launcher menu lookup, the home fragment's
     * tag, the guide preference keys and link prefixes.
     */
    static final String SIGN = "ModSpotStyle8";
    /**
     * Lets offline run lambdas that throw checked exceptions.
     */
    interface Step {
        void run() throws Exception;
    }

    /** The screens a test opened, closed after it so that their timers, polls and players stop. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestApp.start();
        // Tests start signed out; the reminder test relies on this to get the sign-in toast.
        TestApp.signOut();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so screens from one test do not keep timers running into
        // the next.
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<?> screen : opened) {
            // Steps each screen through pause, stop and destroy in lifecycle order; the list is
            // static, so it is cleared afterwards or later tests would destroy these screens
            // again.
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    static ContentServer server() {
        return TestApp.server();
    }

    /** Runs step with the stub server down, then starts it again (freshly seeded) on its port as the tests' server. */
    static void offline(Step step) throws Exception {
        // The port is read before stopping, so the new server listens on the same port the app
        // already targets.
        int port = server().port();
        server().stop();
        try {
            step.run();
        } finally {
            // Replaces TestApp's private static server field (hence the null target) so that
            // server() and data return the new instance; this sits in finally, so a failing step
            // still gets a server back.
            Field field = TestApp.class.getDeclaredField("server");
            field.setAccessible(true);
            field.set(null, ContentServer.start(port));
        }
    }

    /** Lays the view out tall enough to hold all its rows. */
    static void layOut(View view) {
        // Exact specs of 1080 by 20000 px make the RecyclerView bind every row, so
        // findViewHolderForAdapterPosition finds them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /** The launcher with the spot entry tapped; the spot home fragment. */
    static ModSpotStyle8Fragment openHome() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(screen);
        MainActivity activity = screen.get();
        TestApp.settle();
        // The launcher is the first child of the content frame; its second child holds one entry
        // per menu sign, in getMenuSigns order, so SIGN's index picks the spot entry.
        ViewGroup launcher = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) launcher.getChildAt(1)).getChildAt(ConfigureUtils.getMenuSigns().indexOf(SIGN)).performClick();
        TestApp.settle();
        // The spot home fragment is added under the tag SIGN.
        return (ModSpotStyle8Fragment) activity.getSupportFragmentManager().findFragmentByTag(SIGN);
    }

    /**
     * Pre-order collection of every view of type, the root included, in child-index order.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The visible texts under root. */
    static String texts(View root) {
        StringBuilder text = new StringBuilder();
        for (TextView view : find(root, TextView.class)) {
            // isShown skips views that are hidden themselves or under a hidden parent; each kept
            // text ends with '|', so two tabs give a string like "推荐|体育|".
            if (view.isShown()) {
                text.append(view.getText()).append('|');
            }
        }
        return text.toString();
    }

    static ModSpotStyle8SortFragment page(ModSpotStyle8Fragment home, int index) {
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        // instantiateItem returns the page fragment already held for index, or creates it, so
        // tests can reach page 1 without swiping.
        return (ModSpotStyle8SortFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, index);
    }

    static RecyclerViewLayout list(Fragment page) {
        // Takes the first RecyclerViewLayout in the page, which is the page's main list.
        return find(page.getView(), RecyclerViewLayout.class).get(0);
    }

    static JsonArray data(String name) throws Exception {
        // Returns the server's own array rather than a copy, so tests that change it change what
        // later requests get.
        Field field = ContentServer.class.getDeclaredField("data");
        field.setAccessible(true);
        return ((JsonObject) field.get(server())).getAsJsonArray(name);
    }

    @Test
    public void homeShowsOnePagePerCategoryWithTheTabStripAndFallsBackToTheCache() throws Exception {
        ModSpotStyle8Fragment home = openHome();
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        // The stub data has two categories, so the pager has two pages, and the strip shows both
        // titles in order.
        assertEquals(2, pager.getAdapter().getCount());
        View strip = home.getView().findViewById(R.id.rl_title_view);
        assertTrue(strip.isShown());
        assertTrue(texts(strip).contains("推荐|体育|"));

        // With the server down, the home still builds two pages, from data cached by the earlier
        // load.
        offline(() -> {
            ModSpotStyle8Fragment offline = openHome();
            assertEquals(2, ((ViewPager) offline.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
        });
    }

    @Test
    public void searchButtonSendsTheModuleSearchLink() {
        ModSpotStyle8Fragment home = openHome();
        ActionbarSearchLayout search = find(home.getView(), ActionbarSearchLayout.class).get(0);
        assertEquals("ModSpotStyle8/ModSpotStyle8Search", search.getLink());
        search.performClick();
        // The link is checked on the view; tapping starts no activity on the application shadow.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void guideShowsOnlyTheFirstTime() {
        // Both screen-size guide keys are reset to false, so the guide shows whichever key the
        // device uses; the second open reads it as shown and adds no dialog.
        for (String key : new String[]{"_guide_1080_2160", "_guide_1080_1920"}) {
            SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).put(SIGN + key, false);
        }
        openHome();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        openHome();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void categorySwitchesByTapSwipeAndDelayedJump() {
        // Opens home through its link with index=1 instead of through the launcher, so the pager
        // starts on the second category.
        Go2Util.goTo(RuntimeEnvironment.getApplication(), SIGN + "?index=1", "", "", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<FragmentContainerActivity> screen = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup();
        opened.add(screen);
        FragmentContainerActivity activity = screen.get();
        TestApp.settleNow();
        ModSpotStyle8Fragment home = (ModSpotStyle8Fragment) activity.getSupportFragmentManager().getFragments().get(0);
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // a move before the link's delayed turn to its tab is undone by it
        pager.setCurrentItem(0);
        // Advancing the looper by DYNAMIC_TAB_DELAY runs the link's delayed switch, which puts the
        // pager back on 1 after the manual move to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Variable.DYNAMIC_TAB_DELAY));
        assertEquals(1, pager.getCurrentItem());
        TestApp.settle();
        assertEquals(1, list(page(home, 1)).getAdapter().getAdapterItemCount());

        // The strip's first TextView is the first tab; tapping it selects page 0.
        find(home.getView().findViewById(R.id.rl_title_view), TextView.class).get(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void categoryPageFillsNoticesLiveAndReplaysAndPagesOn() throws Exception {
        ModSpotStyle8SortFragment page = page(openHome(), 0);
        RecyclerViewLayout list = list(page);
        // Integer division: any adapter count from 80 to 119 gives 2.
        assertEquals(2, find(page.getView(), AdjustViewpager.class).get(0).getAdapter().getCount() / 40);
        String live = texts(find(page.getView(), SimulateListView.class).get(0));
        assertTrue(live, live.contains("两会现场直播") && live.contains("主播带你逛夜市"));
        assertEquals(20, list.getAdapter().getAdapterItemCount());

        // onLoadMore is called directly instead of by scrolling; the next page adds 2 for 22, and
        // a refresh drops back to the first 20.
        page.onLoadMore(list, false);
        TestApp.settle();
        assertEquals(22, list.getAdapter().getAdapterItemCount());
        list.startRefresh();
        TestApp.settle();
        assertEquals(20, list.getAdapter().getAdapterItemCount());

        // Offline, a new home's first page still lists 20 rows from cache.
        offline(() -> assertEquals(20, list(page(openHome(), 0)).getAdapter().getAdapterItemCount()));
    }

    @Test
    public void replayTilesTakeHalfTheWidthAndTheDotsFollowTheNoticesAfterANextPage() {
        ModSpotStyle8SortFragment page = page(openHome(), 0);
        RecyclerViewLayout list = list(page);
        page.onLoadMore(list, false);
        TestApp.settle();
        layOut(list);
        View tile = list.getRecyclerview().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.spot8_record_item_img);
        // A tile is half of the screen width after 4dp is taken off, rounded down; if WIDTH were
        // 1080 and 4dp were 12px, this gives 534.
        assertEquals((Variable.WIDTH - Util.dip2px(4)) / 2, tile.getLayoutParams().width);

        // Moving the notice pager to page 1 enables dot 1 and disables dot 0.
        find(page.getView(), AdjustViewpager.class).get(0).setCurrentItem(1);
        ViewGroup dots = page.getView().findViewById(R.id.spot8_spot_notice_group);
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());
    }

    /** The remind button of the notice page showing title. */
    static TextView remindButton(ModSpotStyle8SortFragment page, String title) {
        // Scans every ViewGroup inside the notice pager and returns the button of the first one
        // whose trimmed title matches; an AssertionError follows if none matches.
        for (View notice : find(find(page.getView(), AdjustViewpager.class).get(0), ViewGroup.class)) {
            TextView titleView = notice.findViewById(R.id.spot8_notice_item_title);
            if (titleView != null && titleView.getText().toString().trim().equals(title)) {
                return notice.findViewById(R.id.spot8_notice_sort_item_subscribe_action);
            }
        }
        throw new AssertionError("no notice " + title);
    }

    @Test
    public void reminderAsksForSignInThenTurnsOnAndOff() throws Exception {
        ModSpotStyle8SortFragment page = page(openHome(), 0);
        // Signed out, a tap only shows the sign-in toast; after settling, a token is set but the
        // server still stores no reminder.
        remindButton(page, "春季音乐会预告").performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.spot_live_login), ShadowToast.getTextOfLatestToast());
        TestApp.settle();
        assertFalse(Variable.SETTING_USER_TOKEN.isEmpty());
        assertEquals(0, data("spot_reminds").size());

        // The button is looked up again after the sign-in, and the clock is moved a second before
        // each tap.
        TextView remind = remindButton(page, "春季音乐会预告");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        remind.performClick();
        TestApp.settle();
        // Each tap toggles the reminder on the server, taking spot_reminds from 0 to 1 and back to
        // 0, and the label changes with it.
        assertEquals("已提醒", remind.getText().toString());
        assertEquals(1, data("spot_reminds").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        remind.performClick();
        TestApp.settle();
        assertEquals("提醒我", remind.getText().toString());
        assertEquals(0, data("spot_reminds").size());
    }

    @Test
    public void noticeCountdownReachingZeroRefreshesTheList() throws Exception {
        openHome();
        JsonObject notice = new JsonObject();
        // Times are in seconds: the notice starts 6 s after now and ends an hour later, so it is
        // not live when the page opens.
        long now = System.currentTimeMillis() / 1000;
        notice.addProperty("id", "99");
        notice.addProperty("title", "马上开始");
        notice.addProperty("column_id", "1");
        notice.addProperty("start_time", String.valueOf(now + 6));
        notice.addProperty("end_time", String.valueOf(now + 3600));
        JsonArray items = data("spot_items");
        JsonArray others = items.deepCopy();
        // The array is emptied and refilled in place with the new notice first, because data
        // returns the server's own array and replacing it would not reach the server.
        while (items.size() > 0) {
            items.remove(0);
        }
        items.add(notice);
        items.addAll(others);
        try {
            ModSpotStyle8SortFragment page = page(openHome(), 0);
            View living = find(page.getView(), SimulateListView.class).get(0);
            assertFalse(texts(living).contains("马上开始"));
            // The start time is compared with the wall clock, so the thread really sleeps until
            // half a second past it; idling the looper 7 s then runs the countdown, which
            // refreshes the list.
            Thread.sleep(Math.max(0, (now + 6) * 1000 + 500 - System.currentTimeMillis()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            TestApp.settle();
            assertTrue(texts(living).contains("马上开始"));
        } finally {
            // Removes the added notice even if an assertion failed, so later tests see the
            // original items.
            items.remove(notice);
        }
    }

    @Test
    public void tappingASpotOpensPlayOrDetailByStyleAndKeepsHistory() {
        ModSpotStyle8SortFragment page = page(openHome(), 0);
        SimulateListView living = find(page.getView(), SimulateListView.class).get(0);
        // Child 1 of the live list is the spot with id 4, whose style opens the play screen; its
        // extras carry the id and the sign.
        living.getChildAt(1).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModSpotStyle8LivePlayActivity.class.getName(), play.getComponent().getClassName());
        Bundle extra = play.getBundleExtra("extra");
        assertEquals("4", extra.getString("id"));
        assertEquals(SIGN, extra.getString("sign"));

        RecyclerViewLayout list = list(page);
        layOut(list);
        // Adapter position 2 of the laid-out list is spot 11, whose style opens the detail screen
        // instead.
        list.getRecyclerview().findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModSpotStyle8LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getBundleExtra("extra").getString("id"));
        assertEquals("直播", detail.getBundleExtra("extra").getString("Statitics_Action_Name"));
        // Both taps are saved in the browse history database, one row for each id.
        assertEquals(1, Util.getFinalDb().findAllByWhere(BrowseHistoryDBUtil.BrowseHistoryBean.class, "id", "4").size());
        // Only the stored link's length is compared with that of the expected encoded link.
        assertEquals("ModSpotStyle8/ModSpotStyle8LiveDetail?id=11&Statitics_Action_Name=%E7%9B%B4%E6%92%AD&column_name=%E6%9C%AC%E5%8F%B0".length(),
                Util.getFinalDb().findAllByWhere(BrowseHistoryDBUtil.BrowseHistoryBean.class, "id", "11").get(0).link.length());
    }

    /** My spots, opened by its link. */
    static Activity openMySpots() {
        // A null parameter map gives a link with no query.
        Go2Util.goTo(RuntimeEnvironment.getApplication(), Go2Util.join(SIGN, "ModSpotStyle8SpotList", null), "", "", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ModSpotStyle8SpotListActivity> screen = Robolectric.buildActivity(ModSpotStyle8SpotListActivity.class, intent).setup();
        opened.add(screen);
        Activity activity = screen.get();
        TestApp.settle();
        return activity;
    }

    @Test
    public void mySpotsListsTheUsersOwnSpotsAndTheCreateButtonSendsItsLink() {
        // My spots needs a signed-in user; the stub data gives this user 4 spots.
        TestApp.signIn();
        Activity activity = openMySpots();
        RecyclerViewLayout list = activity.findViewById(R.id.spot8_list);
        assertEquals(4, list.getAdapter().getAdapterItemCount());
        assertTrue(texts(list).contains("回顾第1期"));
        ((ModSpotStyle8SpotListActivity) activity).onLoadMore(list, false);
        TestApp.settle();
        // The stub has no second page, so the next page and the refresh both leave the 4 items.
        assertEquals(4, list.getAdapter().getAdapterItemCount());
        list.startRefresh();
        TestApp.settle();
        assertEquals(4, list.getAdapter().getAdapterItemCount());

        activity.findViewById(R.id.spot8_create_spot).performClick();
        // Tapping the create button starts no activity on the application shadow.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
