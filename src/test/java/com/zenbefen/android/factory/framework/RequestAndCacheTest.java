/*
 * Checks three helpers under Robolectric. Failed requests must reach the error listener on the
 * main thread. The cache must hand back the newest body saved for an exact URL and bean class. The
 * validator must accept JSON bodies that carry no nonzero error code, reject the rest, and show a
 * carried error text as a toast.
 */
package com.zenbefen.android.factory.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.zenbefen.android.factory.TestApp;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;

import net.tsz.afinal.db.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestAndCacheTest {
    private Context app;

    @Before
    public void setUp() {
        TestApp.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void failedRequestsReachTheErrorListenerOnTheMainThread() {
        List<String> errors = new ArrayList<>();
        List<Boolean> onMain = new ArrayList<>();
        DataRequestUtil requests = DataRequestUtil.getInstance(app);
        // a missing api key gives "", to which callers append their query
        String[] urls = {ConfigureUtils.getUrl(ConfigureUtils.api_map, "none") + "&offset=0",
                ConfigureUtils.getBaseUrl() + "nothing/here?", "http://127.0.0.1:1/member/login?"};
        // Each URL fails in a different way: the first is only a query and not a URL, the second
        // gets a 404 for an unknown path on the base server, and the third points at port 1 on the
        // loopback address, where no answer is expected.
        for (String url : urls) {
            requests.request(url, body -> errors.add("answered " + body), message -> {
                errors.add(message);
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            });
            // Letting each request finish before the next one starts keeps the callbacks in URL
            // order, so the indices checked below match the array.
            TestApp.settle();
        }
        assertEquals(3, errors.size());
        assertTrue(errors.get(0), errors.get(0).startsWith("bad url"));
        assertEquals("HTTP 404", errors.get(1));
        assertFalse(errors.get(2).startsWith("answered"));
        // onMain gets one entry per error callback, so having no false means each of them ran on
        // the main looper.
        assertFalse(onMain.contains(false));
    }

    @Test
    public void theCacheGivesBackTheLastSavedAnswerPerUrlAndKind() {
        FinalDb db = Util.getFinalDb();
        // The nanoTime suffix makes the URL new on every run, so rows saved by earlier runs cannot
        // match it.
        String url = ConfigureUtils.getBaseUrl() + "help/seekhelp?offset=0&t=" + System.nanoTime();
        long before = System.currentTimeMillis();
        Util.save(db, DBListBean.class, "[1]", url);
        Util.save(db, DBListBean.class, "[2]", url);
        DBListBean row = Util.find(db, DBListBean.class, url);
        assertEquals("[2]", row.getData());
        assertTrue(Long.parseLong(row.getSave_time()) >= before);
        // The lookup matches the whole URL: the same URL with another query finds nothing, and so
        // does the same URL under another bean class.
        assertNull(Util.find(db, DBListBean.class, url + "&offset=20"));
        assertNull(Util.find(db, DBDetailBean.class, url));
    }

    @Test
    public void bodiesAreValidUnlessTheyAreNotJsonOrCarryAnErrorCode() {
        assertTrue(ValidateHelper.isValidData(app, "[]"));
        assertTrue(ValidateHelper.isValidData(app, "{\"id\":\"1\"}"));
        // An ErrorCode of "0" counts as no error.
        assertTrue(ValidateHelper.isValidData(app, "{\"ErrorCode\":\"0\",\"id\":\"1\"}"));
        assertFalse(ValidateHelper.isValidData(app, "{\"error_code\":\"login_failed\"}", false));
        assertFalse(ValidateHelper.isValidData(app, "<html>502</html>"));
        assertFalse(ValidateHelper.isValidData(app, ""));
        assertFalse(ValidateHelper.isValidData(app, null));
        // A nonzero ErrorCode is rejected, and its ErrorText becomes the latest toast.
        assertFalse(ValidateHelper.isValidData(app, "{\"ErrorCode\":\"e1\",\"ErrorText\":\"no such help\"}"));
        assertEquals("no such help", ShadowToast.getTextOfLatestToast());
    }
}
