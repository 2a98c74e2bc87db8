/*
 * Tests MyCreaionActivity, which lists the PNGs in cache/Temps, along with its per-item
 * Share/Delete popup and ShareImageActivity's share and delete buttons. setUp creates Temps,
 * resets the static checkDelete flag and empties FileProvider's cached roots, so share URIs
 * resolve against the current test's cache dir. The png helper writes small files into Temps, and
 * menu opens row 0's popup and picks an entry. assertImage checks that a send intent carries this
 * package's provider URI for the file and grants read permission.
 */
package com.mellatro.photoeditorframe;

import static com.mellatro.photoeditorframe.GalleryTest.click;
import static com.mellatro.photoeditorframe.GalleryTest.list;
import static com.mellatro.photoeditorframe.GalleryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.mellatro.photoeditorframe.Activity.MyCreaionActivity;
import com.mellatro.photoeditorframe.Activity.ShareImageActivity;
import com.mellatro.photoeditorframe.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

/** Saved images in My Creations, their item menu, and the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationsTest {
    private File temps;

    @Before
    public void setUp() {
        Host.prepare();
        temps = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Temps");
        temps.mkdirs();
        // Static, so it is reset before each test.
        MyCreaionActivity.checkDelete = false;
        // each test has its own cache dir, but FileProvider keeps the roots it read first
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void noImagesShowsEmptyText() {
        MyCreaionActivity a = Robolectric.buildActivity(MyCreaionActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_text).getVisibility());
        // No files in Temps means no rows, and the empty text is shown.
        assertEquals(0, list(a, R.id.rv_list).getAdapter().getItemCount());
    }

    @Test
    public void shareScreenSharesAndDeletes() throws IOException {
        png("one");
        png("two");
        ActivityController<MyCreaionActivity> c = Robolectric.buildActivity(MyCreaionActivity.class).setup();
        MyCreaionActivity a = c.get();
        RecyclerView rv = list(a, R.id.rv_list);
        assertEquals(View.GONE, a.findViewById(R.id.tv_text).getVisibility());
        // The two rows may come in either order, so the labels are sorted before comparing.
        String[] names = {text(rv, 0, R.id.item_position_view), text(rv, 1, R.id.item_position_view)};
        Arrays.sort(names);
        assertEquals("[one, two]", Arrays.toString(names));

        click(rv, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), open.getComponent().getClassName());
        File shown = new File(open.getStringExtra("path"));
        // The share screen receives the path of the tapped row's file.
        assertEquals(text(rv, 0, R.id.item_position_view) + ".png", shown.getName());

        ShareImageActivity s = Robolectric.buildActivity(ShareImageActivity.class, open).setup().get();
        int[] buttons = {R.id.iv_wp, R.id.iv_insta, R.id.iv_fb};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana"};
        // Each of the three buttons targets a fixed package, and assertImage checks that the same
        // file is attached each time.
        for (int i = 0; i < 3; i++) {
            s.findViewById(buttons[i]).performClick();
            Intent send = shadowOf(s).getNextStartedActivity();
            assertEquals(packages[i], send.getPackage());
            assertImage(send, shown);
        }
        s.findViewById(R.id.iv_more).performClick();
        Host.idle();
        // iv_more opens a dialog whose delete button removes the file and finishes the share
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        assertFalse(shown.exists());
        assertTrue(s.isFinishing());

        // The list only reflects the deletion after pause and resume, when it is read again from
        // the folder.
        c.pause().resume();
        assertEquals(1, list(a, R.id.rv_list).getAdapter().getItemCount());
    }

    @Test
    public void itemMenuSharesAndDeletes() throws IOException {
        File one = png("one"), two = png("two");
        MyCreaionActivity a = Robolectric.buildActivity(MyCreaionActivity.class).setup().get();
        RecyclerView rv = list(a, R.id.rv_list);
        // Row 0's file is derived from its label, since the listing order is not fixed.
        File first = new File(temps, text(rv, 0, R.id.item_position_view) + ".png");

        menu(rv, 0); // Share
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // Share wraps the send intent in a chooser, so the send intent is read from EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertImage(chooser.getParcelableExtra(Intent.EXTRA_INTENT), first);

        menu(rv, 1); // Delete, then Cancel
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
        // Cancel leaves both files and both rows in place.
        assertTrue(one.exists() && two.exists());
        assertEquals(2, rv.getAdapter().getItemCount());

        menu(rv, 1); // Delete, then Delete
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        // menu always opens row 0's popup, so the deleted file is first.
        assertFalse(first.exists());
        assertEquals(1, list(a, R.id.rv_list).getAdapter().getItemCount());
        // The remaining row shows the other file.
        assertFalse(first.getName().equals(text(rv, 0, R.id.item_position_view) + ".png"));
    }

    private void menu(RecyclerView rv, int item) {
        // Always row 0; item is the popup entry index, where 0 is Share and 1 is Delete.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_more).performClick();
        // The popup's content is a ListView, so an entry is chosen with performItemClick.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, item, item);
        Host.idle();
    }

    private static void assertImage(Intent send, File file) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The read grant is what lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must come from this package's FileProvider authority.
        assertEquals("com.mellatro.photoeditorframe.provider", uri.getAuthority());
        // The last path segment is the file name, which ties the URI to the expected file.
        assertEquals(file.getName(), uri.getLastPathSegment());
    }

    private File png(String name) throws IOException {
        // Written straight into Temps, the folder the activity lists.
        File f = new File(temps, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
