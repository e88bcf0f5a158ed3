package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.inter.LoadingImageListener;

import java.io.File;

/**
 * Image loading. Remote images are not fetched in this build: a call with a placeholder shows
 * the placeholder, a call without one leaves the view as it is, and a listener is not called.
 */
public class ImageLoaderUtil {
    /** Placeholders for small and large images. */
    public static int loading_50 = R.drawable.framework_image_placeholder;
    public static int loading_400 = R.drawable.framework_image_placeholder;

    public static void loadingImg(Context context, String url, ImageView view) {
    }

    public static void loadingImg(Context context, String url, ImageView view, int placeholder) {
        showPlaceholder(view, placeholder);
    }

    public static void loadingImg(Context context, String url, ImageView view, int width, int height) {
    }

    public static void loadingImg(Context context, String url, ImageView view, int placeholder, int width, int height) {
        showPlaceholder(view, placeholder);
    }

    public static void loadingImg(Context context, File file, ImageView view, int placeholder) {
        showPlaceholder(view, placeholder);
    }

    public static void loadingImg(Context context, String url, LoadingImageListener listener) {
    }

    public static void loadingImg(Context context, ImageView view, String url, LoadingImageListener listener) {
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView view) {
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView view, int placeholder) {
        showPlaceholder(view, placeholder);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView view, int width, int height) {
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView view, int placeholder, int width, int height) {
        showPlaceholder(view, placeholder);
    }

    public static void loadingCircleImage(Context context, String url, ImageView view, int width, int height, int radius, int placeholder) {
        showPlaceholder(view, placeholder);
    }

    /** The url to load for the given sizes: urls are used as they are. */
    public static String setImageLoadMap(String url, int placeholder, int width, int height, int width2, int height2) {
        return url;
    }

    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        return url;
    }

    private static void showPlaceholder(ImageView view, int placeholder) {
        if (view != null && placeholder != 0) {
            view.setImageResource(placeholder);
        }
    }
}
