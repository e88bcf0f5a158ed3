/*
 * Checks ConfigureUtils against the seeded configuration. It covers path lookups with
 * getMultiValue, URL building with getUrl including extra params and the module api key, and how
 * signing in adds the access token to URLs. The base address captured in setUp is the prefix of
 * every expected URL. tearDown resets MODULE_API_KEY and the sign-in, because both are static and
 * would otherwise carry into the next test.
 */
package com.zenbefen.android.factory.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenbefen.android.factory.TestApp;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfigureUtilsTest {
    private String base;

    @Before
    public void setUp() {
        // The stub server's base address, used as the prefix of every expected URL.
        base = TestApp.start().baseUrl();
    }

    @After
    public void tearDown() {
        // One test sets this to "7", and leaving it set would turn appid=1 into appid=7 in later
        // tests.
        Variable.MODULE_API_KEY = null;
        TestApp.signOut();
    }

    @Test
    public void getMultiValueWalksPathsAndFallsBackToTheDefault() {
        Map<String, String> help = ConfigureUtils.getModuleData("ModHelpStyle1");
        assertEquals("帮帮", ConfigureUtils.getMultiValue(help, "name", "-"));
        assertEquals("1", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "baseset/appid", "-"));
        // A path with slashes walks into nested config objects, here attrs, then CompColumnBar,
        // then openColumn.
        assertEquals("1", ConfigureUtils.getMultiValue(help, "attrs/CompColumnBar/openColumn", "-"));
        // an object leaf comes back as JSON text that toMap reads
        assertEquals("1", ConfigureUtils.toMap(ConfigureUtils.getMultiValue(help, "attrs/CompColumnBar", "")).get("openColumn"));
        // a key that holds a slash is read literally
        assertEquals("x", ConfigureUtils.getMultiValue(Collections.singletonMap("attrs/_listStyleSet", "x"), "attrs/_listStyleSet", "-"));
        // Absent keys, missing leaves and a null map all return the default rather than null.
        assertEquals("-", ConfigureUtils.getMultiValue(help, "column_id", "-"));
        assertEquals("-", ConfigureUtils.getMultiValue(help, "attrs/CompColumnBar/none", "-"));
        // name holds a string, so a step past it finds nothing.
        assertEquals("-", ConfigureUtils.getMultiValue(help, "name/none", "-"));
        assertEquals("-", ConfigureUtils.getMultiValue(null, "name", "-"));
    }

    @Test
    public void getUrlGivesAnAbsoluteUrlWithAQueryThatCallersExtend() {
        Map<String, String> api = ConfigureUtils.toMap(ConfigureUtils.getModuleData("ModHelpStyle1").get("api"));
        assertEquals(base + "help/seekhelp?appid=1&appkey=local", ConfigureUtils.getUrl(api, "seekhelp"));
        // An unknown api key gives an empty string, not null.
        assertEquals("", ConfigureUtils.getUrl(api, "none"));

        // a path into api_map; params in key order, so that equal maps give the same cache key
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "x y");
        params.put("a", "1");
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/rmenu", params);
        // The params were inserted b then a, yet they come out as a=1 then b=x+y, sorted by key
        // with the space encoded as +. A HashMap with the same entries therefore gives the same
        // URL.
        assertEquals(base + "member/rmenu?appid=1&appkey=local&a=1&b=x+y", url);
        assertEquals(url, ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/rmenu", new HashMap<>(params)));

        Variable.MODULE_API_KEY = "7";
        // The module api key replaces only the appid value, while appkey stays local.
        assertEquals(base + "help/seekhelp?appid=7&appkey=local", ConfigureUtils.getUrl(api, "seekhelp"));
    }

    @Test
    public void signingInPutsTheTokenIntoUrlsAndSigningOutTakesItOut() {
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication());
        TestApp.signIn();
        String token = Variable.SETTING_USER_TOKEN;
        assertFalse(token.isEmpty());
        // Signing in stores the token in both Variable and preferences, and the user id becomes
        // "1".
        assertEquals("1", Variable.SETTING_USER_ID);
        assertEquals(token, preferences.get(LoginBaseUtil.KEY_TOKEN, ""));
        assertEquals(base + "member/my_comment_num?appid=1&appkey=local&access_token=" + token,
                ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/my_comment_num"));

        TestApp.signOut();
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertEquals("", preferences.get(LoginBaseUtil.KEY_TOKEN, ""));
        // After signing out, the token is empty in both places and the access_token parameter is
        // no longer added.
        assertFalse(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/my_comment_num").contains("access_token"));
    }
}
