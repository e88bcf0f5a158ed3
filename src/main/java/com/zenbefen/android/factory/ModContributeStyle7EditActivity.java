/*
 * Builds a screen where the user fills in a contribution and posts it in one request. onCreate
 * binds the views, reads configuration, wires the listeners, starts a location lookup and fetches
 * the topic tags. The submit path runs checkData and then upLoadData, whose network callbacks turn
 * every outcome into a Message for the handler. The handler's what codes (0 success, 2 progress, 3
 * failure with text) drive the action-bar progress and clear is_uploading. Picked pictures and the
 * single video or audio thumbnail both feed GridViewAdapter, which reads Bimp.picturePaths and
 * video_list on every redraw.
 */
package com.zenbefen.android.factory;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modcontributestyle7.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.UploadActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Contribute7AudioLayout;
import com.zenbefen.android.factory.views.Contribute7FlowLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contribution editor: topic tag, phone, text, up to nine pictures and one video or recorded audio
 * clip, optional location, all posted in a single multipart request. Picked picture paths live in
 * the static Bimp.picturePaths, so they outlive this activity and are cleared on back and in onDestroy.
 */
public class ModContributeStyle7EditActivity extends BaseSimpleActivity {
    private final static String TAG = "ModContributeStyle7EditActivity";
    private LinearLayout contribute7_edit_expand_tag_ll;
    private Contribute7FlowLayout contribute7_edit_fl;
    private ImageView contribute7_edit_expand_iv;
    private EditText contribute7_edit_phone_et;
    private LinearLayout contribute7_edit_text_select_ll;
    private ImageView contribute7_edit_text_select_iv;
    private LinearLayout contribute7_edit_audio_select_ll;
    private ImageView contribute7_edit_audio_select_iv;
    private LinearLayout contribute7_edit_content_ll;
    private EditText contribute7_edit_content_et;
    private LinearLayout contribute7_edit_location_ll;
    private TextView contribute7_edit_location_tv;
    private ProgressBar contribute7_edit_location_loading_progress;
    private Button contribute7_edit_upload_pic_btn;
    private Button contribute7_edit_upload_video_btn;
    private Button contribute7_edit_submit_btn;
    private NoScrollGridView contribute7_edit_nsg;

    //添加位置
    protected boolean location_is_add = false;
    //经纬度
    protected String latitude = "", longitude = "";

    /**
     * Grid items are the Bimp.picturePaths pictures first, then the entries of video_list; position
     * Bimp.picturePaths.size() is the video or audio tile.
     */
    private GridViewAdapter grid_adapter;
    private UploadActionUtil upload_util;
    protected File dir;
    protected String file_dir;

    /**
     * Last upload progress shown in the action bar; set from arg1 of handler message 2 and reset
     * to 0 when an upload starts and on each outcome.
     */
    private int current_count = 0;
    /**
     * 给服务器传的视频地址
     */
    private String video_url = "";
    /**
     * Path of the recorded audio clip, set when recording finishes and cleared when its grid tile
     * is deleted; while it is non-empty, switching to video mode and picking another clip are
     * refused.
     */
    private String audio_url = "";
    /**
     * Set true in upLoadData and set false only by handler cases 0, 1 and 3; the picture, video,
     * submit and delete actions all refuse to run while it is true.
     */
    private boolean is_uploading = false;

    /**
     * Thumbnails for the attached video or audio clip; the grid shows only element 0, at the
     * position right after the last picture.
     */
    private List<Bitmap> video_list = new ArrayList<>();
    /**
     * Kind of clip the thumbnail belongs to, set when a video or audio result arrives; it decides
     * whether the play overlay is shown on the tile.
     */
    private int current_video_type;
    private final int TYPE_VIDEO = 0;
    private final int TYPE_AUDIO = 1;
    /**
     * An int field starts at 0, which equals TYPE_VIDEO, so video mode is active until the audio
     * option is tapped.
     */
    private int select_video_type;// 当前正在选择的视频是0表示上传视频，1表示上传音频

