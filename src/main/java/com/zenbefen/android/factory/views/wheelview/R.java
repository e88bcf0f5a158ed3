package com.zenbefen.android.factory.views.wheelview;

public final class R {
	private R() {}

	public static final class color {
		/** 省市县弹出框分割线颜色 */
		public static final int province_line_border = 2131100191;
		private color() {}
	}

	public static final class drawable {
		/** wheel_bg： 图片资源 */
		public static final int wheel_bg = 2131234348;
		/** wheel_coins_bg :图片资源 */
		public static final int wheel_coins_bg = 2131234350;
		/** wheel_val ： 图片资源 */
		public static final int wheel_val = 2131234351;
		/** wheel_val2： 图片资源 */
		public static final int wheel_val2 = 2131234352;
		/** timepicker_line：中间线的背景 */
		public static final int timepicker_line = 2131233639;
		private drawable() {}
	}

	public static final class string {
		private string() {}
		public static final int app_name = 2131820659;
	}
}
