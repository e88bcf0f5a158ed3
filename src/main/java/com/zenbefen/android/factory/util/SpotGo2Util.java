package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** The spot module's links to other screens. */
public class SpotGo2Util {
    /** Opens the comment composer of a spot ("SpotInteractComment" with topic_id and thread_id). */
    public static void goInteractComment(Context context, String sign, String topicId, String threadId, Bundle extras) {
        Map<String, String> params = new HashMap<>();
        params.put("topic_id", topicId);
        params.put("thread_id", threadId == null ? "" : threadId);
        Go2Util.goTo(context, Go2Util.join(sign, "SpotInteractComment", params), "", "", extras);
    }
}
