/*
 * Gives permission lists for camera and camera-with-microphone use, each a new array per call,
 * plus a callback for the granted or denied outcome.
 */
package com.zenbefen.android.util.rom;

import android.Manifest;

public class PermissionUtil {

    public interface IPermissionCallBack {
        void permissionsGranted();

        void permissionsDenied();
    }

    public static String[] getCameraPermission() {
        return new String[]{Manifest.permission.CAMERA};
    }

    public static String[] getCameraAudioPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }
}
