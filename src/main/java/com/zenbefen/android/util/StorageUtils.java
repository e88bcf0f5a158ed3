package com.zenbefen.android.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /** A writable directory of the app (external files dir, else internal files dir). */
    public static String getPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
