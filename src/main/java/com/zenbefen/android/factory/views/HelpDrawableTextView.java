/*
 * A text view that shows one drawable beside its text, sized and placed from XML attributes. init
 * reads the width, height, image and side from the styled attributes. drawDrawable then sets the
 * image as the compound drawable on that side.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenbefen.android.factory.modhelpbase.R;

public class HelpDrawableTextView extends AppCompatTextView {

    /**
     * Side codes read from the location attribute and used by drawDrawable; LEFT is the default.
     */
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;

    public HelpDrawableTextView(Context context) {
        this(context, null);
    }

    public HelpDrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelpDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HelpDrawableTextView);
            int width = a.getDimensionPixelSize(R.styleable.HelpDrawableTextView_help_drawable_width, 0);
            int height = a.getDimensionPixelSize(R.styleable.HelpDrawableTextView_help_drawable_height, 0);
            Drawable drawable = a.getDrawable(R.styleable.HelpDrawableTextView_help_drawable_src);
            int location = a.getInt(R.styleable.HelpDrawableTextView_help_drawable_location, LEFT);
            // The TypedArray is recycled only after all four values are read; the Drawable taken
            // from it stays usable afterwards.
            a.recycle();

            drawDrawable(drawable, width, height, location);
        }
    }

    public void drawDrawable(Drawable drawable, int width, int height, int location) {
        if (drawable != null) {
            // If either size is 0 the bounds are left alone, and setCompoundDrawables draws with
            // whatever bounds the drawable already has.
            if (width != 0 && height != 0) {
                drawable.setBounds(0, 0, width, height);
            }
            // Each case clears the other three sides. A location outside 1 to 4, or a null
            // drawable, leaves the current compound drawables untouched.
            switch (location) {
                case LEFT:
                    setCompoundDrawables(drawable, null, null, null);
                    break;
                case TOP:
                    setCompoundDrawables(null, drawable, null, null);
                    break;
                case RIGHT:
                    setCompoundDrawables(null, null, drawable, null);
                    break;
                case BOTTOM:
                    setCompoundDrawables(null, null, null, drawable);
                    break;
            }
        }
    }
}
