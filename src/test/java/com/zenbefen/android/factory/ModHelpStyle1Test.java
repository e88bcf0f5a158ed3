/*
 * Robolectric tests of the help module against the content server. The launcher's activity hosts
 * the help home fragment, whose current tab is the child fragment in help_content. The tests
 * switch tabs by tapping the home's buttons, then advance the looper with load(). Every activity
 * built through launch() or open() is kept in controllers and torn down after the test, and the
 * user is signed out before and after. Links are checked in the log with assertLinked, so setUp
 * clears the log, and tests that follow a question on the server remove the follow at the end.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.MixTestSupport.configure;
import static com.zenbefen.android.factory.MixTestSupport.find;
import static com.zenbefen.android.factory.MixTestSupport.pullDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.adapter.HelpExpertLineNumTwoAdapter;
import com.zenbefen.android.factory.adapter.HelpTrendAdapter;
import com.zenbefen.android.factory.base.FragmentContainerActivity;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.HelpDataList;
import com.zenbefen.android.factory.views.HelpExpertDataList;
import com.zenbefen.android.factory.views.HelpHotDataList;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.library.EventUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The help module from the launcher's help entry against the stub content server. */
@RunWith(RobolectricTestRunner.class)
public class ModHelpStyle1Test {
    /**
     * The module sign, used in links and to read the module's settings.
     */
    private static final String SIGN = "ModHelpStyle1";
    /**
     * Kept in the order built, so controllers.get(0) is the first activity a test launched.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        TestApp.start();
        TestApp.signOut();
        // A clean log, so assertLinked only sees entries from this test.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Signed out again, so a sign-in made by this test does not carry over.
        TestApp.signOut();
    }

    // the home's tabs, their titles and selection, the cached tab fragments, detach and destroy
    @Test
    public void homeSwitchesTabsAndReusesEachTabFragmentWithItsRows() {
        FragmentActivity activity = launch();
        ModHelpStyle1Fragment home = home(activity);
        // The hot tab is the one shown on launch.
        Fragment hot = tab(home);
        assertTrue(hot instanceof ModHelpStyle1HotFragment);
        assertEquals("热门", text(home, R.id.help_hot_text));
        assertEquals("专家", text(home, R.id.help_expert_text));
        // The selected tab's label takes the colour parsed from this string. The hot label's
        // colour changes to the other value once the trend tab is chosen.
        assertEquals(Color.parseColor("#da4826"), ((TextView) home.getView().findViewById(R.id.help_hot_text)).getCurrentTextColor());
        assertEquals(4, rows(hot));

        home.getView().findViewById(R.id.help_trend_btn).performClick();
        load();
        assertTrue(tab(home) instanceof ModHelpStyle1TrendFragment);
        assertEquals(Color.parseColor("#999999"), ((TextView) home.getView().findViewById(R.id.help_hot_text)).getCurrentTextColor());
        // The trend button's image switches to its clicked drawable.
        assertEquals(R.drawable.help_trend_click, shadowOf(((ImageView) home.getView().findViewById(R.id.help_trend_img)).getDrawable()).getCreatedFromResId());

        home.getView().findViewById(R.id.help_hot_btn).performClick();
        load();
        // Going back gives the same hot fragment instance with its rows still loaded, so tab
        // fragments are reused rather than built again.
        assertSame(hot, tab(home));
        assertEquals(4, rows(hot));
        home.getView().findViewById(R.id.help_trend_btn).performClick();
        load();
        assertEquals(10, rows(tab(home)));
    }

    @Test
    public void startTabComesFromTheIndexOfTheLink() {
        // index=2 in the link opens the help home with the expert tab showing.
        FragmentActivity activity = open(SIGN + "?index=2", null);
        assertTrue(tab(home(activity)) instanceof HelpExpertStyle1Fragment);
    }

    @Test
    public void askSignsInFirstThenLinksToTheEditScreen() {
        FragmentActivity activity = launch();
        // Signed out, the ask button signs in first and then sends the edit screen's link.
        home(activity).getView().findViewById(R.id.help_question_btn).performClick();
        TestApp.settle();
        assertFalse(Util.isEmpty(Variable.SETTING_USER_TOKEN));
        assertLinked(SIGN + "/ModHelpStyle1Edit");
    }

    // account tabs, each page filtered by its account
    @Test
    public void hotListHasOneTabPerExpertAccountAndFiltersByIt() {
        ModHelpStyle1HotFragment hot = (ModHelpStyle1HotFragment) tab(home(launch()));
        SimplePagerView pager = pager(hot);
        // The tab bar's first child holds one title per expert account, four here.
        ViewGroup titles = (ViewGroup) pager.getCompColumnBarBase().getChildAt(0);
        assertEquals(4, titles.getChildCount());
        assertEquals("王律师", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals("公司拖欠工资怎么办", title(page(pager, 0), 0));
        // Tapping a title switches the pager to that account's page, which loads only that
        // account's questions.
        titles.getChildAt(1).performClick();
        load();
        assertEquals(3, page(pager, 1).getAdapter().getCount());
        assertEquals("孩子发烧反复该怎么处理", title(page(pager, 1), 0));
    }

    // the single "all" tab, paging to an empty page, and the joint event
    @Test
    public void hotAllTabPagesUntilNoMoreDataAndRefreshesOnJoint() throws Exception {
        // With showHotListColumn set to "0", the tab bar is hidden and the hot tab has a single
        // page of all questions.
        configure(SIGN, "attrs/showHotListColumn", "0");
        ModHelpStyle1HotFragment hot = (ModHelpStyle1HotFragment) tab(home(launch()));
        ListViewLayout list = page(pager(hot), 0);
        assertEquals(View.GONE, pager(hot).getCompColumnBarBase().getVisibility());
        assertEquals(10, list.getAdapter().getCount());
        // The second page comes back empty: the toast says there is no more data, the rows stay at
        // ten and the footer hides.
        loadMore(list);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(View.GONE, footer(list.getListView()).getVisibility());

        TestApp.signIn();
        // A follow of question 4 is made directly on the server. The joint event then makes the
        // list reload, and row 3 shows the new count; the follow is removed at the end.
        request("help/seekhelp_joint_create?cid=4&access_token=" + Variable.SETTING_USER_TOKEN);
        EventUtil.getInstance().post(SIGN, "joint", null);
        TestApp.settle();
        assertEquals("1", ((HelpListBean) list.getAdapter().getItem(3)).getJoint_num());
        request("help/seekhelp_joint_delete?cid=4&access_token=" + Variable.SETTING_USER_TOKEN);
    }

    // is_push=0 pages of 10, the next page, and the end of paging
    @Test
    public void trendListPagesTheUnpushedQuestions() {
        FragmentActivity activity = launch();
        home(activity).getView().findViewById(R.id.help_trend_btn).performClick();
        load();
        ListViewLayout list = trendList(tab(home(activity)));
        // The trend list asks for is_push=0 in pages of ten.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("小区停车位归属问题", title(list, 0));
        assertEquals(View.VISIBLE, footer(list.getListView()).getVisibility());
        // The next page adds only two rows. Fewer than ten means the end, so the footer hides.
        loadMore(list);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(View.GONE, footer(list.getListView()).getVisibility());
        // A pull-down refresh reloads from offset 0 and drops back to one page of ten.
        pullDown(list.getListView());
        TestApp.settle();
        assertEquals(10, list.getAdapter().getCount());
    }

    // the rules of all the lists: the cached first page before the answer, the failure view without one
    @Test
    public void listShowsItsCachedPageOrTheFailureViewWhenTheServerIsDown() throws Exception {
        // Binding to port 0 takes a free port. Closing the socket at the end of the block leaves
        // nothing listening there, so requests to the new base URL fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("content.base.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        ConfigureUtils.init(RuntimeEnvironment.getApplication());
        // The cache key must match the trend list's first request exactly, query order included,
        // or the saved page would not be found.
        String trend = ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData(SIGN).get("api")), "seekhelp")
                + "&is_push=0&status=1&offset=0&count=10";
        Util.save(Util.getFinalDb(), DBListBean.class, "[{\"id\":\"9\",\"title\":\"缓存的求助\",\"create_time\":\"1700000000\"}]", trend);
        FragmentActivity activity = launch();
        home(activity).getView().findViewById(R.id.help_trend_btn).performClick();
        load();
        ListViewLayout list = trendList(tab(home(activity)));
        // The trend list shows the cached page and no failure text, while the hot tab, with
        // nothing cached, shows the failure text.
        assertEquals("缓存的求助", title(list, 0));
        assertFalse(visibleText(list, "加载失败"));

        home(activity).getView().findViewById(R.id.help_hot_btn).performClick();
        load();
        assertTrue(visibleText(tab(home(activity)).getView(), "加载失败"));

        // The detail reads its cache under seekhelp_detail plus "&id=". Question 1 has a cached
        // header, while question 2, with none, shows the failure text.
        String detail = ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData(SIGN).get("api")), "seekhelp_detail") + "&id=1";
        Util.save(Util.getFinalDb(), DBListBean.class, "[{\"title\":\"缓存的详情\",\"is_joint\":\"0\",\"is_reply\":\"0\",\"is_recommend\":\"0\"}]", detail);
        assertEquals("缓存的详情", text(header(openDetail("1")), R.id.item_title));
        assertTrue(visibleText(openDetail("2").findViewById(android.R.id.content), "加载失败"));
    }

    // category tabs, experts by sort_id, one or two per line
    @Test
    public void expertsComeByCategoryOnePerLineOrTwo() throws Exception {
        FragmentActivity activity = launch();
        home(activity).getView().findViewById(R.id.help_expert_btn).performClick();
        load();
        SimplePagerView pager = pager(tab(home(activity)));
        ViewGroup titles = (ViewGroup) pager.getCompColumnBarBase().getChildAt(0);
        // The expert tab's titles are categories; the first category has two experts and the
        // second has one.
        assertEquals("法律", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals(2, page(pager, 0).getAdapter().getCount());
        titles.getChildAt(1).performClick();
        load();
        assertEquals(1, page(pager, 1).getAdapter().getCount());

        // With helpExpertsListNum set to "2", the list packs two experts into each line, so two
        // items fill a single row.
        configure(SIGN, "attrs/helpExpertsListNum", "2");
        activity = open(SIGN + "?index=2", null);
        HelpExpertLineNumTwoAdapter two = (HelpExpertLineNumTwoAdapter) page(pager(tab(home(activity))), 0).getAdapter();
        assertEquals(2, two.getItemsCount());
        assertEquals(1, two.getCount());
    }

    // the sign-in prompt, then the followed, answered and asked tabs
    @Test
    public void mineAsksToSignInThenShowsFollowedAnsweredAndAskedQuestions() {
        // Built here rather than through launch() so the controller can be paused and resumed; it
        // is still kept for teardown.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        load();
        ModHelpStyle1Fragment home = home(controller.get());
        home.getView().findViewById(R.id.help_mine_btn).performClick();
        load();
        Fragment mine = tab(home);
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.help_mine_login).getVisibility());
        // Tapping the sign-in button signs in. The pause and resume make the mine tab check again
        // and hide the sign-in view.
        mine.getView().findViewById(R.id.submit_login_btn).performClick();
        TestApp.settle();
        controller.pause().resume();
        load();
        assertEquals(View.GONE, mine.getView().findViewById(R.id.help_mine_login).getVisibility());
        SimplePagerView pager = pager(mine);
        // The three pages are the followed, answered and asked lists, each checked by its first
        // title or its count.
        assertEquals("孩子发烧反复该怎么处理", title(page(pager, 0), 0));
        pager.getViewPager().setCurrentItem(1);
        load();
        assertEquals("中考志愿如何填报", title(page(pager, 1), 0));
        pager.getViewPager().setCurrentItem(2);
        load();
        assertEquals(7, page(pager, 2).getAdapter().getCount());

        // Another resume reloads the followed page from its own URL, which now gives one row.
        controller.pause().resume();
        load();
        assertEquals("followed list refreshed with its own url", 1, page(pager, 0).getAdapter().getCount());
    }

    // a row opens the detail, which shows the question, its followers and its comments
    @Test
    public void rowOpensDetailWithHeaderFollowersAndPagedComments() {
        FragmentActivity main = launch();
        ListViewLayout hot = page(pager(tab(home(main))), 0);
        // Builds the first row's view and taps it. The started intent carries id "1" in its
        // "extra" bundle, and the detail is built from that intent.
        hot.getAdapter().getView(0, null, hot.getListView()).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("1", intent.getBundleExtra("extra").getString("id"));
        ActivityController<ModHelpStyle1DetailActivity> controller = Robolectric.buildActivity(ModHelpStyle1DetailActivity.class, intent).setup();
        controllers.add(controller);
        TestApp.settle();
        ModHelpStyle1DetailActivity detail = controller.get();
        View header = header(detail);
        // The header shows the question, its follow and reply counts, the pictures present, the
        // audio block and the answering expert. item_container has one child per follower.
        assertEquals("公司拖欠工资怎么办？想请专家帮忙看看。", text(header, R.id.item_title));
        assertEquals("2人关注", text(header, R.id.item_attention));
        assertEquals("7人回复", text(header, R.id.item_msg));
        assertEquals(View.VISIBLE, header.findViewById(R.id.item_pic_2).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.item_pic_3).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.item_audio_layout).getVisibility());
        assertEquals("王律师", text(header, R.id.reply_name));
        assertEquals(View.GONE, header.findViewById(R.id.recommened_layout).getVisibility());
        assertEquals(2, ((ViewGroup) header.findViewById(R.id.item_container)).getChildCount());
        ListView comments = detail.findViewById(R.id.list_view);
        // Comments come five per page; the footer loads the last two and then hides.
        assertEquals(5, comments(comments));
        footer(comments).performClick();
        TestApp.settle();
        assertEquals(7, comments(comments));
        assertEquals(View.GONE, footer(comments).getVisibility());
    }

    // follow and unfollow, with the toast, the icon, the reload and the refreshed hot list
    @Test
    public void followAndUnfollowUpdateTheDetailAndTheHotList() {
        ModHelpStyle1DetailActivity detail = openDetail("1");
        View follow = detail.findViewById(R.id.footer_attention_btn);
        // The first tap while signed out only signs in, so the follow count is unchanged.
        follow.performClick();
        TestApp.settle();
        assertFalse("signed in, not yet followed", Util.isEmpty(Variable.SETTING_USER_TOKEN));
        assertEquals("2人关注", text(header(detail), R.id.item_attention));

        // The second tap follows: it shows the toast, raises the count to 3, adds a third follower
        // view and sets the clicked icon.
        follow.performClick();
        TestApp.settle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3人关注", text(header(detail), R.id.item_attention));
        assertEquals(3, ((ViewGroup) header(detail).findViewById(R.id.item_container)).getChildCount());
        assertEquals(R.drawable.help_eye_click, icon(detail));
        // The hot list in the first launched activity is refreshed too and shows the new count on
        // row 0.
        ModHelpStyle1HotFragment hot = (ModHelpStyle1HotFragment) tab(home((FragmentActivity) controllers.get(0).get()));
        assertEquals("3", ((HelpListBean) page(pager(hot), 0).getAdapter().getItem(0)).getJoint_num());

        // A third tap unfollows and puts the count and the icon back.
        follow.performClick();
        TestApp.settle();
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals("2人关注", text(header(detail), R.id.item_attention));
        assertEquals(R.drawable.help_eye, icon(detail));
    }

    // the comment link, and the reload on result 100 only
    @Test
    public void commentLinksToTheCommentScreenAndResult100Reloads() {
        TestApp.signIn();
        ModHelpStyle1DetailActivity detail = openDetail("3");
        detail.findViewById(R.id.footer_comment_btn).performClick();
        assertLinked(SIGN + "/HelpCommentCreate");
        request("help/seekhelp_joint_create?cid=3&access_token=" + Variable.SETTING_USER_TOKEN);
        // A plain RESULT_OK result leaves the header unchanged even though the server count has
        // moved. Only result code 100 reloads it and shows the follow.
        shadowOf(detail).callOnActivityResult(0, Activity.RESULT_OK, null);
        TestApp.settle();
        assertEquals("0人关注", text(header(detail), R.id.item_attention));
        shadowOf(detail).callOnActivityResult(0, 100, null);
        TestApp.settle();
        assertEquals("1人关注", text(header(detail), R.id.item_attention));
        request("help/seekhelp_joint_delete?cid=3&access_token=" + Variable.SETTING_USER_TOKEN);
    }

    // the audio plays, pauses and seeks; the video and the pictures link out
    @Test
    public void audioPlaysPausesAndSeeksAndMediaLinkOut() {
        ModHelpStyle1DetailActivity detail = openDetail("1");
        // The audio is registered with the media shadow as 200000 ms long with no preparation
        // delay, so playback can start.
        String audio = "http://127.0.0.1:8080/media/q1.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(200000, 0));
        View header = header(detail);
        ImageView play = header.findViewById(R.id.footer_left_btn);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(R.drawable.player_icon_pause_2x, shadowOf(play.getDrawable()).getCreatedFromResId());
        SeekBar seek = header.findViewById(R.id.footer_seekbar);
        // A user seek to 500 is followed by a pause. After 1100 ms more the bar still reads 500,
        // so a paused player does not move it.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 500, true);
        play.performClick();
        assertEquals(R.drawable.player_icon_play_2x, shadowOf(play.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(500, seek.getProgress());

        header.findViewById(R.id.item_pic_2).performClick();
        assertLinked(SIGN + "/ImageViewer");
        // Cleared so that the match below comes from the second tap and not the first.
        ShadowLog.clear();
        header.findViewById(R.id.reply_icon_1).performClick();
        assertLinked(SIGN + "/ImageViewer");
        // The video link is tested on question 2's detail.
        detail = openDetail("2");
        header(detail).findViewById(R.id.item_video_layout).performClick();
        assertLinked(SIGN + "/VideoPlayer");
    }

    // a recycled row must not keep the expert link of the row it showed before
    @Test
    public void recycledRowWithoutExpertDropsTheOldExpertLink() {
        // The adapter is fed two questions, one with an expert account and one without.
        HelpTrendAdapter adapter = new HelpTrendAdapter(RuntimeEnvironment.getApplication(), ConfigureUtils.getModuleData(SIGN));
        ArrayList<HelpListBean> beans = new ArrayList<>();
        beans.add(bean("1", "王律师"));
        beans.add(bean("2", ""));
        adapter.appendData(beans);
        LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, parent);
        assertTrue(row.findViewById(R.id.item_name).hasOnClickListeners());
        // Passing the first row back as convertView reuses it for the second question. The name's
        // click listener must be cleared, not left over from the first.
        row = adapter.getView(1, row, parent);
        assertFalse(row.findViewById(R.id.item_name).hasOnClickListeners());
    }

    /**
     * Builds a question with member, account and time set; the account id is "1" only when an
     * account name is given.
     */
    private static HelpListBean bean(String id, String account) {
        HelpListBean bean = new HelpListBean();
        bean.setId(id);
        bean.setMember_name("小陈");
        bean.setAccount_name(account);
        bean.setAccount_id(account.isEmpty() ? "" : "1");
        bean.setCreate_time("1700000000");
        return bean;
    }

