package com.zenbefen.android.factory.util.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Builds the pick intents for pictures and videos, and turns a pick result into a local file path
 * and a thumbnail. Picked content is copied into the app's media directory.
 */
public class UploadActionUtil {
    public static final int PICK_IMAGE = 1001;
    public static final int PICK_VIDEO = 1002;

    public interface OnUploadActionListener {
        void onUploadAction(String type, Intent intent, int requestCode, Boolean isVideo);
    }

    public interface OnSaveResultListener {
        void onSaveImageResult(String path, Bitmap bitmap, Boolean isVideoOrRedact);

        void onSaveRecordResult(String path, Bitmap bitmap);

        void onSaveVideoResult(String path, Bitmap thumb, Boolean isVideo);
    }

    /** The in-app camera, offered instead of the picker when a camera is asked for. */
    public interface ImageUploadListener {
        void imageUpload();
    }

    public interface VideoUploadListener {
        void videoUpload();
    }

    private final Context context;

    public UploadActionUtil(Context context) {
        this.context = context;
    }

    public UploadActionUtil(Context context, int maxSize) {
        this(context);
    }

    public void onUploadImageAction(OnUploadActionListener listener, boolean camera) {
        onUploadImageAction(listener, null, camera, null);
    }

    public void onUploadImageAction(OnUploadActionListener listener, ImageUploadListener cameraListener, boolean camera, String sign) {
        if (camera && cameraListener != null) {
            cameraListener.imageUpload();
            return;
        }
        listener.onUploadAction("image", new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_IMAGE, false);
    }

    public void onUploadVideoAction(OnUploadActionListener listener) {
        onUploadVideoAction(listener, null);
    }

    public void onUploadVideoAction(OnUploadActionListener listener, VideoUploadListener cameraListener) {
        listener.onUploadAction("video", new Intent(Intent.ACTION_PICK).setType("video/*"), PICK_VIDEO, true);
    }

    public void onUploadResult(int requestCode, int resultCode, Intent data, OnSaveResultListener listener) {
        if (data == null || data.getData() == null || (requestCode != PICK_IMAGE && requestCode != PICK_VIDEO)) {
            return;
        }
        boolean video = requestCode == PICK_VIDEO;
        String path = toLocalFile(data.getData(), video ? ".mp4" : ".jpg");
        if (path == null) {
            return;
        }
        if (video) {
            listener.onSaveVideoResult(path, ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND), true);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            listener.onSaveImageResult(path, BitmapFactory.decodeFile(path, options), false);
        }
    }

    private String toLocalFile(Uri uri, String suffix) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(StorageUtils.getPath(context));
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + suffix);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
