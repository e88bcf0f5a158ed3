/*
 * Animates a fixed set of coin sprites falling down the view. Each sprite is a float array holding
 * x, y and the fall per step, and all sprites share one coin bitmap. Call setWH before addRect:
 * with the default size of 1, nextInt(1) yields 0, so every coin would start at x 0 and y 0. The
 * host then calls inva repeatedly to move the coins and redraw. inva and onDraw both check
 * isRecycled first, so after recly the view draws nothing until addRect rebuilds the bitmap and
 * the positions.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A layer of falling coins. loadFlower draws the coin, addRect scatters the coins above the top,
 * inva moves them one step down, recly frees the coin; addRect after recly draws it again.
 */
public class FlowerView extends View {
    private static final int COUNT = 30;
    private final Random random = new Random();
    private final List<float[]> flowers = new ArrayList<>();
    private Bitmap coin;
    private int width = 1, height = 1;
    private float density = 1;

    public FlowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWH(int width, int height, float density) {
        // Width and height are kept at 1 or more, because Random.nextInt throws on a bound of 0 or
        // less.
        this.width = Math.max(width, 1);
        this.height = Math.max(height, 1);
        this.density = density > 0 ? density : 1;
    }

    public void loadFlower() {
        // The coin diameter scales with density; for example, density 2 gives a 32 px bitmap.
        int size = (int) (16 * density);
        coin = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffffc107);
        new Canvas(coin).drawCircle(size / 2f, size / 2f, size / 2f, paint);
    }

    public void addRect() {
        if (isRecycled()) {
            loadFlower();
        }
        flowers.clear();
        // Each coin's y starts between -(height-1) and 0, so coins enter from above at staggered
        // times. The fall is 2 to 7 times density px per step, since nextInt(6) gives 0 to 5.
        for (int i = 0; i < COUNT; i++) {
            // x, y and the fall per step
            flowers.add(new float[]{random.nextInt(width), -random.nextInt(height), (2 + random.nextInt(6)) * density});
        }
    }

    public void inva() {
        if (isRecycled()) {
            return;
        }
        for (float[] flower : flowers) {
            flower[1] += flower[2];
            // A coin that has passed the bottom restarts one coin height above the top, so it
            // slides in rather than appearing suddenly.
            if (flower[1] > height) {
                flower[1] = -coin.getHeight();
            }
        }
        // invalidate schedules onDraw, which paints the coins at their new positions.
        invalidate();
    }

    public boolean isRecycled() {
        return coin == null || coin.isRecycled();
    }

    public void recly() {
        if (coin != null) {
            // Nulling coin after recycling makes isRecycled true, so inva and onDraw stop touching
            // the freed bitmap.
            coin.recycle();
            coin = null;
        }
        flowers.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isRecycled()) {
            return;
        }
        for (float[] flower : flowers) {
            canvas.drawBitmap(coin, flower[0], flower[1], null);
        }
    }
}
