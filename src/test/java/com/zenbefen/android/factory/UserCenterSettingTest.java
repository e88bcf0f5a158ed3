/*
 * Drives the user centre's settings screen against the stub content server. Each test opens
 * settings through the same detail link the user centre uses, clicks rows, and then checks the
 * shared static Variable fields, the log, or the next started intent. Every click is followed by
 * settle(), so any request or posted work it starts has finished before the asserts. Tests that
 * need a member sign in themselves, because setUp leaves every test signed out.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.ModuleScreens.launcher;
import static com.zenbefen.android.factory.ModuleScreens.next;
import static com.zenbefen.android.factory.ModuleScreens.settle;
import static com.zenbefen.android.factory.ModuleScreens.start;
import static com.zenbefen.android.factory.UserCenterTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.modusercenterstyle4.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen that the user centre opens. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterSettingTest {
    /**
     * Serves as the context for links and as the owner of the cache directory that the clear-cache
     * test fills.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestApp.start();
        // Signing out after the server is reseeded means no token survives from an earlier test,
        // since the token lives in static state.
        TestApp.signOut();
    }

    /**
     * Each call starts a new activity from the intent that the detail link produced. Calling it
     * twice therefore yields two separate screens, which is how the tests check that settings
     * persist rather than only sitting in one screen's views.
     */
    private Activity settings() throws Exception {
        Go2Util.startDetailActivity(app, UserCenterTest.SIGN, "ModUserCenterStyle4Setting", null, null);
        return start(next()).get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    @Test
    public void rowsFollowTheSolidifyListAndQuitShowsOnlyWhenSignedIn() throws Exception {
        // A fresh settings screen is opened after signing in rather than reusing this one, so each
        // screen's rows are judged in a single sign-in state.
        Activity signedOut = settings();
        assertTrue(signedOut.findViewById(R.id.setting_font_ll).isShown());
        assertTrue(signedOut.findViewById(R.id.setting_scan_ll).isShown());
        assertFalse(signedOut.findViewById(R.id.setting_quit).isShown());
        // The account-cancel row's id comes from the usercenter module's R class, not this style
        // module's R.
        assertFalse(signedOut.findViewById(com.zenbefen.android.factory.usercenter.R.id.setting_logout_ll).isShown());
        TestApp.signIn();
        Activity signedIn = settings();
        assertTrue(signedIn.findViewById(R.id.setting_quit).isShown());
        assertTrue(signedIn.findViewById(com.zenbefen.android.factory.usercenter.R.id.setting_logout_ll).isShown());
    }

    @Test
    public void fontSizeNightModeAndPushAreStoredAndReadBack() throws Exception {
        Activity first = settings();
        // All three controls are toggled on the first screen and then read back from a second
        // screen built afterwards.
        click(first, R.id.font_big_rb);
        click(first, R.id.setting_neight);
        click(first, R.id.setting_notify);
        // The global notify flag is already cleared by the click itself, before any other screen
        // is opened.
        assertFalse(Variable.IS_RECEIVE_NOTIFY);
        Activity again = settings();
        assertTrue(((RadioButton) again.findViewById(R.id.font_big_rb)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.setting_neight)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.setting_notify)).isChecked());
    }

    @Test
    public void clearCacheShowsTheSizeAndEmptiesIt() throws Exception {
        // A 2048-byte file gives 2048 / 1024 = 2, which the size row shows as "2.00KB".
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.cache"))) {
            out.write(new byte[2048]);
        }
        Activity activity = settings();
        TextView size = activity.findViewById(R.id.setting_clear_cache_size);
        assertEquals("2.00KB", size.getText().toString());
        click(activity, R.id.setting_clear_cache_ll);
        // The same TextView is read again, so the row must update in place after the clear.
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void aboutRateFeedbackAndScanSendTheirLinks() throws Exception {
        Activity activity = settings();
        // The log is cleared before each log-based check, so an earlier entry cannot satisfy
        // logged().
        ShadowLog.clear();
        click(activity, R.id.setting_introduce);
        assertTrue(logged("About"));
        click(activity, R.id.setting_support);
        assertTrue(next().getData().toString().startsWith("market://details?id="));
        click(activity, R.id.setting_feedback_ll);
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        ShadowLog.clear();
        click(activity, R.id.setting_scan_ll);
        assertTrue(logged("qrScanList"));
    }

    @Test
    public void logOutClearsTheUserAndTheUserCentreShowsSignedOut() throws Exception {
        TestApp.signIn();
        // The launcher is kept so it can be paused and resumed after the sign-out, which is when
        // its header is read again.
        org.robolectric.android.controller.ActivityController<MainActivity> main = launcher(UserCenterTest.SIGN);
        Activity activity = settings();
        click(activity, R.id.setting_quit);
        assertTrue(Variable.SETTING_USER_TOKEN.isEmpty());
        assertTrue(activity.isFinishing());
        main.pause().resume();
        settle();
        assertEquals("立即登录", ((TextView) main.get().findViewById(R.id.user_center_name_tv)).getText().toString());
    }

    @Test
    public void cancelAccountAsksThenCancelsAndSignsOut() throws Exception {
        ModuleScreens.signInAs("13800000005");
        Activity activity = settings();
        click(activity, com.zenbefen.android.factory.usercenter.R.id.setting_logout_ll);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(Variable.SETTING_USER_TOKEN.isEmpty());
        assertTrue(activity.isFinishing());
        // A JSONException from the second sign-in is the passing case. The AssertionError thrown
        // inside the try is not a JSONException, so it escapes the catch and fails the test.
        try {
            ModuleScreens.signInAs("13800000005");
            throw new AssertionError("the cancelled member still signs in");
        } catch (org.json.JSONException expected) {
            // the server answers the error object, without access_token
        }
    }

    @Test
    public void cancelAccountOpensItsPageWhenTheStyleSaysSo() throws Exception {
        // Setting this entry in the shared config map switches the cancel row so that it logs a
        // link to the UserLoginCancle page.
        ConfigureUtils.config_map.put("attrs/loginCancleStyle", "1");
        TestApp.signIn();
        Activity activity = settings();
        ShadowLog.clear();
        click(activity, com.zenbefen.android.factory.usercenter.R.id.setting_logout_ll);
        assertTrue(logged("UserLoginCancle"));
    }
}
