/*
 * Shows one help request in full: the asker and question, pictures, video or audio, an optional
 * recommended answer, an optional official reply, the avatars of followers, and a paged list of
 * comments under a scrolling header. Three separate requests fill the screen: the detail, the
 * followers and the first page of comments. Refresh, retry and a result code of 100 all re-run
 * those three. parseData copies the detail JSON into plain String and list fields, and setData
 * then reads only those fields to build the header. The follow button, the audio player with its
 * one-second progress ticker, and the picture and video taps all read the same fields.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.HelpDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HelpAccountBean;
import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the request id from the launch bundle under "id" and reads endpoints from api_data. The
 * base class supplies the action bar, the loading and failure layouts, the cache database and the
 * toast helper.
 */
public class ModHelpStyle1DetailActivity extends BaseSimpleActivity {
    private View mHeader;
    private ImageView mHeaderImg;
    private TextView mHeaderName;
    private TextView mHeaderTime;
    private TextView mHeaderTitle;
    private TextView mHeaderAttention;
    private TextView mHeaderMessage;
    private RelativeLayout mHeaderVideoLayout;
    private LinearLayout mHeaderAudioLayout;
    private ImageView mHeaderVideoPic;
    private ImageView mHeaderPic1;
    private ImageView mHeaderPic2;
    private ImageView mHeaderPic3;
    private ImageView mHeaderPic4;
    private View item_container_line;
    private LinearLayout mHeaderContainer;
    private XListView mListView;
    private HelpDetailAdapter adapter;
    private ImageView mPlayBtn;
    private SeekBar mSeekBar;
    private LinearLayout mAttentionBtn, mCommentsBtn;
    private ImageView mAttentionIcon;
    /**
     * Full URLs of the asker's pictures. Each URL is built as host + dir + filepath + filename
     * from one entry of the "pic" array. The list stays null until a response that contains "pic"
     * has been parsed.
     */
    private ArrayList<String> pics;
    /**
     * Reply picture URLs, built the same way from "reply_pic". The list is only filled when
     * is_reply is "1", and the reply tile listeners check it for null before using it.
     */
    private ArrayList<String> reply_pics;

    /**
     * These start as empty strings, so the equals calls on is_joint, is_reply and is_recommend can
     * run before any response has been parsed. An example is a tap on the follow button while the
     * detail request is still loading.
     */
    private String member_avatar = "", member_name = "", account_name = "", title = "", content = "", time = "";
    private String is_reply = "", is_recommend = "";
    /**
     * is_audio starts at "-1", which matches neither "0" (video) nor "1" (audio), so setData hides
     * both media blocks until the server sends a real value.
     */
    private String joint_num = "", comment_num = "", is_joint = "", video_pic = "", video_url = "", is_audio = "-1", audio_url = "";

    private LinearLayout mRecommenedLayout;
    private TextView mRecommenedName, mRecommenedTime, mRecommenedAnswer;
    private ImageView mRecommenedImg;
    private View mRecommenedLine;

    private LinearLayout mReplyLayout;
    private TextView mReplyName, mReplyTime, mReplyTitle;
    private ImageView mReplyImg, mReplyIcon1, mReplyIcon2, mReplyIcon3, mReplyPlayIcon;
    private LinearLayout mReplyIconLayout;
    private RelativeLayout mReplyIconLayout1, mReplyIconLayout2, mReplyIconLayout3;
    private View mReplyLine;

    private String reply = "", reply_avatar = "", reply_pass_time = "";
    private String reply_video_pic = "", reply_video_url = "", reply_is_audio = "-1", reply_audio_url = "";
    private String recommend_user_name = "", recommend_avatar = "", recommend_time = "", recommend_answer = "";
    private String account_id = "";

    /**
     * Request id taken from the launch bundle. It is appended as "id" to the detail URL and as
     * "cid" to the comment, follower and follow and unfollow URLs.
     */
    private String helpId;

    /**
     * Null until the first comment page arrives. setComments then replaces it with the parsed list
     * and builds a new adapter around it.
     */
    private List<HelpListBean> items;

    /**
     * Non-null only between play() and either completion or onDestroy. Both of those release the
     * player and set the field back to null, so a null value means nothing is loaded.
     */
    private MediaPlayer mPlayer;
    /**
     * Track length in milliseconds, taken once the player is prepared. While it is 0, setProgress
     * skips the seek bar update, which also keeps it from dividing by zero.
     */
    private long duration = 0;
    private static final int PROGRESS_CHANGED = 0;