    /**
     * Launches the main activity, records it for teardown and runs the first loads.
     */
    private FragmentActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        load();
        return controller.get();
    }

    /** Opens link as the app does and starts the activity it asks for. */
    private FragmentActivity open(String link, Bundle extras) {
        // A new launcher activity is launched only to send the link from; both it and the opened
        // screen are kept for teardown.
        FragmentActivity from = launch();
        Go2Util.goTo(from, link, "", "", extras);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Links that open a FragmentContainerActivity are built as one, and every other link is
        // taken to be the detail screen.
        Class<? extends Activity> screen = intent.getComponent().getClassName().endsWith("FragmentContainerActivity")
                ? FragmentContainerActivity.class : ModHelpStyle1DetailActivity.class;
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        load();
        return (FragmentActivity) controller.get();
    }

    /** The question's detail, opened by the link that its list row sends. */
    private ModHelpStyle1DetailActivity openDetail(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        return (ModHelpStyle1DetailActivity) open(Go2Util.join(SIGN, "ModHelpStyle1Detail", null), bundle);
    }

    /** Runs the main looper over the delayed first loads (200 and 500 ms) and their answers. */
    private static void load() {
        // 600 ms per round is past the longer delay, and three rounds let loads started by an
        // earlier round's answers finish too.
        for (int i = 0; i < 3; i++) {
            TestApp.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        TestApp.settle();
    }

    private static void loadMore(ListViewLayout list) {
        footer(list.getListView()).performClick();
        TestApp.settle();
    }

    /** The "load more" text under a list's rows. */
    private static View footer(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The last position of the header-and-footer wrapper is the footer row, and its first
        // child is returned.
        return ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    private static void request(String path) {
        // Calls the server path directly with both other arguments null, then settles so the
        // change is made before the test goes on.
        DataRequestUtil.getInstance(RuntimeEnvironment.getApplication())
                .request(ConfigureUtils.getBaseUrl() + path, null, null);
        TestApp.settle();
    }

    private static void assertLinked(String link) {
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Any log message containing "link " followed by the link passes, and the failure
            // message lists the whole log.
            found |= item.msg != null && item.msg.contains("link " + link);
        }
        assertTrue("no link to " + link + " in " + ShadowLog.getLogs(), found);
    }

    private static ModHelpStyle1Fragment home(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ModHelpStyle1Fragment) {
                return (ModHelpStyle1Fragment) f;
            }
        }
        // Fails at once, rather than returning null, when no help home is attached.
        throw new AssertionError("no help home");
    }

    private static Fragment tab(ModHelpStyle1Fragment home) {
        // The current tab is whichever fragment now sits in the help_content container.
        return home.getChildFragmentManager().findFragmentById(R.id.help_content);
    }

    private static SimplePagerView pager(Fragment tab) {
        return find(tab.getView(), SimplePagerView.class);
    }

    private static ListViewLayout trendList(Fragment tab) {
        return find(tab.getView(), ListViewLayout.class);
    }

    private static ListViewLayout page(SimplePagerView pager, int index) {
        // Each pager type has its own getSubView. A pager of any other type is cast to
        // HelpExpertDataList and throws.
        if (pager instanceof HelpHotDataList) {
            return ((HelpHotDataList) pager).getSubView(index);
        }
        return pager instanceof HelpDataList ? ((HelpDataList) pager).getSubView(index) : ((HelpExpertDataList) pager).getSubView(index);
    }

    private static int rows(Fragment tab) {
        // The trend tab has one list, while the other tabs have a pager whose first page is
        // counted.
        ListViewLayout list = tab instanceof ModHelpStyle1TrendFragment ? trendList(tab) : page(pager(tab), 0);
        return list.getAdapter().getCount();
    }

    private static String title(ListViewLayout list, int row) {
        return ((HelpListBean) list.getAdapter().getItem(row)).getTitle();
    }

    private static View header(ModHelpStyle1DetailActivity detail) {
        ListView list = detail.findViewById(R.id.list_view);
        // The last header view is the question header, rebuilt through the wrapper adapter.
        return ((HeaderViewListAdapter) list.getAdapter()).getView(list.getHeaderViewsCount() - 1, null, list);
    }

    private static int comments(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // Uses the wrapped adapter's count, so headers and the footer are not counted.
        return adapter.getWrappedAdapter().getCount();
    }

    private static int icon(Activity detail) {
        // The resource id that the follow icon's drawable was made from.
        return shadowOf(((ImageView) detail.findViewById(R.id.footer_attention_icon)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean visibleText(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so text under a GONE or INVISIBLE
        // parent does not count; matching is by substring.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (visibleText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
