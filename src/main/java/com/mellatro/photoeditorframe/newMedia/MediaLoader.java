package com.mellatro.photoeditorframe.newMedia;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.mellatro.photoeditorframe.newMedia.bean.PhotoFolder;
import com.mellatro.photoeditorframe.newMedia.bean.PhotoItem;
import com.mellatro.photoeditorframe.newMedia.bean.PhotoResult;
import com.mellatro.photoeditorframe.newMedia.callback.OnPhotoLoaderCallBack;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the images of the media store through the activity's LoaderManager and groups them by
 * their parent folder.
 */
public class MediaLoader {
    private static MediaLoader loader;

    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
    };

    public static MediaLoader getLoader() {
        // One instance per process, made on the first call.
        if (loader == null) {
            loader = new MediaLoader();
        }
        return loader;
    }

    /**
     * Starts (or reconnects to) the loader with that id; callBack gets the folders on the main
     * thread each time the loader delivers.
     */
    public void loadPhotos(FragmentActivity activity, OnPhotoLoaderCallBack callBack, int loaderId) {
        // Calls with the same loaderId share one loader, so different lists need different ids.
        LoaderManager.getInstance(activity).initLoader(loaderId, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
                // DATE_ADDED DESC puts the newest images first; the ordering in toResult rests on
                // it.
                return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            }

            @Override
            public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
                // CursorLoader redelivers when the media store changes, so callBack can be called
                // many times.
                callBack.onResult(toResult(cursor));
            }

            @Override
            public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            }
        });
    }

    /**
     * The cursor is sorted newest first, so each folder's items and the folder order (by first
     * appearance) come out newest first too.
     */
    private PhotoResult toResult(Cursor cursor) {
        PhotoResult result = new PhotoResult();
        // A null cursor, e.g. from a failed query, yields a result with no folders.
        if (cursor == null) {
            return result;
        }
        Map<String, PhotoFolder> folders = new LinkedHashMap<>();
        // Throws IllegalArgumentException if the column is not in the projection.
        int data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int bucket = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        // a redelivered cursor may already have been read to the end
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            String path = cursor.getString(data);
            // Rows without a file path are skipped, since new File(null) would throw.
            if (path == null) {
                continue;
            }
            // Grouped by parent directory, not by bucket name, so two folders with the same name
            // stay apart; e.g. "/a/Camera/x.jpg" goes under "/a/Camera".
            String parent = new File(path).getParent();
            PhotoFolder folder = folders.get(parent);
            if (folder == null) {
                // The folder takes the bucket name of its first, newest row.
                folder = new PhotoFolder(cursor.getString(bucket));
                folders.put(parent, folder);
            }
            folder.getItems().add(new PhotoItem(path));
        }
        result.getFolders().addAll(folders.values());
        return result;
    }
}