    /**
     * Toggled by the expand icon to choose between show_anim and hide_anim.
     */
    private boolean isExpand = false;
    /**
     * Layout params of the tag container, changed in place by both animators on every frame.
     */
    private LinearLayout.LayoutParams lp;
    private ValueAnimator show_anim, hide_anim;
    /**
     * Height of the tag flow layout, measured again on every global layout pass.
     */
    private int height;
    /**
     * The value "1" makes checkData require a valid phone number; any other value, including the
     * "" default, skips the phone checks.
     */
    private String is_need_phone_num;//是否需要填写手机号
    private ArrayList<ContributeTagBean> tag_list;
    /**
     * Data id of the selected topic tag; stays null until the tags load, and checkData rejects an
     * empty value.
     */
    private String sort_id;
    /**
     * Colour of the submit button background and of the selected tag's text.
     */
    private int button_color;
    private int select_pos = 0;
    /**
     * Tag TextViews in the same order as tag_list, so an index here is also the tag's index.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Cell edge for the square grid tiles: screen width less 40dp, split into three columns. For
     * example, at 1080 px wide and dip2px(40) = 120 px, (1080 - 120) / 3 = 320 px.
     */
    private int pic_width;

    /**
     * Created without a Looper, so it runs on the thread that built the activity, the main thread;
     * network callbacks post here so that the UI changes happen on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    current_count = 0;
                    showToast(R.string.upload_success, 102);
                    actionBar.hideProgress();
                    // Success messages from an array response carry copywriting_credit in obj; the
                    // plain-object success path sends an empty message, so no credit animation
                    // runs.
                    if (msg.obj != null) {
                        upLoadSuccessCallBack((String) msg.obj, "");
                    }
                    is_uploading = false;
                    // The activity closes only after a successful upload; failure cases keep it
                    // open so the user can retry.
                    finish();
                    break;
                case 1:
                    current_count = 0;
                    showToast(R.string.upload_fail, 101);
                    actionBar.hideProgress(false);
                    is_uploading = false;
                    break;
                case 2:
                    // Progress arrives in arg1 and goes straight to the action-bar progress bar.
                    current_count = msg.arg1;
                    actionBar.setProgress(current_count);
                    break;
                case 3:
                    current_count = 0;
                    if (msg.obj != null) {
                        // obj holds the server's error text, or the generic failure string when
                        // the response gave none.
                        showToast((String) msg.obj, 100);
                    }
                    actionBar.hideProgress(false);
                    is_uploading = false;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute7_edit_layout);
        // Order matters: initVariable reads the tag container's layout params and sets the grid
        // adapter, so the views must be bound first, and setListener uses the animators and fields
        // that initVariable prepares.
        initActionBarProgressBar();
        initView();
        initVariable();
        setListener();
        // location_is_add is still false here, so this starts a location lookup instead of
        // offering to remove one.
        getCurrentLocation();
        getTagFromNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bimp.picturePaths is static, so its contents can differ when the screen comes back into view; the
        // grid is redrawn shortly after resume to match.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                grid_adapter.notifyDataSetChanged();
            }
        }, 300);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ResourceUtils.getString(R.string.contribute7_contribute));
    }

    private void initView() {
        contribute7_edit_expand_tag_ll = findViewById(R.id.contribute7_edit_expand_tag_ll);
        contribute7_edit_fl = findViewById(R.id.contribute7_edit_fl);
        contribute7_edit_expand_iv = findViewById(R.id.contribute7_edit_expand_iv);
        contribute7_edit_phone_et = findViewById(R.id.contribute7_edit_phone_et);
        contribute7_edit_text_select_ll = findViewById(R.id.contribute7_edit_text_select_ll);
        contribute7_edit_text_select_iv = findViewById(R.id.contribute7_edit_text_select_iv);
        contribute7_edit_audio_select_iv = findViewById(R.id.contribute7_edit_audio_select_iv);
        contribute7_edit_audio_select_ll = findViewById(R.id.contribute7_edit_audio_select_ll);
        contribute7_edit_content_ll = findViewById(R.id.contribute7_edit_content_ll);
        contribute7_edit_content_et = findViewById(R.id.contribute7_edit_content_et);
        contribute7_edit_location_ll = findViewById(R.id.contribute7_edit_location_ll);
        contribute7_edit_location_tv = findViewById(R.id.contribute7_edit_location_tv);
        contribute7_edit_location_loading_progress = findViewById(R.id.contribute7_edit_location_loading_progress);
        contribute7_edit_upload_pic_btn = findViewById(R.id.contribute7_edit_upload_pic_btn);
        contribute7_edit_upload_video_btn = findViewById(R.id.contribute7_edit_upload_video_btn);
        contribute7_edit_submit_btn = findViewById(R.id.contribute7_edit_submit_btn);
        contribute7_edit_nsg = findViewById(R.id.contribute7_edit_nsg);
    }

    private void initVariable() {
        lp = (LinearLayout.LayoutParams) contribute7_edit_expand_tag_ll.getLayoutParams();
        upload_util = new UploadActionUtil(this);
        // Button colour comes from the module's button_backgroundcolor; if that is not set, it
        // falls back to the global colorScheme, and then to "#ffffff".
        button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff"));
        pic_width = (Variable.WIDTH - Util.dip2px(40)) / 3;
        // The storage directory is created up front so that later recording and capture paths
        // inside it exist.
        file_dir = StorageUtils.getPath(mContext);
        File file = new File(file_dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        grid_adapter = new GridViewAdapter();
        contribute7_edit_nsg.setAdapter(grid_adapter);

        contribute7_edit_upload_pic_btn.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(4), ConfigureUtils.parseColor("#FFFFFF"),
                SizeUtils.dp2px(1), ConfigureUtils.parseColor("#DFDFDF")));
        contribute7_edit_upload_video_btn.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(4), ConfigureUtils.parseColor("#FFFFFF"),
                SizeUtils.dp2px(1), ConfigureUtils.parseColor("#DFDFDF")));
        contribute7_edit_submit_btn.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(8), button_color));
        contribute7_edit_content_ll.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(4), ConfigureUtils.parseColor("#F6F6F6")));

        is_need_phone_num = ConfigureUtils.getMultiValue(module_data, ContributeModuleData.isNeedPhoneNum, "");
    }

    private void setListener() {
        // Tapping this option puts the editor in video mode; it does nothing if already in video
        // mode and is refused while an audio clip is attached.
        contribute7_edit_text_select_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (select_video_type == TYPE_VIDEO) {
                    return;
                }
                // Once a clip of the other kind is attached, the mode cannot change, which keeps
                // video_url and audio_url from both being set.
                if (!Util.isEmpty(audio_url)) {
                    showToast(ResourceUtils.getString(R.string.contribute_upload_tip), 0);
                } else {
                    select_video_type = TYPE_VIDEO;
                    contribute7_edit_upload_video_btn.setText(ResourceUtils.getString(R.string.contribute7_upload_video));
                    ThemeUtil.setImageResource(contribute7_edit_text_select_iv,R.drawable.contribute7_select);
                    ThemeUtil.setImageResource(contribute7_edit_audio_select_iv, R.drawable.contribute7_unselect);
                }
            }
        });

        contribute7_edit_audio_select_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (select_video_type == TYPE_AUDIO) {
                    return;
                }
                // Same guard in reverse: an attached video blocks the switch to audio mode.
                if (!Util.isEmpty(video_url)) {
                    showToast(ResourceUtils.getString(R.string.contribute_upload_tip), 0);
                } else {
                    select_video_type = TYPE_AUDIO;
                    contribute7_edit_upload_video_btn.setText(ResourceUtils.getString(R.string.contribute7_upload_audio));
                    ThemeUtil.setImageResource(contribute7_edit_text_select_iv,R.drawable.contribute7_unselect);
                    ThemeUtil.setImageResource(contribute7_edit_audio_select_iv, R.drawable.contribute7_select);
                }
            }
        });

        contribute7_edit_upload_pic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_uploading) {
                    showToast(ResourceUtils.getString(R.string.comment_reply_uploading), 0);
                    return;
                }
                // Caps pictures at nine; the count is checked before each pick and every
                // successful pick adds one path in onActivityResult.
                if (Bimp.picturePaths != null && Bimp.picturePaths.size() >= 9) {
                    showToast(ResourceUtils.getString(R.string.contribute_upload_tip), 0);
                    return;
                }
                // Asks for camera permission with request code 9; if it is denied, nothing
                // happens.
                requestPermission(9, new String[]{Manifest.permission.CAMERA}, new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        upload_util.onUploadImageAction(new UploadActionUtil.OnUploadActionListener() {
                            @Override
                            public void onUploadAction(String path, Intent data, int requestCode, Boolean is_video) {
                                // The picker or camera intent is launched for a result, and the
                                // chosen image comes back through onActivityResult and
                                // onSaveImageResult.
                                startActivityForResult(data, requestCode);
                            }
                        }, false);
                    }

                    @Override
                    public void permissionsDenied() {
                    }

                });
            }
        });

        contribute7_edit_location_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentLocation();
            }
        });

        contribute7_edit_upload_video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_uploading) {
                    showToast(ResourceUtils.getString(R.string.comment_reply_uploading), 0);
                    return;
                }
                // Only one clip, video or audio, may be attached; the user must delete the
                // existing tile before picking again.
                if (!Util.isEmpty(video_url) || !Util.isEmpty(audio_url)) {
                    showToast(ResourceUtils.getString(R.string.comment_reply_tip), 0);
                    return;
                }
                // The current mode decides whether a video is picked or an audio recorder dialog
                // is opened.
                if (select_video_type == TYPE_VIDEO) {
                    loadVideo();
                } else if (select_video_type == TYPE_AUDIO) {
                    loadAudio();
                }
            }
        });

        contribute7_edit_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload starts only when every check passes; the keyboard is hidden
                // afterwards so that the progress bar is visible.
                if (checkData()) {
                    upLoadData();
                    Util.hideSoftInput(contribute7_edit_content_et);
                    Util.hideSoftInput(contribute7_edit_phone_et);
                }
            }
        });

        contribute7_edit_expand_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animators exist only after initAnimation has run with a flow layout taller
                // than 20dp; the catch covers clicks that come before that.
                try {
                    isExpand = !isExpand;
                    if (isExpand) {
                        show_anim.start();
                        ThemeUtil.setImageResource(contribute7_edit_expand_iv,R.drawable.contribute7_expand);
                    } else {
                        hide_anim.start();
                        ThemeUtil.setImageResource(contribute7_edit_expand_iv,R.drawable.contribute7_expand_arraw);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The listener is never removed, so it runs on every layout pass and rebuilds both
        // animators with the latest height, for example after the tags are added.
        contribute7_edit_fl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = contribute7_edit_fl.getHeight();
                initAnimation();
            }
        });
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Tags are 20dp tall, so a height of at most 20dp means a single row fits and the expand
        // icon is hidden.
        if (height <= SizeUtils.dp2px(20)) {
            Util.setVisibility(contribute7_edit_expand_iv, View.GONE);
            return;
        } else {
            Util.setVisibility(contribute7_edit_expand_iv, View.VISIBLE);
        }

        // Expands from the collapsed 40dp to the full tag height plus 20dp of padding; with height
        // = 300 px and dp2px(20) = 60, it animates from 120 to 360 px.
        show_anim = ValueAnimator.ofInt(SizeUtils.dp2px(40), height + SizeUtils.dp2px(20));
        show_anim.setDuration(350);
        show_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.height = (int) valueAnimator.getAnimatedValue();
                contribute7_edit_expand_tag_ll.setLayoutParams(lp);
            }
        });
        // Mirror of show_anim, collapsing back to 40dp over the same 350 ms.
        hide_anim = ValueAnimator.ofInt(height + SizeUtils.dp2px(20), SizeUtils.dp2px(40));
        hide_anim.setDuration(350);
        hide_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.height = (int) valueAnimator.getAnimatedValue();
                contribute7_edit_expand_tag_ll.setLayoutParams(lp);
            }
        });
    }

    /**
     * 校验输入
     */
    private boolean checkData() {
        // Checks run in this order and stop at the first failure: upload in progress, topic
        // chosen, phone (only when required), content present. Each failure shows its own toast.
        if (is_uploading) {
            showToast(ResourceUtils.getString(R.string.comment_reply_uploading), 0);
            return false;
        }

        if (Util.isEmpty(sort_id)) {
            showToast(ResourceUtils.getString(R.string.contribute_choose_theme), 0);
            return false;
        }

        //需要手机号
        if (TextUtils.equals(is_need_phone_num, "1")) {
            // When a phone number is required it must be non-empty after trimming and must pass
            // CheckUtil.checkPHONE.
            if (Util.isEmpty(contribute7_edit_phone_et.getText().toString().trim())) {
                showToast(ResourceUtils.getString(R.string.contribute7_please_input_phone), 0);
                return false;
            } else if (!CheckUtil.checkPHONE(contribute7_edit_phone_et.getText().toString().trim())) {
                showToast(ResourceUtils.getString(R.string.input_right_mobile), 0);
                return false;
            }
        }

        if (Util.isEmpty(contribute7_edit_content_et.getText().toString().trim())) {
            showToast(ResourceUtils.getString(R.string.contribute7_please_input_content), 0);
            return false;
        }
        return true;
    }

