/*
 * Each addHeart call creates a separate ImageView, so quick repeated calls stack independent
 * hearts that animate at the same time and each remove itself when its own animation ends.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modspotstyle8.R;
import com.zenbefen.android.util.SizeUtils;

import java.util.Random;

/** Floating hearts: each addHeart sends a heart up from the bottom right, drifting and fading, and drops it at the top. */
public class SpotFavorLayout extends RelativeLayout {
    private final Random random = new Random();

    public SpotFavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.spot_heart);
        LayoutParams params = new LayoutParams(SizeUtils.dp2px(28), SizeUtils.dp2px(28));
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.rightMargin = SizeUtils.dp2px(16);
        addView(heart, params);
        // The rise is the layout height but at least 200dp, so a 150dp-high layout still sends
        // hearts up 200dp. The sideways drift is nextInt(60) - 30, from -30 to 29 dp, and removing
        // the view in the end action keeps finished hearts from piling up.
        heart.animate().translationY(-Math.max(getHeight(), SizeUtils.dp2px(200)))
                .translationX(SizeUtils.dp2px(random.nextInt(60) - 30)).alpha(0).setDuration(2500)
                .withEndAction(() -> removeView(heart)).start();
    }
}
