// Stand-in for Android's MediaStore provider (Robolectric has none): lists the image files found
// under a folder, with the columns the app's loaders read, read from the files themselves.
package com.mellatro.photoeditorframe.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    /** The folder whose images (searched recursively) are "the device's" images. */
    public static File root;

    private static final String[] COLUMNS = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Selection is not applied; sortOrder "column [ASC|DESC]" is. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is not read: any query lists the image files under root, and _ID is only the
        // row's position in that walk, unlike Android's media provider.
        List<Object[]> rows = new ArrayList<>();
        collect(root, rows);
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            String[] order = sortOrder.trim().split("\\s+");
            int col = Arrays.asList(COLUMNS).indexOf(order[0]);
            if (col >= 0) {
                @SuppressWarnings("unchecked")
                Comparator<Object[]> by = (a, b) -> ((Comparable<Object>) a[col]).compareTo(b[col]);
                rows.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? by.reversed() : by);
            }
        }
        String[] names = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(names);
        for (Object[] row : rows) {
            Object[] out = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                int col = Arrays.asList(COLUMNS).indexOf(names[i]);
                out[i] = col >= 0 ? row[col] : null;
            }
            cursor.addRow(out);
        }
        return cursor;
    }

    private static void collect(File dir, List<Object[]> rows) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, rows);
                continue;
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), o);
            if (o.outWidth > 0 && o.outHeight > 0) {
                rows.add(new Object[]{(long) rows.size() + 1, f.getAbsolutePath(), f.getParentFile().getName(),
                        f.lastModified() / 1000, o.outWidth, o.outHeight});
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Insert gives null and delete and update report 0 rows here, where Android's media provider
     * changes its entries.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