    /**
     * 上传数据
     */
    private void upLoadData() {
        // Set before the request is built so that a second tap on submit is rejected by checkData.
        is_uploading = true;
        current_count = 0;
        HashMap map = new HashMap<>();
        if (!Util.isEmpty(video_url)) {
            // A picked video is sent under the videofile key.
            map.put("videofile", new File(video_url));
        }
        // Keys use the picture's index in Bimp.picturePaths, so an empty path leaves a gap in the
        // numbering.
        int max = Bimp.picturePaths.size();
        for (int i = 0; i < max; i++) {
            String path = Bimp.picturePaths.get(i);
            if (!Util.isEmpty(path)) {
                map.put("photos[" + i + "]", new File(path));
            }
        }
        if (!Util.isEmpty(audio_url)) {
            // A recorded audio clip uses the same videofile key; the mode listeners allow only one
            // of video_url and audio_url to be set, so the two do not collide.
            map.put("videofile", new File(audio_url));
        }
        String url = ConfigureUtils.getUrl(api_data, "contribute");
        String phone = contribute7_edit_phone_et.getText().toString().trim();
        map.put("content", contribute7_edit_content_et.getText().toString().trim());
        // Falls back to "0" when no tag is selected, although checkData already rejects that case.
        map.put("sort_id", Util.isEmpty(sort_id) ? "0" : sort_id);
        map.put("tel", Util.isEmpty(phone) ? "" : phone);
        // Coordinates are empty strings when no location was taken or it was removed, and "0.0"
        // when the lookup succeeded without coordinates.
        map.put("baidu_latitude", latitude);
        map.put("baidu_longitude", longitude);
        // The address is read from the shared Variable.LOCATION_ADDRESS whatever the value of
        // location_is_add.
        map.put("addr", Variable.LOCATION_ADDRESS);
        // Every outcome is sent to the handler as a Message: what 2 for progress, what 0 for
        // success and what 3 for any failure.
        mDataRequestUtil.postWithProgress(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            // A response containing "[{" is read as an array; its first object
                            // counts as success if msg equals the literal success text or if id is
                            // non-empty, and the credit rides along in obj.
                            if (!Util.isEmpty(response) && response.contains("[{")) {
                                JSONArray array = new JSONArray(response);
                                JSONObject jb = array.getJSONObject(0);
                                String id = JsonUtil.parseJsonBykey(jb, "id");
                                String msg = JsonUtil.parseJsonBykey(jb, "msg");
                                String copywriting_credit = JsonUtil.parseJsonBykey(jb, "copywriting_credit");
                                if (msg.equals("提交成功")) {
                                    Message m = new Message();
                                    m.obj = copywriting_credit;
                                    m.what = 0;
                                    handler.sendMessage(m);
                                } else if (!Util.isEmpty(id)) {
                                    Message m = new Message();
                                    m.obj = copywriting_credit;
                                    m.what = 0;
                                    handler.sendMessage(m);
                                } else {
                                    Message m = new Message();
                                    m.obj = getString(R.string.upload_fail);
                                    m.what = 3;
                                    handler.sendMessage(m);
                                }
                            } else if (!Util.isEmpty(response) && response.contains("ErrorCode") && response.contains("ErrorText")) {
                                JSONObject jb = new JSONObject(response);
                                String ErrorText = JsonUtil.parseJsonBykey(jb, "ErrorText");
                                String ErrorCode = JsonUtil.parseJsonBykey(jb, "ErrorCode");
                                Message msg = new Message();
                                if (!Util.isEmpty(ErrorText) && !ErrorText.equalsIgnoreCase("null") && !ErrorText.equals("\"\"")) {
                                    msg.obj = ErrorText;
                                } else if (!Util.isEmpty(ErrorCode) && !ErrorCode.equalsIgnoreCase("null") && !ErrorCode.equals("\"\"")) {
                                    msg.obj = ErrorCode;
                                } else {
                                    msg.obj = getString(R.string.upload_fail);
                                }
                                msg.what = 3;
                                handler.sendMessage(msg);
                            } else if (!Util.isEmpty(response) && response.contains("msg")) {
                                JSONObject jb = new JSONObject(response);
                                String msg = JsonUtil.parseJsonBykey(jb, "msg");
                                if (msg.equals("提交成功")) {
                                    handler.sendEmptyMessage(0);
                                } else {
                                    Message m = new Message();
                                    m.obj = getString(R.string.upload_fail);
                                    m.what = 3;
                                    handler.sendMessage(m);
                                }
                            } else {
                                Message m = new Message();
                                m.obj = getString(R.string.upload_fail);
                                m.what = 3;
                                handler.sendMessage(m);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message m = new Message();
                            m.obj = getString(R.string.upload_fail);
                            m.what = 3;
                            handler.sendMessage(m);
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMessage) {
                        // Transport errors use what 3 with the generic failure text, so the toast
                        // and the progress reset match the parse failures.
                        Message m = new Message();
                        m.obj = getString(R.string.upload_fail);
                        m.what = 3;
                        handler.sendMessage(m);
                    }
                },
                new HGLNet.ProgressResponseListener() {
                    @Override
                    public void progressResponse(int progress) {
                        // Each progress callback becomes a what 2 message carrying the value in
                        // arg1.
                        Message m = new Message();
                        m.what = 2;
                        m.arg1 = progress;
                        handler.sendMessage(m);
                    }
                }, map
        );
    }

    /**
     * 定位信息
     */
    private void getCurrentLocation() {
        // The location row works as a toggle: when a location is attached, tapping asks to remove
        // it, and OK clears the coordinates, restores the placeholder label and resets the flag.
        if (location_is_add) {
            MMAlert.showAlert(mContext, null,
                    ResourceUtils.getString(R.string.delete_location),
                    ResourceUtils.getString(R.string.app_tip),
                    null, null, new MMAlert.OnDialogClick() {
                        @Override
                        public void onOkListener(String name) {
                            latitude = "";
                            longitude = "";
                            contribute7_edit_location_tv.setText(ResourceUtils.getString(R.string.contribute_show_address));
                            location_is_add = false;
                        }

                        @Override
                        public void onClickPreListener(EditText editText) {

                        }

                        @Override
                        public void onCancelListener(EditText editText) {

                        }
                    }, true);
        } else {
            // A lookup is attempted only when a network connection exists; otherwise a toast is
            // shown and nothing changes.
            if (Util.isConnected()) {
                LocationUtil.getLocation(mContext, new CurrentLocationListener() {
                    @Override
                    public void onReceiveLocationSuccess(BDLocation value) {
                        contribute7_edit_location_loading_progress.setVisibility(View.GONE);
                        // Coordinates are copied from the shared Variable.LAT and Variable.LNG;
                        // the label changes and location_is_add becomes true only when an address
                        // string is also available.
                        if (!Util.isEmpty(Variable.LAT) && !Util.isEmpty(Variable.LNG)) {
                            latitude = Variable.LAT;
                            longitude = Variable.LNG;
                            if (!Util.isEmpty(Variable.LOCATION_ADDRESS)) {
                                contribute7_edit_location_tv.setText(Variable.LOCATION_ADDRESS);
                                location_is_add = true;
                            }
                        } else {
                            // A fix without coordinates still sends "0.0" for both values, but
                            // location_is_add stays false.
                            latitude = "0.0";
                            longitude = "0.0";
                        }
                    }

                    @Override
                    public void onReceiveLocationFail() {
                        // On failure the placeholder label is restored and the fields are left
                        // unchanged.
                        contribute7_edit_location_loading_progress.setVisibility(View.GONE);
                        contribute7_edit_location_tv.setText(ResourceUtils.getString(R.string.contribute_show_address));
                    }
                });

            } else {
                showToast(ResourceUtils.getString(R.string.no_connection), 0);
            }
        }
    }

    /**
     * 网络获取投稿分类标签
     */
    private void getTagFromNet() {
        // Fetches the topic tags; the raw response is cached in fdb under the URL, and the tag
        // views are built only when parsing yields at least one tag.
        final String url = ConfigureUtils.getUrl(api_data, "contribute_sort");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            Util.save(fdb, DBAppBean.class, result, url);
                            try {
                                tag_list = ContributeJsonUtil.getSubmitTag(result);
                                if (tag_list != null && tag_list.size() > 0) {
                                    initTagViews();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                , new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMessage) {
                        // On error, the toast tells the user whether the device is offline or the
                        // request failed while connected.
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        } else {
                            showToast(R.string.no_connection, 100);
                        }
                    }
                });
    }

    /**
     * 初始化标签
     */
    private void initTagViews() {
        // Each tag becomes a 20dp-high TextView added to the flow layout, whose new height then
        // reaches initAnimation through the global layout listener.
        for (int i = 0; i < tag_list.size(); i++) {
            final ContributeTagBean tagBean = tag_list.get(i);
            TextView textView = Util.getNewTextView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(20));
            textView.setLayoutParams(params);
            textView.setText(tagBean.getName());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            views.add(textView);
            // The loop index is copied into a final local so that each click listener keeps its
            // own position.
            final int finalPosition = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select_pos = finalPosition;
                    sort_id = tagBean.getDataId();
                    selectTextView(select_pos);
                }
            });
            contribute7_edit_fl.addView(textView);
        }
        // The first tag is selected by default; select_pos starts at 0, so its highlight matches
        // sort_id.
        sort_id = tag_list.get(0).getDataId();
        selectTextView(select_pos);
    }

    /**
     * 改变TextView状态
     */
    private void selectTextView(int pos) {
        // Colours the tag at pos with button_color and every other tag dark grey; a pos outside
        // the list leaves no tag highlighted.
        for (int i = 0; i < views.size(); i++) {
            TextView tv = (TextView) views.get(i);
            if (i == pos) {
                tv.setTextColor(button_color);
                continue;
            }
            tv.setTextColor(ConfigureUtils.parseColor("#3C3C3C"));
        }
    }

    /**
     * 上传视频
     */
    private void loadVideo() {
        // Asks for camera and audio permission with request code 18; the video intent is launched
        // for a result, which comes back through onSaveVideoResult.
        requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                upload_util.onUploadVideoAction(new UploadActionUtil.OnUploadActionListener() {
                    @Override
                    public void onUploadAction(String video_path, Intent video_intent, int video_requestCode, Boolean is_video) {
                        startActivityForResult(video_intent, video_requestCode);
                    }
                });
            }

            @Override
            public void permissionsDenied() {
            }
        });
    }

    /**
     * 上传音频
     */
    private void loadAudio() {
        requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                // Recording happens inside a dialog sized to 80% of the screen width and 66% of
                // its height.
                final Contribute7AudioLayout recordView = new Contribute7AudioLayout(mContext);
                dir = new File(StorageUtils.getPath(mContext));
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }

                if (dir != null) {
                    // Each recording gets a new file in the storage directory, named by the
                    // current time in milliseconds with an .amr extension.
                    recordView.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr");
                }
                final Dialog dialog = MMAlert.showAlert(mActivity, recordView, true, (int) (Variable.WIDTH * 0.8), (int) (Variable.HEIGHT * 0.66));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Closing the dialog by any route stops the recorder, so a recording
                        // cannot keep running after the dialog is gone.
                        recordView.stopRecording();
                    }
                });
                recordView.setOnFinishedRecordListener(new Contribute7AudioLayout.OnFinishedRecordListener() {
                    @Override
                    public void onFinishedRecord(String audioPath) {
                        // A finished clip is attached as one grid tile showing the audio logo, and
                        // the tile is marked as audio so that no play overlay is drawn.
                        audio_url = audioPath;//记录语音路径
                        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.contribute7_audio_logo);
                        current_video_type = TYPE_AUDIO;
                        video_list.add(bitmap);
                        grid_adapter.update();
                    }

                    @Override
                    public void goFinish() {
                        // Dismissing the dialog here also triggers the dismiss listener, which
                        // stops the recording.
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void permissionsDenied() {
                showToast(ResourceUtils.getString(R.string.permission_camera_audio));
            }
        });
    }

    /**
     * 上传成功之后的回调
     */
    private void upLoadSuccessCallBack(String credit, String remark) {
        // The score animation appears only for a real credit value; empty, "false" and "0" are
        // skipped, while "5" would be shown.
        if (!Util.isEmpty(credit) && !TextUtils.equals("false", credit) && !TextUtils.equals("0", credit)) {
            ShareCallBack.showScoreAnimofCenterText(mContext, credit,
                    "", 0, true);
        }
    }

    @Override
    protected void onDestroy() {
        // The picture containers are static, so they are cleared here to keep a later editor from
        // starting with this one's pictures.
        clearCurrentPics();
        show_anim = null;
        hide_anim = null;
        super.onDestroy();
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the picked pictures before leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearCurrentPics();
            goBackFI_SR();
        }
        // Returns true for every key, so no key event reaches the default handling.
        return true;
    }

    /**
     * 清理当前选中的图片
     */
    public void clearCurrentPics() {
        // Empties the shared picture containers and hides the keyboard for both input fields.
        Bimp.clearContainer();
        CameraConfig.cleanContainer();
        Util.hideSoftInput(contribute7_edit_content_et);
        Util.hideSoftInput(contribute7_edit_phone_et);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored.
        if (Activity.RESULT_OK == resultCode) {
            // upload_util turns the returned intent into a saved path and a thumbnail, then calls
            // back the image or video method below.
            upload_util.onUploadResult(requestCode, resultCode, data, new UploadActionUtil.OnSaveResultListener() {
                @Override
                public void onSaveImageResult(String path, Bitmap bitmap, Boolean is_video) {
                    if (!is_video) {
                        // Each picked picture is appended, so its grid position is its index in
                        // Bimp.picturePaths.
                        Bimp.picturePaths.add(path);
                        grid_adapter.update();
                    }
                }

                @Override
                public void onSaveRecordResult(String audio_url, Bitmap bitmap) {

                }

                @Override
                public void onSaveVideoResult(String video_url, Bitmap bitmap, Boolean is_video) {
                    // When the thumbnail is null, video_url is still set but no grid tile is added
                    // for it.
                    ModContributeStyle7EditActivity.this.video_url = video_url;
                    if (bitmap != null) {
                        video_list.add(bitmap);
                    }
                    current_video_type = TYPE_VIDEO;
                    grid_adapter.update();
                }
            });
        }
    }

    /**
     * 内部展示gridview图片的Adapter
     */
    private class GridViewAdapter extends BaseAdapter {

        /**
         * Posts the refresh to the handler instead of calling it directly, so it can be used from
         * callbacks that may not run on the main thread.
         */
        public void update() {
            Util.getHandler(mContext).post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            // Pictures come first and the clip thumbnails follow; with three pictures and one
            // video the count is 4, and position 3 is the clip tile.
            return Bimp.picturePaths.size() + video_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.contribute7_edit_pic_list_item, parent, false);
                holder = new ViewHolder();
                holder.contribute7_edit_pic_iv = convertView.findViewById(R.id.contribute7_edit_pic_iv);
                holder.contribute7_edit_video_iv = convertView.findViewById(R.id.contribute7_edit_video_iv);
                holder.contribute7_edit_pic_rl = convertView.findViewById(R.id.contribute7_edit_pic_rl);
                holder.contribute7_edit_pic_del_iv = convertView.findViewById(R.id.contribute7_edit_pic_del_iv);
                holder.contribute7_edit_video_play_iv = convertView.findViewById(R.id.contribute7_edit_video_play_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Forces every tile to a square of pic_width on each bind, including recycled views.
            if (holder.contribute7_edit_pic_rl.getLayoutParams() != null) {
                holder.contribute7_edit_pic_rl.getLayoutParams().width = pic_width;
                holder.contribute7_edit_pic_rl.getLayoutParams().height = pic_width;
            }

            // The position right after the last picture is the clip tile, and it always shows
            // video_list element 0.
            if (position == Bimp.picturePaths.size()) {
                if (current_video_type == TYPE_VIDEO) {
                    holder.contribute7_edit_video_play_iv.setVisibility(View.VISIBLE);
                } else if (current_video_type == TYPE_AUDIO) {
                    holder.contribute7_edit_video_play_iv.setVisibility(View.GONE);
                }
                holder.contribute7_edit_video_iv.setImageBitmap(video_list.get(0));
                holder.contribute7_edit_video_iv.setVisibility(View.VISIBLE);
                holder.contribute7_edit_pic_iv.setVisibility(View.GONE);
            } else {
                holder.contribute7_edit_video_play_iv.setVisibility(View.GONE);
                //加载本地图片
                ImageLoaderUtil.loadingImg(mContext, new File(Bimp.picturePaths.get(position)), holder.contribute7_edit_pic_iv, ImageLoaderUtil.loading_50);
                holder.contribute7_edit_video_iv.setVisibility(View.GONE);
                holder.contribute7_edit_pic_iv.setVisibility(View.VISIBLE);
            }

            // The listener is set again on every bind so that it captures the current position
            // rather than that of the recycled view.
            holder.contribute7_edit_pic_del_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (is_uploading) {
                        showToast(ResourceUtils.getString(R.string.comment_reply_uploading), 0);
                        return;
                    }
                    // Deleting at or past the pictures removes that thumbnail and clears both clip
                    // paths; for example, with three pictures, position 3 removes video_list index
                    // 0.
                    if (video_list != null && position >= Bimp.picturePaths.size()) {
                        video_list.remove(position - Bimp.picturePaths.size());
                        audio_url = "";
                        video_url = "";
                        grid_adapter.update();
                        CameraConfig.cleanContainer();
                    } else {
                        // Removing a picture shifts the later pictures down one position, which
                        // the immediate notifyDataSetChanged redraws.
                        Bimp.picturePaths.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the item's views in the convertView tag so that recycled rows skip the
         * findViewById lookups.
         */
        public class ViewHolder {
            private ImageView contribute7_edit_pic_del_iv;
            private ImageView contribute7_edit_pic_iv;
            private RelativeLayout contribute7_edit_pic_rl;
            private ImageView contribute7_edit_video_iv;
            private ImageView contribute7_edit_video_play_iv;
        }
    }
}
