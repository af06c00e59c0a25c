/*
 * Builds the album, camera and crop intents and turns a returned Uri into a file path. The camera
 * and crop methods store their output Uri in static fields before launching. The caller's
 * onActivityResult reads those fields afterwards, typically passing imageUriFromCamera to
 * cropImage and then cropImageUri to getImageAbsolutePath. Output files go into the external cache
 * directory, or the internal cache when it is missing.
 */
package com.fl.taoli.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Album, camera and crop intents. The camera writes through the FileProvider
 * "<package>.fileprovider" (res/xml/file_paths.xml); the crop writes to a file Uri.
 */
public class PhotoUtils {

    /**
     * Shared static state between launching an intent and handling its result. Each new call
     * overwrites the previous Uri.
     */
    public static Uri imageUriFromCamera;
    public static Uri cropImageUri;

    public static void openLocalImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openCameraImage(Activity activity, int requestCode) {
        File file = new File(photoDir(activity), "camera_" + System.currentTimeMillis() + ".jpg");
        imageUriFromCamera = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        // Grants the camera app read and write access to the content Uri so it can write the
        // photo.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Square 300 x 300 crop of uri into a new file, kept in cropImageUri.
     */
    public static void cropImage(Activity activity, Uri uri, int requestCode) {
        File file = new File(photoDir(activity), "crop_" + System.currentTimeMillis() + ".jpg");
        // A plain file Uri, so getImageAbsolutePath can return its path directly without a query.
        cropImageUri = Uri.fromFile(file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false, the cropped image is written to EXTRA_OUTPUT rather than
        // returned inside the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file path behind a file or media Uri, or null.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.Images.Media.DATA};
        // Other Uris are resolved through the media DATA column. try-with-resources closes the
        // cursor, and a null cursor is simply skipped.
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static File photoDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable.
        return dir != null ? dir : context.getCacheDir();
    }
}
