/*
 * Robolectric tests of the contribute module's home, reached from the launcher. They cover its
 * two-page pager and the index link, the all list's paging, refresh and saved first page, and the
 * mine list's empty, failure and sign-in states. They also check what the send button, the rows
 * and the edit button open. Every test starts signed out, and list() and page() find a page's list
 * and the home's child fragment by type.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.ModuleScreens.fragment;
import static com.zenbefen.android.factory.ModuleScreens.launcher;
import static com.zenbefen.android.factory.ModuleScreens.next;
import static com.zenbefen.android.factory.ModuleScreens.root;
import static com.zenbefen.android.factory.ModuleScreens.settle;
import static com.zenbefen.android.factory.ModuleScreens.start;
import static com.zenbefen.android.factory.ModuleScreens.text;
import static com.zenbefen.android.factory.ModuleScreens.view;
import static com.zenbefen.android.factory.ModuleScreens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.modcontributestyle7.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/** The contribute module's home and lists, from the launcher's contribute entry. */
@RunWith(RobolectricTestRunner.class)
public class ContributeTest {
    /**
     * The module's sign, used as the launcher entry, as the link prefix and as the key of its
     * settings. The editor tests read it as well.
     */
    static final String SIGN = "ModContributeStyle7";

    @Before
    public void setUp() {
        TestApp.start();
        // Signing out here is what makes the edit button and the mine page ask for a sign-in
        // first.
        TestApp.signOut();
    }

    /** Receives the module's events. */
    public static class Events {
        /**
         * Events in the order delivered; the tests read only the last one.
         */
        final List<EventBean> got = new ArrayList<>();

        /**
         * Public, so the event bus can reach it once an instance is registered.
         */
        public void onEventMainThread(EventBean event) {
            got.add(event);
        }
    }

    private static RecyclerViewLayout list(Fragment page) {
        return view(page.getView(), RecyclerViewLayout.class);
    }

    /**
     * Returns the first of the home's child fragments of that type. If there is none it returns
     * null, and the caller then fails on it.
     */
    private static Fragment page(Fragment home, Class<?> type) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void homeHasAllAndMineTabsAndIndexOneOpensMine() throws Exception {
        ActivityController<MainActivity> main = launcher(SIGN);
        ViewPager pager = view(fragment(main.get(), SIGN).getView(), ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("全部爆料", pager.getAdapter().getPageTitle(0));
        assertEquals(0, pager.getCurrentItem());

        // The index parameter opens a separate screen with its pager already on page 1.
        Go2Util.goTo(main.get(), "", SIGN + "?index=1", "", null);
        ActivityController<?> opened = start(next());
        ViewPager minePager = view(root(opened.get()), ViewPager.class);
        assertEquals(1, minePager.getCurrentItem());

        Events events = new Events();
        // Registered only around the page change, so the last event received comes from that
        // change.
        EventUtil.getInstance().register(events);
        // A 500px rightward swipe does not close the screen while it shows page 1. After the move
        // to page 0, which posts index_change with 0, the same swipe finishes it.
        TestApp.swipe(opened.get(), 500, 0);
        assertFalse(opened.get().isFinishing());
        minePager.setCurrentItem(0);
        settle();
        EventUtil.getInstance().unregister(events);
        assertEquals("index_change", events.got.get(events.got.size() - 1).action);
        assertEquals(0, events.got.get(events.got.size() - 1).object);
        TestApp.swipe(opened.get(), 500, 0);
        assertTrue(opened.get().isFinishing());
        // Both activities are torn down, the opened screen first.
        opened.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void allListPagesRefreshesAndShowsItsCacheFirst() {
        ActivityController<MainActivity> main = launcher(SIGN);
        Fragment home = fragment(main.get(), SIGN);
        RecyclerViewLayout list = list(page(home, ModContributeStyle7AllFragment.class));
        // The first load brings one page of DEFAULT_COUNT items.
        assertEquals(Variable.DEFAULT_COUNT, list.getAdapter().getAdapterItemCount());

        RecyclerView rows = list.getRecyclerview();
        // Scrolling far past the end asks for the next page. A second scroll adds nothing, so the
        // server has no further items.
        rows.scrollBy(0, 100000);
        settle();
        int all = list.getAdapter().getAdapterItemCount();
        assertTrue(all > Variable.DEFAULT_COUNT);
        rows.scrollBy(0, 100000);
        settle();
        assertEquals(all, list.getAdapter().getAdapterItemCount());

        ((ModContributeStyle7AllFragment) page(home, ModContributeStyle7AllFragment.class)).onLoadMore(list, true);
        settle();
        // onLoadMore with true refreshed from the start, so the list is cut back to one page.
        assertEquals(Variable.DEFAULT_COUNT, list.getAdapter().getAdapterItemCount());
        // the first page is kept under its address for the next start
        String first = ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData(SIGN).get("api")), "contribute_show") + "&offset=0";
        DBListBean saved = Util.find(Util.getFinalDb(), DBListBean.class, first);
        assertEquals(Variable.DEFAULT_COUNT, ContributeJsonUtil.getSubmitList(saved.getData()).size());
    }

