package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.SpotListTest.SIGN;
import static com.zenbefen.android.factory.SpotListTest.data;
import static com.zenbefen.android.factory.SpotListTest.find;
import static com.zenbefen.android.factory.SpotListTest.offline;
import static com.zenbefen.android.factory.SpotListTest.page;
import static com.zenbefen.android.factory.SpotListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.zenbefen.android.factory.ui.views.SimulateListView;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;

/** The spot module's live detail and live play (issue 7), reached from the spot lists against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SpotLiveTest {

    @Before
    public void setUp() {
        TestApp.start();
        TestApp.signOut();
        for (String stream : new String[]{"10_1.m3u8", "4_1.m3u8"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/spot/" + stream), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    /** The screen that the next started intent opens, set up and loaded. */
    static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestApp.settle();
        return activity;
    }

    /** The detail of the live spot in row row of the live-now list. */
    static ModSpotStyle8LiveDetailActivity openLiveRow(int row) {
        ModSpotStyle8SortFragment page = page(SpotListTest.openHome(), 0);
        find(page.getView(), SimulateListView.class).get(0).getChildAt(row).performClick();
        return started(ModSpotStyle8LiveDetailActivity.class);
    }

    static <T extends Activity> T open(String id, String screen, Class<T> type) {
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), SIGN, screen, Collections.singletonMap("id", id), null);
        return started(type);
    }

    static String videoPath(Activity activity) {
        return shadowOf(find(activity.getWindow().getDecorView(), VideoView.class).get(0)).getVideoPath();
    }

    @Test
    public void detailShowsThePlayerOrTheCoverWithItsTabsAndFallsBackToTheCache() throws Exception {
        ModSpotStyle8LiveDetailActivity live = openLiveRow(0);
        assertTrue(live.findViewById(R.id.video_container).isShown());
        assertEquals("http://127.0.0.1/spot/3_1.m3u8", videoPath(live));
        ModSpotStyle8InteractiveLiveFragment reports = (ModSpotStyle8InteractiveLiveFragment) live.getSupportFragmentManager().getFragments().get(0);
        ModSpotStyle8InteractiveChatFragment chat = (ModSpotStyle8InteractiveChatFragment) live.getSupportFragmentManager().getFragments().get(1);
        assertEquals(2, reports.getmSpot4_detail_live_lv().getAdapter().getItemCount());
        assertEquals(2, chat.getmSpot4_detail_chat_lv().getAdapter().getItemCount());

        ModSpotStyle8LiveDetailActivity cover = open("12", "ModSpotStyle8LiveDetail", ModSpotStyle8LiveDetailActivity.class);
        assertTrue(cover.findViewById(R.id.spot8_detail_img).isShown());
        assertFalse(cover.findViewById(R.id.video_container).isShown());

        offline(() -> {
            assertEquals("http://127.0.0.1/spot/3_1.m3u8", videoPath(open("3", "ModSpotStyle8LiveDetail", ModSpotStyle8LiveDetailActivity.class)));
            ModSpotStyle8LiveDetailActivity failed = open("13", "ModSpotStyle8LiveDetail", ModSpotStyle8LiveDetailActivity.class);
            assertTrue(texts(failed.getWindow().getDecorView()).contains(failed.getString(R.string.base_load_failure)));
        });
    }

    @Test
    public void replayPlaysInTheEngineWithPauseAndSeekAndBadAnswersShowTheirToast() throws Exception {
        ModSpotStyle8SortFragment page = page(SpotListTest.openHome(), 0);
        SpotListTest.layOut(SpotListTest.list(page));
        SpotListTest.list(page).getRecyclerview().findViewHolderForAdapterPosition(1).itemView.performClick();
        ModSpotStyle8LivePlayActivity play = started(ModSpotStyle8LivePlayActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(play.findViewById(R.id.view_play_bg).isShown());
        com.zenbefen.android.factory.dialog.Spot8ShowHostPlayerDialog dialog = (com.zenbefen.android.factory.dialog.Spot8ShowHostPlayerDialog) ShadowDialog.getLatestDialog();
        SeekBar seek = find(dialog.getWindow().getDecorView(), SeekBar.class).get(0);
        assertEquals(60, seek.getMax());
        assertTrue(seek.getProgress() > 0);

        dialog.tv_control.performClick();
        assertEquals(false, dialog.tv_control.getTag());
        seek.setProgress(30);
        play.onStopTrackingTouch(seek);
        dialog.tv_control.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(seek.getProgress() >= 31);

        open("999", "ModSpotStyle8LivePlay", ModSpotStyle8LivePlayActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.xx_live_toast_live_data_error), ShadowToast.getTextOfLatestToast());
    }
}
