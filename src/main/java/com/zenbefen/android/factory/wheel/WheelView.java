/*
 * Draws a vertical column of text items around the current item and moves it by touch drags or by
 * an animated scroll. Subclasses supply the count and text of the items, and measuring and drawing
 * call back into them. The shared offset field holds the movement in progress: touch handling and
 * the animator write it, and onDraw reads it. Both reset it to zero before they commit the move
 * through setCurrentItem, which wraps or clamps the index and then fires onItemChanged.
 */
package com.zenbefen.android.factory.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * A vertical wheel of text items, the current one in the middle. It scrolls by a drag or by
 * scroll(items, time); the current item changes when the drag or the scroll ends. Base of the
 * digit wheel WheelView2 and the picker wheel WheelView3, which give the items.
 */
public abstract class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int visibleItems = 5;
    private int currentItem;
    private boolean cyclic;
    private int itemTextColor = 0xff999999;
    private int valueTextColor = 0xff333333;
    private Interpolator interpolator = new DecelerateInterpolator();
    private ValueAnimator animator;
    /** Pixels the items are moved up by a running scroll or drag. */
    private float offset;
    /**
     * Y of the last ACTION_DOWN; a drag's offset is measured from it, so dragging upward gives a
     * positive offset.
     */
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20 * getResources().getDisplayMetrics().density);
    }

    protected abstract int getItemsCount();

    protected abstract String getItemText(int index);

    /** Called when the current item has changed. */
    protected void onItemChanged(int oldValue, int newValue) {
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count > 0) {
            // Cyclic wheels wrap with a double modulo so negatives land in range, e.g. count 10,
            // index -3: (-3 % 10 + 10) % 10 = 7; other wheels clamp to 0..count-1. With no items
            // the index is stored as given.
            index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        // onItemChanged fires only on a real change, so setting the same item again is silent.
        if (old != index) {
            onItemChanged(old, index);
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Rolls the wheel by itemsToScroll items in timeMs; the current item changes at the end. */
    public void scroll(final int itemsToScroll, int timeMs) {
        // Ending a running animation runs its end listener, which commits its item move before the
        // new scroll starts from the updated current item.
        if (animator != null) {
            animator.end();
        }
        // Animates the offset from 0 to the full pixel distance, e.g. 3 items of 40 px each give 0
        // to 120.
        animator = ValueAnimator.ofFloat(0, itemsToScroll * itemHeight());
        animator.setDuration(timeMs);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The offset is cleared before setCurrentItem so the redraw it triggers shows the
                // new item without a leftover shift.
                offset = 0;
                setCurrentItem(currentItem + itemsToScroll);
            }
        });
        animator.start();
    }

    private float itemHeight() {
        // Row height is twice the text size, so rows follow the 20 dp text size set in the
        // constructor.
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the widest item text plus one text size, and at least two digit widths; height
        // is visibleItems rows.
        float width = paint.measureText("0") * 2;
        for (int i = 0; i < getItemsCount(); i++) {
            width = Math.max(width, paint.measureText(getItemText(i)) + paint.getTextSize());
        }
        setMeasuredDimension(resolveSize((int) width, widthMeasureSpec), resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float itemHeight = itemHeight();
        // Baseline that centres text vertically: ascent is negative, so subtracting the mean of
        // ascent and descent moves the baseline down.
        float centerY = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
        // Whole items already passed by the offset. The loop draws one extra row above and below
        // the visible ones so edge rows are filled while moving, e.g. 5 visible items draw i from
        // -3 to 3.
        int shift = (int) (offset / itemHeight);
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            int index = currentItem + shift + i;
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            if (index < 0 || index >= count) {
                continue;
            }
            // Only the middle row of a wheel at rest gets the value colour.
            paint.setColor(i == 0 && offset == 0 ? valueTextColor : itemTextColor);
            canvas.drawText(getItemText(index), getWidth() / 2f, centerY + (i + shift) * itemHeight - offset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = downY - event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A released drag snaps to the nearest whole item, e.g. 50 px with 40 px rows
                // rounds to 1 item.
                int items = Math.round(offset / itemHeight());
                offset = 0;
                setCurrentItem(currentItem + items);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
