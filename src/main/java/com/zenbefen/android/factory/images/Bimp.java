package com.zenbefen.android.factory.images;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths of the pictures picked in an editor, kept until the editor clears them.
 */
public class Bimp {
    /** Event action whose object is the List of picked picture paths. */
    public static final String imageSelectedAction = "imageSelectedAction";
    public static List<String> picturePaths = new ArrayList<>();

    public static void clearContainer() {
        picturePaths.clear();
    }
}
