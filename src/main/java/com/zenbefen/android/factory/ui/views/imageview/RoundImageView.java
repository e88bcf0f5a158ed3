/*
 * Rounds the corners by giving the view an outline and clipping to it, so the platform does the
 * clipping and onDraw stays untouched.
 */
package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.zenbefen.android.util.SizeUtils;

/** An ImageView clipped to rounded corners. */
public class RoundImageView extends ImageView {
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is read on request, so it follows the view's current size; the 4 dp
                // radius is converted to pixels each time.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), SizeUtils.dp2px(4));
            }
        });
        setClipToOutline(true);
    }
}
