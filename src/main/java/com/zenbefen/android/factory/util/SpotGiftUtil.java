package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.util.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * The shake gift of a spot: getSpotShake asks the server (tuwenol_shake) whether one is on; while
 * it is, the shake button shows and opens its link.
 */
public class SpotGiftUtil {
    private final Context context;
    private final DataRequestUtil request;
    private final Map<String, String> api;
    private final ImageView shakeButton;
    private volatile boolean existGift;
    private String link;

    public SpotGiftUtil(Context context, DataRequestUtil request, Map<String, String> api, String sign, int color, View root, ImageView shakeButton) {
        this.context = context;
        this.request = request;
        this.api = api;
        this.shakeButton = shakeButton;
        shakeButton.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(24), color));
        shakeButton.setOnClickListener(v -> Go2Util.goTo(context, "", link, "", null));
    }

    /** May run on any thread; the answer comes on the main thread. */
    public void getSpotShake(String topicId) {
        request.request(ConfigureUtils.getUrl(api, "tuwenol_shake") + "&topic_id=" + topicId, response -> {
            try {
                JSONObject object = new JSONObject(response);
                existGift = "1".equals(object.optString("is_open"));
                link = object.optString("outlink");
            } catch (Exception e) {
                existGift = false;
            }
            shakeButton.setVisibility(existGift ? View.VISIBLE : View.GONE);
        }, null);
    }

    public boolean isEixstGift() {
        return existGift;
    }
}
