/*
 * Checks how Go2Util turns links into started intents, read back through the shadow application. A
 * class link opens that activity and puts its params and extras, plus the sign, into an "extra"
 * bundle. A bare sign opens FragmentContainerActivity with the module's ui value plus "Fragment".
 * A web address opens the browser, and a link to a screen that does not exist starts nothing.
 */
package com.zenbefen.android.factory.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.TestApp;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.FragmentContainerActivity;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

/**
 * Links name screens relative to the app package; the framework's screens (base.MainActivity,
 * base.BaseSimpleFragment) are the targets here.
 */
@RunWith(RobolectricTestRunner.class)
public class Go2UtilTest {
    private Application app;
    /**
     * getNextStartedActivity on this shadow pops intents in the order they were started, so each
     * read consumes one.
     */
    private ShadowApplication started;

    @Before
    public void setUp() {
        TestApp.start();
        app = RuntimeEnvironment.getApplication();
        started = shadowOf(app);
    }

    @Test
    public void linksOpenTheNamedActivityOrTheModuleFragmentWithTheirParamsAsArguments() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("id", "5");
        // The title value contains a space, an & and an =, and it must arrive unchanged both
        // inside the extra bundle and as a top-level string extra.
        Go2Util.startDetailActivity(app, "ModHelpStyle1", "base.Main", Collections.singletonMap("title", "a b&c=d"), extras);
        Intent intent = started.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        Bundle extra = intent.getBundleExtra("extra");
        assertEquals("a b&c=d", extra.getString("title"));
        assertEquals("5", extra.getString("id"));
        assertEquals("ModHelpStyle1", extra.getString("sign"));
        assertEquals("a b&c=d", intent.getStringExtra("title"));

        // a link of only a sign opens the module's main fragment, its config "ui" + "Fragment"
        ConfigureUtils.init("{\"modules\": [{\"sign\": \"m1\", \"ui\": \"base.BaseSimple\"}]}");
        // init with a JSON string replaces the configuration with a single module, m1. The
        // "?index=1" part of the link becomes an entry in the extra bundle.
        Go2Util.goTo(app, "m1?index=1", "", "", null);
        intent = started.getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(BaseSimpleFragment.class.getName(), intent.getStringExtra("fragment"));
        assertEquals("m1", intent.getBundleExtra("extra").getString("sign"));
        assertEquals("1", intent.getBundleExtra("extra").getString("index"));
    }

    @Test
    public void webLinksOpenInTheBrowserAndLinksToAbsentScreensOpenNothing() {
        // When a web address is given, the intent is ACTION_VIEW on that address, even though a
        // screen link is passed too.
        Go2Util.goTo(app, "ModHelpStyle1/ModHelpStyle1Edit", "https://example.org/a?b=1", "", null);
        Intent intent = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/a?b=1", intent.getDataString());

        // The browser intent has already been popped, so the single null check below covers all
        // three of these calls.
        Go2Util.goTo(app, "ModHelpStyle1/ModHelpStyle1Edit", "", "", null);
        Go2Util.goTo(app, "browseHistory", "", "", null);
        Go2Util.goTo(app, "", "", "", null);
        assertNull(started.getNextStartedActivity());
    }
}
