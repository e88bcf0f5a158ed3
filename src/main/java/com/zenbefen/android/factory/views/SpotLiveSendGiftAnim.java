/*
 * Gifts wait in a first-in-first-out queue and are shown on two TextView lanes; a lane counts as
 * free while it is not VISIBLE. next fills each free lane from the head of the queue. Each lane's
 * fade-out, when it ends, hides the lane and calls next again, so waiting gifts drain as lanes
 * come free.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.modspotstyle8.R;

import java.util.LinkedList;

/**
 * Gift banners on two lanes (view_gift_anim_a and _b of the container): each gift slides in,
 * stays a moment and fades; gifts wait in turn while both lanes are busy.
 */
public class SpotLiveSendGiftAnim {
    /**
     * Milliseconds between the end of the slide-in and the start of the fade-out.
     */
    private static final long SHOW_TIME = 2000;
    private final Context context;
    private final TextView[] lanes;
    private final LinkedList<SpotGiftContentBean> queue = new LinkedList<>();

    public SpotLiveSendGiftAnim(Context context, View container, boolean landscape) {
        this.context = context;
        // The container must hold both lane ids, otherwise the loop below fails on a null lane.
        lanes = new TextView[]{container.findViewById(R.id.view_gift_anim_a), container.findViewById(R.id.view_gift_anim_b)};
        for (TextView lane : lanes) {
            // INVISIBLE rather than GONE marks a lane as free while it keeps its laid-out width,
            // which the slide-in offset reads.
            lane.setVisibility(View.INVISIBLE);
        }
    }

    public void addGift(SpotGiftContentBean gift) {
        queue.add(gift);
        // The gift is queued first, so if both lanes are busy it simply waits for the next
        // fade-out to call next.
        next();
    }

    private void next() {
        for (final TextView lane : lanes) {
            // Stops as soon as the queue runs dry; one pass can fill both lanes, so two gifts
            // queued with both lanes free go to lanes a and b at once.
            if (queue.isEmpty()) {
                return;
            }
            if (lane.getVisibility() != View.VISIBLE) {
                SpotGiftContentBean gift = queue.removeFirst();
                lane.setText(context.getString(R.string.spot_gift_banner, gift.getUser_name(), gift.getGoods_title(), gift.getGoods_num()));
                // Marking the lane VISIBLE at once keeps later calls from giving it a second gift
                // before its fade-out ends.
                lane.setVisibility(View.VISIBLE);
                lane.setAlpha(1);
                // The banner starts one lane width to the left and slides to 0 in 300 ms.
                lane.setTranslationX(-lane.getWidth());
                lane.animate().translationX(0).setDuration(300).withEndAction(() ->
                        lane.animate().alpha(0).setStartDelay(SHOW_TIME).setDuration(300).withEndAction(() -> {
                            lane.setVisibility(View.INVISIBLE);
                            // The animator keeps its start delay, so it is reset here; otherwise
                            // the next slide-in would also wait SHOW_TIME.
                            lane.animate().setStartDelay(0);
                            next();
                        }).start()).start();
            }
        }
    }
}
