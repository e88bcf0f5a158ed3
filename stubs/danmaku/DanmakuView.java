/*
 * Stand-in for the danmaku (bullet comment) renderer library, which is not rebuilt: a transparent
 * overlay that shows each item it is given as a line of text crossing from right to left.
 */
package danmaku;

import android.content.Context;
import android.os.SystemClock;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DanmakuView extends FrameLayout {
    /** How long an item takes to cross, in ms. */
    public static final long CROSS_TIME = 6000;
    private final long start = SystemClock.uptimeMillis();
    private int line;

    public DanmakuView(Context context) {
        super(context);
    }

    /** The time on the renderer's clock, in ms since it was made. */
    public long getCurrentTime() {
        return SystemClock.uptimeMillis() - start;
    }

    /** Shows text (size in sp, colour ARGB, padding in px) on the next of four lines; it leaves when it has crossed. */
    public void addItem(String text, float textSizeSp, int color, int padding) {
        final TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        item.setPadding(padding, padding, padding, padding);
        item.setSingleLine(true);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (line++ % 4 * textSizeSp * 2 * getResources().getDisplayMetrics().density);
        addView(item, params);
        item.setTranslationX(getWidth());
        item.animate().translationX(-getWidth()).setDuration(CROSS_TIME).withEndAction(() -> removeView(item)).start();
    }
}
