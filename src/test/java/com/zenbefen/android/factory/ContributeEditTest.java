/*
 * Robolectric tests drive the contribute editor as a signed-in user. Each test opens the editor
 * through the link the app builds, taps views by id and lets the main looper settle after each tap
 * before asserting. setUp clears the static picture container in Bimp, so picture counts start
 * from zero in every test. pick() answers a pick request and must follow the click that asked for
 * one. The tests cover the tag area, the location label, the picture and media limits, and the
 * order of the submit checks.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.ModuleScreens.launcher;
import static com.zenbefen.android.factory.ModuleScreens.next;
import static com.zenbefen.android.factory.ModuleScreens.root;
import static com.zenbefen.android.factory.ModuleScreens.settle;
import static com.zenbefen.android.factory.ModuleScreens.start;
import static com.zenbefen.android.factory.ModuleScreens.text;
import static com.zenbefen.android.factory.ModuleScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modcontributestyle7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Contribute7FlowLayout;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The contribute editor, opened by the home's edit button. */
@RunWith(RobolectricTestRunner.class)
public class ContributeEditTest {
    /**
     * The running application, used to grant permissions, to reach the location service and to
     * hold the picked temp files in its cache directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Start comes before sign-in, and the grants are made before any editor opens, so they are
        // already held when an editor starts.
        TestApp.start();
        TestApp.signIn();
        Bimp.clearContainer();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Sends the editor's link through Go2Util, then builds and starts the activity from the intent
     * the link started. Each call gives a new editor, which the media test relies on.
     */
    private Activity editor() throws Exception {
        Go2Util.goTo(app, Go2Util.join(ContributeTest.SIGN, "ModContributeStyle7Edit", null), "", "", null);
        return start(next()).get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Settling after the tap lets posted work and the answers to its requests run before the
        // caller asserts.
        settle();
    }

