/*
 * Exercises the style-4 user centre as the launcher shows it under SIGN. It covers the header, the
 * top tiles and menu list, the fixed fallback rows, check-in, the floating menu, the time-tick
 * reload and the settings gear. Each test starts with a reseeded stub server and signed out; a
 * test signs in either before the launcher opens or afterwards, followed by a pause, resume and
 * settle. Two tests repoint content.base.url and call ConfigureUtils.init again, so the menu comes
 * from nowhere and the fixed rows show. Navigation is checked by the next started intent, or by
 * logged() for links that appear only in the log.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.ModuleScreens.fragment;
import static com.zenbefen.android.factory.ModuleScreens.launcher;
import static com.zenbefen.android.factory.ModuleScreens.next;
import static com.zenbefen.android.factory.ModuleScreens.root;
import static com.zenbefen.android.factory.ModuleScreens.settle;
import static com.zenbefen.android.factory.ModuleScreens.start;
import static com.zenbefen.android.factory.ModuleScreens.text;
import static com.zenbefen.android.factory.ModuleScreens.view;
import static com.zenbefen.android.factory.ModuleScreens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.modusercenterstyle4.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The user centre, from the launcher's user-centre entry. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * This sign is also what the settings test uses to build its detail link.
     */
    static final String SIGN = "ModUserCenterStyle4";

    @Before
    public void setUp() {
        TestApp.start();
        TestApp.signOut();
    }

    private static TextView tv(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Returns true when any captured log message contains part. String.valueOf turns a null
     * message into "null" instead of throwing. Callers clear ShadowLog first, so only entries from
     * the click under test can match.
     */
    static boolean logged(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (String.valueOf(item.msg).contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void headerShowsSignInWhenSignedOutAndTheLoadedUserWhenSignedIn() {
        // The controller is kept so the same activity can be paused and resumed after signing in.
        ActivityController<MainActivity> main = launcher(SIGN);
        MainActivity activity = main.get();
        assertEquals("立即登录", tv(activity, R.id.user_center_name_tv).getText().toString());
        assertFalse(tv(activity, R.id.user_center_check_tv).isShown());
        assertEquals("V1.0", tv(activity, R.id.setting_version_name).getText().toString());

        TestApp.signIn();
        // Signing in alone does not change the open activity. The pause and resume followed by
        // settle is what lets the header be read with the member's data.
        main.pause().resume();
        settle();
        assertEquals("本机用户", tv(activity, R.id.user_center_name_tv).getText().toString());
        assertEquals("100", tv(activity, R.id.user_center_jifen_tv).getText().toString());
        // The expected level text starts with a space, and the comparison is exact.
        assertEquals(" 青铜会员", tv(activity, R.id.user_center_level).getText().toString());
        assertEquals("立即签到", tv(activity, R.id.user_center_check_tv).getText().toString());
        assertTrue(tv(activity, R.id.user_center_check_tv).isShown());
    }

    @Test
    public void menuFillsTheTopTilesAndTheListOrFallsBackToTheFixedRows() {
        MainActivity activity = launcher(SIGN).get();
        LinearLayout top = activity.findViewById(R.id.info_web_top);
        // With the server reachable, the menu gives four top tiles, one of them carrying the
        // contributions label, and three list rows.
        assertEquals(4, top.getChildCount());
        assertNotNull(text(top, "我的爆料"));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.info_web_layout)).getChildCount());
        assertFalse(activity.findViewById(R.id.mine_flagship_default_layout).isShown());

        // The property is changed first and init is then called again, in the same order
        // TestApp.start uses, so the next launcher reads the new base address.
        System.setProperty("content.base.url", "http://127.0.0.1:9/");
        ConfigureUtils.init(RuntimeEnvironment.getApplication());
        // A second launcher is opened because the first one was built from the reachable
        // configuration.
        MainActivity offline = launcher(SIGN).get();
        assertTrue(offline.findViewById(R.id.mine_flagship_default_layout).isShown());
        assertFalse(offline.findViewById(R.id.info_web_layout).isShown());
    }

    @Test
    public void avatarSignsInWhenSignedOutElseSendsTheProfileLink() {
        ActivityController<MainActivity> main = launcher(SIGN);
        // Signed out, tapping the avatar signs the user in, which the non-empty token shows.
        main.get().findViewById(R.id.user_center_head_img).performClick();
        settle();
        assertFalse(Variable.SETTING_USER_TOKEN.isEmpty());
        main.pause().resume();
        settle();
        ShadowLog.clear();
        // Once signed in and reloaded, tapping the name logs the profile-update link instead of
        // signing in.
        main.get().findViewById(R.id.user_center_name_tv).performClick();
        assertTrue(logged("ModUserCenterStyle4UpdateInfo"));
    }

    @Test
    public void checkInIsRequestedAndTheLabelShowsItDone() throws Exception {
        // Signs in as one specific member. The done label and the points value of 5 are what the
        // test expects after that member checks in.
        ModuleScreens.signInAs("13800000004");
        MainActivity activity = launcher(SIGN).get();
        tv(activity, R.id.user_center_check_tv).performClick();
        settle();
        assertEquals("已签到", tv(activity, R.id.user_center_check_tv).getText().toString());
        assertEquals("5", tv(activity, R.id.user_center_jifen_tv).getText().toString());
    }

    /**
     * These rows are only shown when the menu cannot load, so the test signs in and then points
     * the configuration at the unused address before opening the launcher. No settle runs between
     * the clicks, so each check reads what the click itself logged or started. Feedback sends
     * ACTION_VIEW, recommend sends ACTION_CHOOSER, and settings names the settings activity class.
     */
    @Test
    public void fixedRowsSendTheirLinks() throws Exception {
        TestApp.signIn();
        System.setProperty("content.base.url", "http://127.0.0.1:9/");
        ConfigureUtils.init(RuntimeEnvironment.getApplication());
        MainActivity activity = launcher(SIGN).get();
        ShadowLog.clear();
        activity.findViewById(R.id.info_mine_favor_btn).performClick();
        assertTrue(logged("ModUserCenterDefaultFavorite"));
        activity.findViewById(R.id.info_brower_btn).performClick();
        assertTrue(logged("browseHistory"));
        activity.findViewById(R.id.info_setting_feedback_btn).performClick();
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        activity.findViewById(R.id.info_recommend_btn).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        activity.findViewById(R.id.info_setting_btn).performClick();
        assertEquals(ModUserCenterStyle4SettingActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.info_mycomment_btn).performClick();
        assertTrue(logged("ModUserCenterDefaultMyComment"));
    }

    @Test
    public void tilesShowCountsATapMarksThemSeenAndMyContributionsOpensMine() throws Exception {
        TestApp.signIn();
        MainActivity activity = launcher(SIGN).get();
        LinearLayout top = activity.findViewById(R.id.info_web_top);
        // The first three tiles each carry a mine_web_item_msg badge, and the expected counts are
        // 2, 2 and 1.
        TextView messages = top.getChildAt(0).findViewById(R.id.mine_web_item_msg);
        TextView comments = top.getChildAt(1).findViewById(R.id.mine_web_item_msg);
        TextView orders = top.getChildAt(2).findViewById(R.id.mine_web_item_msg);
        assertEquals("2", messages.getText().toString());
        assertEquals("2", comments.getText().toString());
        assertTrue(comments.isShown());
        assertEquals("1", orders.getText().toString());

        // The badge is hidden right after the tap, before any settle, and the tap also starts an
        // intent.
        top.getChildAt(1).performClick();
        assertFalse(comments.isShown());
        assertNotNull(next());

        top.getChildAt(3).performClick();
        // The intent from the fourth tile is started, and its ViewPager must open on page index 1.
        Activity contribute = start(next()).get();
        assertEquals(1, view(root(contribute), ViewPager.class).getCurrentItem());
    }

    @Test
    public void invitationCodeRowShowsTheMembersCode() {
        TestApp.signIn();
        MainActivity activity = launcher(SIGN).get();
        // The code only has to appear somewhere among the list's text views.
        assertNotNull(text(activity.findViewById(R.id.info_web_layout), "AB12CD"));
    }

    @Test
    public void floatingMenuOpensClosesAndItsEntriesSendLinksOrStartPicks() {
        // Camera and audio are granted on the shadow application before the launcher opens, so any
        // permission check made by the capture entries finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TestApp.signIn();
        MainActivity activity = launcher(SIGN).get();
        View shade = activity.findViewById(R.id.user_center4_float_shade);
        View button = activity.findViewById(R.id.user_center4_float_iv);
        button.performClick();
        // Opening the button adds four FloatingActionButton views to the tree and shows the shade.
        // Tapping the shade hides it and leaves no such views.
        List<FloatingActionButton> entries = views(root(activity), FloatingActionButton.class);
        assertEquals(4, entries.size());
        assertTrue(shade.isShown());
        shade.performClick();
        assertFalse(shade.isShown());
        assertTrue(views(root(activity), FloatingActionButton.class).isEmpty());

        // The button is clicked again before each entry, so the menu is open for every tap. The
        // entries found on the first opening are the ones tapped, each through its first child.
        // Entry 0 names the contribute fragment, entries 1 and 2 start image and video picks for a
        // result, and entry 3 is checked through the log.
        button.performClick();
        entries.get(0).getChildAt(0).performClick();
        assertEquals(ModContributeStyle7Fragment.class.getName(), next().getStringExtra("fragment"));
        button.performClick();
        entries.get(1).getChildAt(0).performClick();
        assertEquals("image/*", shadowOf(activity).getNextStartedActivityForResult().intent.getType());
        button.performClick();
        entries.get(2).getChildAt(0).performClick();
        assertEquals("video/*", shadowOf(activity).getNextStartedActivityForResult().intent.getType());
        button.performClick();
        ShadowLog.clear();
        entries.get(3).getChildAt(0).performClick();
        assertTrue(logged("CircuseeEdit"));
    }

    @Test
    public void timeTickReloadsTheHeader() {
        TestApp.signIn();
        MainActivity activity = launcher(SIGN).get();
        assertEquals("本机用户", tv(activity, R.id.user_center_name_tv).getText().toString());
        // The token is blanked directly rather than by signing out, so the broadcast and settle
        // are the only things that can refresh the header.
        Variable.SETTING_USER_TOKEN = "";
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        settle();
        assertEquals("立即登录", tv(activity, R.id.user_center_name_tv).getText().toString());
    }

    @Test
    public void gearOpensSettings() {
        MainActivity activity = launcher(SIGN).get();
        // The gear is the first child of the right layout of the HogeActionBar inside the fragment
        // registered under SIGN.
        Fragment center = fragment(activity, SIGN);
        ((ViewGroup) view(center.getView(), HogeActionBar.class).getRightLayout()).getChildAt(0).performClick();
        assertEquals(ModUserCenterStyle4SettingActivity.class.getName(), next().getComponent().getClassName());
    }
}
