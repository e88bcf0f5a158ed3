/*
 * Robolectric tests for the spot module's live detail and live play screens, run against the stub
 * content server that TestApp starts. Each test opens a screen from the home list or by id, and
 * the static helpers here catch the started intent, re-read the configuration, move the main
 * looper's clock and record views or texts that show up later. Tests change the server's lists
 * through SpotListTest.data, and a change is seen only by loads that happen after it. Every screen
 * opened through started is kept in SpotListTest.opened, and tearDown closes them all so timers
 * and receivers do not carry over into the next test.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.SpotListTest.SIGN;
import static com.zenbefen.android.factory.SpotListTest.data;
import static com.zenbefen.android.factory.SpotListTest.find;
import static com.zenbefen.android.factory.SpotListTest.offline;
import static com.zenbefen.android.factory.SpotListTest.page;
import static com.zenbefen.android.factory.SpotListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.zenbefen.android.factory.ui.views.SimulateListView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;

/** The spot module's live detail and live play, reached from the spot lists against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SpotLiveTest {

    @Before
    public void setUp() {
        // The server must be running before anything loads, and each test begins signed out; tests
        // that need a user call TestApp.signIn themselves.
        TestApp.start();
        TestApp.signOut();
        for (String stream : new String[]{"10_1.m3u8", "4_1.m3u8"}) {
            // The shadow player can only prepare a data source that has media info registered for
            // it. The 60000 ms length fits the seek bar maximum of 60 that the replay test
            // expects.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/spot/" + stream), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    @org.junit.After
    public void tearDown() {
        // Closes every controller collected in SpotListTest.opened, including those added by
        // started in this test.
        SpotListTest.closeAll();
    }

    /** The screen that the next started intent opens, set up and loaded. */
    static <T extends Activity> T started(Class<T> type) {
        // The shadow application records each intent passed to startActivity, and this call takes
        // the oldest one not yet taken. If nothing was started the intent is null, and the next
        // line fails with a NullPointerException instead of an assertion.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built with the caught intent, so it sees the extras that Go2Util or the
        // list click put into it.
        org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Recording the controller is what lets tearDown pause, stop and destroy this screen.
        SpotListTest.opened.add(screen);
        // Lets the screen's server loads finish and reach the views before the caller looks at
        // them.
        TestApp.settle();
        return screen.get();
    }

    /** The detail of the live spot in row row of the live-now list. */
    static ModSpotStyle8LiveDetailActivity openLiveRow(int row) {
        ModSpotStyle8SortFragment page = page(SpotListTest.openHome(), 0);
        // The first SimulateListView on home page 0 is the live-now list. Row 0 opens spot 3, as
        // the stream paths asserted below show.
        find(page.getView(), SimulateListView.class).get(0).getChildAt(row).performClick();
        return started(ModSpotStyle8LiveDetailActivity.class);
    }

    static <T extends Activity> T open(String id, String screen, Class<T> type) {
        // The screen name picks the activity that Go2Util starts, and the id is the only extra
        // passed, so nothing such as moduleSignForApi goes with it.
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), SIGN, screen, Collections.singletonMap("id", id), null);
        return started(type);
    }

    /** Re-reads the app's configuration with these attrs (name, value, ...) set on the spot module. */
    static void configure(String... attrs) throws Exception {
        // Each call starts again from the packaged config.json, so attributes set by an earlier
        // configure call are lost. For example, configure("spotVisualePosition", "1") drops a
        // showVisual set before it.
        java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config.json");
        JSONObject config = new JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        JSONArray modules = config.getJSONArray("modules");
        for (int i = 0; i < modules.length(); i++) {
            if (SIGN.equals(modules.getJSONObject(i).optString("sign"))) {
                // Attributes come in name and value pairs. configure("showVisual", "1") puts
                // showVisual = "1" into the attrs of each module whose sign is SIGN. An odd number
                // of arguments makes attrs[a + 1] throw ArrayIndexOutOfBoundsException.
                for (int a = 0; a < attrs.length; a += 2) {
                    modules.getJSONObject(i).getJSONObject("attrs").put(attrs[a], attrs[a + 1]);
                }
            }
        }
        // The whole edited document is fed back into ConfigureUtils, so screens opened after this
        // call read the new attributes.
        ConfigureUtils.init(config.toString());
    }

    /**
     * Moves the main looper's clock forward by ms and runs the tasks that become due, then settles
     * TestApp. idle(0) runs only tasks that are already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        TestApp.settleNow();
    }

    /** The button of the view's tree with this text. */
    static Button button(View root, String text) {
        // The text must match exactly, including line breaks, as in the gift panel's "火箭\n100".
        // The first match in tree order wins.
        for (Button button : find(root, Button.class)) {
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Adds a chat (type 1) or gift (type 3) comment of another viewer to spot 3 on the server. */
    static JsonObject comment(String type, String content) throws Exception {
        JsonObject comment = new JsonObject();
        // The id is 100 plus the current size, so with five comments on the server the new one
        // gets "105". Ids stay distinct as long as no comment is removed.
        comment.addProperty("id", String.valueOf(100 + data("spot_comments").size()));
        comment.addProperty("topic_id", "3");
        comment.addProperty("type", type);
        comment.addProperty("send_user_id", "7");
        comment.addProperty("user_name", "观众丙");
        comment.addProperty("content", content);
        // The content also serves as the gift title, and goods_num 1 is why the banner for a gift
        // comment ends in "×1".
        comment.addProperty("goods_title", content);
        comment.addProperty("goods_num", "1");
        comment.addProperty("goods_value", "1");
        data("spot_comments").add(comment);
        return comment;
    }

    /** The views that get added to parent from now on. */
    static java.util.List<View> added(android.view.ViewGroup parent) {
        java.util.List<View> added = new java.util.ArrayList<>();
        // A view group holds only one hierarchy listener, so this replaces any listener already
        // set. Children added before the call are not recorded, and removals are not tracked, so a
        // child stays in the list after it leaves.
        parent.setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View p, View child) {
                added.add(child);
            }

            @Override
            public void onChildViewRemoved(View p, View child) {
            }
        });
        return added;
    }

    /** Every text the gift lanes show from now on. */
    static java.util.List<String> banners(Activity activity) {
        java.util.List<String> shown = new java.util.ArrayList<>();
        // One watcher goes on each of the two gift lanes, so a single list collects the texts of
        // both in the order they are set.
        for (int id : new int[]{R.id.view_gift_anim_a, R.id.view_gift_anim_b}) {
            ((TextView) activity.findViewById(id)).addTextChangedListener(new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // onTextChanged receives the new text. A text set before the watcher was added
                    // is therefore never recorded.
                    shown.add(s.toString());
                }

                @Override
                public void afterTextChanged(android.text.Editable s) {
                }
            });
        }
        return shown;
    }

    static String videoPath(Activity activity) {
        // Reads the path set on the first VideoView in the window, which is the stream the screen
        // last asked to play.
        return shadowOf(find(activity.getWindow().getDecorView(), VideoView.class).get(0)).getVideoPath();
    }

    /**
     * Spot 3 has streams, so it shows the player, and its report and chat tabs each list the two
     * entries the server holds. Spot 12 shows only its cover. With the server offline, spot 3,
     * which was loaded earlier in this test, still plays the same stream. Spot 13 was never loaded
     * and shows the load failure text.
     */
    @Test
    public void detailShowsThePlayerOrTheCoverWithItsTabsAndFallsBackToTheCache() throws Exception {
        ModSpotStyle8LiveDetailActivity live = openLiveRow(0);
        assertTrue(live.findViewById(R.id.video_container).isShown());
        assertEquals("http://127.0.0.1/spot/3_1.m3u8", videoPath(live));
        // Fragment 0 is the reports tab and fragment 1 is the chat tab, in the order the pager
        // adds them.
        ModSpotStyle8InteractiveLiveFragment reports = (ModSpotStyle8InteractiveLiveFragment) live.getSupportFragmentManager().getFragments().get(0);
        ModSpotStyle8InteractiveChatFragment chat = (ModSpotStyle8InteractiveChatFragment) live.getSupportFragmentManager().getFragments().get(1);
        assertEquals(2, reports.getmSpot4_detail_live_lv().getAdapter().getItemCount());
        assertEquals(2, chat.getmSpot4_detail_chat_lv().getAdapter().getItemCount());

        ModSpotStyle8LiveDetailActivity cover = open("12", "ModSpotStyle8LiveDetail", ModSpotStyle8LiveDetailActivity.class);
        assertTrue(cover.findViewById(R.id.spot8_detail_img).isShown());
        assertFalse(cover.findViewById(R.id.video_container).isShown());

        offline(() -> {
            assertEquals("http://127.0.0.1/spot/3_1.m3u8", videoPath(open("3", "ModSpotStyle8LiveDetail", ModSpotStyle8LiveDetailActivity.class)));
            ModSpotStyle8LiveDetailActivity failed = open("13", "ModSpotStyle8LiveDetail", ModSpotStyle8LiveDetailActivity.class);
            assertTrue(texts(failed.getWindow().getDecorView()).contains(failed.getString(R.string.base_load_failure)));
        });
    }

    /**
     * Row 1 of the sorted list opens the replay screen. After two seconds the player has prepared,
     * and its control dialog shows a seek bar in seconds.
     */
    @Test
    public void replayPlaysInTheEngineWithPauseAndSeekAndBadAnswersShowTheirToast() throws Exception {
        ModSpotStyle8SortFragment page = page(SpotListTest.openHome(), 0);
        // Without a layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        SpotListTest.layOut(SpotListTest.list(page));
        SpotListTest.list(page).getRecyclerview().findViewHolderForAdapterPosition(1).itemView.performClick();
        ModSpotStyle8LivePlayActivity play = started(ModSpotStyle8LivePlayActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(play.findViewById(R.id.view_play_bg).isShown());
        com.zenbefen.android.factory.dialog.Spot8ShowHostPlayerDialog dialog = (com.zenbefen.android.factory.dialog.Spot8ShowHostPlayerDialog) ShadowDialog.getLatestDialog();
        SeekBar seek = find(dialog.getWindow().getDecorView(), SeekBar.class).get(0);
        assertEquals(60, seek.getMax());
        assertTrue(seek.getProgress() > 0);

        dialog.tv_control.performClick();
        // The tag holds the playing state, so false after the click means the replay is paused.
        assertEquals(false, dialog.tv_control.getTag());
        seek.setProgress(30);
        // Setting the progress alone does not seek; the seek happens when the activity receives
        // the end of the touch.
        play.onStopTrackingTouch(seek);
        dialog.tv_control.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After resuming at 30 s, two seconds of play should reach at least 31. The bound leaves
        // one second of slack for the clock.
        assertTrue(seek.getProgress() >= 31);

        // The server has no spot 999, so the replay screen shows its data error toast.
        open("999", "ModSpotStyle8LivePlay", ModSpotStyle8LivePlayActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.xx_live_toast_live_data_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With showVisual set, finishing stream 1 of spot 3 moves on to stream 2, and the angle button
     * switches back to stream 1. In the second part, showVisual is gone because configure re-reads
     * the asset, and the recommend strip switches streams instead.
     */
    @Test
    public void streamsSwitchByAngleOrStripAndTheNextPlaysAtTheEnd() throws Exception {
        configure("showVisual", "1");
        ModSpotStyle8LiveDetailActivity live = openLiveRow(0);
        VideoView video = find(live.getWindow().getDecorView(), VideoView.class).get(0);
        // Calls the completion listener directly to stand for the end of the first stream.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("http://127.0.0.1/spot/3_2.m3u8", videoPath(live));
        button(live.getWindow().getDecorView(), "视角1").performClick();
        assertEquals("http://127.0.0.1/spot/3_1.m3u8", videoPath(live));

        configure("spotVisualePosition", "1");
        live = openLiveRow(0);
        androidx.recyclerview.widget.RecyclerView strip = live.findViewById(R.id.spot8_live_detail_recommend);
        SpotListTest.layOut(strip);
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_rl).performClick();
        // Runs the stream switch that the strip click posted to the looper.
        idle(0);
        assertEquals("http://127.0.0.1/spot/3_2.m3u8", videoPath(live));
    }

    /**
     * While signed out, the footer first asks for sign-in. After signing in, the user's group lets
     * them report, so a click neither starts a screen nor changes tabs. When signed in under group
     * 1, the same click moves the pager to the chat tab instead.
     */
    @Test
    public void commentFooterSignsInFirstThenReportsWithRightsOrOpensTheChat() throws Exception {
        ModSpotStyle8LiveDetailActivity live = openLiveRow(0);
        TextView footer = live.findViewById(R.id.spot4_detail_footer_comment);
        assertEquals("说点什么…", footer.getText().toString());
        footer.performClick();
        assertEquals(live.getString(R.string.spot_live_login), ShadowToast.getTextOfLatestToast());
        // The sign-in that the click triggers completes here, and the footer text changes to the
        // report label.
        TestApp.settle();
        assertEquals("我要报道", footer.getText().toString());

        idle(600);
        footer.performClick();
        // Also takes the intent out of the queue, so it cannot be caught by a later started call.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        androidx.viewpager.widget.ViewPager pager = find(live.getWindow().getDecorView(), androidx.viewpager.widget.ViewPager.class).get(0);
        assertEquals(0, pager.getCurrentItem());
        // the same user, now in a group that may not report
        data("members").get(0).getAsJsonObject().addProperty("group_id", "1");
        TestApp.signOut();
        TestApp.signIn();
        data("members").get(0).getAsJsonObject().addProperty("group_id", "2");
        live = openLiveRow(0);
        idle(600);
        ((TextView) live.findViewById(R.id.spot4_detail_footer_comment)).performClick();
        // Page 1 is the chat tab, so the footer opened the chat rather than a report.
        assertEquals(1, find(live.getWindow().getDecorView(), androidx.viewpager.widget.ViewPager.class).get(0).getCurrentItem());
    }

    /**
     * Two quick clicks float two hearts but raise the server's count by one, because sends are
     * limited to one per second. A later poll that finds a higher total floats hearts for the
     * difference.
     */
    @Test
    public void likeFloatsAHeartAndIsSentOncePerSecondAndThePollFloatsNewHearts() throws Exception {
        ModSpotStyle8LiveDetailActivity live = openLiveRow(0);
        idle(5000);
        JsonObject count = data("spot_hearts").get(0).getAsJsonObject();
        int before = count.get("xin_num").getAsInt();
        View like = live.findViewById(R.id.spot4_detail_footer_like);
        // Only hearts added from this point on are counted, so nothing left from the first five
        // seconds is included.
        java.util.List<View> hearts = added(live.findViewById(R.id.heart_layout));
        like.performClick();
        like.performClick();
        TestApp.settle();
        assertEquals(2, hearts.size());
        assertEquals(before + 1, count.get("xin_num").getAsInt());

        idle(3000);
        count.addProperty("xin_num", before + 6);
        hearts.clear();
        idle(30000);
        // Moves the plain looper clock with no settle, so the hearts the poll queued at intervals
        // get added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // the new total holds the user's like and five of others
        assertEquals(6, hearts.size());
    }

    /** Signs in with 50 coins and opens spot 3. */
    static ModSpotStyle8LiveDetailActivity openWithCoins() throws Exception {
        // The balance is set on the server before sign-in, so the signed-in user starts with 50
        // coins.
        data("spot_coins").get(0).getAsJsonObject().addProperty("coin", 50);
        TestApp.signIn();
        return openLiveRow(0);
    }

    /**
     * A rocket costs 100, more than the 50 coins, so the send ends in the no-money alert. Two
     * claps at 5 each cost 10, which leaves 40 on the server and in the panel, and the user's send
     * produces exactly one banner.
     */
    @Test
    public void giftIsCheckedAgainstTheBalanceSentAnimatedAndPaid() throws Exception {
        ModSpotStyle8LiveDetailActivity live = openWithCoins();
        java.util.List<String> banners = banners(live);
        live.findViewById(R.id.spot4_detail_footer_gift).performClick();
        // Gives the gift window time to show.
        idle(200);
        assertTrue(live.mGiftWindow.isShowing());
        View panel = live.mGiftWindow.getContentView();
        button(panel, "火箭\n100").performClick();
        button(panel, "赠送").performClick();
        assertEquals(live.getString(R.string.spot_gift_no_money),
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        button(panel, "掌声\n5").performClick();
        button(panel, "+").performClick();
        button(panel, "赠送").performClick();
        TestApp.settle();
        assertEquals(40, data("spot_coins").get(0).getAsJsonObject().get("coin").getAsInt());
        assertTrue(texts(panel).contains("余额：40 金币"));
        assertEquals(Collections.singletonList("本机用户 送出 掌声 ×2"), banners);
    }

    @Test
    public void othersGiftsOfThePollAreAnimatedButNotTheUsersOwn() throws Exception {
        ModSpotStyle8LiveDetailActivity live = openWithCoins();
        java.util.List<String> banners = banners(live);
        // Switches the pager to page 1, the chat tab, where the first ToggleButton is found.
        find(live.getWindow().getDecorView(), androidx.viewpager.widget.ViewPager.class).get(0).setCurrentItem(1);
        find(live.getWindow().getDecorView(), ToggleButton.class).get(0).performClick();
        TestApp.settle();
        // The server's existing gift from 观众甲 is animated once the toggle is on.
        assertTrue(banners.contains("观众甲 送出 掌声 ×2"));

        idle(5000);
        comment("3", "鲜花");
        live.findViewById(R.id.spot4_detail_footer_gift).performClick();
        idle(200);
        button(live.mGiftWindow.getContentView(), "赠送").performClick();
        TestApp.settle();
        // Waits through a poll, which picks up 观众丙's new gift comment.
        idle(30000);
        assertTrue(banners.toString(), banners.contains("观众丙 送出 鲜花 ×1"));
        // an empty poll in between, then one that still asks after the last gift
        idle(60000);
        // Each banner is counted once. A later poll neither replays 观众丙's gift nor animates the
        // user's own gift a second time.
        assertEquals(banners.toString(), 1, Collections.frequency(banners, "观众丙 送出 鲜花 ×1"));
        assertEquals(1, Collections.frequency(banners, "本机用户 送出 鲜花 ×1"));
    }

    @Test
    public void chatMessagesFlyOverTheVideoInRealColoursAndSendingGoesToTheServer() throws Exception {
        ModSpotStyle8LiveDetailActivity live = openWithCoins();
        // Views added to the danmaku view from now on are the flying messages.
        java.util.List<View> shown = added(find(live.getWindow().getDecorView(), danmaku.DanmakuView.class).get(0));
        comment("1", "好看");
        // Waits one poll interval of the interactive fragment, so the new comment is fetched and
        // shown.
        idle(SpotInteractiveFragment.POLL);
        TextView danmaku = (TextView) shown.get(0);
        assertEquals("好看", danmaku.getText().toString());
        // The colour is picked from these five values, so any one of them is accepted.
        assertTrue(java.util.Arrays.asList(android.graphics.Color.WHITE, android.graphics.Color.RED, android.graphics.Color.YELLOW,
                android.graphics.Color.BLUE, android.graphics.Color.GREEN).contains(danmaku.getCurrentTextColor()));

        find(live.getWindow().getDecorView(), EditText.class).get(0).setText("加油");
        button(live.getWindow().getDecorView(), "发送").performClick();
        TestApp.settle();
        assertEquals(live.getString(R.string.spot_danmu_sent), ShadowToast.getTextOfLatestToast());
        // The sent text must arrive in the server's comment list, not only in the toast.
        assertTrue(data("spot_comments").toString().contains("加油"));
    }

    @Test
    public void newMessagesBadgeFollowsTheTabs() throws Exception {
        ModSpotStyle8LiveDetailActivity live = openLiveRow(0);
        find(live.getWindow().getDecorView(), androidx.viewpager.widget.ViewPager.class).get(0).setCurrentItem(1);
        comment("1", "新消息");
        idle(SpotInteractiveFragment.POLL);
        View badge = live.findViewById(R.id.spot4_detail_live_news);
        assertTrue(badge.isShown());
        badge.performClick();
        assertFalse(badge.isShown());
    }

    @Test
    public void shareSendsTheSpotsShareIntent() throws Exception {
        ModSpotStyle8LiveDetailActivity live = openLiveRow(0);
        // The share button starts a chooser. The actual share intent travels in its EXTRA_INTENT
        // extra.
        button(live.getWindow().getDecorView(), "分享").performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("直播中:两会现场直播") && text.contains("http://127.0.0.1/spot/3.html?_hgOutLink=tuwenol/tuwenol&id=3"));

        // a spot with an empty content url and no share url has nothing to share
        data("spot_items").get(2).getAsJsonObject().addProperty("content_url", "");
        live = openLiveRow(0);
        button(live.getWindow().getDecorView(), "分享").performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aSpotWithStreamsSendsTheWatchingStatisticAndOneWithoutThePageStatistic() throws Exception {
        openLiveRow(0);
        open("12", "ModSpotStyle8LiveDetail", ModSpotStyle8LiveDetailActivity.class);
        long end = System.currentTimeMillis() + 15000;
        while (!statistics().contains("watching 3") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(statistics(), statistics().contains("watching 3") && !statistics().contains("read 3"));
        assertTrue(statistics(), statistics().contains("read 12") && !statistics().contains("watching 12"));
    }

    static String statistics() {
        // Joins every SpotStatistics log message with '|', so a single contains check can cover
        // all of them.
        StringBuilder sent = new StringBuilder();
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("SpotStatistics")) {
            sent.append(item.msg).append('|');
        }
        return sent.toString();
    }

    @Test
    public void fullScreenRotatesAndBackReturnsAndThePlayerBackNotificationDrivesThePlayer() throws Exception {
        ModSpotStyle8LiveDetailActivity live = openLiveRow(0);
        // The full-screen button asks for landscape. The test then delivers the changed
        // configuration itself, and in landscape the footer is hidden.
        button(live.getWindow().getDecorView(), "全屏").performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        android.content.res.Configuration landscape = new android.content.res.Configuration(live.getResources().getConfiguration());
        landscape.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        live.onConfigurationChanged(landscape);
        assertFalse(live.findViewById(R.id.new_footer).isShown());
        button(live.getWindow().getDecorView(), "返回").performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());

        // With playerBack set, opening spot 3 posts a single notification whose content intent
        // reopens the detail screen. Its broadcast action pauses the player or stops it and
        // removes the notification.
        configure("playerBack", "1");
        live = openLiveRow(0);
        android.app.NotificationManager manager = (android.app.NotificationManager) live.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        android.app.PendingIntent back = shadowOf(manager).getAllNotifications().get(0).contentIntent;
        assertEquals(ModSpotStyle8LiveDetailActivity.class.getName(), shadowOf(back).getSavedIntent().getComponent().getClassName());
        live.sendBroadcast(new Intent(live.getPackageName() + ".spotBarBroadcastReceiver").putExtra("state", "pause"));
        // Runs the work the receiver posted before the video state is checked.
        idle(0);
        VideoView video = find(live.getWindow().getDecorView(), VideoView.class).get(0);
        assertEquals(org.robolectric.shadows.ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        live.sendBroadcast(new Intent(live.getPackageName() + ".spotBarBroadcastReceiver").putExtra("state", "stop"));
        idle(0);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        // leaving the screen takes its notification receiver with it
        live.finish();
        SpotListTest.closeAll();
        // After the screen is destroyed, no receiver is left for the notification's action.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(live.getPackageName() + ".spotBarBroadcastReceiver")));
    }

    @Test
    public void shakeGiftPollShowsTheShakeButton() throws Exception {
        configure("isExistShakeGift", "1");
        ModSpotStyle8LiveDetailActivity live = openLiveRow(0);
        // A real wall-clock wait, unlike idle, which only moves the looper's clock. It gives the
        // shake-gift request time to answer before the settle.
        Thread.sleep(300);
        TestApp.settle();
        assertTrue(live.findViewById(R.id.spot_shake_btn).isShown());
    }

    /**
     * Spot 98 has a single stream url with no media info registered for it, so opening its replay
     * shows the data error toast. The two connectivity broadcasts then show the no-network toast
     * and the mobile-network reminder.
     */
    @Test
    public void replayWithABadUrlAndNetworkChangesShowTheirToasts() throws Exception {
        JsonObject spot = new JsonObject();
        spot.addProperty("id", "98");
        spot.addProperty("title", "坏链接");
        spot.addProperty("style", "2");
        spot.addProperty("start_time", "1600000000");
        spot.addProperty("end_time", "1600003600");
        JsonObject stream = new JsonObject();
        stream.addProperty("url", "http://127.0.0.1/gone.mp4");
        com.google.gson.JsonArray streams = new com.google.gson.JsonArray();
        streams.add(stream);
        spot.add("spot_live_infos", streams);
        data("spot_items").add(spot);
        try {
            ModSpotStyle8LivePlayActivity play = open("98", "ModSpotStyle8LivePlay", ModSpotStyle8LivePlayActivity.class);
            assertEquals(play.getString(R.string.xx_live_toast_live_data_error), ShadowToast.getTextOfLatestToast());

            android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) play.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(null);
            play.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            idle(500);
            assertEquals(play.getString(R.string.video_network_error), ShadowToast.getTextOfLatestToast());
            shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                    android.net.ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_LTE, true, android.net.NetworkInfo.State.CONNECTED));
            play.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            idle(500);
            assertEquals(play.getString(R.string.spot_video_network_4g_remind), ShadowToast.getTextOfLatestToast());
        } finally {
            // Removes the added spot even when an assertion fails, so later tests see the server's
            // usual list.
            data("spot_items").remove(spot);
        }
    }

    @Test
    public void liveRoomVisitorStartsSeesTheHostLeaveAndComeBackAndRetriesAfterAnError() throws Exception {
        java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        // Collects the shadow of each MediaPlayer created from now on, so the newest one can be
        // told to fail and new ones counted.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ModSpotStyle8SortFragment page = page(SpotListTest.openHome(), 0);
        find(page.getView(), SimulateListView.class).get(0).getChildAt(1).performClick();
        ModSpotStyle8LivePlayActivity play = started(ModSpotStyle8LivePlayActivity.class);
        idle(100);
        android.view.ViewGroup view = play.findViewById(R.id.view_play);
        assertEquals(1, view.getChildCount());
        assertFalse(play.findViewById(R.id.view_play_bg).isShown());
        assertTrue(texts(play.getWindow().getDecorView()).contains("主播带你逛夜市"));

        // After 61 s a second view sits in view_play, and 5 s later it is gone again while the
        // background stays hidden.
        idle(61000);
        assertEquals(2, view.getChildCount());
        idle(5000);
        assertEquals(1, view.getChildCount());
        assertFalse(play.findViewById(R.id.view_play_bg).isShown());

        // Raises an error on the newest player. Confirming the disconnect alert creates exactly
        // one new player.
        players.get(players.size() - 1).invokeErrorListener(1, 0);
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(play.getString(R.string.spot_live_disconnect_remind_message), shadowOf(dialog).getMessage().toString());
        int before = players.size();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(before + 1, players.size());
        assertFalse(play.findViewById(R.id.view_play_bg).isShown());
    }

    @Test
    public void footerKeepsItsRoomWhenCommentsAreOpenAndLivePlayUsesTheCustomAppId() throws Exception {
        ModSpotStyle8LiveDetailActivity live = openLiveRow(0);
        View pager = live.findViewById(R.id.spot4_live_detail_pager_layout);
        // The first child of the pager layout keeps 44 dp of bottom padding, so the footer does
        // not cover the comments.
        assertEquals(com.zenbefen.android.factory.util.Util.dip2px(44), ((android.view.ViewGroup) pager).getChildAt(0).getPaddingBottom());
        // the report footer of a user with report rights keeps it too
        TestApp.signIn();
        live = openLiveRow(0);
        assertEquals("我要报道", ((TextView) live.findViewById(R.id.spot4_detail_footer_comment)).getText().toString());
        assertEquals(com.zenbefen.android.factory.util.Util.dip2px(44), ((android.view.ViewGroup) live.findViewById(R.id.spot4_live_detail_pager_layout)).getChildAt(0).getPaddingBottom());

        // Opening live play with moduleSignForApi set under custom_appid 77 sets
        // Variable.MODULE_API_KEY to "77", and destroying that screen clears it. This controller
        // is built directly, so it is not in SpotListTest.opened and is destroyed here.
        configure("custom_appid", "77");
        java.util.Map<String, String> extras = new java.util.HashMap<>();
        extras.put("id", "10");
        extras.put("moduleSignForApi", SIGN);
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), SIGN, "ModSpotStyle8LivePlay", extras, null);
        org.robolectric.android.controller.ActivityController<ModSpotStyle8LivePlayActivity> play =
                Robolectric.buildActivity(ModSpotStyle8LivePlayActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TestApp.settle();
        assertEquals("77", Variable.MODULE_API_KEY);
        play.pause().stop().destroy();
        assertEquals(null, Variable.MODULE_API_KEY);

        // a replay opened without its own key leaves the key of the detail below it
        extras.put("id", "3");
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), SIGN, "ModSpotStyle8LiveDetail", extras, null);
        started(ModSpotStyle8LiveDetailActivity.class);
        // The replay is opened with only an id, so it sets no key of its own.
        open("10", "ModSpotStyle8LivePlay", ModSpotStyle8LivePlayActivity.class);
        // The last controller in SpotListTest.opened is this replay. Taking it out before
        // destroying it keeps tearDown from closing it a second time.
        SpotListTest.opened.remove(SpotListTest.opened.size() - 1).pause().stop().destroy();
        assertEquals("77", Variable.MODULE_API_KEY);
    }
}
