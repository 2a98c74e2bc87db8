package com.mellatro.photoeditorframe.Help;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * State shared between the gallery screens and the editor, and the share intent of saved images.
 */
public class Utility {
    /**
     * The photo last picked in a gallery screen, decoded.
     */
    public static Bitmap mBitmap;
    /**
     * The path of the photo last picked in GallerySelectionActivity.
     */
    public static String path;

    /**
     * Sends the image at path (type image/*) through the app's FileProvider, to packageName, or
     * through a chooser when packageName is "all". Throws ActivityNotFoundException when no app
     * takes it.
     */
    public static void shareImage(Activity activity, String path, String text, String packageName) {
        // The authority must match the app's declared FileProvider, and path must lie under one of
        // its configured roots, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.mellatro.photoeditorframe.provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Lets the receiving app read the content URI without its own storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName.equals("all")) {
            activity.startActivity(Intent.createChooser(intent, "Share Image"));
        } else {
            intent.setPackage(packageName);
            activity.startActivity(intent);
        }
    }
}