    /** Answers the editor's pick request with a new file of that suffix. */
    private void pick(Activity activity, String suffix) throws Exception {
        // The request the last click started; if no click asked for a result it is null, and
        // request.intent below throws.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The suffix decides what kind of file the editor receives: ".jpg" for a picture and
        // ".mp4" for a video in the tests below.
        File file = File.createTempFile("pick", suffix, app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Answers with RESULT_OK and the file's Uri as the data.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.contribute7_edit_nsg);
    }

    /**
     * The 120dp width fixes how the eight tags wrap in the flow layout, and so the tag height that
     * the expanded area is measured against.
     */
    @Test
    @Config(qualifiers = "w120dp")
    public void tagsLoadFirstIsPickedATapPicksAnotherAndTheAreaExpands() throws Exception {
        Activity activity = editor();
        Contribute7FlowLayout tags = activity.findViewById(R.id.contribute7_edit_fl);
        assertEquals(8, tags.getChildCount());
        // The first tag is selected on load and takes the colour parsed from this string. After
        // the tap on the third tag, the third takes it and the first falls back to the other
        // colour.
        int button = ConfigureUtils.parseColor("#da4826");
        assertEquals(button, ((TextView) tags.getChildAt(0)).getCurrentTextColor());
        tags.getChildAt(2).performClick();
        assertEquals(button, ((TextView) tags.getChildAt(2)).getCurrentTextColor());
        assertEquals(ConfigureUtils.parseColor("#3C3C3C"), ((TextView) tags.getChildAt(0)).getCurrentTextColor());

        View area = activity.findViewById(R.id.contribute7_edit_expand_tag_ll);
        // Saved so the second tap can be checked against the height before expanding.
        int collapsed = area.getLayoutParams().height;
        click(activity, R.id.contribute7_edit_expand_iv);
        // The height is applied over time, so the looper is advanced 400 ms before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The expanded height is the tag layout's height plus 20dp in pixels, rounded. At density
        // 1.5, a 60px tag layout gives 60 + 30 = 90.
        assertEquals(tags.getHeight() + Math.round(20 * activity.getResources().getDisplayMetrics().density), area.getLayoutParams().height);
        click(activity, R.id.contribute7_edit_expand_iv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(collapsed, area.getLayoutParams().height);
    }

    @Test
    public void locationIsAttachedOnOpenAndRemovedOnConfirm() throws Exception {
        // Fine location is granted and the GPS provider enabled, so the simulated fix below is
        // reported on an enabled provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.1);
        here.setLongitude(113.3);
        here.setTime(System.currentTimeMillis());
        // The fix must be in place before editor() runs, because the label is read right after
        // opening.
        shadowOf(manager).simulateLocation(here);
        // the address of the last place found (Robolectric's geocoder answers nothing)
        Variable.LOCATION_ADDRESS = "广州市天河区";

        Activity activity = editor();
        TextView label = activity.findViewById(R.id.contribute7_edit_location_tv);
        assertEquals("广州市天河区", label.getText().toString());
        // Tapping the location row brings up a confirm dialog. Its positive button removes the
        // location and puts the label back to its default text.
        click(activity, R.id.contribute7_edit_location_ll);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("显示位置", label.getText().toString());
    }

    @Test
    public void upToNinePicturesAreAddedAndOneIsRemoved() throws Exception {
        Activity activity = editor();
        // Each round is one tap and one answered pick; a pick without the tap would find no
        // request.
        for (int i = 0; i < 9; i++) {
            click(activity, R.id.contribute7_edit_upload_pic_btn);
            pick(activity, ".jpg");
        }
        assertEquals(9, Bimp.picturePaths.size());
        assertEquals(9, grid(activity).getAdapter().getCount());
        // A tenth tap is refused with the toast that names both limits.
        click(activity, R.id.contribute7_edit_upload_pic_btn);
        assertEquals("图片最多9张，视频或音频只能选一个", ShadowToast.getTextOfLatestToast());

        // The second path is kept to show that a delete shifts the rest forward: removing cell 0
        // leaves eight paths, with the old second one first.
        String second = Bimp.picturePaths.get(1);
        grid(activity).getChildAt(0).findViewById(R.id.contribute7_edit_pic_del_iv).performClick();
        settle();
        assertEquals(8, Bimp.picturePaths.size());
        assertEquals(second, Bimp.picturePaths.get(0));
    }

    @Test
    public void oneVideoOrOneRecordedAudioIsAttachedAndRemoved() throws Exception {
        Activity activity = editor();
        click(activity, R.id.contribute7_edit_upload_video_btn);
        // With one video attached, both another video and the switch to audio are refused, each
        // with its own toast.
        pick(activity, ".mp4");
        click(activity, R.id.contribute7_edit_upload_video_btn);
        assertEquals("只能上传一个视频或音频", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.contribute7_edit_audio_select_ll);
        assertEquals("图片最多9张，视频或音频只能选一个", ShadowToast.getTextOfLatestToast());

        // A second editor is opened for the recorded audio path.
        activity = editor();
        // Choosing audio relabels the media button, which then opens the recorder dialog.
        click(activity, R.id.contribute7_edit_audio_select_ll);
        Button media = activity.findViewById(R.id.contribute7_edit_upload_video_btn);
        assertEquals("录制音频", media.getText().toString());
        click(activity, R.id.contribute7_edit_upload_video_btn);
        Dialog recorder = ShadowDialog.getLatestDialog();
        View record = recorder.findViewById(R.id.contribute7_audio_record_iv);
        // The first tap starts recording and the second stops it, each followed by two seconds of
        // looper time. Saving closes the dialog and adds one cell to the grid.
        record.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        record.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        recorder.findViewById(R.id.contribute7_audio_record_save_ll).performClick();
        settle();
        assertFalse(recorder.isShowing());
        GridView grid = grid(activity);
        assertEquals(1, grid.getAdapter().getCount());
        click(activity, R.id.contribute7_edit_upload_video_btn);
        assertEquals("只能上传一个视频或音频", ShadowToast.getTextOfLatestToast());

        // Deleting that cell empties the grid, and choosing text mode puts the media button back
        // to its video label.
        grid.getChildAt(0).findViewById(R.id.contribute7_edit_pic_del_iv).performClick();
        settle();
        assertEquals(0, grid.getAdapter().getCount());
        click(activity, R.id.contribute7_edit_text_select_ll);
        assertEquals("上传视频", media.getText().toString());
    }

    @Test
    public void submitRefusesMissingFieldsThenPostsAndTheItemShowsInMine() throws Exception {
        Activity activity = editor();
        EditText phone = activity.findViewById(R.id.contribute7_edit_phone_et);
        EditText content = activity.findViewById(R.id.contribute7_edit_content_et);
        // The checks run in a fixed order: phone present, phone valid, content present. Each
        // failing check shows its own toast. "12345" fails the second check, and the 11-digit
        // number passes it.
        click(activity, R.id.contribute7_edit_submit_btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("12345");
        click(activity, R.id.contribute7_edit_submit_btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000000");
        click(activity, R.id.contribute7_edit_submit_btn);
        assertEquals("请输入爆料内容", ShadowToast.getTextOfLatestToast());

        content.setText("桥下积水严重");
        click(activity, R.id.contribute7_edit_upload_pic_btn);
        pick(activity, ".jpg");
        click(activity, R.id.contribute7_edit_submit_btn);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful submit shows its toast and finishes the editor.
        assertTrue(activity.isFinishing());

        // The new item is then looked up by its content text on page 1, the mine page, of a
        // freshly launched home.
        ActivityController<MainActivity> main = launcher(ContributeTest.SIGN);
        view(ModuleScreens.fragment(main.get(), ContributeTest.SIGN).getView(), ViewPager.class).setCurrentItem(1);
        settle();
        assertNotNull(text(ModuleScreens.fragment(main.get(), ContributeTest.SIGN).getView(), "桥下积水严重"));
    }

    @Test
    public void submitWithoutATopicIsRefused() throws Exception {
        // Points the content base URL at a local address and reinitialises the configuration, so
        // the editor's topic list is not loaded.
        System.setProperty("content.base.url", "http://127.0.0.1:9/");
        ConfigureUtils.init(app);
        Activity activity = editor();
        ((EditText) activity.findViewById(R.id.contribute7_edit_content_et)).setText("内容");
        // Only the content is filled, yet the toast asks for a topic rather than a phone number.
        // With no topics loaded none is selected, and the topic check runs before the phone check.
        click(activity, R.id.contribute7_edit_submit_btn);
        assertEquals("请选择爆料主题", ShadowToast.getTextOfLatestToast());
    }
}
