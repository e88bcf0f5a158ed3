package com.zenbefen.android.factory.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Media picked for the next publish screen: the picture paths and the video path.
 */
public class CameraConfig {
    public static List<String> allPictures = new ArrayList<>();
    public static String video_url = "";

    public static void cleanContainer() {
        allPictures.clear();
        video_url = "";
    }
}
