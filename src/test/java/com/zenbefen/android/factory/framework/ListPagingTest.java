/*
 * Checks under Robolectric when a list layout asks its host for pages and when a pager reports
 * selected pages. In the first test the load callback records the offset a host would request,
 * page() plays the host's answer and reachEnd() plays a scroll to the bottom, so the recorded
 * offsets show each request the list makes. The second test counts selection calls as a pager gets
 * two pages and is then moved once.
 */
package com.zenbefen.android.factory.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenbefen.android.factory.TestApp;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListPagingTest {
    private Activity activity;

    /**
     * Row views are plain text views numbered by position; getView never reads the appended beans,
     * so only how many there are matters.
     */
    static class Rows extends DataListAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            row.setText("row " + position);
            return row;
        }
    }

    @Before
    public void setUp() {
        TestApp.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theListAsksForTheFirstPageThenAtItsEndForTheNextWhilePullLoadIsOn() {
        ListViewLayout list = new ListViewLayout(activity, null, 0, 0);
        list.setAdapter(new Rows());
        // the hosts' offset: 0 on a refresh, else the rows already shown
        List<Integer> offsets = new ArrayList<>();
        // After one page of three rows, a load that is not a refresh records 3; after two pages it
        // records 6.
        list.setListLoadCall((view, isRefresh) -> offsets.add(isRefresh ? 0 : view.getAdapter().getCount()));
        activity.setContentView(list);

        list.firstLoad();
        // The first answer turns pull-load off, so reaching the end right after asks for nothing
        // and the offsets stay [0].
        page(list, false);
        reachEnd(list);
        assertEquals(Arrays.asList(0), offsets);

        list.setPullLoadEnable(true);
        // Two ends with no answer in between give one request: the first records 3 and the second
        // adds nothing.
        reachEnd(list);
        reachEnd(list);
        assertEquals(Arrays.asList(0, 3), offsets);

        // A second page brings the rows to six and keeps pull-load on, so the next end asks from
        // offset 6.
        page(list, true);
        reachEnd(list);
        assertEquals(Arrays.asList(0, 3, 6), offsets);
    }

    @Test
    public void setViewsSelectsTheFirstPageAndASwipeSelectsTheNextOnce() {
        List<Integer> selected = new ArrayList<>();
        SimplePagerView pager = new SimplePagerView(activity, 0, ConfigureUtils.getModuleData("ModHelpStyle1"), null) {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
                super.onPageSelected(position);
            }
        };
        activity.setContentView(pager);
        pager.setViews(Arrays.asList(new TextView(activity), new TextView(activity)));
        assertEquals(Arrays.asList(0), selected);
        pager.getViewPager().setCurrentItem(1);
        assertEquals(Arrays.asList(0, 1), selected);
    }

    /** A host's answer: three rows appended, pull-load as given, the list shown. */
    private static void page(ListViewLayout list, boolean more) {
        list.getAdapter().appendData(Arrays.asList(new ItemBaseBean(), new ItemBaseBean(), new ItemBaseBean()));
        list.setPullLoadEnable(more);
        list.showData(true);
    }

    /** The list comes to rest with its last row in view. */
    private static void reachEnd(ListViewLayout list) {
        // Runs the work posted to the main looper, so the views and any pending updates are
        // settled before the scroll event arrives.
        shadowOf(Looper.getMainLooper()).idle();
        XListView view = list.getListView();
        // The scroll listener is called by hand with the idle state, as happens when a scroll
        // comes to rest.
        view.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
