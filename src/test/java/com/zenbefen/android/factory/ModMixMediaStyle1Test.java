/*
 * Robolectric tests of the mixed-media hub fragment and of its VOD column detail fragment. Each
 * hub test opens the launcher's "视听" entry, waits until both the channel grid and the VOD column
 * list hold items, and then checks labels, header visibility, cached loads, paging and the links
 * that taps send. The detail tests host the detail fragment in a bare FragmentActivity kept in the
 * static host field. They read episode titles by binding every adapter position. Links to screens
 * that have no target in this app are read back from the "Go2Util" log tag, so tests that tap more
 * than once clear that log between taps.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.MixTestSupport.await;
import static com.zenbefen.android.factory.MixTestSupport.configure;
import static com.zenbefen.android.factory.MixTestSupport.find;
import static com.zenbefen.android.factory.MixTestSupport.pullDown;
import static com.zenbefen.android.factory.MixTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle1VodDetailVideoFragment;
import com.zenbefen.android.factory.modmixmediastyle1.R;
import com.zenbefen.android.factory.ui.views.ExpandableTextView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ModMixMediaStyle1Test {
    /**
     * The module's menu sign. It is the key for every configure call, and it is the prefix that
     * sent links are matched against, e.g. "ModMixMediaStyle1/ModMixMediaStyle1Detail1?".
     */
    private static final String SIGN = "ModMixMediaStyle1";

    @Before
    public void setUp() {
        TestApp.start();
    }

    /** Opens the media hub from the launcher and waits for both its lists. */
    private static ModMixMediaStyle1Fragment open() {
        ModMixMediaStyle1Fragment fragment = MixTestSupport.openFromLauncher("视听", ModMixMediaStyle1Fragment.class);
        // Waiting on both lists keeps a test from reading one while the other is still empty.
        await(() -> grid(fragment).getAdapter().getCount() > 0 && columns(fragment).getCount() > 0);
        return fragment;
    }

    private static GridView grid(ModMixMediaStyle1Fragment fragment) {
        return fragment.getView().findViewById(R.id.mixmedia_list_header_grid);
    }

    private static DataListAdapter columns(ModMixMediaStyle1Fragment fragment) {
        // The VOD columns live in the fragment's ListViewLayout, which is found by type rather
        // than by id; its adapter holds the loaded columns.
        return find(fragment.getView(), ListViewLayout.class).getAdapter();
    }

    private static String text(ModMixMediaStyle1Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static int visibility(ModMixMediaStyle1Fragment fragment, int id) {
        return fragment.getView().findViewById(id).getVisibility();
    }

    /** The "no screen" notes of the links that were sent to screens this code does not hold. */
    private static String sentLinks() {
        StringBuilder links = new StringBuilder();
        // ShadowLog keeps every message until ShadowLog.clear, so the string holds all links sent
        // so far in the test, not just the latest.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Go2Util")) {
            links.append(item.msg).append('\n');
        }
        return links.toString();
    }

    @Test
    public void opensWithTheChannelGridAndTheVodColumnsUnderDefaultLabels() {
        ModMixMediaStyle1Fragment fragment = open();
        // Three channels and three columns are what the default content yields; the cache and
        // refresh tests below expect the same three.
        assertEquals(3, grid(fragment).getAdapter().getCount());
        assertEquals(3, columns(fragment).getItems().size());
        assertEquals("视听频道", text(fragment, R.id.mixmedia_list_header_name));
        assertEquals("视听精品", text(fragment, R.id.mixmedia_list_header_name2));
        assertEquals(View.VISIBLE, visibility(fragment, R.id.mixmedia_list_header_baselayout));
        assertEquals(View.VISIBLE, visibility(fragment, R.id.mixmeida_mixmedia_list_header_mark2_layout));
    }

    @Test
    public void labelsComeFromTheSettingAndTheHeaderBarHidesWhenSetOffOrTheGridIsEmpty() throws Exception {
        // mixmedia_column gives both header labels, comma-separated and in order. hiddenHeardTitle
        // "1" hides the header bar even though the grid has items.
        configure(SIGN, "attrs/mixmedia_column", "直播,点播", "attrs/hiddenHeardTitle", "1");
        ModMixMediaStyle1Fragment fragment = open();
        assertEquals("直播", text(fragment, R.id.mixmedia_list_header_name));
        assertEquals("点播", text(fragment, R.id.mixmedia_list_header_name2));
        assertEquals(View.GONE, visibility(fragment, R.id.mixmedia_list_header_baselayout));

        TestApp.start();
        // With DEFAULT_COUNT at 0, the grid comes back empty while the columns still load, so the
        // bar can hide only because the grid is empty.
        Variable.DEFAULT_COUNT = 0;
        try {
            ModMixMediaStyle1Fragment empty = MixTestSupport.openFromLauncher("视听", ModMixMediaStyle1Fragment.class);
            await(() -> columns(empty).getCount() > 0 && visibility(empty, R.id.mixmedia_list_header_baselayout) == View.GONE);
            assertEquals(0, grid(empty).getAdapter().getCount());
        } finally {
            // DEFAULT_COUNT is a static shared with later tests, so it goes back to 20 in finally
            // even when an assertion fails; 20 is also the first page size the detail test
            // expects.
            Variable.DEFAULT_COUNT = 20;
        }
    }

    @Test
    public void showsTheCachedAnswersWhenTheServerIsGoneAndAnEmptyNextPageSaysNoMoreData() throws Exception {
        ContentServer own = ContentServer.start(0);
        // The base URL property, followed by ConfigureUtils.init, points the app at this test's
        // own server, so that server can be stopped without touching the shared one.
        System.setProperty("content.base.url", own.baseUrl());
        ConfigureUtils.init(RuntimeEnvironment.getApplication());
        open();
        // With the server stopped, the second open can fill its lists only from what the first
        // open stored. Seeing three items in each list therefore shows the cache was read.
        own.stop();
        ModMixMediaStyle1Fragment again = open();
        assertEquals(3, grid(again).getAdapter().getCount());
        assertEquals(3, columns(again).getItems().size());

        // The next page brings no items, so the fragment shows the no_more_data toast and keeps
        // the three columns it had.
        again.onLoadMore(find(again.getView(), ListViewLayout.class), false);
        String noMore = RuntimeEnvironment.getApplication().getString(com.zenbefen.android.factory.R.string.no_more_data);
        await(() -> noMore.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, columns(again).getItems().size());
    }

    @Test
    public void pullToRefreshReloadsTheGridAndTheColumns() {
        ModMixMediaStyle1Fragment fragment = open();
        ((DataListAdapter) grid(fragment).getAdapter()).clearData();
        columns(fragment).clearData();
        pullDown(find(fragment.getView(), ListViewLayout.class).getListView());
        await(() -> grid(fragment).getAdapter().getCount() == 3 && columns(fragment).getItems().size() == 3);
    }

    @Test
    public void tappingAChannelSendsItsDetailOrLiveInteractiveLink() throws Exception {
        ModMixMediaStyle1Fragment fragment = open();
        // The third channel has id 3, and its link to the Detail1 screen carries id=3 and
        // isAudio=1.
        grid(fragment).getChildAt(2).performClick();
        assertTrue(sentLinks(), sentLinks().contains(SIGN + "/ModMixMediaStyle1Detail1?"));
        assertTrue(sentLinks().contains("id=3") && sentLinks().contains("isAudio=1"));

        // Without clearing, the Detail1 link already in the log would remain in every later
        // sentLinks() result.
        ShadowLog.clear();
        // With isInteract set to "1", a channel tap sends the LiveInteractive link.
        configure(SIGN, "attrs/isInteract", "1");
        ModMixMediaStyle1Fragment interactive = open();
        grid(interactive).getChildAt(0).performClick();
        assertTrue(sentLinks(), sentLinks().contains(SIGN + "/LiveInteractive?"));
    }

    @Test
    public void tappingAVodColumnSendsItsDetailLinkOrTheConfiguredOne() throws Exception {
        ModMixMediaStyle1Fragment fragment = open();
        ListViewLayout list = find(fragment.getView(), ListViewLayout.class);
        // getView builds the first row straight from the adapter, so its click targets can be
        // tapped without the list laying it out.
        View row = columns(fragment).getView(0, null, list.getListView());
        row.findViewById(R.id.mixmedia_list_item4_audio_layout2).performClick();
        assertTrue(sentLinks(), sentLinks().contains(SIGN + "/ModMixMediaStyle1Detail2"));

        // With goToVodDetailUrl configured, the tap starts an activity whose data is that URL.
        configure(SIGN, "attrs/goToVodDetailUrl", "https://vod.example/detail");
        ModMixMediaStyle1Fragment configured = open();
        View first = columns(configured).getView(0, null, list.getListView());
        first.findViewById(R.id.mixmedia_list_item4_audio_layout1).performClick();
        Intent sent = shadowOf(configured.getActivity()).getNextStartedActivity();
        assertEquals("https://vod.example/detail", sent.getDataString());
    }

    /**
     * Static so that vodDetailKeepsItsColumnWhenTheSystemRemakesIt can recreate the activity that
     * openDetail built.
     */
    private static ActivityController<FragmentActivity> host;

    /** The VOD column detail, hosted as its caller would: made with the sign, the column id and the column. */
    private static ModMixMediaStyle1VodDetailVideoFragment openDetail() {
        // The detail is expected to show this name, and this brief behind the "简介: " prefix.
        VodBean column = new VodBean();
        column.setId("7");
        column.setName("纪录片");
        column.setBrief("本地人文纪录片");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Arguments are the sign, the column id and the column bean, in that order.
        ModMixMediaStyle1VodDetailVideoFragment detail = new ModMixMediaStyle1VodDetailVideoFragment(SIGN, "7", column);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
        // The wait covers both the first episode page and the brief view, which may appear at
        // different times.
        await(() -> episodes(detail).size() > 0 && find(detail.getView(), ExpandableTextView.class) != null);
        return detail;
    }

    private static List<String> episodes(ModMixMediaStyle1VodDetailVideoFragment detail) {
        List<String> titles = new ArrayList<>();
        SmartRecyclerViewLayout layout = find(detail.getView(), SmartRecyclerViewLayout.class);
        BaseSimpleSmartRecyclerAdapter adapter = layout.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, always with view type 0, so
            // titles are read even for items the RecyclerView has not laid out.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(layout.getRecyclerView(), 0);
            adapter.onBindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void vodDetailShowsTheColumnAndPagesItsEpisodesInTwoColumns() {
        ModMixMediaStyle1VodDetailVideoFragment detail = openDetail();
        assertNotNull(withText(detail.getView(), "纪录片"));
        assertEquals("简介: 本地人文纪录片", find(detail.getView(), ExpandableTextView.class).getText().toString());
        // The first page holds 20 episodes, the same as DEFAULT_COUNT.
        assertEquals(20, episodes(detail).size());
        RecyclerView list = find(detail.getView(), RecyclerView.class);
        assertEquals(2, ((androidx.recyclerview.widget.GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Scrolling far past the end asks for the next page; the count of 25 means that page
        // brought 5, since 20 + 5 = 25.
        list.scrollBy(0, 100000);
        await(() -> episodes(detail).size() == 25);
        assertEquals("纪录片第25集", episodes(detail).get(24));
        // a short page ends the paging
        list.scrollBy(0, 100000);
        list.scrollBy(0, 100000);
        // Five is fewer than the page size of 20, so the two further scrolls ask for nothing more
        // and the count stays at 25.
        assertEquals(25, episodes(detail).size());
        // a refresh starts again from the first page
        find(detail.getView(), SmartRecyclerViewLayout.class).startRefresh();
        // Back to 20 means the refresh replaced the 25 items with the first page alone.
        await(() -> episodes(detail).size() == 20);
    }

    @Test
    public void vodDetailKeepsItsColumnWhenTheSystemRemakesIt() {
        openDetail();
        // a configuration change, as when the device turns
        host.recreate();
        // The system remakes the fragment without the constructor's arguments, so seeing the name
        // and brief again shows the fragment keeps its column across recreation.
        ModMixMediaStyle1VodDetailVideoFragment again = MixTestSupport.fragment(host.get(), ModMixMediaStyle1VodDetailVideoFragment.class);
        await(() -> episodes(again).size() > 0);
        assertNotNull(withText(again.getView(), "纪录片"));
        assertEquals("简介: 本地人文纪录片", find(again.getView(), ExpandableTextView.class).getText().toString());
    }

    @Test
    public void vodDetailShowsTheCachedPageFirstAndSendsTheEpisodeLink() throws Exception {
        ContentServer own = ContentServer.start(0);
        System.setProperty("content.base.url", own.baseUrl());
        ConfigureUtils.init(RuntimeEnvironment.getApplication());
        ModMixMediaStyle1VodDetailVideoFragment detail = openDetail();
        // The second openDetail then has no server and can show episodes only from the page cached
        // by the first.
        own.stop();
        ModMixMediaStyle1VodDetailVideoFragment cached = openDetail();
        assertEquals("纪录片第1集", episodes(cached).get(0));

        RecyclerView list = find(cached.getView(), RecyclerView.class);
        // findViewHolderForAdapterPosition returns only laid-out holders, so item 1 must be on
        // screen at this point.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(sentLinks(), sentLinks().contains(SIGN + "/ModMixMediaStyle1Detail3"));
    }

    @Test
    public void theMediaStateBroadcastRedrawsTheEpisodes() {
        ModMixMediaStyle1VodDetailVideoFragment detail = openDetail();
        // A one-element array lets the anonymous observer count redraws.
        int[] redraws = {0};
        find(detail.getView(), RecyclerView.class).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        // The action is the app's package name plus ".media.state", and it is sent through
        // LocalBroadcastManager, so only receivers registered there get it.
        LocalBroadcastManager.getInstance(detail.getContext())
                .sendBroadcast(new Intent(detail.getContext().getPackageName() + ".media.state"));
        await(() -> redraws[0] > 0);
        assertFalse(episodes(detail).isEmpty());
    }
}
