/*
 * Holds one permission name string as a compile-time constant.
 */
package com.zenbefen.android.app4x;

public final class Manifest {
	
	public static final class permission{
		public static final String huizhou = "getui.permission.GetuiService.com.hoge.android.app.huizhou";
	}
	
}
