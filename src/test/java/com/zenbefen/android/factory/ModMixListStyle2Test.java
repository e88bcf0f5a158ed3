/*
 * Robolectric tests that open the mix-list news module from the launcher or through a link and
 * check its screens: column tabs, rows and their view classes, ads, paging, the failure view,
 * taps, the back key and its event-bus lifecycle. Each test waits on view state with await and
 * reads it back through the helpers below. open waits until the pager's current tab has its
 * answer; page finds a pager child by the column bar's title at a position; adapter and loaded
 * build on page. Some tests change shared state before opening: module settings through configure,
 * the content.base.url system property, or Variable.LOCATION_PROVINCE_NAME.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.MixTestSupport.await;
import static com.zenbefen.android.factory.MixTestSupport.configure;
import static com.zenbefen.android.factory.MixTestSupport.find;
import static com.zenbefen.android.factory.MixTestSupport.pullDown;
import static com.zenbefen.android.factory.MixTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.zenbefen.android.factory.adapter.MixListStyle2Adapter;
import com.zenbefen.android.factory.base.FragmentContainerActivity;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI21;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI23;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI32;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI33;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI5;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI9;
import com.zenbefen.android.factory.views.tab.TabSortBaseView;
import com.zenbefen.android.library.EventUtil;
import de.greenrobot.event.EventBus;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ModMixListStyle2Test {
    /**
     * Module sign, used as the settings key for configure, as the target of Go2Util links and as
     * the channel for EventUtil posts.
     */
    private static final String SIGN = "ModMixListStyle2";
    /**
     * Text of the failure view; tests find it with withText, and tapping it retries the load.
     */
    private static final String FAILURE = "加载失败，点击重试";

    @Before
    public void setUp() {
        // Runs before every test, so each one opens its screen only after TestApp.start.
        TestApp.start();
    }

    /** Opens the module from the launcher and waits until its first tab has its answer. */
    private static ModMixListStyle2Fragment open() {
        ModMixListStyle2Fragment fragment = MixTestSupport.openFromLauncher("新闻", ModMixListStyle2Fragment.class);
        // Waits on the pager's current item rather than a fixed 0, so the check follows whichever
        // tab the fragment shows first.
        await(() -> loaded(fragment, fragment.dataView.getViewPager().getCurrentItem()));
        return fragment;
    }

    /** The list page of the pager at position, once the pager holds it. */
    private static ListViewLayout page(ModMixListStyle2Fragment fragment, int position) {
        // Pager children are matched by tab title rather than taken by child index, because the
        // pager holds only some pages and not necessarily in position order.
        ViewGroup pager = fragment.dataView.getViewPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Every pager child is cast to ListViewLayout, so any other kind of child would throw
            // here.
            ListViewLayout page = (ListViewLayout) pager.getChildAt(i);
            // The title at position comes from the column bar, so positions in the tests are
            // indices into tabTitles; a page whose tab is not set yet is skipped, and a position
            // past the bar's entries throws from get.
            if (page.getTab() != null && page.getTab().getTitle().equals(tabTitles(fragment).get(position))) {
                return page;
            }
        }
        // Null means the page for that position has not been built yet; callers that need a page
        // wait for it first.
        return null;
    }

    private static MixListStyle2Adapter adapter(ModMixListStyle2Fragment fragment) {
        // Uses the current pager item, so it throws a NullPointerException while that page is not
        // yet in the pager.
        return (MixListStyle2Adapter) page(fragment, fragment.dataView.getViewPager().getCurrentItem()).getAdapter();
    }

    private static List<String> tabTitles(ModMixListStyle2Fragment fragment) {
        // The column bar's first child is the row of tab labels, one TextView per tab in display
        // order.
        ViewGroup row = (ViewGroup) fragment.dataView.getCompColumnBarBase().getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private static List<String> rowTitles(MixListStyle2Adapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every item is cast to NewsBean, ad rows such as the in-list promotion included, so
            // ads show up among the titles.
            titles.add(((NewsBean) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** True when the page at position shows rows and its last answer came (load-more is on again). */
    private static boolean loaded(ModMixListStyle2Fragment fragment, int position) {
        ListViewLayout page = page(fragment, position);
        // All three must hold: the page exists, it has rows, and its load-more footer is visible
        // again, which the tests take to mean the last answer for that tab has come in.
        return page != null && page.getAdapter().getCount() > 0 && footer(page).getVisibility() == View.VISIBLE;
    }

    private static View footer(ListViewLayout page) {
        // The ListView's own adapter also counts headers and footers, so its last position is the
        // load-more footer and not a news row.
        ListAdapter rows = page.getListView().getAdapter();
        // The footer view is a group whose first child is the tappable load-more view whose
        // visibility loaded checks.
        return ((ViewGroup) rows.getView(rows.getCount() - 1, null, page.getListView())).getChildAt(0);
    }

    @Test
    public void opensWithTheColumnTabsAndLoadsTheFirst() {
        ModMixListStyle2Fragment fragment = open();
        // The three column titles come from the content server in this order, and the first tab's
        // first row is its first news item.
        assertEquals(List.of("要闻", "本地", "视频"), tabTitles(fragment));
        assertEquals("要闻第1条", rowTitles(adapter(fragment)).get(0));
    }

    @Test
    public void opensOneTabNamedAfterTheModuleWhenColumnsAreOff() throws Exception {
        // Turning openColumn off hides the whole column bar, checked through its parent, and
        // leaves a single tab named after the launcher entry.
        configure(SIGN, "attrs/CompColumnBar/openColumn", "0");
        ModMixListStyle2Fragment fragment = open();
        assertEquals(View.GONE, ((View) fragment.dataView.getCompColumnBarBase().getParent()).getVisibility());
        assertEquals("新闻", page(fragment, 0).getTab().getTitle());
        // no column is asked for, so the news of every column come
        assertEquals("本地新闻一", rowTitles(adapter(fragment)).get(0));
    }

    @Test
    public void appendsTheLocatedTabAndListsItsNews() throws Exception {
        configure(SIGN, "attrs/CompColumnBar/openLocation", "1");
        // Location permission is granted, GPS is enabled and a fix is simulated so that the
        // located tab is added.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.1);
        location.setLongitude(113.3);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        // the place the device last resolved its position to
        Variable.LOCATION_PROVINCE_NAME = "广东";
        ModMixListStyle2Fragment fragment;
        try {
            fragment = open();
        } finally {
            // Reset in finally so later tests see the empty province name even if open fails.
            Variable.LOCATION_PROVINCE_NAME = "";
        }
        // The located tab comes after the three columns, so its position is 3.
        assertEquals(List.of("要闻", "本地", "视频", "广东"), tabTitles(fragment));
        withText(fragment.getView(), "广东").performClick();
        // Position 3 is the index of the province tab in the list just checked.
        await(() -> fragment.dataView.getViewPager().getCurrentItem() == 3 && page(fragment, 3) != null
                && page(fragment, 3).getAdapter().getCount() > 0);
        assertEquals("广东视频新闻", rowTitles((MixListStyle2Adapter) page(fragment, 3).getAdapter()).get(0));
    }

    @Test
    public void showsTheFailureViewAndRetriesTheColumns() throws Exception {
        int port;
        // Binding port 0 picks a free port; closing the socket straight away leaves nothing
        // listening there, so the first load fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("content.base.url", "http://127.0.0.1:" + port + "/");
        // Settings are initialised again after the base URL is pointed at the closed port.
        ConfigureUtils.init(RuntimeEnvironment.getApplication());
        ModMixListStyle2Fragment fragment = MixTestSupport.openFromLauncher("新闻", ModMixListStyle2Fragment.class);
        await(() -> withText(fragment.getView(), FAILURE) != null);
        // The server is started on the very port the fragment already uses, so the retry reaches
        // it without reopening the screen.
        ContentServer server = ContentServer.start(port);
        try {
            withText(fragment.getView(), FAILURE).performClick();
            // The retry must bring back the columns as well as the rows: three tabs and a first
            // page with rows.
            await(() -> tabTitles(fragment).size() == 3 && page(fragment, 0) != null && adapter(fragment).getCount() > 0);
            assertEquals(null, withText(fragment.getView(), FAILURE));
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void switchingTabsByTapOrSwipeLoadsTheNewTab() {
        ModMixListStyle2Fragment fragment = open();
        // A tap on a column label moves the pager, here to position 2.
        withText(fragment.dataView.getCompColumnBarBase(), "视频").performClick();
        await(() -> fragment.dataView.getViewPager().getCurrentItem() == 2 && loaded(fragment, 2));
        assertEquals("视频新闻一", rowTitles(adapter(fragment)).get(0));
        // A smooth setCurrentItem stands in for a swipe; the column bar's position must follow the
        // pager back to 1.
        fragment.dataView.getViewPager().setCurrentItem(1, true);
        await(() -> loaded(fragment, 1));
        assertEquals("本地新闻一", rowTitles(adapter(fragment)).get(0));
        assertEquals(1, fragment.dataView.getCompColumnBarBase().getPosition());
    }

    @Test
    public void pullToRefreshFillsSliderModuleCardRowStylesAndAds() {
        ModMixListStyle2Fragment fragment = open();
        ListViewLayout page = page(fragment, 0);
        // once the first answer of ad_news is in, the refresh puts its ads at their positions
        TestApp.settle();
        // The pull-down refresh fills the slider header, the card header and the rows with the ad
        // placed among them.
        pullDown(page.getListView());
        // the card is a header of the list, filled whether or not it is scrolled into view
        await(() -> rowTitles(adapter(fragment)).contains("推广内容") && page.getCardView() != null
                && find(page.getCardView(), TextView.class) != null
                && "专题模块".equals(find(page.getCardView(), TextView.class).getText().toString()));
        MixListStyle2Adapter adapter = adapter(fragment);
        List<String> slides = new ArrayList<>();
        // The header view of the first page is the slider; its data holds the slide titles.
        for (SliderDataBean slide : ((SliderImageViewBase) page.getHeaderView()).getSliderData()) {
            slides.add(slide.getTitle());
        }
        assertEquals(List.of("要闻轮播一", "要闻轮播二"), slides);
        List<String> rows = rowTitles(adapter);
        // The ad sits at index 2, between the second and the third news row.
        assertEquals(List.of("要闻第1条", "要闻第2条", "推广内容", "要闻第3条"), rows.subList(0, 4));
        List<Class<?>> styles = new ArrayList<>();
        // Index 2 is the ad and is skipped; the other six rows map in order to UI9, UI5, UI21,
        // UI23, UI32 and UI33.
        for (int i : new int[]{0, 1, 3, 4, 5, 6}) {
            styles.add(adapter.getView(i, null, page.getListView()).getClass());
        }
        assertEquals(List.of(MixListStyle2UI9.class, MixListStyle2UI5.class, MixListStyle2UI21.class,
                MixListStyle2UI23.class, MixListStyle2UI32.class, MixListStyle2UI33.class), styles);
    }

    @Test
    public void showsTheCachedPageWhenTheServerIsGone() throws Exception {
        // Port 0 lets the server pick a free port, and its base URL is used for this run only.
        ContentServer own = ContentServer.start(0);
        System.setProperty("content.base.url", own.baseUrl());
        configure(SIGN, "attrs/CompColumnBar/openColumn", "0");
        // The first open loads from the server and leaves a cached page behind.
        open();
        // With the server stopped, the second open can only show what the first one left.
        own.stop();
        ModMixListStyle2Fragment again = MixTestSupport.openFromLauncher("新闻", ModMixListStyle2Fragment.class);
        await(() -> page(again, 0) != null && adapter(again).getCount() > 0);
        // The same first row as a live all-columns load, since openColumn is off here too.
        assertEquals("本地新闻一", rowTitles(adapter(again)).get(0));
    }

    @Test
    public void nextPageContinuesAfterTheLoadedRowsThenSaysNoMoreData() {
        ModMixListStyle2Fragment fragment = open();
        ListViewLayout page = page(fragment, 0);
        int first = adapter(fragment).getCount();
        // Tapping the load-more footer asks for the next page.
        footer(page).performClick();
        await(() -> adapter(fragment).getCount() > first);
        List<String> rows = rowTitles(adapter(fragment));
        // Seven new rows: titles 18 through 24 inclusive.
        assertEquals(first + 7, rows.size());
        assertEquals("要闻第18条", rows.get(first));
        assertEquals("要闻第24条", rows.get(rows.size() - 1));
        // A second tap finds no further page: a toast with no_more_data appears and the row count
        // stays at first plus 7.
        footer(page).performClick();
        String noMore = RuntimeEnvironment.getApplication().getString(R.string.no_more_data);
        await(() -> noMore.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(first + 7, adapter(fragment).getCount());
    }

    @Test
    public void tappingRowOrSlideMarksReadSavesHistoryAndSendsTheLink() {
        ModMixListStyle2Fragment fragment = open();
        ListViewLayout page = page(fragment, 0);
        MixListStyle2Adapter adapter = adapter(fragment);
        // The row is located by title, so its position does not depend on headers or ads before
        // it.
        int position = rowTitles(adapter).indexOf("要闻第2条");
        View row = adapter.getView(position, null, page.getListView());
        TextView title = row.findViewById(com.zenbefen.android.factory.compbase.R.id.title_tv);
        // The title color before the tap, compared later with the read color.
        int unread = title.getCurrentTextColor();
        row.performClick();
        Intent sent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // The tap starts an activity whose data is the item's link.
        assertEquals("https://news.example/1101", sent.getDataString());
        // The read color is the list_item_after_click resource; the tap repaints the same title
        // view at once.
        int read = RuntimeEnvironment.getApplication().getColor(com.zenbefen.android.factory.compbase.R.color.list_item_after_click);
        assertEquals(read, title.getCurrentTextColor());
        assertTrue(unread != read);
        // the row is drawn read from then on
        TextView again = adapter.getView(position, null, page.getListView()).findViewById(com.zenbefen.android.factory.compbase.R.id.title_tv);
        assertEquals(read, again.getCurrentTextColor());
        // The tap also saves a browse-history entry under the item id 1101.
        assertFalse(Util.getFinalDb().findAllByWhere(BrowseHistoryDBUtil.BrowseHistoryBean.class, "id", "1101").isEmpty());

        SliderImageViewBase slider = (SliderImageViewBase) page.getHeaderView();
        // The slider is put on its first slide, and the test waits until its pager has a child
        // before tapping that slide's image.
        slider.getPager().setCurrentItem(0, false);
        await(() -> slider.getPager().getChildCount() > 0);
        ((SliderImageViewItem) slider.getPager().getChildAt(0)).getImageView().performClick();
        // A slide tap saves history too, under the slide's id 1001.
        assertFalse(Util.getFinalDb().findAllByWhere(BrowseHistoryDBUtil.BrowseHistoryBean.class, "id", "1001").isEmpty());
    }

    @Test
    public void aTagWithSubColumnsLoadsThemAndTheListFollowsTheChosenOne() {
        ModMixListStyle2Fragment fragment = open();
        withText(fragment.dataView.getCompColumnBarBase(), "本地").performClick();
        // Choosing the local tab brings up its sub-column entry, which is looked for inside that
        // tab's page.
        await(() -> loaded(fragment, 1) && withText(page(fragment, 1), "城区") != null);
        // Tapping the sub-column replaces the list with that sub-column's news.
        withText(page(fragment, 1), "城区").performClick();
        await(() -> rowTitles(adapter(fragment)).get(0).equals("城区新闻一"));
        // the module's in-list ad joins whichever list loads after its answer: the rows besides it
        List<String> rows = new ArrayList<>(rowTitles(adapter(fragment)));
        // The ad row is dropped by title so only the sub-column's own rows are compared.
        rows.remove("推广内容");
        assertEquals(List.of("城区新闻一", "城区新闻二"), rows);
    }

    @Test
    public void theSortPanelReordersTheTabsAndKeepsTheChosenOne() throws Exception {
        // openColumnSort is set with an int, unlike the string values the other tests pass.
        configure(SIGN, "attrs/CompColumnBar/openColumnSort", 1);
        ModMixListStyle2Fragment fragment = open();
        Context app = RuntimeEnvironment.getApplication();
        withText(fragment.getView(), app.getString(R.string.f2v_sort)).performClick();
        TabSortBaseView panel = null;
        // The sort panel is found among dataView's children; if there were several, the last one
        // would be used.
        for (int i = 0; i < fragment.dataView.getChildCount(); i++) {
            if (fragment.dataView.getChildAt(i) instanceof TabSortBaseView) {
                panel = (TabSortBaseView) fragment.dataView.getChildAt(i);
            }
        }
        // Tapping a tab in the panel and then the done label moves that tab to the front.
        withText(panel, "视频").performClick();
        withText(fragment.getView(), app.getString(R.string.f2v_sort_done)).performClick();
        // The earlier first tab moves from index 0 to 1 and stays current, so the pager follows it
        // to position 1 and its rows stay the first column's news.
        await(() -> tabTitles(fragment).equals(List.of("视频", "要闻", "本地"))
                && fragment.dataView.getViewPager().getCurrentItem() == 1 && loaded(fragment, 1));
        assertEquals("要闻第1条", rowTitles(adapter(fragment)).get(0));
    }

    @Test
    public void backLeavesOnlyFromTheFirstTab() {
        ModMixListStyle2Fragment fragment = open();
        // On any tab other than the first, back does not finish the activity.
        fragment.dataView.getViewPager().setCurrentItem(1, false);
        fragment.getActivity().onBackPressed();
        assertFalse(fragment.getActivity().isFinishing());
        fragment.dataView.getViewPager().setCurrentItem(0, false);
        ((SliderImageViewBase) page(fragment, 0).getHeaderView()).getPager().setCurrentItem(0, false);
        // On the first tab, with the slider on its first slide, back finishes the activity.
        fragment.getActivity().onBackPressed();
        assertTrue(fragment.getActivity().isFinishing());
    }

    @Test
    public void aLinkWithAnIndexOpensOnThatTab() {
        // The index parameter in the link names the tab to open on, here position 2.
        Go2Util.goTo(RuntimeEnvironment.getApplication(), SIGN + "?index=2", "", "", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The container is built from the intent the link started, so the fragment gets the link's
        // arguments.
        FragmentActivity container = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        // the columns come in before the screen's delayed turn to the tab
        TestApp.settleNow();
        ModMixListStyle2Fragment fragment = MixTestSupport.fragment(container, ModMixListStyle2Fragment.class);
        // All three columns are present before the pager turns to the linked tab.
        assertEquals(3, tabTitles(fragment).size());
        await(() -> fragment.dataView.getViewPager().getCurrentItem() == 2 && loaded(fragment, 2));
    }

    @Test
    public void aScreenInAListContainerLeavesTheEventBusWhenItCloses() {
        Bundle extras = new Bundle();
        // Marks the screen as shown inside a list container, the case in which it registers with
        // EventBus.
        extras.putInt("isFromListContainer", 1);
        Go2Util.goTo(RuntimeEnvironment.getApplication(), SIGN, "", "", extras);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<FragmentContainerActivity> container = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup();
        TestApp.settle();
        ModMixListStyle2Fragment fragment = MixTestSupport.fragment(container.get(), ModMixListStyle2Fragment.class);
        assertTrue(EventBus.getDefault().isRegistered(fragment));
        // Running pause, stop and destroy in order must unregister the fragment from EventBus.
        container.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }

    @Test
    public void theSliderStopsAndStartsWithTheMenuAndTheStopSlideEvent() {
        ModMixListStyle2Fragment fragment = open();
        ViewPager slides = ((SliderImageViewBase) page(fragment, 0).getHeaderView()).getPager();
        View launcher = fragment.getActivity().getWindow().getDecorView();
        // Switching to another launcher entry stops the slider, so its position stays the same for
        // the next five seconds.
        withText(launcher, "帮帮").performClick();
        int at = slides.getCurrentItem();
        // one turn at most in 5 s, so two of its slides do not hide it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(at, slides.getCurrentItem());
        withText(launcher, "新闻").performClick();
        // Coming back to the module and posting stopSlide on the module's channel lets the slider
        // turn again within five seconds.
        EventUtil.getInstance().post(SIGN, "stopSlide", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(at != slides.getCurrentItem());
    }

    @Test
    public void adsBeyondThePageRowsGoLastInsteadOfEmptyingTheList() {
        ModMixListStyle2Fragment fragment = open();
        withText(fragment.dataView.getCompColumnBarBase(), "视频").performClick();
        await(() -> fragment.dataView.getViewPager().getCurrentItem() == 2 && loaded(fragment, 2));
        // once the column's own ad (position 9 of a 2-row page) is in, the refresh places it
        TestApp.settle();
        pullDown(page(fragment, 2).getListView());
        await(() -> rowTitles(adapter(fragment)).contains("视频推广"));
        // The video page has two rows and its ad asks for position 9; since 9 lies past the end,
        // the ad goes last at index 2 and the rows stay.
        assertEquals(List.of("视频新闻一", "广东视频新闻", "视频推广"), rowTitles(adapter(fragment)));
    }

    @Test
    public void rowsOfAnUnknownStyleShowAsGalleryOrPlainRowsAndAreRecycledOnlyAsSuch() {
        ModMixListStyle2Fragment fragment = open();
        withText(fragment.dataView.getCompColumnBarBase(), "本地").performClick();
        await(() -> loaded(fragment, 1));
        MixListStyle2Adapter adapter = adapter(fragment);
        ViewGroup list = page(fragment, 1).getListView();
        // Both rows are looked up by title on the local tab, one drawn as a gallery and the other
        // as a plain row.
        int gallery = rowTitles(adapter).indexOf("本地图集");
        int plain = rowTitles(adapter).indexOf("本地快讯");
        View galleryRow = adapter.getView(gallery, null, list);
        // A row of unknown style that is a gallery is drawn as UI5.
        assertEquals(MixListStyle2UI5.class, galleryRow.getClass());
        // the list hands a scrolled-off row back only to an item of the same view type
        View plainRow = adapter.getItemViewType(plain) == adapter.getItemViewType(gallery)
                ? adapter.getView(plain, galleryRow, list) : adapter.getView(plain, null, list);
        // Whether or not the gallery view is passed back in, the plain row must still come out as
        // UI9.
        assertEquals(MixListStyle2UI9.class, plainRow.getClass());
    }

    @Test
    public void rowBadgesShowOnlyForGalleriesAndVideos() {
        ModMixListStyle2Fragment fragment = open();
        MixListStyle2Adapter adapter = adapter(fragment);
        View gallery = adapter.getView(rowTitles(adapter).indexOf("要闻第2条"), null, page(fragment, 0).getListView());
        // The gallery count badge is visible and shows the item's image count of 6.
        TextView count = gallery.findViewById(com.zenbefen.android.factory.compbase.R.id.tuji_num);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("6", count.getText().toString());
        View video = adapter.getView(rowTitles(adapter).indexOf("要闻第3条"), null, page(fragment, 0).getListView());
        // The video row shows its play icon.
        assertEquals(View.VISIBLE, video.findViewById(com.zenbefen.android.factory.compbase.R.id.play_img).getVisibility());
        withText(fragment.dataView.getCompColumnBarBase(), "本地").performClick();
        await(() -> loaded(fragment, 1));
        MixListStyle2Adapter local = adapter(fragment);
        // an item without a module id is no gallery
        View plain = local.getView(rowTitles(local).indexOf("本地新闻二"), null, page(fragment, 1).getListView());
        // On the local tab this item has no module id, so its count badge is hidden.
        assertEquals(View.GONE, plain.findViewById(com.zenbefen.android.factory.compbase.R.id.tuji_num).getVisibility());
    }
}
