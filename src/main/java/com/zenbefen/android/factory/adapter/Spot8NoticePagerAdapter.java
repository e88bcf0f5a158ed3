/*
 * Shows upcoming notices (SpotBean) in a ViewPager that appears to loop, with a live countdown to
 * each notice's start and a button that turns a start reminder on or off through a POST request.
 * setConfig has to run before pages are bound, because instantiateItem and setSpotNoticeRemind
 * read the sign, api_data, main color and button drawables it sets. instantiateItem takes a page
 * view from mViewCache, or inflates one if the cache is empty, and destroyItem puts it back.
 * Countdowns are kept in timers, keyed by the recycled time view, so rebinding a view cancels that
 * view's old countdown. Timer expiry, a successful reminder toggle and a successful login each
 * post a "ModSpotRefreshList" event under sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle8.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ShapeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Spot8NoticePagerAdapter extends PagerAdapter {
    /**
     * Endpoint map that setSpotNoticeRemind reads for the "spot_notice_remind" URL; assigned only
     * in setConfig.
     */
    protected Map<String, String> api_data;
    protected Map<String, String> module_data;
    /**
     * The caller's list reference is kept as is, so clearData and appendData change that same
     * list; a null list counts as empty in getCount and instantiateItem.
     */
    private ArrayList<SpotBean> noticeList;
    /**
     * One running countdown per time TextView, keyed by that view's hashCode; a rebind replaces
     * the entry for its view.
     */
    private SparseArray<CountDownTimer> timers;
    private Context mContext;
    private String sign;
    /**
     * Views of destroyed pages, reused from the front by instantiateItem, so only about as many
     * views exist as the pager keeps alive at once.
     */
    private LinkedList<View> mViewCache;
    private LayoutInflater mLayoutInflater;
    /**
     * Seconds until the start of the page bound most recently; each bind overwrites it, so it is
     * only meaningful inside instantiateItem.
     */
    private double time;
    private int width;
    private int height;
    /**
     * Both button backgrounds stay null until setConfig builds them.
     */
    private Drawable subscribeOn = null;
    private Drawable subscribeOFF = null;
    private int mainColor;

    public Spot8NoticePagerAdapter(Context mContext, ArrayList<SpotBean> noticeList) {
        this.mContext = mContext;
        this.noticeList = noticeList;
        this.width = Variable.WIDTH;
        // Image height is 0.56 of screen width, e.g. 1080 gives (int) 604.8 = 604.
        this.height = (int) (width * 0.56);
        timers = new SparseArray();
        mViewCache = new LinkedList<View>();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setConfig(String sign, Map<String, String> module_data, Map<String, String> api_data) {
        this.sign = sign;
        this.module_data = module_data;
        this.api_data = api_data;
        // The color scheme falls back to the same red when the config yields -1 or 0, written here
        // as an opaque ARGB value.
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FD5056");
        if (mainColor == -1 || mainColor == 0)
            mainColor = 0xFFFD5056;
        // The two drawables are built with the same shape arguments and differ only in color: main
        // color for a notice with no reminder yet, grey for one already reminded.
        subscribeOn = ShapeUtil.getDrawable(Util.dip2px(12), 0, Util.dip2px(1), mainColor);
        subscribeOFF = ShapeUtil.getDrawable(Util.dip2px(12), 0, Util.dip2px(1), 0xFFB7B7B7);
    }

    /**
     * Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager destroy
     * and rebuild every page.
     */
    public void clearData() {
        if (noticeList == null) {
            return;
        }
        noticeList.clear();
        notifyDataSetChanged();
    }

    /**
     * Elements must be SpotBean, since instantiateItem reads each one as a SpotBean.
     */
    public void appendData(ArrayList data) {
        if (data == null) {
            return;
        }
        noticeList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * For example, 3 notices give 120 pages, and page 47 shows notice 47 % 3 = 2.
     */
    @Override
    public int getCount() {
        // Multiplied so the pager can be scrolled in a loop
        return noticeList == null ? 0 : noticeList.size() * 40;
    }

    /**
     * Every page is bound again after a data change, so a refresh shows the new notices.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, because instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no notices nothing is inflated or added to the container.
        if (noticeList == null || noticeList.size() == 0) {
            return null;
        }

        ViewHolder viewHolder;
        View view;
        // A cached view already carries its ViewHolder in its tag, so the findViewById lookups
        // only run for newly inflated views.
        if (mViewCache.size() == 0) {
            view = mLayoutInflater.inflate(R.layout.spot8_notice_item_layout, null, false);
            // 构建一个viewholder
            viewHolder = new ViewHolder();
            viewHolder.mSpot8_notice_item_img = view.findViewById(R.id.spot8_notice_item_img);
            viewHolder.spot8_notice_sort_item_subscribe_action = view.findViewById(R.id.spot8_notice_sort_item_subscribe_action);
            viewHolder.spot8_notice_sort_item_subscribe_action_parent = view.findViewById(R.id.spot8_notice_sort_item_subscribe_action_parent);
            viewHolder.spot8_notice_sort_item_subscribe_loading = view.findViewById(R.id.spot8_notice_sort_item_subscribe_loading);
            viewHolder.mSpot8_notice_item_title = view.findViewById(R.id.spot8_notice_item_title);
            viewHolder.mSpot8_notice_item_time = view.findViewById(R.id.spot8_notice_item_time);

            // The image is forced to full screen width and the 0.56 height, the same size passed
            // to loadImage below.
            ViewGroup.LayoutParams layoutParams = viewHolder.mSpot8_notice_item_img.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;
                viewHolder.mSpot8_notice_item_img.setLayoutParams(layoutParams);
            }
            view.setTag(viewHolder);
        } else {
            view = mViewCache.removeFirst();
            viewHolder = (ViewHolder) view.getTag();
        }

        // Maps the looped page index back into the list range.
        position = position % noticeList.size();
        final SpotBean spotBean = noticeList.get(position);
        SpotUtil.loadImage(mContext, spotBean.getIndexPic(), viewHolder.mSpot8_notice_item_img, width, height, 0);

        if (!Util.isEmpty(spotBean.getTitle())) {
            viewHolder.mSpot8_notice_item_title.setText("              "+spotBean.getTitle());
        } else {
            viewHolder.mSpot8_notice_item_title.setText("              ");
        }
        // start_time is taken as epoch seconds, so time is the number of seconds left; e.g. a
        // start 90 s away gives 90, and the label is built from 90000 ms. A non-numeric start_time
        // throws NumberFormatException.
        time = Long.parseLong(spotBean.getStart_time()) - System.currentTimeMillis() / 1000;
        viewHolder.mSpot8_notice_item_time.setText(mContext.getResources().getString(R.string.spot8_notice_time, DataConvertUtil.getTimeByLong((long) (time * 1000))));
        // Only notices that have not started get a countdown; otherwise the time label is hidden
        // and no new timer is made for this view.
        if (time > 0) {
            Util.setVisibility(viewHolder.mSpot8_notice_item_time, View.VISIBLE);
            // Cancels the countdown left on this recycled view, so two timers never write into the
            // same label.
            CountDownTimer countDownTimer = timers.get(viewHolder.mSpot8_notice_item_time.hashCode());
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The tag marks which item the recycled time view currently shows
            viewHolder.mSpot8_notice_item_time.setTag(spotBean.getStart_time());
            // Ticks once a second for the remaining milliseconds.
            countDownTimer = new CountDownTimer((long) (time * 1000), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // A tick writes only while the view's tag still holds this notice's start
                    // time; after the view is rebound to a notice with a different start time, the
                    // stale timer's ticks are ignored.
                    String start_time = (String) viewHolder.mSpot8_notice_item_time.getTag();
                    if(TextUtils.equals(spotBean.getStart_time(),start_time)) {
                        viewHolder.mSpot8_notice_item_time.setText(mContext.getResources().getString(R.string.spot8_notice_time, DataConvertUtil.getTimeByLong(millisUntilFinished)));
                    }
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, a refresh event is posted so the list reloads and
                    // can reflect that the notice has started.
                    EventUtil.getInstance().post(sign, "ModSpotRefreshList", true);
                }
            }.start();
            timers.put(viewHolder.mSpot8_notice_item_time.hashCode(), countDownTimer);
        } else {
            Util.setVisibility(viewHolder.mSpot8_notice_item_time, View.GONE);
        }

        final TextView spot8_notice_sort_item_subscribe_action = viewHolder.spot8_notice_sort_item_subscribe_action;
        final RelativeLayout spot8_notice_sort_item_subscribe_action_parent = viewHolder.spot8_notice_sort_item_subscribe_action_parent;
        final View spot8_notice_sort_item_subscribe_loading = viewHolder.spot8_notice_sort_item_subscribe_loading;

        // is_open_remind of 1 means the reminder is already on, so the button is shown grey; any
        // other value shows it in the main color.
        if (spotBean.getIs_open_remind() == 1) {
            spot8_notice_sort_item_subscribe_action.setText(ResourceUtils.getString(R.string.spot8_notice_remind_action1));
            spot8_notice_sort_item_subscribe_action.setTextColor(0xFFB7B7B7);
            spot8_notice_sort_item_subscribe_action_parent.setBackground(subscribeOFF);
        } else {
            spot8_notice_sort_item_subscribe_action.setText(ResourceUtils.getString(R.string.spot8_notice_remind_action0));
            spot8_notice_sort_item_subscribe_action.setTextColor(mainColor);
            spot8_notice_sort_item_subscribe_action_parent.setBackground(subscribeOn);
        }

        // The button's tag holds the current reminder state; the click reads it, and a successful
        // request updates it, so repeated taps keep toggling without a rebind.
        spot8_notice_sort_item_subscribe_action.setTag(spotBean.getIs_open_remind() == 1);
        spot8_notice_sort_item_subscribe_action.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(final View v) {
                // Without a user token no request is sent; the user is sent to login, and a
                // successful login posts a refresh event.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, R.string.spot_live_login, 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            EventUtil.getInstance().post(sign, "ModSpotRefreshList", true);
                        }
                    });
                    return;
                }
                // While the request runs, a loading view takes the button's place; both outcomes
                // below restore the button.
                spot8_notice_sort_item_subscribe_loading.setVisibility(View.VISIBLE);
                spot8_notice_sort_item_subscribe_action.setVisibility(View.INVISIBLE);
                // The current state is passed in, and setSpotNoticeRemind sends the opposite
                // operation.
                setSpotNoticeRemind(spotBean.getId(), (boolean) v.getTag(), spotBean.getStart_time(), new NoticeRemindListener() {
                    @Override
                    public void setRemindStatue(boolean remind_statue) {
                        v.setTag(remind_statue);
                        if (remind_statue) {
                            spot8_notice_sort_item_subscribe_action.setText(ResourceUtils.getString(R.string.spot8_notice_remind_action1));
                            spot8_notice_sort_item_subscribe_action.setTextColor(0xFFB7B7B7);
                            spot8_notice_sort_item_subscribe_action_parent.setBackground(subscribeOFF);
                        } else {
                            spot8_notice_sort_item_subscribe_action.setText(ResourceUtils.getString(R.string.spot8_notice_remind_action0));
                            spot8_notice_sort_item_subscribe_action.setTextColor(mainColor);
                            spot8_notice_sort_item_subscribe_action_parent.setBackground(subscribeOn);
                        }
                        EventUtil.getInstance().post(sign, "ModSpotRefreshList", true);
                        spot8_notice_sort_item_subscribe_loading.setVisibility(View.GONE);
                        spot8_notice_sort_item_subscribe_action.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void failed() {
                        spot8_notice_sort_item_subscribe_loading.setVisibility(View.GONE);
                        spot8_notice_sort_item_subscribe_action.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        // Tapping the page opens the live detail screen for this notice and saves a browse-history
        // entry whose link is the joined route.
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("id", spotBean.getId());
                map.put("Statitics_Action_Name", "直播");
                map.put("column_name", spotBean.getHarvest_name());
                String url = Go2Util.join(sign, "ModSpotStyle8LiveDetail", map);
                Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle8LiveDetail", map, null);
                BrowseHistoryDBUtil.save(Util.getFinalDb(), spotBean.getId(), spotBean.getId(), spotBean.getId(), spotBean.getIndexPic() == null ? "" : spotBean.getIndexPic().getUrl(), url, spotBean.getModule_id(), spotBean.getTitle(), spotBean.getEnd_time(), spotBean.getContent_url());
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtil.d("spot", "destroyItem " + position);
        View view = (View) object;
        // The view goes back to the cache for reuse; its countdown keeps running until a rebind of
        // that view cancels it or cancelAllTimer runs.
        container.removeView(view);
        mViewCache.add(view);
    }

    /**
     * Cancels every stored countdown but leaves the entries in the map; a later bind of the same
     * view cancels its entry again and replaces it.
     */
    public void cancelAllTimer() {
        for (int j = 0; j < timers.size(); j++) {
            timers.get(timers.keyAt(j)).cancel();
        }
    }

    /**
     * setSpotNoticeRemind calls setRemindStatue with the new state on success, and failed on an
     * error code, unparsable JSON or a network error.
     */
    public interface NoticeRemindListener {
        void setRemindStatue(boolean remind_statue);

        void failed();
    }

    /**
     * statue_remind is the current state: false sends op "open", true sends op "close", together
     * with the notice id and its start time as run_time.
     */
    public void setSpotNoticeRemind(String id, final boolean statue_remind, String start_time, final NoticeRemindListener spotRemindListener) {

        String url = ConfigureUtils.getUrl(api_data, "spot_notice_remind");
        Map params = new HashMap<>();
        params.put("id", id);
        if (!statue_remind) {
            params.put("op", "open");
        } else {
            params.put("op", "close");
        }
        params.put("run_time", start_time);


        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String info) {
                try {
                    JSONObject json = new JSONObject(info);
                    String ErrorCode = JsonUtil.parseJsonBykey(json, "ErrorCode");
                    String ErrorText = JsonUtil.parseJsonBykey(json, "ErrorText");
                    // Success is an ErrorCode equal to the string "0"; the listener then gets the
                    // flipped state, and a toast shows the server's ErrorText or a default
                    // message.
                    if (TextUtils.equals(ErrorCode, "0")) {
                        spotRemindListener.setRemindStatue(!statue_remind);
                        if (!Util.isEmpty(ErrorText)) {
                            CustomToast.showToast(mContext, ErrorText, 102);
                        } else {
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_notice_remind_suc), 102);
                        }
                    } else {
                        if (!Util.isEmpty(ErrorText)) {
                            CustomToast.showToast(mContext, ErrorText, 101);
                        } else {
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_notice_remind_fail), 101);
                        }
                        spotRemindListener.failed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_notice_remind_fail), 101);
                    spotRemindListener.failed();
                }
            }

        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                spotRemindListener.failed();
                // This failure message comes from the modspotbase resources, while the other
                // branches use the modspotstyle8 ones.
                CustomToast.showToast(mContext, ResourceUtils.getString(com.zenbefen.android.factory.modspotbase.R.string.spot_notice_remind_fail), 101);
            }
        }, params);

    }

    /**
     * Holds the page's child views, found once at inflate time and kept in the page view's tag.
     */
    public final class ViewHolder {

        public RoundImageView mSpot8_notice_item_img;
        public TextView spot8_notice_sort_item_subscribe_action, mSpot8_notice_item_time, mSpot8_notice_item_title;
        public RelativeLayout spot8_notice_sort_item_subscribe_action_parent;
        public View spot8_notice_sort_item_subscribe_loading;


    }

}
