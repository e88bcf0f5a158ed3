/*
 * Shows a bottom popup to pick a gift and a count and hands both to the send listener. show
 * rebuilds the gift buttons from the given list, selects the first one, resets the count to 1 and
 * refreshes the balance line before opening. The selected gift and the count are shared state: the
 * gift buttons change the selection through select, the "-" and "+" buttons change the count
 * through setNumber, and the send button reads both.
 */
package com.zenbefen.android.factory.popupwindos;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotLiveGiftBean;
import com.zenbefen.android.factory.listener.SpotLiveSendGiftListener;
import com.zenbefen.android.factory.modspotstyle8.R;
import com.zenbefen.android.factory.util.SpotApiUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;

/** The gift panel: the balance, the gifts with their prices, the count and the send button. */
public class SpotLiveGiftWindow extends PopupWindow {
    private final Activity activity;
    private final TextView balance, count;
    private final LinearLayout gifts;
    private SpotLiveSendGiftListener listener;
    private SpotLiveGiftBean selected;
    /**
     * The count of the chosen gift, kept at 1 or more by setNumber.
     */
    private int number = 1;

    public SpotLiveGiftWindow(Activity activity, boolean showRecharge) {
        super(activity);
        this.activity = activity;
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xee222222);
        int pad = SizeUtils.dp2px(10);
        panel.setPadding(pad, pad, pad, pad);
        balance = text(activity);
        panel.addView(balance);
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        gifts = new LinearLayout(activity);
        scroll.addView(gifts);
        panel.addView(scroll);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The minus button cannot go below 1: at 1 it asks for 0 and setNumber clamps it back to
        // 1.
        row.addView(button(activity, "-", v -> setNumber(number - 1)));
        count = text(activity);
        row.addView(count);
        row.addView(button(activity, "+", v -> setNumber(number + 1)));
        row.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        // Sends nothing while no gift is selected, which is the case when show was given an empty
        // list.
        row.addView(button(activity, activity.getString(R.string.spot_gift_send), v -> {
            if (selected != null && listener != null) {
                listener.onLiveSendGift(selected, number);
            }
        }));
        panel.addView(row);
        setContentView(panel);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes input focus while it is open.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Writes the initial count into the count text, which starts empty.
        setNumber(1);
    }

    private static TextView text(Activity activity) {
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setPadding(SizeUtils.dp2px(8), 0, SizeUtils.dp2px(8), 0);
        return text;
    }

    private static Button button(Activity activity, String label, View.OnClickListener click) {
        Button button = new Button(activity);
        button.setText(label);
        button.setOnClickListener(click);
        return button;
    }

    private void setNumber(int number) {
        // Clamps to at least 1, so 0 or -3 become 1, then shows the value.
        this.number = Math.max(1, number);
        count.setText(String.valueOf(this.number));
    }

    public void setOnSendGiftListener(SpotLiveSendGiftListener listener) {
        this.listener = listener;
    }

    public void updateBalance() {
        String coins = SpotApiUtils.getCurrenyByType(SpotApiUtils.getCurrenyType(activity));
        // An empty coin string from the API is shown as "0".
        balance.setText(activity.getString(R.string.spot_gift_balance, coins.isEmpty() ? "0" : coins));
    }

    /** Shows the gifts at the bottom of the anchor's window; the first is chosen. */
    public void show(View anchor, List<SpotLiveGiftBean> list) {
        gifts.removeAllViews();
        // The selection is cleared so that the first gift of the new list becomes selected in the
        // loop below.
        selected = null;
        for (final SpotLiveGiftBean gift : list) {
            final Button item = button(activity, gift.getGoods_title() + "\n" + gift.getGoods_value(), null);
            // The selected state is added before the empty state set, because a StateListDrawable
            // uses the first state that matches and an empty set matches every state.
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(0xffda4826));
            background.addState(new int[0], new ColorDrawable(0xff555555));
            item.setBackground(background);
            item.setTextColor(Color.WHITE);
            item.setOnClickListener(v -> select(item, gift));
            gifts.addView(item);
            // True only on the first pass, so the first gift of the list is the one chosen; with a
            // list of three gifts, the second and third start unselected.
            if (selected == null) {
                select(item, gift);
            }
        }
        // Each opening starts again from a count of 1, whatever was picked last time.
        setNumber(1);
        updateBalance();
        // Anchored only to find the window; the popup sits at the bottom of that window.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void select(Button item, SpotLiveGiftBean gift) {
        selected = gift;
        for (int i = 0; i < gifts.getChildCount(); i++) {
            // Exactly one button, the tapped one, is marked selected, which switches its
            // background to the selected color.
            gifts.getChildAt(i).setSelected(gifts.getChildAt(i) == item);
        }
    }
}
