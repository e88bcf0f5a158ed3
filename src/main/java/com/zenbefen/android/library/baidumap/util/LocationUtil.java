/*
 * Finds the newest last-known fix across the enabled providers and writes its coordinates into
 * Variable's static fields. When reverse geocoding succeeds, it also writes the first address line
 * and the province there, then calls the listener. No new fix is requested. Failure is reported
 * when no provider has a stored position or location permission is lacking.
 */
package com.zenbefen.android.library.baidumap.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;

import java.util.List;

/**
 * Reads the device's last known position from Android's location service, stores it in Variable
 * (LAT, LNG, LOCATION_ADDRESS, LOCATION_PROVINCE_NAME) and tells the listener.
 */
public class LocationUtil {

    public static void getLocation(Context context, CurrentLocationListener listener) {
        Location location = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers; among their stored fixes the one
            // with the latest time wins.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            // Without location permission these calls throw SecurityException, which is handled
            // like having no fix.
            location = null;
        }
        if (location == null) {
            if (listener != null) {
                listener.onReceiveLocationFail();
            }
            return;
        }
        Variable.LAT = String.valueOf(location.getLatitude());
        Variable.LNG = String.valueOf(location.getLongitude());
        try {
            // If the geocoder throws or finds nothing, LAT and LNG stay set while the address
            // fields keep their earlier values.
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // Prefers the first address line and falls back to the locality when the address
                // has no lines, that is a max index of -1.
                Variable.LOCATION_ADDRESS = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getLocality();
                Variable.LOCATION_PROVINCE_NAME = address.getAdminArea();
            }
        } catch (Exception e) {
            // no address for this position: the coordinates stand alone
        }
        if (listener != null) {
            listener.onReceiveLocationSuccess(new BDLocation());
        }
    }
}
