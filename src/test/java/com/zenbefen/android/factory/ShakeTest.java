/*
 * Robolectric tests of the shake-for-points page (ModShakeStyle2). setUp starts the app and
 * registers a shadow accelerometer. openShake builds MainActivity, taps the launcher's entry for
 * the page, and stores the controller, activity and fragment in fields that the view helpers and
 * tearDown share, so openShake must run before those helpers. A shake is simulated as a strong
 * reading followed by a calm one, and results are awaited by running the main looper until a new
 * dialog shows. Point totals are checked against the stub server's member/m_member_credits answer
 * for the signed-in token. A SoundPool shadow records stream ids for the sound test.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.modshakestyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.WheelScrollUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.wheel.WheelView2;
import com.zenbefen.android.factory.wheel.secondary.WheelView3;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    /**
     * A fresh accelerometer is added to the shadow sensor manager before each test, so the page's
     * listener receives the events that shake sends.
     */
    private Sensor accelerometer;
    /**
     * Stays null in tests that never open the launcher through openShake, such as the wheel test,
     * so tearDown skips them.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ModShakeStyle2Fragment page;

    @Before
    public void setUp() {
        TestApp.start();
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager()).addSensor(accelerometer);
    }

    /** Pausing the page stops its coin timer, which would keep the main looper busy in later tests. */
    @After
    public void tearDown() {
        if (controller != null) {
            // Stop and destroy follow pause so the activity ends its lifecycle in order.
            controller.pause().stop().destroy();
        }
    }

    private static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Launches the app and taps the launcher's shake entry. */
    private void openShake() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestApp.settle();
        // The entry's position in the bottom menu is the sign's index in getMenuSigns, so this
        // relies on the menu's children being in that order.
        menu().getChildAt(ConfigureUtils.getMenuSigns().indexOf("ModShakeStyle2")).performClick();
        TestApp.settle();
        // The launcher adds the module's fragment under its sign as the tag.
        page = (ModShakeStyle2Fragment) activity.getSupportFragmentManager().findFragmentByTag("ModShakeStyle2");
    }

    /** The launcher's bottom menu. */
    private ViewGroup menu() {
        // The first child of the content view is the launcher's layout, and that layout's second
        // child is the bottom menu; this path depends on the launcher's view order.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    private <T extends View> T view(int id) {
        return page.getView().findViewById(id);
    }

    /** The digits the point wheels show. */
    private String wheels() {
        LinearLayout wheels = view(R.id.wheels_layout);
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < wheels.getChildCount(); i++) {
            // Each wheel contributes its current item as one digit, left to right; wheels at 1, 2
            // and 5 give "125". The result is compared with the server's credits as a string.
            digits.append(((WheelView2) wheels.getChildAt(i)).getCurrentItem());
        }
        return digits.toString();
    }

    /** The signed-in user's points at the stub server. */
    private static String serverCredits() throws Exception {
        try (InputStream in = new URL(ConfigureUtils.getBaseUrl() + "member/m_member_credits?access_token=" + Variable.SETTING_USER_TOKEN).openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // This keeps only the digits of credit1. Because ".*" does not cross line breaks, the
            // body must be on one line. If nothing matches, replaceAll returns the whole body
            // unchanged, which would fail the comparison.
            return body.replaceAll(".*\"credit1\":\"(\\d+)\".*", "$1");
        }
    }

    /** Runs the main looper, its clock moving, until the condition holds. */
    private static void runUntil(BooleanSupplier condition) {
        // The 15-second limit is wall-clock time. Each pass moves the looper clock on by 100 ms
        // and sleeps 10 ms so other threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A strong reading, then a calm one. */
    private void shake() {
        // An x reading of 30 is far above gravity alone, which the calm reading gives on z. The
        // pair reads as one shake followed by rest.
        shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30f, 5f, 9.8f}).build());
        shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, 9.8f}).build());
    }

    private static TextView findText(View root, String prefix) {
        // The search is depth-first, checking a view before its children, and returns the first
        // text view whose text starts with the prefix.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Shakes the phone and waits for the result dialog. */
    private Dialog shakeForResult() {
        // Remembering the latest dialog before shaking keeps an earlier round's dialog from being
        // taken as the new result; before any dialog this is null.
        final Dialog previous = ShadowDialog.getLatestDialog();
        shake();
        runUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Shakes until a draw is won (the channel's prizes come in turn). */
    private Dialog winADraw() {
        Dialog dialog = shakeForResult();
        // Prizes come in turn, so a non-win is closed and one more shake is made; if that one is
        // not a win either, the assertion below fails.
        if (!text(dialog, R.id.shake_result_brief).startsWith("You won")) {
            dialog.findViewById(R.id.shake_result_close).performClick();
            dialog = shakeForResult();
        }
        assertEquals("You won 10 points", text(dialog, R.id.shake_result_brief));
        return dialog;
    }

    /** Picks a channel in the picker and confirms it. */
    private void pickChannel(int group, int channel) {
        // The picker is opened only when hidden, which is the case after a confirm.
        if (view(R.id.shake_channel_layout).getVisibility() != View.VISIBLE) {
            view(R.id.current_channel_layout).performClick();
        }
        ((WheelView3) view(R.id.channel_parent)).setCurrentItem(group);
        ((WheelView3) view(R.id.channel_child)).setCurrentItem(channel);
        view(R.id.shake_channel_confirm_tv).performClick();
        TestApp.settle();
    }

    @Test
    public void openSignedInShowsChannelBackgroundTipPointsAndCachesTheWinUrl() throws Exception {
        TestApp.signIn();
        openShake();
        // The default channel is News channel, which costs 5 points a shake.
        assertEquals("News channel", ((TextView) view(R.id.current_channel_text)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.shake_channel_layout).getVisibility());
        assertEquals("每次摇奖消耗5积分", ((TextView) view(R.id.myscore_used)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.wheels_layout).getVisibility());
        // The wheels show the server's current points.
        assertEquals(serverCredits(), wheels());
        // The win URL is kept in shared preferences under SHAKE_WIN_URL once the page loads.
        assertTrue(SharedPreferenceService.getInstance(activity).get("SHAKE_WIN_URL", "").contains("shake/win_record"));
    }

    @Test
    public void openSignedOutAsksToSignInAndSignsIn() {
        TestApp.signOut();
        openShake();
        assertEquals("登录后摇一摇赢积分", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.wheels_layout).getVisibility());
        // One second of looper time lets the page finish signing in, after which the token is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.settle();
        assertFalse(Variable.SETTING_USER_TOKEN.isEmpty());
    }

    @Test
    public void pickerOkReloadsTheChannelAndCancelKeepsIt() {
        TestApp.signIn();
        openShake();
        // Group 1, channel 0 is Music radio, which costs 200 points a shake.
        pickChannel(1, 0);
        assertEquals("Music radio", ((TextView) view(R.id.current_channel_text)).getText().toString());
        assertEquals("每次摇奖消耗200积分", ((TextView) view(R.id.myscore_used)).getText().toString());
        assertEquals(View.GONE, view(R.id.shake_channel_layout).getVisibility());

        view(R.id.current_channel_layout).performClick();
        ((WheelView3) view(R.id.channel_parent)).setCurrentItem(0);
        // Cancel keeps Music radio even though the group wheel was moved.
        view(R.id.shake_channel_cancel_tv).performClick();
        assertEquals("Music radio", ((TextView) view(R.id.current_channel_text)).getText().toString());
        assertEquals(View.GONE, view(R.id.shake_channel_layout).getVisibility());
    }

    @Test
    public void changingTheGroupResetsTheChildWheelSoOkTakesTheNewGroupsFirstChannel() {
        TestApp.signIn();
        openShake();
        view(R.id.current_channel_layout).performClick();
        ((WheelView3) view(R.id.channel_child)).setCurrentItem(1);
        ((WheelView3) view(R.id.channel_parent)).setCurrentItem(1);
        // Picking group 1 reset the channel wheel from 1 to 0.
        assertEquals(0, ((WheelView3) view(R.id.channel_child)).getCurrentItem());
        view(R.id.shake_channel_confirm_tv).performClick();
        assertEquals("Music radio", ((TextView) view(R.id.current_channel_text)).getText().toString());
    }

    @Test
    public void shakeSignedInDrawsForTheChannelShowsTheResultAndReloadsThePoints() throws Exception {
        TestApp.signIn();
        openShake();
        // Every draw costs points, so the total changes whether the draw wins or not.
        String before = serverCredits();
        Dialog dialog = shakeForResult();
        String brief = text(dialog, R.id.shake_result_brief);
        assertTrue(brief, brief.equals("You won 10 points") || brief.equals("Nothing this time"));
        assertFalse(before.equals(serverCredits()));
        assertEquals(serverCredits(), wheels());
    }

    @Test
    public void shakeSignedOutAsksToSignIn() {
        openShake();
        // Signing out after the page has opened checks the sign-in test made at shake time.
        TestApp.signOut();
        shake();
        assertEquals("登录后才能摇一摇", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shakeShowsANotStartedDrawAndTheServersErrorText() {
        TestApp.signIn();
        openShake();
        // Group 0, channel 1 is the sports draw, which has not started; its dialog shows the
        // server's text and tip.
        pickChannel(0, 1);
        Dialog dialog = shakeForResult();
        assertEquals("The sports draw is not open yet", text(dialog, R.id.shake_result_brief));
        assertEquals("Come back at 20:00", text(dialog, R.id.shake_result_tip));
        dialog.findViewById(R.id.shake_result_close).performClick();

        pickChannel(1, 0);
        // Music radio costs 200 points, more than the signed-in member has here, so the dialog
        // shows the server's error and hides the tip.
        dialog = shakeForResult();
        assertEquals("Not enough points for a shake", text(dialog, R.id.shake_result_brief));
        assertEquals(View.GONE, dialog.findViewById(R.id.shake_result_tip).getVisibility());
    }

    @Test
    public void closingAWonDialogRollsThePointsForwardAndItsButtonOpensTheExchangeUrl() {
        // as in a fresh process, the launcher's other views get generated ids from 1 up, like the wheels' 0, 1, 2...
        ReflectionHelpers.setStaticField(View.class, "sNextGeneratedId", new AtomicInteger(1));
        TestApp.signIn();
        openShake();
        Dialog dialog = winADraw();
        // The prize is 10 points, so after the button the wheels must roll from before to before +
        // 10, e.g. from 95 to 105.
        final int before = Integer.parseInt(wheels());
        // The result button both closes the dialog and opens the exchange URL as an ACTION_VIEW
        // intent.
        dialog.findViewById(R.id.shake_result_button).performClick();
        assertFalse(dialog.isShowing());
        runUntil(() -> wheels().equals(String.valueOf(before + 10)));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().contains("shake/win_record"));
    }

    @Test
    public void shopButtonOpensTheWinUrlButNotDuringARound() {
        TestApp.signIn();
        openShake();
        view(R.id.gold_exchange_img).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The shop button opens the URL cached when the page loaded.
        assertEquals(SharedPreferenceService.getInstance(activity).get("SHAKE_WIN_URL", ""), opened.getDataString());
        shake();
        // With a round running after the shake, the tap starts nothing.
        view(R.id.gold_exchange_img).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheConfiguredTitleAndUrl() {
        TestApp.signIn();
        openShake();
        view(R.id.gold_exchange_share).performClick();
        // Sharing goes through a chooser; the intent it wraps is carried in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Shake for points", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:8080/shake/game_rule"));
    }

    @Test
    public void rulesMenuSendsTheAboutLinkWithTheGameRuleUrlAndDropsThePendingResult() {
        TestApp.signIn();
        openShake();
        shake();
        // Clearing the log makes the rules link the first "Go2Util" entry.
        ShadowLog.clear();
        findText(page.getView(), "规则").performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("Go2Util").get(0).msg.contains("ModShakeStyle2/About"));
        final View flowers = view(R.id.flowerview);
        // Leaving for the rules ends the round: the flower view hides, and even a second later no
        // result dialog appears.
        runUntil(() -> flowers.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pauseStopsTheShakeListenerAndResumeRestartsItAndReloadsThePoints() throws Exception {
        TestApp.signIn();
        openShake();
        assertFalse(shadowOf(sensorManager()).getListeners().isEmpty());
        controller.pause();
        assertTrue(shadowOf(sensorManager()).getListeners().isEmpty());
        // A draw made directly against the server while paused changes the points behind the page,
        // so the check after resume shows the points were reloaded.
        try (InputStream in = new URL(ConfigureUtils.getBaseUrl() + "shake/tv_interact?access_token=" + Variable.SETTING_USER_TOKEN + "&sort_id=11").openStream()) {
            in.readAllBytes();
        }
        controller.resume();
        TestApp.settle();
        assertFalse(shadowOf(sensorManager()).getListeners().isEmpty());
        assertEquals(serverCredits(), wheels());
        // so does a switch of the launcher's menu to another module and back
        menu().getChildAt(0).performClick();
        TestApp.settle();
        assertTrue(shadowOf(sensorManager()).getListeners().isEmpty());
        menu().getChildAt(ConfigureUtils.getMenuSigns().indexOf("ModShakeStyle2")).performClick();
        TestApp.settle();
        assertFalse(shadowOf(sensorManager()).getListeners().isEmpty());
    }

    @Test
    @Config(shadows = StreamSoundPool.class)
    public void theShakingAndScoreSoundsAreStoppedByTheirStreamIds() {
        TestApp.signIn();
        openShake();
        Dialog dialog = shakeForResult();
        dialog.findViewById(R.id.shake_result_close).performClick();
        // Closing stops two streams, first the shaking sound and then the score sound, each by the
        // stream id that _play returned for it.
        assertEquals(2, StreamSoundPool.stopped.size());
        assertEquals(StreamSoundPool.streams.get(R.raw.shake_sound_2), StreamSoundPool.stopped.get(0));
        assertEquals(StreamSoundPool.streams.get(R.raw.shake_show_score), StreamSoundPool.stopped.get(1));
    }

    @Test
    public void theAppWideHidenIntegralExchangeHidesTheShopButton() {
        TestApp.signIn();
        // hidenIntegralExchange is read from the app-wide attrs, not from the module's own.
        ConfigureUtils.config_map.put("attrs", "{\"hidenIntegralExchange\":\"1\"}");
        openShake();
        assertEquals(View.GONE, view(R.id.gold_exchange_img).getVisibility());
    }

    @Test
    public void addingToThePointWheelsCarriesLeftAndAsksForANewLeadingWheel() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout row = new LinearLayout(host);
        host.setContentView(row);
        // Two wheels with ids 0 and 1 are added through initWheel.
        row.addView(WheelScrollUtil.initWheel(host, 0, 9, 1));
        row.addView(WheelScrollUtil.initWheel(host, 1, 9, 1));
        final boolean[] newWheel = {false};
        WheelScrollUtil.addWhell(host, WheelScrollUtil.findWheelById(host, 1), 1, 10, wheel -> newWheel[0] = true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the add and two seconds of animation, the wheels read 0 and 9, and the callback
        // reports that a new leading wheel is needed.
        assertEquals(0, ((WheelView2) row.getChildAt(0)).getCurrentItem());
        assertEquals(9, ((WheelView2) row.getChildAt(1)).getCurrentItem());
        assertTrue(newWheel[0]);
    }

    /** SoundPool whose streams have ids of their own, as on a device, and which records the streams stopped. */
    @Implements(SoundPool.class)
    public static class StreamSoundPool extends ShadowSoundPool {
        /**
         * Maps a raw resource id to the stream id of its latest play. It is static so the test can
         * look it up by R.raw id.
         */
        static final Map<Integer, Integer> streams = new HashMap<>();
        static final List<Integer> stopped = new ArrayList<>();
        private final Map<Integer, Integer> resources = new HashMap<>();
        /**
         * Stream ids are counted from 100, apart from the sound ids that load gives.
         */
        private int next = 100;

        @Implementation
        protected int load(Context context, int resId, int priority) {
            int id = super.load(context, resId, priority);
            resources.put(id, resId);
            return id;
        }

        @Override
        @Implementation
        protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate, int playerIId) {
            super._play(soundID, leftVolume, rightVolume, priority, loop, rate, playerIId);
            // resources maps the sound id back to the raw resource it was loaded from.
            streams.put(resources.get(soundID), next);
            return next++;
        }

        @Implementation
        protected void stop(int streamID) {
            // Only records the stream id, in call order.
            stopped.add(streamID);
        }
    }
}
