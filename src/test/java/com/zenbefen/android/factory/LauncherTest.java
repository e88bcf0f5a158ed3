/*
 * Opens the launcher in Robolectric and checks that it shows one menu entry per menu sign, and
 * that module API URLs are built on the configured content base URL.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() {
        TestApp.start();
    }

    @Test
    public void launcherShowsTheModuleMenuWithApiUrlsOnTheStubServer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.settle();
        // The launcher view is the first child of the content frame, and its second child holds
        // the menu.
        ViewGroup launcher = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup menu = (ViewGroup) launcher.getChildAt(1);
        // One menu child per menu sign in the configuration.
        assertEquals(ConfigureUtils.getMenuSigns().size(), menu.getChildCount());
        assertEquals("帮帮", ((TextView) menu.getChildAt(0)).getText().toString());
        // The help module's seekhelp URL starts with the content.base.url property followed by the
        // "help/seekhelp?" path.
        assertTrue(ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData("ModHelpStyle1").get("api")), "seekhelp")
                .startsWith(System.getProperty("content.base.url") + "help/seekhelp?"));
    }
}