    @Test
    public void mineListShowsTheEmptyViewAndTheFailureView() throws Exception {
        // This account has no contributions, so its signed-in mine list is empty and shows the
        // empty text.
        ModuleScreens.signInAs("13800000004");
        ActivityController<MainActivity> main = launcher(SIGN);
        view(fragment(main.get(), SIGN).getView(), ViewPager.class).setCurrentItem(1);
        settle();
        RecyclerViewLayout list = list(page(fragment(main.get(), SIGN), ModContributeStyle7MineFragment.class));
        assertEquals(0, list.getAdapter().getAdapterItemCount());
        assertNotNull(text(list, "暂无数据"));

        // The first home is closed before the base URL changes.
        main.pause().stop().destroy();

        // With the base URL on a local address and the configuration reloaded, a new home's mine
        // page fails to load and shows the retry text.
        System.setProperty("content.base.url", "http://127.0.0.1:9/");
        ConfigureUtils.init(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> offline = launcher(SIGN);
        view(fragment(offline.get(), SIGN).getView(), ViewPager.class).setCurrentItem(1);
        settle();
        list = list(page(fragment(offline.get(), SIGN), ModContributeStyle7MineFragment.class));
        assertNotNull(text(list, "加载失败，点击重试"));
    }

    @Test
    public void sendButtonFollowsLevitateLink() {
        ActivityController<MainActivity> main = launcher(SIGN);
        Fragment all = page(fragment(main.get(), SIGN), ModContributeStyle7AllFragment.class);
        RelativeLayout layout = (RelativeLayout) all.getView();
        // The send button is the last child of the all page's root layout, so it is drawn above
        // the list.
        ImageView send = (ImageView) layout.getChildAt(layout.getChildCount() - 1);
        send.performClick();
        Intent opened = next();
        // It opens the editor activity directly.
        assertEquals(ModContributeStyle7EditActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void rowSendsTheDetailLinkWithItsId() {
        ActivityController<MainActivity> main = launcher(SIGN);
        RecyclerViewLayout list = list(page(fragment(main.get(), SIGN), ModContributeStyle7AllFragment.class));
        RecyclerView rows = list.getRecyclerview();
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        // Logs are cleared so that only what the tap produces is searched.
        ShadowLog.clear();
        first.itemView.performClick();
        // No activity starts; the detail link with the row's id shows up only in the log.
        assertNull(next());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= String.valueOf(item.msg).contains("ModContributeStyle7Detail?id=");
        }
        assertTrue(logged);
    }

    @Test
    public void editButtonSignsInFirstThenOpensTheEditor() {
        ActivityController<MainActivity> main = launcher(SIGN);
        text(fragment(main.get(), SIGN).getView(), "我要爆料").performClick();
        // Signed out, the tap shows the sign-in toast. After settling, a token is set and the
        // editor is started.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(Variable.SETTING_USER_TOKEN.isEmpty());
        assertEquals(ModContributeStyle7EditActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void mineListAsksForSignInThenShowsTheUsersOwn() {
        ActivityController<MainActivity> main = launcher(SIGN);
        Fragment home = fragment(main.get(), SIGN);
        view(fragment(main.get(), SIGN).getView(), ViewPager.class).setCurrentItem(1);
        settle();
        Fragment mine = page(home, ModContributeStyle7MineFragment.class);
        RecyclerViewLayout list = list(mine);
        // Signed out, the list is hidden behind the sign-in view, and tapping its sign-in text
        // shows it.
        assertFalse(list.isShown());
        text(mine.getView(), "登录").performClick();
        settle();
        assertTrue(list.isShown());
        int own = list.getAdapter().getAdapterItemCount();
        // The user's own items number at least two and fewer than one full page.
        assertTrue(own >= 2 && own < Variable.DEFAULT_COUNT);
    }

    @Test
    public void rowsTakeTheirLayoutAndTagsFromTheItem() {
        ActivityController<MainActivity> main = launcher(SIGN);
        RecyclerViewLayout list = list(page(fragment(main.get(), SIGN), ModContributeStyle7AllFragment.class));
        BaseSimpleRecycleAdapter adapter = list.getAdapter();
        Map<String, View> rows = new HashMap<>();
        // Each row is created and bound through the adapter directly, so rows below the visible
        // area are checked too. Rows are keyed by title, and a repeated title keeps only its last
        // row.
        for (int i = 0; i < adapter.getAdapterItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list.getRecyclerview(), adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.put(((TextView) holder.itemView.findViewById(R.id.contribute7_mine_title_tv)).getText().toString(), holder.itemView);
        }
        // Item 20 shows the video block and the reply and hides the audit label.
        View video = rows.get("爆料第20条");
        assertEquals(View.VISIBLE, video.findViewById(R.id.contribute7_mine_video_rl).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.contribute7_mine_reply_tv).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.contribute7_mine_audit_tv).getVisibility());
        // Item 17's layout has a third image view while item 22's has no second one, so rows of
        // different types use different layouts.
        assertNotNull(rows.get("爆料第17条").findViewById(R.id.contribute7_mine_img_list_iv3));
        View onePicture = rows.get("爆料第22条");
        assertNull(onePicture.findViewById(R.id.contribute7_mine_img_list_iv2));
        // Item 22 shows the pending-review label and no reply.
        assertEquals("待审核", ((TextView) onePicture.findViewById(R.id.contribute7_mine_audit_tv)).getText().toString());
        assertEquals(View.GONE, onePicture.findViewById(R.id.contribute7_mine_reply_tv).getVisibility());
        assertEquals(View.GONE, rows.get("爆料第21条").findViewById(R.id.contribute7_mine_video_rl).getVisibility());
    }
}
