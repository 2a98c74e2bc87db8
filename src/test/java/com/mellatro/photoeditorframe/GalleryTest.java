/*
 * Robolectric tests of the photo browser used by GalleryActivity and GallerySelectionActivity.
 * setUp writes five small PNGs into two folders under the files dir, each with its own
 * modification time, and passes that tree to Host.mediaStore, so the lists come from known files.
 * The list helper measures and lays out a RecyclerView so view holders exist; text and click then
 * read or tap a row. MyCreationsTest reuses these helpers. The tests cover folder rows and counts,
 * opening the editor or returning a picked path, the two halves of the folder filter, and
 * multi-selection across a removal.
 */
package com.mellatro.photoeditorframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellatro.photoeditorframe.Activity.EditActvity;
import com.mellatro.photoeditorframe.Activity.GalleryActivity;
import com.mellatro.photoeditorframe.Activity.GallerySelectionActivity;
import com.mellatro.photoeditorframe.Adapter.FolderAdapter;
import com.mellatro.photoeditorframe.Adapter.PhotosAdapter;
import com.mellatro.photoeditorframe.Help.Utility;
import com.mellatro.photoeditorframe.host.Host;
import com.mellatro.photoeditorframe.newMedia.bean.PhotoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** The device's photos by folder, newest first, in GalleryActivity and GallerySelectionActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * The newest file of each folder, kept for the path checks.
     */
    private File newestCamera, newestAlbum;

    @Before
    public void setUp() throws IOException {
        Host.prepare();
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "device");
        // Base time in milliseconds. The offsets make c2 (+5000) the newest, then c3, c1, a2 and
        // a1.
        long t = 1_700_000_000_000L;
        photo(root, "Album/a1.png", t + 1000);
        newestAlbum = photo(root, "Album/a2.png", t + 2000);
        photo(root, "Camera/c1.png", t + 3000);
        newestCamera = photo(root, "Camera/c2.png", t + 5000);
        // c3 is written after c2 but is older, so writing order differs from the newest-first
        // order the tests expect.
        photo(root, "Camera/c3.png", t + 4000);
        Host.mediaStore(root);
        // Cleared so the path read in changePhotoReturnsPickedPath can only have been set during
        // that test.
        Utility.path = null;
    }

    @Test
    public void foldersThenPhotosThenEditor() {
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Called before the lists are read, so the folder data is in place.
        Host.idle();
        RecyclerView folders = list(a, R.id.rv_folder);
        assertEquals(2, folders.getAdapter().getItemCount());
        // Each row shows the folder name and its photo count; Camera comes first because it holds
        // the newest photo.
        assertEquals("Camera 3", text(folders, 0, R.id.tv_folder) + " " + text(folders, 0, R.id.tv_items));
        assertEquals("Album 2", text(folders, 1, R.id.tv_folder) + " " + text(folders, 1, R.id.tv_items));

        // Opening a folder hides the folder panel and shows the photo grid.
        click(folders, 0);
        assertEquals(View.GONE, a.findViewById(R.id.rl_folder_photo).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_photo).getVisibility());
        RecyclerView photos = list(a, R.id.rv_photo);
        assertEquals(3, photos.getAdapter().getItemCount());
        // Row 0 is c2, the newest Camera photo; its absolute path is the extra the editor reads.
        click(photos, 0);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(EditActvity.class.getName(), edit.getComponent().getClassName());
        assertEquals(newestCamera.getAbsolutePath(), edit.getStringExtra("path"));

        // From the photo grid the menu button returns to the folders; pressed again from the
        // folders, it finishes the activity.
        a.findViewById(R.id.iv_menu).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_folder_photo).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_photo).getVisibility());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.iv_menu).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void folderFilterChangesTheRowsOnlyWhenItPublishes() {
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        Host.idle();
        FolderAdapter adapter = (FolderAdapter) list(a, R.id.rv_folder).getAdapter();
        Filter filter = adapter.getFilter();
        // the half that Android runs on the filter's own thread
        ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "alb"));
        assertEquals(2, adapter.getItemCount());
        filter.filter("alb"); // both halves, here on this thread
        // "alb" keeps Album but not Camera, so the match ignores case.
        assertEquals(1, adapter.getItemCount());
        assertEquals("Album", text(list(a, R.id.rv_folder), 0, R.id.tv_folder));
    }

    @Test
    public void selectionMarksCheckedPhotosKeepsTapsOnTheirRowAfterARemovalAndClearsOnLeaving() {
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        Host.idle();
        click(list(a, R.id.rv_folder), 0);
        PhotosAdapter adapter = (PhotosAdapter) list(a, R.id.rv_photo).getAdapter();
        // In multi-select mode every row shows a marker and a tap toggles that photo.
        adapter.multiselection(true);
        click(list(a, R.id.rv_photo), 0);
        RecyclerView photos = list(a, R.id.rv_photo);
        // marker gives the resource id the marker drawable was created from, ic_select for a
        // picked photo.
        assertEquals(R.drawable.ic_select, marker(photos, 0));
        assertEquals(R.drawable.ic_un_select, marker(photos, 1));

        // c3 (row 1) goes; the row that showed c1 is tapped before the grid is laid out again
        adapter.removeItem(1);
        // photos is not laid out again through list, so holder 1 is the stale one, and the tap
        // must still select c1, now at position 1.
        click(photos, 1);
        ArrayList<String> selected = new ArrayList<>();
        for (PhotoItem item : adapter.getSelected()) {
            selected.add(new File(item.getPath()).getName());
        }
        // Selection keeps tap order: c2 first, then c1.
        assertEquals(Arrays.asList("c2.png", "c1.png"), selected);

        adapter.multiselection(false);
        // Turning multi-select off clears the selection.
        assertTrue(adapter.getSelected().isEmpty());
    }

    private static int marker(RecyclerView rv, int pos) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so callers pass a
        // list that has just been laid out.
        ImageView marker = rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.cb_multi_selection);
        assertEquals(View.VISIBLE, marker.getVisibility());
        // Robolectric's shadow records the resource id a drawable came from, so the check compares
        // ids rather than pixels.
        return shadowOf(marker.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void changePhotoReturnsPickedPath() {
        GallerySelectionActivity a = Robolectric.buildActivity(GallerySelectionActivity.class).setup().get();
        Host.idle();
        // Row 1 is Album; its row 0 is a2, the newer album photo.
        click(list(a, R.id.rv_folder), 1);
        click(list(a, R.id.rv_photo), 0);
        // The pick comes back through the static Utility.path, not the result Intent.
        assertEquals(newestAlbum.getAbsolutePath(), Utility.path);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    private static File photo(File root, String name, long time) throws IOException {
        File f = new File(root, name);
        // The parent folder is created first, so its name becomes the folder the gallery groups
        // the photo under.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Gives each file the distinct timestamp chosen in setUp.
        f.setLastModified(time);
        return f;
    }

    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Measuring and laying out at a fixed 480x800 makes the RecyclerView bind its visible
        // rows, so their holders can be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    static String text(RecyclerView rv, int pos, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    static void click(RecyclerView rv, int pos) {
        // Taps the row's root view; a row that is not laid out has no holder and this throws.
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }
}
