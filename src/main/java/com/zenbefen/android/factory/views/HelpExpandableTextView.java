/*
 * Shows a block of text cut to a maximum number of lines, with a label below it that expands the
 * text to full height and collapses it back. The constructor builds the two child text views
 * first, then applies the XML attributes through bindTextView, then hooks up the label's click
 * handler; both later steps use the views. bindTextView sets the text and, after a short delay,
 * measures the line count to clamp the height and decide whether the label shows. Clicks animate
 * the text's height between the clamped height and the full height.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modhelpbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ResourceUtils;

public class HelpExpandableTextView extends LinearLayout {

    private int default_text_color = Color.BLACK;
    /**
     * Defaults used when the XML leaves an attribute out. Sizes are pixel values, so the default
     * text size is 12 px.
     */
    private int default_text_size = 12;
    private int default_line = 3;
    private int default_linespacing_extra = 0;
    private int text_color = Color.BLACK;
    private int text_size = 12;
    private int max_line = 3;
    private int line_spacing_extra = 0;
    /**
     * Padding and colour for the label, set through the setters. They only take effect on the next
     * bindTextView, which means the next setText.
     */
    private int expand_horizontal_padding = 0;
    private int expand_vertical_padding = 0;
    private int expand_text_color = Color.BLACK;

    private String content_text;
    private TextView content_tv;
    private TextView expand_tv;

    public HelpExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initWithAttrs(context, attrs);
        setListener();
    }

    private void initWithAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HelpExpandableTextView);
        text_color = array.getColor(R.styleable.HelpExpandableTextView_textcolor, default_text_color);
        // Sizes come back in pixels and are applied with COMPLEX_UNIT_PX in bindTextView, so no
        // unit conversion happens later.
        text_size = array.getDimensionPixelSize(R.styleable.HelpExpandableTextView_textsize, default_text_size);
        line_spacing_extra = array.getDimensionPixelSize(R.styleable.HelpExpandableTextView_linespacingextra, default_linespacing_extra);
        max_line = array.getInt(R.styleable.HelpExpandableTextView_maxline, default_line);
        content_text = array.getString(R.styleable.HelpExpandableTextView_expandtext);
        bindTextView(text_color, text_size, max_line, content_text, line_spacing_extra);
        array.recycle();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        content_tv = Util.getNewTextView(getContext());
        addView(content_tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        expand_tv = Util.getNewTextView(getContext());
        // The paddings are still 0 here, because the setters can only run after construction.
        expand_tv.setPadding(expand_horizontal_padding, expand_vertical_padding, expand_horizontal_padding, expand_vertical_padding);
        LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        expand_tv.setVisibility(View.GONE);
        addView(expand_tv, llp);
    }

    private void bindTextView(final int text_color, float text_size, final int line, String content_text, int line_spacing_extra) {
        content_tv.setTextColor(text_color);
        content_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
        content_tv.setText(content_text);
        content_tv.setLineSpacing(line_spacing_extra, 1.0f);
        // Only left and top take the stored paddings; right and bottom are reset to 0.
        expand_tv.setPadding(expand_horizontal_padding, expand_vertical_padding, 0, 0);
        expand_tv.setTextColor(expand_text_color);
        expand_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
        expand_tv.setText(ResourceUtils.getString(R.string.help_expand));
        // The line count is read 100 ms later so the new text has been laid out, since TextView
        // reports 0 lines before layout. With a 3-line limit, 5 lines of text and a 40 px line
        // height, the height becomes 120 px and the label shows. With 2 lines, the height becomes
        // 80 px and the label hides.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                content_tv.setHeight(content_tv.getLineCount() > line ? line * content_tv.getLineHeight() : content_tv.getLineCount() * content_tv.getLineHeight());
                expand_tv.setVisibility(content_tv.getLineCount() > line ? View.VISIBLE : View.GONE);
            }
        }, 100);
    }

    private void setListener() {
        expand_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows the label, which bindTextView puts back to "expand", so a
                // later setText starts collapsed again.
                boolean isExpand = ResourceUtils.getString(R.string.help_expand).equals(expand_tv.getText().toString());
                final int startValue = content_tv.getHeight();
                int deltaValue = 0;
                if (isExpand) {
                    // Deltas are measured from the current height. Expanding 5 lines at 40 px from
                    // 120 px gives 200 - 120 = 80. Collapsing back gives 3 × 40 - 200 = -80. The
                    // animation moves the height by that amount over 350 ms.
                    deltaValue = content_tv.getLineHeight() * content_tv.getLineCount() - startValue;
                    expand_tv.setText(ResourceUtils.getString(R.string.help_pack));
                } else {
                    deltaValue = content_tv.getLineHeight() * max_line - startValue;
                    expand_tv.setText(ResourceUtils.getString(R.string.help_expand));
                }
                final int finalDeltaValue = deltaValue;
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        content_tv.setHeight((int) (startValue + finalDeltaValue * interpolatedTime));
                    }
                };
                animation.setDuration(350);
                content_tv.startAnimation(animation);
            }
        });
    }

    public TextView getTextView() {
        return content_tv;
    }

    /**
     * text must be non-null, since toString is called on it. The stored colour, size, line limit
     * and spacing are applied again.
     */
    public void setText(CharSequence text) {
        bindTextView(text_color, text_size, max_line, text.toString(), line_spacing_extra);
    }

    public void setExpand_horizontal_padding(int expand_horizontal_padding) {
        this.expand_horizontal_padding = expand_horizontal_padding;
    }

    public void setExpand_vertical_padding(int expand_vertical_padding) {
        this.expand_vertical_padding = expand_vertical_padding;
    }

    public void setExpandTextColor(int expand_text_color) {
        this.expand_text_color = expand_text_color;
    }
}
