/*
 * Stand-in for the Baidu location SDK's BDLocation (a device SDK that is not rebuilt here).
 * The app's callers take it only as a callback parameter and read Variable's fields instead.
 */
package com.baidu.location;

public class BDLocation {
}
