package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a sine wave whose height follows the last recorded amplitude (about 0 to 0.12). While
 * drawing is on, the wave moves on each amplitude update; off, it stays as it is.
 */
public class WaveformView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float amplitude = 0.02f;
    private float phase;
    private boolean drawable = true;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

    public void updateAmplitude(float amplitude) {
        if (!drawable) {
            return;
        }
        this.amplitude = Math.max(amplitude, 0.02f);
        phase -= 0.3f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        path.reset();
        // 0.12 fills the height; the wave makes two periods across the width.
        float peak = Math.min(1f, amplitude / 0.12f) * h / 2;
        for (int x = 0; x <= w; x += 4) {
            float y = (float) (h / 2 + peak * Math.sin(4 * Math.PI * x / Math.max(w, 1) + phase));
            if (x == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
