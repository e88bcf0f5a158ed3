/*
 * Robolectric tests for the special module's expert list. Each test calls openExperts, which
 * routes a link from a launched MainActivity, builds the container activity from the intent that
 * results, and finds the recycler inside its "content" fragment. The fields activity, list and
 * recycler hold state shared between openExperts and the test body. TestApp.settle follows every
 * step that loads data, so responses have been delivered before anything is asserted. Server data
 * is read and changed, and the server taken down, through the SpotListTest helpers data and
 * offline.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.base.FragmentContainerActivity;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.modspecial1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SpecialExpertListTest {
    /**
     * Filled only by openExperts, so a test must call it before reading these fields.
     */
    private FragmentContainerActivity activity;
    private SmartRecyclerViewLayout list;
    private RecyclerView recycler;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the app state that TestApp.start sets
        // up.
        TestApp.start();
    }

    /** Opens the expert list of the special by the app's link, in the container activity. */
    private void openExperts(String specialId) {
        // The launcher serves only as the context Go2Util starts from; the intent it produces is
        // read back from its shadow.
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        Go2Util.goTo(app, Go2Util.join("ModSpecialStyle1ExpertList", "ModSpecialStyle1ExpertList",
                Collections.singletonMap("id", specialId)), "", "", null);
        // Robolectric records the started intent but does not launch it, so the container activity
        // is built from it explicitly on the next line.
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        // Settling before the lookup lets the fragment's first page arrive.
        TestApp.settle();
        // Assumes the "content" fragment already has a view, which setup and settle provide;
        // otherwise getView would fail here.
        list = activity.getSupportFragmentManager().findFragmentByTag("content").getView().findViewById(R.id.srv);
        recycler = list.getRecyclerView();
    }

    /**
     * Depth-first search in child-index order that returns the first TextView whose text equals
     * text exactly, or null if none matches.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Asks the first item decoration for the offsets of the item at position; that item must be
     * laid out, or findViewByPosition returns null.
     */
    private Rect offsets(int position) {
        Rect rect = new Rect();
        recycler.getItemDecorationAt(0).getItemOffsets(rect, recycler.getLayoutManager().findViewByPosition(position), recycler, new RecyclerView.State());
        return rect;
    }

    @Test
    public void openShowsTheSpecialsFirstPageOfExpertsInTwoColumns() {
        openExperts("1");
        assertTrue(findText(activity.getWindow().getDecorView(), activity.getString(R.string.special_expert_list)) != null);
        // The first page from the stub server holds 20 experts.
        assertEquals(20, recycler.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // The left column gets 15dp outside and 7dp inside, and the right column is mirrored, so
        // the columns sit 14dp apart with 15dp outer margins.
        assertEquals(new Rect(Util.dip2px(15), 0, Util.dip2px(7), 0), offsets(0));
        assertEquals(new Rect(Util.dip2px(7), 0, Util.dip2px(15), 0), offsets(1));
        assertEquals("Expert 1", ((TextView) recycler.getLayoutManager().findViewByPosition(0).findViewById(R.id.special_expert_name)).getText().toString());
    }

    @Test
    public void aSpecialWithoutAColumnListShowsTheEmptyView() {
        // A special id with no column list yields zero items and shows the empty view instead.
        openExperts("404");
        assertEquals(0, recycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, findText(list, activity.getString(com.zenbefen.android.factory.R.string.f2v_empty)).getVisibility());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageAndRefreshReplacesTheList() {
        openExperts("1");
        // A distance far beyond the content reaches the end and triggers load-more; the next page
        // adds 5 for 25, and a refresh drops back to the first 20.
        recycler.scrollBy(0, 100000);
        TestApp.settle();
        assertEquals(25, recycler.getAdapter().getItemCount());
        list.startRefresh();
        TestApp.settle();
        assertEquals(20, recycler.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyPageEndsLoadingMoreUntilARefreshAndAFailedLoadShowsTheFailureView() throws Exception {
        openExperts("1");
        recycler.scrollBy(0, 100000);
        TestApp.settle();
        recycler.scrollBy(0, 100000);
        TestApp.settle();
        // the page after the last is empty: coming back to the end asks for no further page
        com.google.gson.JsonObject expert = SpotListTest.data("special").get(0).getAsJsonObject().getAsJsonArray("experts").get(0).getAsJsonObject().deepCopy();
        expert.addProperty("id", "126");
        SpotListTest.data("special").get(0).getAsJsonObject().getAsJsonArray("experts").add(expert);
        // Moving up slightly and then to the end again crosses the end once more, yet the count
        // stays 25, because load-more is off until a refresh.
        recycler.scrollBy(0, -300);
        recycler.scrollBy(0, 100000);
        TestApp.settle();
        assertEquals(25, recycler.getAdapter().getItemCount());
        list.startRefresh();
        TestApp.settle();
        // After the refresh, load-more works again and picks up the added expert: 20, 25, then 26.
        recycler.scrollBy(0, 100000);
        TestApp.settle();
        assertEquals(26, recycler.getAdapter().getItemCount());

        // With the server stopped, reopening the list shows the failure view rather than the empty
        // view.
        SpotListTest.offline(() -> {
            openExperts("1");
            assertEquals(View.VISIBLE, findText(list, activity.getString(com.zenbefen.android.factory.R.string.f2v_failure)).getVisibility());
        });
    }

    @Test
    public void backClosesTheList() {
        openExperts("1");
        findText(activity.getWindow().getDecorView(), activity.getString(com.zenbefen.android.factory.R.string.base_back)).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAnExpertSendsItsLink() {
        openExperts("1");
        // Position 1 is the second expert, whose link carries id 102.
        recycler.getLayoutManager().findViewByPosition(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().endsWith("special/expert?id=102"));
    }
}
