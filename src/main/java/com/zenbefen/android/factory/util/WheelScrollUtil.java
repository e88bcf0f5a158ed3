/*
 * Builds cyclic digit wheels showing 0 to 9 and carries overflow into the wheel to the left, which
 * it finds by view id. The ids double as digit positions: the wheel left of id n must be found in
 * the activity under id n-1. No wheel is sought below index 0; at that point ChangeListener is
 * told that the leftmost wheel overflowed.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.wheelview.NumericWheelAdapter;
import com.zenbefen.android.factory.wheel.WheelView2;

public class WheelScrollUtil {
	
	private static final int SCROLL_TIME = 1000;

	public static WheelView2 initWheel(Context context, int id, int currentItems, int visibleItems) {
		WheelView2 wheelView2 = new WheelView2(context);
		wheelView2.setId(id);
		wheelView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		wheelView2.setAdapter(new NumericWheelAdapter(0, 9));
		wheelView2.setCurrentItem(currentItems);
		wheelView2.setVisibleItems(visibleItems);// 设置显示行数
		wheelView2.setItemTextColor(0xfffefc5e);// 设置字体颜色
		wheelView2.setValueTextColor(0xfffefc5e);
		wheelView2.setCyclic(true);// 可循环滚动
		wheelView2.setInterpolator(new AnticipateOvershootInterpolator());// 设置滚动效果
		return wheelView2;
	}
	
	public static void addWhell(Activity activity, WheelView2 currentWheel, int currentIndex, int addindex, ChangeListener listener){
		if(currentWheel == null){
			return;
		}
		int pre = currentWheel.getCurrentItem();
		// The carry test uses the item read before scrolling. A sum of exactly 9 still calls
		// change, but change's loop needs more than 9 and so does nothing.
		currentWheel.scroll(addindex, SCROLL_TIME);
		int cur = pre + addindex;
		if(cur >= 9){
			change(activity, currentWheel, currentIndex, addindex, listener);
		}
	}
	
	public static void change(Activity activity, WheelView2 currentWheel, int currentIndex, int changeAdd, ChangeListener listener){
		//  如果移动的数字和当前数字的超过了10， 那么上一位也得加一
		while(currentWheel.getCurrentItem() + changeAdd > 9){
			// Example: item 7 plus 5 makes 12, so the carry is 1 and the wheel with id
			// currentIndex-1 scrolls by 1, after which the loop tests that wheel. At index 0 the
			// listener is called instead, so it must be non-null then.
			changeAdd =  (currentWheel.getCurrentItem() + changeAdd) / 10;
			if(currentIndex < 1){
				listener.onAddWheelListener(currentWheel);
				return;
			}
			currentIndex -= 1;
			currentWheel = findWheelById(activity, currentIndex);
			currentWheel.scroll(changeAdd,SCROLL_TIME);
		}
	}
	
	public static WheelView2 findWheelById(Activity activity, int wheel_id){
		return (WheelView2) activity.findViewById(wheel_id);
	}
	
	public interface ChangeListener{
		void onAddWheelListener(WheelView2 wheelView2);
	}
 }
