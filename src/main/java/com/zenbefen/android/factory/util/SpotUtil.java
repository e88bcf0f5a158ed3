package com.zenbefen.android.factory.util;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle8.R;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/** The spot module's helpers: pictures, statistics, the no-money dialog and sending a bullet comment. */
public class SpotUtil {
    private static final String TAG = "SpotStatistics";

    /** Loads the picture at width × height, with the placeholder (0 for the default) until then. */
    public static void loadImage(Context context, ImageData image, ImageView view, int width, int height, int placeholder) {
        ImageLoaderUtil.loadingImg(context, image == null ? null : image.getUrl(), view,
                placeholder == 0 ? ImageLoaderUtil.loading_400 : placeholder, width, height);
    }

    /** What the statistics and the share screen are told about a spot. */
    public static CloudStatisticsShareBean getCloudBean(SpotBean spot) {
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setId(spot.getId());
        bean.setContent_id(spot.getId());
        bean.setContent_fromid(spot.getId());
        bean.setTitle(spot.getTitle());
        bean.setModule_id(spot.getModule_id());
        bean.setColumn_name(spot.getHarvest_name());
        bean.setPublish_time(spot.getStart_time());
        bean.setShareUrl(spot.getContent_url());
        bean.setContent_type("live");
        return bean;
    }

    public static void showSpotSendGiftNoMoneyDialog(Context context) {
        DialogUtil.showCustomDialog(context, true, context.getString(R.string.spot_gift_no_money_title),
                context.getString(R.string.spot_gift_no_money), context.getString(R.string.spot_live_disconnect_remind_ok),
                null, false, null, null, 0);
    }

    /**
     * The viewing statistics of a live video, sent each minute while it is watched. No statistics
     * service is part of this app, so they are logged.
     */
    public static ScheduledExecutorService onSpotLiveStatistic(Context context, final CloudStatisticsShareBean bean) {
        return ThreadPoolUtil.executeScheduleAtFixedRate(() -> LogUtil.d(TAG, "watching " + id(bean)), 60000);
    }

    public static void onSpotLiveStatisticsDisconnet(Context context, CloudStatisticsShareBean bean, long position) {
        LogUtil.d(TAG, "left " + id(bean) + " at " + position);
    }

    public static void onSpotDetailPageFinish(Context context, CloudStatisticsShareBean bean) {
        LogUtil.d(TAG, "read " + id(bean));
    }

    private static String id(CloudStatisticsShareBean bean) {
        return bean == null ? "" : bean.getId();
    }

    /** Sends content as a bullet comment (a chat comment) of the topic; the button is off until the answer. */
    public static void sendDanMuNews(final Context context, Object listener, String topicId, Map<String, String> api,
                                     final Button button, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "comment");
        params.put("topic_id", topicId);
        params.put("content", content);
        button.setEnabled(false);
        DataRequestUtil.getInstance(context).post(ConfigureUtils.getUrl(api, "tuwenol_comment_create"), response -> {
            button.setEnabled(true);
            if (ValidateHelper.isValidData(context, response, true)) {
                CustomToast.showToast(context, R.string.spot_danmu_sent, 102);
            }
        }, error -> {
            button.setEnabled(true);
            CustomToast.showToast(context, R.string.error_connection, 100);
        }, params);
    }
}