    /**
     * Drives the seek bar while audio is loaded. Each PROGRESS_CHANGED message updates progress
     * and the play or pause icon, then queues the next message. The chain keeps going until
     * onCompletion or onDestroy removes the pending messages.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    pos = setProgress();
                    msg = obtainMessage(PROGRESS_CHANGED);
                    // Lines the next tick up with the next whole second of playback. For example,
                    // at position 2350 ms the delay is 1000 - 350 = 650 ms, so the next update
                    // falls near 3000 ms.
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                    updatePausePlay();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar colours and title colour come from config_map, with the given hex strings used
        // when a key is missing. The background alpha is fixed by Variable.ACTIONBAR_ALPHA.
        actionBar.setBackView(R.drawable.nav_back_selector);
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff"));
        actionBar.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        View view = mLayoutInflater.inflate(R.layout.help_detail, null);

        setContentView(view);
        view.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#eeeeee"));

        getViews();

        setListeners();
        // The title is the module's navBarTitle, or its "name" when navBarTitle is absent,
        // followed by the help_detail2 string.
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ConfigureUtils.getMultiValue(module_data, "name", "")) + Util.getString(R.string.help_detail2));
        // helpId must be read before the three loads below, since every request URL carries it as id
        // or cid.
        helpId = bundle.getString("id");
        getData();
        getJointData();
        getComments();

        // Registers for login and event notifications. Both are undone in onDestroy, so the two
        // calls must stay paired.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code. The comment screen is opened with
        // request code 0, so any screen that returns 100 triggers a full reload of detail,
        // followers and comments.
        if (100 == resultCode) {
            getData();
            getJointData();
            getComments();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the player and drops queued ticks, so no pending PROGRESS_CHANGED message runs
        // against this activity after it is destroyed.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mHandler.removeMessages(PROGRESS_CHANGED);

        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }

    private void getViews() {
        mListView = findViewById(R.id.list_view);
        mListView.init(Util.toDip(5), Util.toDip(50));
        initBaseViews();
        mAttentionBtn = findViewById(R.id.footer_attention_btn);
        mCommentsBtn = findViewById(R.id.footer_comment_btn);
        mAttentionIcon = findViewById(R.id.footer_attention_icon);

        // The header is inflated on its own and added to the list as a header view, so it scrolls
        // together with the comment rows below it.
        mHeader = mLayoutInflater.inflate(R.layout.help_detial_list_header, null);
        mHeaderImg = mHeader.findViewById(R.id.item_header);
        mHeaderName = mHeader.findViewById(R.id.item_name);
        mHeaderTime = mHeader.findViewById(R.id.item_time);

        mHeaderTitle = mHeader.findViewById(R.id.item_title);

        mHeaderVideoLayout = mHeader.findViewById(R.id.item_video_layout);
        mHeaderAudioLayout = mHeader.findViewById(R.id.item_audio_layout);
        mHeaderVideoPic = mHeader.findViewById(R.id.item_video_pic);
        mHeaderPic1 = mHeader.findViewById(R.id.item_pic_1);
        mHeaderPic2 = mHeader.findViewById(R.id.item_pic_2);
        mHeaderPic3 = mHeader.findViewById(R.id.item_pic_3);
        mHeaderPic4 = mHeader.findViewById(R.id.item_pic_4);

        mHeaderAttention = mHeader.findViewById(R.id.item_attention);
        mHeaderMessage = mHeader.findViewById(R.id.item_msg);

        item_container_line = mHeader.findViewById(R.id.item_container_line);
        mHeaderContainer = mHeader.findViewById(R.id.item_container);
        mPlayBtn = mHeader.findViewById(R.id.footer_left_btn);
        mSeekBar = mHeader.findViewById(R.id.footer_seekbar);

        mRecommenedLayout = mHeader.findViewById(R.id.recommened_layout);
        mRecommenedName = mHeader.findViewById(R.id.recommened_name);
        mRecommenedAnswer = mHeader.findViewById(R.id.recommened_title);
        mRecommenedTime = mHeader.findViewById(R.id.recommened_time);
        mRecommenedImg = mHeader.findViewById(R.id.recommened_header);
        mRecommenedLine = mHeader.findViewById(R.id.recommened_line);

        mReplyLayout = mHeader.findViewById(R.id.reply_layout);
        mReplyName = mHeader.findViewById(R.id.reply_name);
        mReplyTitle = mHeader.findViewById(R.id.reply_title);
        mReplyTime = mHeader.findViewById(R.id.reply_time);
        mReplyImg = mHeader.findViewById(R.id.reply_header);
        mReplyIconLayout = mHeader.findViewById(R.id.reply_icon_layout);
        mReplyIconLayout1 = mHeader.findViewById(R.id.reply_icon_layout_1);
        mReplyIconLayout2 = mHeader.findViewById(R.id.reply_icon_layout_2);
        mReplyIconLayout3 = mHeader.findViewById(R.id.reply_icon_layout_3);
        mReplyIcon1 = mHeader.findViewById(R.id.reply_icon_1);
        mReplyIcon2 = mHeader.findViewById(R.id.reply_icon_2);
        mReplyIcon3 = mHeader.findViewById(R.id.reply_icon_3);
        mReplyPlayIcon = mHeader.findViewById(R.id.reply_play_icon);
        mReplyLine = mHeader.findViewById(R.id.reply_line);


        mListView.addHeaderView(mHeader);
        //设置图片大小
        int width = Variable.WIDTH - Util.dip2px(30);
        // For example, with Variable.WIDTH 1080 px and 30 dp equal to 90 px, the width is 990 px
        // and the height is (int)(990 * 0.52) = 514 px.
        int height = (int) (width * 0.52);
        // One params object is shared by the video block and all four picture views. They get
        // identical size and the same 5 dp top margin, so changing it here changes all five.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.topMargin = Util.dip2px(5);
        mHeaderVideoLayout.setLayoutParams(params);

        mHeaderPic1.setLayoutParams(params);
        mHeaderPic2.setLayoutParams(params);
        mHeaderPic3.setLayoutParams(params);
        mHeaderPic4.setLayoutParams(params);

        // Three square tiles share the width left after 50 dp of padding. With 1080 px and 50 dp
        // equal to 150 px, each tile is (1080 - 150) / 3 = 310 px.
        width = (Variable.WIDTH - Util.dip2px(50)) / 3;
        params = new LinearLayout.LayoutParams(width, width);
        mReplyIconLayout1.setLayoutParams(params);
        mReplyIconLayout2.setLayoutParams(params);
        mReplyIconLayout3.setLayoutParams(params);

        // Built before any comment has loaded, so items is still null here. setComments swaps in a
        // new adapter once a page arrives.
        adapter = new HelpDetailAdapter(mContext, module_data, items);
        mListView.setAdapter(adapter);
        // Load-more stays off until a first page of five comments shows that more may exist.
        mListView.setPullLoadEnable(false);
    }

    private void setListeners() {
        // Pull-to-refresh repeats the full startup load. Load-more only appends the next comment
        // page.
        mListView.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                getData();
                getJointData();
                getComments();
            }

            @Override
            public void onLoadMore() {
                getMoreComments();
            }
        });

        // The retry tap shows the loading layout again and hides the failure layout before it
        // repeats the three requests.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                getData();
                getJointData();
                getComments();
            }
        });

        // A logged-out user is sent to login. A logged-in user toggles following: unfollow when
        // is_joint is "1", follow otherwise.
        mAttentionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    // The login success callback is empty, so nothing on this screen reacts to the
                    // login from here. The user has to tap the button again afterwards.
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });
                } else {
                    if (is_joint.equals("1")) {
                        joint_cancel();
                    } else {
                        joint();
                    }
                }
            }
        });

        mCommentsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", helpId);
                    // Opens the comment editor with request code 0 and passes the help id. A
                    // result code of 100 from it reloads this screen in onActivityResult.
                    Go2Util.startDetailActivityForResult(mContext, sign, "HelpCommentCreate", null, bundle, 0);
                }
            }
        });

        mPlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap with an audio URL creates and starts a player. Later taps toggle
                // pause and resume. After playback completes the player is null again, so the next
                // tap restarts from the beginning.
                if (mPlayer == null && !TextUtils.isEmpty(audio_url)) {
                    play(audio_url);
                } else {
                    doPauseResume();
                }
            }
        });

        mHeaderVideoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The video block opens the VideoPlayer screen with the HLS URL read from "m3u8".
                // Without a URL it only shows the invalid-address toast.
                if (!TextUtils.isEmpty(video_url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", video_url);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                } else {
                    showToast(Util.getString(R.string.help_invalid_address), 100);
                }
            }
        });

        // Each of the four header pictures opens the image viewer on the full list, starting at
        // that picture's index.
        mHeaderPic1.setOnClickListener(new HeaderPicClickListener(0));
        mHeaderPic2.setOnClickListener(new HeaderPicClickListener(1));
        mHeaderPic3.setOnClickListener(new HeaderPicClickListener(2));
        mHeaderPic4.setOnClickListener(new HeaderPicClickListener(3));

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The progress values set by setProgress also fire this
                // callback, and ignoring them keeps the ticker from seeking the player to where it
                // already is.
                if (!fromUser) {
                    return;
                }
                if (mPlayer == null) {
                    return;
                }

                // The seek bar is scaled to thousandths of the track. For example, progress 250 on
                // a 120000 ms track gives 120000 * 250 / 1000 = 30000 ms.
                long newposition = (duration * progress) / 1000;
                mPlayer.seekTo((int) newposition);
            }
        });

        mReplyIcon1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tile 1 holds, in order of priority, the reply video, the reply audio or the
                // first reply picture. Both media kinds open the VideoPlayer screen, and a picture
                // opens the viewer at position 0.
                if (!TextUtils.isEmpty(reply_video_url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", reply_video_url);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                } else if (!TextUtils.isEmpty(reply_audio_url)){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", reply_audio_url);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                } else if (reply_pics != null && reply_pics.size() > 0) {
                    String[] urls = new String[reply_pics.size()];
                    reply_pics.toArray(urls);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", urls);
                    bundle.putInt("position", 0);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            }
        });

        // Tiles 2 and 3 open the picture list at positions 1 and 2, or at 0 and 1 when tile 1
        // holds the reply's video or audio.
        mReplyIcon2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (reply_pics != null && reply_pics.size() > 0) {
                    String[] urls = new String[reply_pics.size()];
                    reply_pics.toArray(urls);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", urls);
                    bundle.putInt("position", TextUtils.isEmpty(reply_video_url) && TextUtils.isEmpty(reply_audio_url) ? 1 : 0);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            }
        });

        mReplyIcon3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (reply_pics != null && reply_pics.size() > 0) {
                    String[] urls = new String[reply_pics.size()];
                    reply_pics.toArray(urls);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", urls);
                    bundle.putInt("position", TextUtils.isEmpty(reply_video_url) && TextUtils.isEmpty(reply_audio_url) ? 2 : 1);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            }
        });
    }

    /**
     * Loads the help detail, shows it, and caches the raw response under its URL. When the request
     * fails, it shows the cached copy, or the failure layout if nothing is cached.
     */
    private void getData() {
        // The offline toast only warns. The request is still sent, and its error path falls back
        // to the cache.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        }
        final String url;
        // The token is added only when the user is logged in. That makes the logged-in and
        // logged-out URLs differ, so each one is cached under its own key.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            url = ConfigureUtils.getUrl(api_data, "seekhelp_detail") + "&id=" + helpId;
        } else {
            url = ConfigureUtils.getUrl(api_data, "seekhelp_detail") + "&id=" + helpId + "&access_token=" + Variable.SETTING_USER_TOKEN;
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Both outcomes hide the loading layout and end any pull-to-refresh in progress.
                mRequestLayout.setVisibility(View.GONE);
                mListView.stopRefresh();
                if (response != null) {
                    Util.save(fdb, DBListBean.class, response, url);
                    // A fresh response is stamped with the current time in milliseconds. A cached
                    // one keeps the save time stored with it, and the list shows that time as its
                    // last refresh.
                    setData(response, System.currentTimeMillis() + "");
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                mRequestLayout.setVisibility(View.GONE);
                mListView.stopRefresh();
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                // Looks up the copy saved under this exact URL, which includes any token, on an
                // earlier successful load.
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
                if (dbListBean == null) {
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                } else {
                    setData(dbListBean.getData(), dbListBean.getSave_time());
                }
                ValidateHelper.showFailureError(mActivity, response);
            }
        });
    }

    /**
     * Renders the header from the fields that parseData has just filled. Each section is shown or
     * hidden according to its flag, so running it again after a refresh replaces what the previous
     * response showed.
     */
    private void setData(String response, String saveTime) {
        mListView.setVisibility(View.VISIBLE);
        mListView.setRefreshTime(saveTime);
        // Every view update below reads the fields, not the JSON, so this call must come first.
        parseData(response);
        //用户头像
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, member_avatar, mHeaderImg, R.drawable.help_info_user_avatar,
                Util.toDip(30), Util.toDip(30));
        //用户名
        if (!Util.isEmpty(account_name)) {
            // With an expert account, the line reads member name, the help_towards text, the
            // account name in blue, then the help_ask text. Tapping it opens that expert's page
            // using account_id.
            mHeaderName.setText(Html.fromHtml("<font color='#000000'>" + member_name + Util.getString(R.string.help_towards)
                    + "</font><font color='#3b9ac6'>" + account_name + "</font><font color='#000000'> " + Util.getString(R.string.help_ask) + "</font>"));
            mHeaderName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", account_id);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "HelpExpertDetail", null), "", "", bundle);
                }
            });
        } else {
            mHeaderName.setText(member_name);
        }
        //时间
        try {
            // time holds milliseconds, because parseData appends "000" to the seconds value. If
            // parsing fails, the previous text stays in place.
            mHeaderTime.setText(DataConvertUtil.getRefrshTime(Long.parseLong(time)));
        } catch (Exception e) {

        }
        //状态
        mHeaderAttention.setText(joint_num + Util.getString(R.string.help_people_attention));
        mHeaderMessage.setText(comment_num + Util.getString(R.string.help_people_reply));
        // The eye icon follows is_joint. joint and joint_cancel also set it right after a
        // successful call, without waiting for the reload.
        if (TextUtils.equals(is_joint, "1")) {
            ThemeUtil.setImageResource(mContext, mAttentionIcon, R.drawable.help_eye_click);
        } else {
            ThemeUtil.setImageResource(mContext, mAttentionIcon, R.drawable.help_eye);
        }
        //内容
        if (!Util.isEmpty(content)) {
            mHeaderTitle.setText(content);
        } else if (!Util.isEmpty(title)) {
            mHeaderTitle.setText(title);
        }
        //显示视频 or 音频
        if (is_audio.equals("0") && !TextUtils.isEmpty(video_url)) {
            mHeaderVideoLayout.setVisibility(View.VISIBLE);
            mHeaderAudioLayout.setVisibility(View.GONE);
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, video_pic, mHeaderVideoPic);
        } else if (is_audio.equals("1") && !TextUtils.isEmpty(audio_url)) {
            mHeaderVideoLayout.setVisibility(View.GONE);
            mHeaderAudioLayout.setVisibility(View.VISIBLE);
        } else {
            mHeaderVideoLayout.setVisibility(View.GONE);
            mHeaderAudioLayout.setVisibility(View.GONE);
        }
        // Shows up to four pictures in order and hides the rest of the slots. With no pictures,
        // all four slots are hidden.
        if (pics != null && pics.size() > 0) {
            int size = pics.size();
            if (size == 1) {
                mHeaderPic1.setVisibility(View.VISIBLE);
                mHeaderPic2.setVisibility(View.GONE);
                mHeaderPic3.setVisibility(View.GONE);
                mHeaderPic4.setVisibility(View.GONE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(0), mHeaderPic1);
            } else if (size == 2) {
                mHeaderPic1.setVisibility(View.VISIBLE);
                mHeaderPic2.setVisibility(View.VISIBLE);
                mHeaderPic3.setVisibility(View.GONE);
                mHeaderPic4.setVisibility(View.GONE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(0), mHeaderPic1);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(1), mHeaderPic2);
            } else if (size == 3) {
                mHeaderPic1.setVisibility(View.VISIBLE);
                mHeaderPic2.setVisibility(View.VISIBLE);
                mHeaderPic3.setVisibility(View.VISIBLE);
                mHeaderPic4.setVisibility(View.GONE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(0), mHeaderPic1);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(1), mHeaderPic2);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(2), mHeaderPic3);
            } else if (size > 3) {
                mHeaderPic1.setVisibility(View.VISIBLE);
                mHeaderPic2.setVisibility(View.VISIBLE);
                mHeaderPic3.setVisibility(View.VISIBLE);
                mHeaderPic4.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(0), mHeaderPic1);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(1), mHeaderPic2);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(2), mHeaderPic3);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(3), mHeaderPic4);
            }
        } else {
            mHeaderPic1.setVisibility(View.GONE);
            mHeaderPic2.setVisibility(View.GONE);
            mHeaderPic3.setVisibility(View.GONE);
            mHeaderPic4.setVisibility(View.GONE);
        }
        // The recommended answer block depends only on is_recommend being "1". Its name and answer
        // keep the previous text when the new values are empty.
        if (is_recommend.equals("1")) {
            mRecommenedLayout.setVisibility(View.VISIBLE);
            mRecommenedLine.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, recommend_avatar, mRecommenedImg, R.drawable.help_info_user_avatar);
            if (!Util.isEmpty(recommend_user_name)) {
                mRecommenedName.setText(recommend_user_name);
            }
            try {
                mRecommenedTime.setText(HelpUtil.getRefrshTime(Long.parseLong(recommend_time)));
            } catch (Exception ex) {
            }
            if (!Util.isEmpty(recommend_answer)) {
                mRecommenedAnswer.setText(recommend_answer);
            }
        } else {
            mRecommenedLayout.setVisibility(View.GONE);
            mRecommenedLine.setVisibility(View.GONE);
        }

        // The official reply block. Tapping its avatar or its name opens the same expert page as
        // the header line, using account_id.
        if (is_reply.equals("1")) {
            mReplyLayout.setVisibility(View.VISIBLE);
            mReplyLine.setVisibility(View.VISIBLE);

            ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_avatar, mReplyImg, R.drawable.help_info_user_avatar);
            mReplyImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", account_id);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "HelpExpertDetail", null), "", "", bundle);
                }
            });
            if (!Util.isEmpty(account_name)) {
                mReplyName.setText(account_name);
                mReplyName.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", account_id);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "HelpExpertDetail", null), "", "", bundle);
                    }
                });
            }
            try {
                mReplyTime.setText(HelpUtil.getRefrshTime(Long.parseLong(reply_pass_time)));
            } catch (Exception ex) {
            }
            if (!Util.isEmpty(reply)) {
                mReplyTitle.setText(reply);
            }
            //答复图集
            if ((reply_pics != null && reply_pics.size() > 0) || !TextUtils.isEmpty(reply_video_url) || !TextUtils.isEmpty(reply_audio_url)) {
                mReplyIconLayout.setVisibility(View.VISIBLE);

                // reply_pics can be null when the response had no "reply_pic" array, and the catch
                // then leaves size at 0.
                int size = 0;
                try {
                    size = reply_pics.size();
                } catch (Exception e) {

                }

                // The play overlay is cleared first and shown again only for a reply video, so an
                // audio reply or a picture-only reply never keeps it from an earlier render.
                mReplyPlayIcon.setVisibility(View.GONE);

                //图片
                if (!TextUtils.isEmpty(reply_video_url) || !TextUtils.isEmpty(reply_audio_url)) {
                    if (TextUtils.equals(reply_is_audio, "0")) {
                        mReplyPlayIcon.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_video_pic, mReplyIcon1);
                    } else {
                        ThemeUtil.setImageResource(mContext, mReplyIcon1, R.drawable.help_help_audio_icon);
                    }

                    if (size == 1) {
                        ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(0), mReplyIcon2);

                        mReplyIcon2.setVisibility(View.VISIBLE);
                        mReplyIcon3.setVisibility(View.INVISIBLE);
                    } else if (size > 1) {
                        ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(0), mReplyIcon2);
                        ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(1), mReplyIcon3);

                        mReplyIcon2.setVisibility(View.VISIBLE);
                        mReplyIcon3.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without media, the pictures fill tiles 1 to 3 in order. The row is only
                    // shown when the list is non-empty, so the final else covers three or more
                    // pictures, and only the first three appear.
                    if (size == 1) {
                        ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(0), mReplyIcon1);

                        mReplyIcon2.setVisibility(View.INVISIBLE);
                        mReplyIcon3.setVisibility(View.INVISIBLE);
                    } else if (size == 2) {
                        ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(0), mReplyIcon1);
                        ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(1), mReplyIcon2);

                        mReplyIcon2.setVisibility(View.VISIBLE);
                        mReplyIcon3.setVisibility(View.INVISIBLE);
                    } else {
                        ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(0), mReplyIcon1);
                        ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(1), mReplyIcon2);
                        ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(2), mReplyIcon3);

                        mReplyIcon2.setVisibility(View.VISIBLE);
                        mReplyIcon3.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                mReplyIconLayout.setVisibility(View.GONE);
            }
        } else {
            mReplyLayout.setVisibility(View.GONE);
            mReplyLine.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the first element of the response array into the fields. Each optional section has its
     * own try block, so a missing avatar, picture list or media entry does not stop the rest from
     * loading. Sections missing from a later response keep the values from the earlier parse.
     */
    private void parseData(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            try {
                JSONObject memberAvatar = jsonObject.getJSONObject("member_avatar");
                // Avatar and image URLs are all joined the same way: host + dir + filepath +
                // filename, with no separators added.
                member_avatar = JsonUtil.parseJsonBykey(memberAvatar, "host")
                        + JsonUtil.parseJsonBykey(memberAvatar, "dir")
                        + JsonUtil.parseJsonBykey(memberAvatar, "filepath")
                        + JsonUtil.parseJsonBykey(memberAvatar, "filename");
            } catch (Exception e) {

            }
            member_name = JsonUtil.parseJsonBykey(jsonObject, "member_name");
            account_name = JsonUtil.parseJsonBykey(jsonObject, "account_name");
            title = JsonUtil.parseJsonBykey(jsonObject, "title");
            content = JsonUtil.parseJsonBykey(jsonObject, "content");
            // The server sends seconds and the time helpers take milliseconds. Appending "000"
            // multiplies by 1000 as text, for example "1700" becomes "1700000".
            time = JsonUtil.parseJsonBykey(jsonObject, "create_time") + "000";
            joint_num = JsonUtil.parseJsonBykey(jsonObject, "joint_num");
            comment_num = JsonUtil.parseJsonBykey(jsonObject, "comment_num");
            is_joint = JsonUtil.parseJsonBykey(jsonObject, "is_joint");
            is_reply = JsonUtil.parseJsonBykey(jsonObject, "is_reply");
            account_id = JsonUtil.parseJsonBykey(jsonObject, "account_id");

            // A new list is created only when "pic" exists as an array. Otherwise pics keeps
            // whatever it held before.
            try {
                JSONArray picArray = jsonObject.getJSONArray("pic");
                pics = new ArrayList<>();
                for (int i = 0, size = picArray.length(); i < size; i++) {
                    JSONObject pic = picArray.getJSONObject(i);
                    String host = JsonUtil.parseJsonBykey(pic, "host");
                    String dir = JsonUtil.parseJsonBykey(pic, "dir");
                    String filepath = JsonUtil.parseJsonBykey(pic, "filepath");
                    String filename = JsonUtil.parseJsonBykey(pic, "filename");
                    pics.add(host + dir + filepath + filename);
                }
            } catch (Exception e) {
            }

            try {
                // Only the first video entry is used. If the thumbnail is missing, the inner catch
                // still lets m3u8 and is_audio be read.
                JSONObject videoObject = jsonObject.getJSONArray("video").getJSONObject(0);
                try {

                    JSONObject img = videoObject.getJSONObject("img");
                    String host = JsonUtil.parseJsonBykey(img, "host");
                    String dir = JsonUtil.parseJsonBykey(img, "dir");
                    String filepath = JsonUtil.parseJsonBykey(img, "filepath");
                    String filename = JsonUtil.parseJsonBykey(img, "filename");
                    video_pic = host + dir + filepath + filename;
                } catch (Exception ex) {
                }

                video_url = JsonUtil.parseJsonBykey(videoObject, "m3u8");
                is_audio = JsonUtil.parseJsonBykey(videoObject, "is_audio");
            } catch (Exception e) {
            }

            try {
                // Runs after the video block, so when both arrays are present the is_audio from
                // this entry is the one that decides which media setData shows.
                JSONObject audioObject = jsonObject.getJSONArray("vodeo_audio").getJSONObject(0);
                audio_url = JsonUtil.parseJsonBykey(audioObject, "m3u8");

                is_audio = JsonUtil.parseJsonBykey(audioObject, "is_audio");
            } catch (Exception e) {

            }

            is_recommend = JsonUtil.parseJsonBykey(jsonObject, "is_recommend");
            // The recommendation fields are read only when the flag is "1". Otherwise they keep
            // earlier values, which setData ignores while the flag is not "1".
            if (is_recommend.equals("1")) {
                recommend_user_name = JsonUtil.parseJsonBykey(jsonObject, "recommend_user_name");
                recommend_time = JsonUtil.parseJsonBykey(jsonObject, "recommend_time") + "000";
                recommend_answer = JsonUtil.parseJsonBykey(jsonObject, "recommend_answer");

                try {
                    JSONObject recommendImg = jsonObject.getJSONObject("recommend_avatar");
                    recommend_avatar = JsonUtil.parseJsonBykey(recommendImg, "host") + JsonUtil.parseJsonBykey(recommendImg, "dir")
                            + JsonUtil.parseJsonBykey(recommendImg, "filepath") + JsonUtil.parseJsonBykey(recommendImg, "filename");
                } catch (Exception e) {

                }
            }
            // The reply fields follow the same pattern. The reply time also gets "000" appended,
            // to turn seconds into milliseconds.
            if (is_reply.equals("1")) {
                reply = JsonUtil.parseJsonBykey(jsonObject, "reply");
                reply_pass_time = JsonUtil.parseJsonBykey(jsonObject, "reply_time") + "000";
                try {
                    JSONObject replyImg = jsonObject.getJSONObject("account_avatar");
                    reply_avatar = JsonUtil.parseJsonBykey(replyImg, "host") + JsonUtil.parseJsonBykey(replyImg, "dir")
                            + JsonUtil.parseJsonBykey(replyImg, "filepath") + JsonUtil.parseJsonBykey(replyImg, "filename");
                } catch (Exception e) {

                }

                try {
                    JSONArray replyPic = jsonObject.getJSONArray("reply_pic");
                    reply_pics = new ArrayList<>();
                    for (int i = 0, size = replyPic.length(); i < size; i++) {
                        JSONObject pic = replyPic.getJSONObject(i);
                        String host = JsonUtil.parseJsonBykey(pic, "host");
                        String dir = JsonUtil.parseJsonBykey(pic, "dir");
                        String filepath = JsonUtil.parseJsonBykey(pic, "filepath");
                        String filename = JsonUtil.parseJsonBykey(pic, "filename");
                        reply_pics.add(host + dir + filepath + filename);
                    }
                } catch (Exception e) {

                }

                try {
                    JSONObject videoObject = jsonObject.getJSONArray("reply_video").getJSONObject(0);
                    try {
                        JSONObject img = videoObject.getJSONObject("img");
                        String host = JsonUtil.parseJsonBykey(img, "host");
                        String dir = JsonUtil.parseJsonBykey(img, "dir");
                        String filepath = JsonUtil.parseJsonBykey(img, "filepath");
                        String filename = JsonUtil.parseJsonBykey(img, "filename");
                        reply_video_pic = host + dir + filepath + filename;
                    } catch (Exception ex) {
                    }

                    reply_video_url = JsonUtil.parseJsonBykey(videoObject, "m3u8");
                    reply_is_audio =  JsonUtil.parseJsonBykey(videoObject, "is_audio");
                } catch (Exception e) {
                }
                // As with the question, the reply audio entry is read last, so its is_audio
                // overwrites the one taken from "reply_video".
                try {
                    JSONObject audioObject = jsonObject.getJSONArray("reply_video_audio").getJSONObject(0);
                    reply_audio_url = JsonUtil.parseJsonBykey(audioObject, "m3u8");
                    reply_is_audio =  JsonUtil.parseJsonBykey(audioObject, "is_audio");
                } catch (Exception e) {
                }
            }


        } catch (Exception e) {

        }
    }

    /**
     * Requests the first page of five comments for this help id. On failure nothing changes, and
     * the existing list and adapter stay as they are.
     */
    private void getComments() {
        String url =
                ConfigureUtils.getUrl(api_data, "seekhelp_comment") + "&count=5&is_recommend=0&status=1&cid=" + helpId;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (result != null) {
                    setComments(result);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String result) {
            }
        });
    }

    /**
     * A non-empty page replaces the adapter, so any comments loaded earlier are dropped. An empty
     * or unparsable page keeps the current adapter and the load-more state.
     */
    private void setComments(String data) {
        items = parseComments(data);
        if (null != items) {
            if (items.size() > 0) {
                adapter = new HelpDetailAdapter(mContext, module_data, items);
                mListView.setAdapter(adapter);
                // A page shorter than the requested count of 5 means the server has no more, so
                // load-more is turned off.
                if (items.size() < 5) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
            }
        }
    }

    /**
     * Appends the next page of comments. The offset is the number of comments the adapter already
     * holds.
     */
    private void getMoreComments() {
        if (adapter == null) {
            return;
        }
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        }
        // For example, after the first page of 5, the offset is 5, and after one more full page it
        // is 10.
        String url = ConfigureUtils.getUrl(api_data, "seekhelp_comment") + "&count=5&is_recommend=0&status=1&cid="
                + helpId + "&offset=" + adapter.getCount();
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void successResponse(String result) {
                if (result != null) {
                    List<HelpListBean> items = parseComments(result);
                    if (items != null && items.size() > 0) {
                        // Adds to the current adapter instead of replacing it. A short or empty
                        // page ends paging the same way setComments does.
                        adapter.addAll(items);
                        if (items.size() < 5) {
                            mListView.setPullLoadEnable(false);
                        } else {
                            mListView.setPullLoadEnable(true);
                        }
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                } else {
                    mListView.setPullLoadEnable(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String result) {
                // A failed page turns load-more off until the next refresh brings a full first
                // page.
                mListView.setPullLoadEnable(false);
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    /**
     * Converts a comment array into beans. The comment text goes into the bean's title field, and
     * a missing avatar leaves the avatar unset. It never returns null, and if an element fails to
     * parse, the comments read before it are still returned.
     */
    private List<HelpListBean> parseComments(String result) {
        List<HelpListBean> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(result);
            HelpListBean item;
            JSONObject obj;
            for (int i = 0, length = array.length(); i < length; i++) {
                obj = array.getJSONObject(i);
                item = new HelpListBean();
                item.setId(JsonUtil.parseJsonBykey(obj, "id"));
                item.setTitle(JsonUtil.parseJsonBykey(obj, "content"));
                item.setMember_name(JsonUtil.parseJsonBykey(obj, "member_name"));
                item.setPass_time(JsonUtil.parseJsonBykey(obj, "pass_time"));
                item.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                try {
                    JSONObject objAvatar = obj.getJSONObject("avatar");
                    item.setMember_avatar(JsonUtil.parseJsonBykey(objAvatar, "host")
                            + JsonUtil.parseJsonBykey(objAvatar, "dir")
                            + JsonUtil.parseJsonBykey(objAvatar, "filepath")
                            + JsonUtil.parseJsonBykey(objAvatar, "filename"));
                } catch (Exception e) {

                }
                items.add(item);
            }
        } catch (Exception e) {
            // Returns whatever was added before the failure. For example, if the third element is
            // malformed, two items come back.
            return items;
        }
        return items;
    }

    /**
     * Hides the follower row first, so the row only reappears when the response yields at least
     * one account. An error or an empty result leaves it hidden.
     */
    private void getJointData() {
        String url = ConfigureUtils.getUrl(api_data, "seekhelp_joint") + "&cid=" + helpId;
        mHeaderContainer.setVisibility(View.GONE);
        item_container_line.setVisibility(View.GONE);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (result != null) {
                    setJointData(result);
                } else {
                    mHeaderContainer.removeAllViews();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
            }
        });
    }

    /**
     * Rebuilds the follower row from scratch, with one 28 dp circular avatar per account.
     * removeAllViews keeps repeated refreshes from stacking duplicate avatars.
     */
    private void setJointData(String data) {
        List<HelpAccountBean> joinCountList = HelpUtil.getJointCountListData(data);

        if (null != joinCountList && joinCountList.size() > 0) {
            mHeaderContainer.setVisibility(View.VISIBLE);
            item_container_line.setVisibility(View.VISIBLE);
            mHeaderContainer.removeAllViews();
            int size = joinCountList.size();
            for (int i = 0; i < size; i++) {
                View view = mLayoutInflater.inflate(R.layout.help_circle, null);
                CircleImageView mImgCircle = view.findViewById(R.id.circle);
                mHeaderContainer.addView(view);
                HelpAccountBean item = joinCountList.get(i);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, item.getAvatar(), mImgCircle,
                        R.drawable.help_info_user_avatar, Util.toDip(28), Util.toDip(28));
            }
        } else {
            mHeaderContainer.removeAllViews();
        }
    }

    /**
     * Follows this request for the logged-in user. Without a connection it stops before sending
     * anything, unlike getData.
     */
    private void joint() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "seekhelp_joint_create") + "&cid=" + helpId
                + "&access_token=" + Variable.SETTING_USER_TOKEN;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                // Any non-null response counts as success. The detail and follower reloads then
                // refresh the counts, is_joint and the avatar row.
                if (result != null) {
                    showToast(R.string.help_attention_success, 102);
                    getData();
                    getJointData();
                    // Announces the change under this module's sign on the shared event bus.
                    EventUtil.getInstance().post(sign, "joint", null);
                    ThemeUtil.setImageResource(mContext, mAttentionIcon, R.drawable.help_eye_click);
                } else {
                    showToast(R.string.help_attention_fail, 101);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String result) {
                showToast(R.string.help_attention_fail, 101);
            }
        });
    }

    /**
     * Unfollows this request. Unlike joint, a response only counts as success when its first
     * element carries a non-empty "cid".
     */
    private void joint_cancel() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "seekhelp_joint_delete") + "&cid=" + helpId
                + "&access_token=" + Variable.SETTING_USER_TOKEN;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (result != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        JSONObject obj = jsonArray.getJSONObject(0);
                        String cid = JsonUtil.parseJsonBykey(obj, "cid");
                        if (!TextUtils.isEmpty(cid)) {
                            showToast(R.string.help_cancle_attention_success, 102);
                            getData();
                            getJointData();
                            EventUtil.getInstance().post(sign, "joint", null);
                            ThemeUtil.setImageResource(mContext, mAttentionIcon, R.drawable.help_eye);
                        } else {
                            showToast(R.string.help_cancle_attention_fail, 101);
                        }
                    } catch (Exception e) {
                        showToast(R.string.help_cancle_attention_fail, 101);
                    }
                } else {
                    showToast(R.string.help_cancle_attention_fail, 101);
                }

            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String result) {
                showToast(R.string.help_cancle_attention_fail, 101);
            }
        });
    }

    /**
     * Creates a new player for the URL and prepares it asynchronously. Playback, the pause icon
     * and the progress ticker all start only in onPrepared.
     */
    private void play(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Releases any existing player first, so at most one player is held at a time.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        mPlayer = new MediaPlayer();
        mPlayer.reset();
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // mPlayer is read here rather than mp. It still holds the same instance because play() is
        // the only place that assigns a new one.
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mPlayer.start();
                if (mPlayBtn != null) {
                    ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
                }
                duration = mPlayer.getDuration();
                // Clears any tick that is already queued before starting a new one, so only one
                // progress chain runs.
                mHandler.removeMessages(PROGRESS_CHANGED);
                mHandler.sendEmptyMessage(PROGRESS_CHANGED);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Releases the player and sets it to null, which stops the ticker's work and makes the
            // next play tap start over from the beginning.
            public void onCompletion(MediaPlayer mp) {
                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                }

                if (mPlayBtn != null) {
                    ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
                }
                mHandler.removeMessages(PROGRESS_CHANGED);
            }
        });
    }

    /**
     * Sets the play button icon from the player's real state. It is called on every tick and after
     * each toggle.
     */
    private void updatePausePlay() {
        if (mPlayBtn == null || mPlayer == null) {
            return;
        }

        if (mPlayer.isPlaying()) {
            ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
        } else {
            ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
        }
    }

    /**
     * Toggles between pause and start on the existing player. With no player it does nothing.
     */
    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    /**
     * Maps the current position to a 0 to 1000 seek bar value. For example, 30000 ms of 120000
     * gives 250. It returns the raw position so the handler can align its next tick.
     */
    private long setProgress() {
        if (mPlayer == null) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        if (duration > 0) {
            long pos = 1000L * position / duration;
            mSeekBar.setProgress((int) pos);
        }
        return position;
    }

    /**
     * Holds a fixed start index for one header picture slot. It reads pics only at click time, so
     * it always opens the latest parsed list.
     */
    private class HeaderPicClickListener implements View.OnClickListener {
        private int index;

        public HeaderPicClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (pics != null && pics.size() > 0) {
                String[] urls = new String[pics.size()];
                pics.toArray(urls);
                Bundle bundle = new Bundle();
                bundle.putSerializable("urls", urls);
                bundle.putInt("position", index);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
            }
        }

    }
}
