/*
 * Lays children out left to right and wraps them into rows when the next child no longer fits the
 * width inside the padding. onMeasure rebuilds the list of Line rows on every pass and sums their
 * heights. onLayout walks those same rows top to bottom, so layout depends on the rows built by
 * the latest measure. Gaps between children and between rows come from the width_space and
 * height_space attributes, 20dp and 10dp by default.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modcontributestyle7.R;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局
 */

public class Contribute7FlowLayout extends ViewGroup {

    private List<Line> mLines = new ArrayList<Line>();
    private Line mCurrentLine;
    private int mMaxWidth;

    private float horizontal_space;
    private float vertical_space;

    /**
     * Returns the live row list that each onMeasure clears and refills.
     */
    public List<Line> getmLines() {
        return mLines;
    }

    public Contribute7FlowLayout(Context context) {
        this(context, null);
    }


    public Contribute7FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ContributeFlowLayout);
        horizontal_space = a.getDimension(R.styleable.ContributeFlowLayout_width_space, SizeUtils.dp2px(20));
        vertical_space = a.getDimension(R.styleable.ContributeFlowLayout_height_space, SizeUtils.dp2px(10));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 保证每次绘制的时候都是一个开始
        mLines.clear();
        mCurrentLine = null;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Width available to rows. The measured width is the full spec size, whatever the children
        // take.
        mMaxWidth = widthSize - getPaddingLeft() - getPaddingRight();

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child is measured with this layout's own specs before row placement, so
            // canAddView and addView read fresh measured widths.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            if (mCurrentLine == null) { //第一个view
                mCurrentLine = new Line(mMaxWidth, horizontal_space);
                mCurrentLine.addView(child);
                mLines.add(mCurrentLine);
            } else {
                // 判断是否可以添加
                if (mCurrentLine.canAddView(child)) {
                    mCurrentLine.addView(child);
                } else {
                    // 换行
                    mCurrentLine = new Line(mMaxWidth, horizontal_space);
                    mCurrentLine.addView(child);
                    mLines.add(mCurrentLine);
                }
            }
        }

        // 垂直方向的高度等于所有行高加上内边距和行间距
        int heightSize = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < mLines.size(); i++) {
            heightSize += mLines.get(i).height;
        }

        // Example: three rows 40px high, a 10px row gap and no padding give 120 + 2 * 10 = 140.
        // With no children, only the padding remains.
        heightSize = (int) (heightSize + Math.max(0, mLines.size() - 1) * vertical_space);

        setMeasuredDimension(widthSize, heightSize);
    }


    /**
     * 对每一行进行layout
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r and b arguments are ignored and placement starts from the padding. The gap
        // goes only between rows, matching the height summed in onMeasure.
        int curT = getPaddingTop();
        int curL = getPaddingLeft();
        for (int i = 0; i < mLines.size(); i++) {
            Line line = mLines.get(i);
            // Line.layout takes the top first, then the left.
            line.layout(curT, curL);
            curT += line.height;
            if (i != mLines.size() - 1) {
                curT = (int) (curT + vertical_space);
            }
        }
    }


    public class Line {
        private int maxWidth;
        /**
         * Sum of child widths plus one space per child after the first; capped at maxWidth when a
         * lone first child is wider.
         */
        private int usedWidth;
        private int height;

        private List<View> views = new ArrayList<View>();
        private float space;


        public Line(int maxWidth, float space) {
            this.maxWidth = maxWidth;
            this.space = space;
        }

        /**
         * 添加的view，X轴关系与view距离 累加
         *
         * @param view
         */
        public void addView(View view) {
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();

            // 添加的是第一个
            if (views.size() == 0) {
                if (childWidth > maxWidth) { //如果第一个view超过了最大值，就让这个View充满X轴
                    // Capping usedWidth makes the next canAddView fail, so an oversized child sits
                    // alone in its row; it is still laid out at its full measured width.
                    usedWidth = maxWidth;
                    height = childHeight;
                } else {
                    usedWidth = childWidth;
                    height = childHeight;
                }
            } else {
                // Example: usedWidth 100, space 20 and a 60px child give 180.
                usedWidth = (int) (usedWidth + (childWidth + space));
                // 获取高度 最高的那个view
                height = childHeight > height ? childHeight : height;
            }

            views.add(view);
        }

        public boolean canAddView(View child) {
            // 添加的是第一个
            if (views.size() == 0) {
                return true;
            }
            // Example: maxWidth 300, usedWidth 200 and space 20 leave 80, so a child up to 80 wide
            // fits and one 81 wide starts a new row.
            int childWidth = child.getMeasuredWidth();
            // 目前已经使用的width + 需要添加的child的width > 最大的width 就返回false
            return !(childWidth > maxWidth - usedWidth - space);
        }

        /**
         * 摆放这一行里的view
         *
         * @param t top
         * @param l left
         */
        public void layout(int t, int l) {
            int curL = l;
            for (int i = 0; i < views.size(); i++) {
                View child = views.get(i);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                // Re-measures at exactly the size found in onMeasure so the child's own layout
                // uses those dimensions. Every child shares the row's top edge, so shorter
                // children align to the top.
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));

                childWidth = child.getMeasuredWidth();
                child.layout(curL, t, curL + childWidth, t + childHeight);

                curL = (int) (curL + (childWidth + space));
            }
        }
    }
}
