/*
 * Tests EditActvity, which is opened with a "path" extra pointing to a PNG written to the cache
 * dir. The photo is 40x20 and split into four coloured quadrants, so flips, saves and photo swaps
 * can be checked by reading single pixels. Taps go through performClick and touches go through the
 * window's decor view. After each one, the main looper is advanced, so posted layout passes and
 * listener work run as they would on a device. Shared static fields carry the results between
 * screens: Utils.clgstickerviewsList, TextNewActivity.bmap_text_new and Utility.path. Each is set
 * or cleared before a test relies on it.
 */
package com.mellatro.photoeditorframe;

import static android.graphics.Color.*;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.mellatro.photoeditorframe.Activity.*;
import com.mellatro.photoeditorframe.Help.Utility;
import com.mellatro.photoeditorframe.View.*;
import com.mellatro.photoeditorframe.host.Host;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;
import java.time.Duration;
import java.util.*;

import jp.co.cyberagent.android.gpuimage.*;

/** The editor, opened as the gallery opens it: an Intent with the path of a photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Built again in open() for every test.
     */
    EditActvity activity;

    @Before
    public void open() throws IOException {
        Host.prepare();
        // The sticker list is static, so it is emptied here; the sticker tests read index 0 and
        // take it to be the sticker they just added.
        Utils.clgstickerviewsList.clear();
        // The photo: quadrants red (top left), blue (top right), green (bottom left), yellow.
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // q % 2 picks the column and q / 2 the row. For example, q = 1 clips to x 20..40, y 0..10,
        // the top-right quadrant, which is painted blue.
        int[] colors = {RED, BLUE, GREEN, YELLOW};
        for (int q = 0; q < 4; q++) {
            // A new Canvas for each quadrant, so each clip starts from the whole bitmap instead of
            // intersecting the clip left by the previous pass.
            Canvas canvas = new Canvas(photo);
            canvas.clipRect(q % 2 * 20, q / 2 * 10, q % 2 * 20 + 20, q / 2 * 10 + 10);
            canvas.drawColor(colors[q]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActvity.class)
                .putExtra("path", png(photo, "photo.png"));
        // setup() runs the full start path, so the photo is loaded and laid out before each test
        // body.
        activity = Robolectric.buildActivity(EditActvity.class, intent).setup().get();
    }

    String png(Bitmap b, String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so later getPixel checks can compare against the exact RED, BLUE,
            // GREEN and YELLOW values.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    Bitmap shown() {
        // The bitmap the photo view holds right now; flips and photo swaps replace it, and the
        // tests read pixels from it.
        return ((BitmapDrawable) ((ImageView) view(R.id.imageSingle)).getDrawable()).getBitmap();
    }

    void idle() {
        // Runs main-looper tasks due within the next 100 ms of fake time, such as layout passes
        // and posted work.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps row i of a strip after it has been laid out. */
    void tapRow(int stripId, int i) {
        idle();
        // findViewByPosition only returns rows that have been laid out, which is why idle() runs
        // first.
        View row = ((RecyclerView) view(stripId)).getLayoutManager().findViewByPosition(i);
        (stripId == R.id.rv_list ? row.findViewById(R.id.iv_sticker) : row).performClick();
        // Lets work posted by the click finish before the caller checks the result.
        idle();
    }

    /** A touch through the window, one (x, y) pair per finger, in window coordinates. */
    void touch(int action, float... xy) {
        // Each finger takes two entries, so (x0, y0, x1, y1) makes two pointers with ids 0 and 1.
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new PointerProperties();
            pp[i].id = i;
            pc[i] = new PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // Sending the event to the decor view lets the window's hit testing pick the view under
        // the point, as a real touch would.
        activity.getWindow().getDecorView().dispatchTouchEvent(obtain(0, 0, action, n, pp, pc,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        idle();
    }

    /** A view's centre in the window (its box moved by its translation). */
    static float[] centre(View v) {
        int[] at = new int[2];
        ((View) v.getParent()).getLocationInWindow(at);
        // getLeft and getTop exclude the translation, so it is added on. For example, parent at x
        // 0, left 50, translation 30 and width 40 give 0 + 50 + 30 + 20 = 100.
        return new float[]{at[0] + v.getLeft() + v.getTranslationX() + v.getWidth() / 2f,
                at[1] + v.getTop() + v.getTranslationY() + v.getHeight() / 2f};
    }

    @Test
    public void photoShowsAndFlipMirrorsItLeftToRightThenBack() {
        // The top-left pixel starts red, as drawn.
        assertEquals(RED, shown().getPixel(0, 0));
        view(R.id.iv_flip).performClick();
        // A left-right mirror brings the top-right quadrant's blue to (0, 0).
        assertEquals(BLUE, shown().getPixel(0, 0));
        assertEquals(YELLOW, shown().getPixel(0, 19)); // not upside down
        view(R.id.iv_flip).performClick();
        assertEquals(RED, shown().getPixel(0, 0));
    }

    @Test
    public void stickerTapAddsStickerThatDragsRotatesAndScales() {
        view(R.id.iv_sticker).performClick();
        // Row 0 of the sticker strip; for this strip, tapRow clicks the row's iv_sticker image
        // rather than the row itself.
        tapRow(R.id.rv_list, 0);
        FrameLayout container = view(R.id.llContainer);
        assertEquals(1, container.getChildCount());
        ClgSingleFingerView sticker = (ClgSingleFingerView) container.getChildAt(0);
        // The view added to the container is the same object registered in the shared list.
        assertSame(sticker, Utils.clgstickerviewsList.get(0).singlefview);
        View push = sticker.findViewById(R.id.iv_single_push);
        // The handle stays hidden until the sticker is touched.
        assertEquals(View.INVISIBLE, push.getVisibility());

        float[] c = centre(sticker);
        touch(ACTION_DOWN, c[0], c[1]);
        assertEquals(View.VISIBLE, push.getVisibility());
        touch(ACTION_MOVE, c[0] + 30, c[1] + 20);
        touch(ACTION_UP, c[0] + 30, c[1] + 20);
        // A drag of 30, 20 in window pixels becomes the same translation on the sticker.
        assertEquals(30, sticker.getTranslationX(), 0.5);
        assertEquals(20, sticker.getTranslationY(), 0.5);

        // The handle a quarter turn round the centre, twice as far out: 90 degrees, twice the size.
        c = centre(sticker);
        int[] at = new int[2];
        push.getLocationInWindow(at);
        // hx, hy is the handle centre's offset from the sticker's centre.
        float hx = at[0] + push.getWidth() / 2f - c[0], hy = at[1] + push.getHeight() / 2f - c[1];
        touch(ACTION_DOWN, c[0] + hx, c[1] + hy);
        // (-2hy, 2hx) is that offset rotated by +90 degrees in y-down screen coordinates and
        // doubled. For example, (10, 10) becomes (-20, 20), which is twice as long.
        touch(ACTION_MOVE, c[0] - 2 * hy, c[1] + 2 * hx);
        touch(ACTION_UP, c[0] - 2 * hy, c[1] + 2 * hx);
        assertEquals(90, sticker.getRotation(), 1);
        assertEquals(2, sticker.getScaleX(), 0.05);
        assertEquals(30, sticker.getTranslationX(), 0.5); // about its centre
    }

    @Test
    public void backgroundTapSetsItBehindThePhoto() {
        view(R.id.iv_crop).performClick();
        // Row 3 of the background strip is expected to hold the drawable named profile_3.
        tapRow(R.id.rv_list, 3);
        Bitmap bg = ((BitmapDrawable) view(R.id.iv_image).getBackground()).getBitmap();
        int id = activity.getResources().getIdentifier("profile_3", "drawable", activity.getPackageName());
        // sameAs compares size, config and every pixel, so the background must be decoded from
        // that very resource.
        assertTrue(bg.sameAs(BitmapFactory.decodeResource(activity.getResources(), id)));
    }

    @Test
    public void filterTapSetsThatFilterOnTheGpuView() {
        view(R.id.iv_effect).performClick();
        try {
            // Row 3 of the filter strip.
            tapRow(R.id.rv_filter, 3);
        } catch (LinkageError e) {
            // The render that follows (GPUImage.getBitmapForMultipleFilters) needs EGL, which this
            // host lacks: the run stops here.
        }
        // The filter is set on the view before the render that fails, so it can be checked even
        // when the catch ended the tap early.
        GPUImageLookupFilter filter = (GPUImageLookupFilter) ((GPUImageView) view(R.id.GPUImageView)).getFilter();
        // Row 3 is expected to use ic_birth_pt6 as the lookup filter's bitmap.
        assertTrue(filter.getBitmap().sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_birth_pt6)));
    }

    @Test
    public void textAndChangePhotoResultsComeBackIntoTheEditor() throws IOException {
        view(R.id.iv_text).performClick();
        // The text screen is started for a result. Its bitmap comes back through the static
        // bmap_text_new, and the result Intent stays empty.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TextNewActivity.class.getName(), asked.getComponent().getClassName());
        TextNewActivity.bmap_text_new = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        // receiveResult delivers onActivityResult to the editor, which wraps the bitmap in a new
        // sticker.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent());
        ClgSingleFingerView sticker = Utils.clgstickerviewsList.get(0).singlefview;
        assertSame(sticker, ((FrameLayout) view(R.id.llContainer)).getChildAt(0));
        ImageView text = sticker.findViewById(R.id.iv_single_image);
        assertSame(TextNewActivity.bmap_text_new, ((BitmapDrawable) text.getDrawable()).getBitmap());

        Bitmap other = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Left half green, right half blue, so a mirror turns pixel (0, 0) from green to blue.
        other.eraseColor(GREEN);
        Canvas right = new Canvas(other);
        right.clipRect(5, 0, 10, 10);
        right.drawColor(BLUE);
        // As with the text result, the new photo comes back through the static Utility.path rather
        // than the result Intent.
        Utility.path = png(other, "other.png");
        // The old photo is left mirrored before the swap.
        view(R.id.iv_flip).performClick();
        view(R.id.iv_gallery).performClick();
        asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GallerySelectionActivity.class.getName(), asked.getComponent().getClassName());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent());
        // Green at (0, 0) shows the new photo is displayed unmirrored.
        assertEquals(GREEN, shown().getPixel(0, 0));
        view(R.id.iv_flip).performClick(); // the first tap mirrors the new photo
        assertEquals(BLUE, shown().getPixel(0, 0));
    }

    @Test
    public void saveWritesThePhotoToAPngWithoutStickerHandlesAndOpensShare() {
        view(R.id.iv_sticker).performClick();
        tapRow(R.id.rv_list, 0);
        View sticker = ((FrameLayout) view(R.id.llContainer)).getChildAt(0);
        float[] c = centre(sticker);
        touch(ACTION_DOWN, c[0], c[1]);
        // A tap with no move selects the sticker and shows its handle, which the save must leave
        // out.
        touch(ACTION_UP, c[0], c[1]);
        View push = sticker.findViewById(R.id.iv_single_push);
        assertEquals(View.VISIBLE, push.getVisibility());
        // A point of the handle clear of the sticker's image, in the saved area's coordinates.
        int[] at = new int[2], screen = new int[2];
        push.getLocationInWindow(at);
        view(R.id.rl_screen).getLocationInWindow(screen);
        // Three quarters across and down the handle. For example, a 40-pixel handle whose corner
        // is at (100, 60) in rl_screen gives (130, 90).
        int hx = at[0] - screen[0] + push.getWidth() * 3 / 4, hy = at[1] - screen[1] + push.getHeight() * 3 / 4;
        view(R.id.iv_save).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("path"));
        // The PNG goes into cache/Temps, the same folder MyCreationsTest fills for the My
        // Creations list.
        assertEquals(new File(activity.getCacheDir(), "Temps"), saved.getParentFile());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // Where the photo view shows points of the photo's top-left and bottom-right quadrants.
        float[] p = {10, 5, 30, 15};
        ((ImageView) view(R.id.imageSingle)).getImageMatrix().mapPoints(p);
        // (10, 5) and (30, 15) are the centres of the top-left and bottom-right quadrants; the
        // image matrix maps them to where those quadrants appear in the PNG.
        assertEquals(RED, png.getPixel((int) p[0], (int) p[1]));
        assertEquals(YELLOW, png.getPixel((int) p[2], (int) p[3]));
        // There the PNG shows the photo that lies under the handle.
        Matrix toPhoto = new Matrix();
        ((ImageView) view(R.id.imageSingle)).getImageMatrix().invert(toPhoto);
        float[] h = {hx, hy};
        toPhoto.mapPoints(h);
        // If the handle had been drawn into the PNG, this pixel would show the handle's colour
        // instead of the photo's.
        assertEquals(shown().getPixel((int) h[0], (int) h[1]), png.getPixel(hx, hy));
        // Saving finishes the editor after starting the share screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoDragsThenPinchScalesAndRotatesTellingTheListener() {
        ImageView photo = view(R.id.imageSingle);
        float[] c = centre(photo);
        touch(ACTION_DOWN, c[0], c[1]);
        touch(ACTION_MOVE, c[0] + 40, c[1] + 30);
        touch(ACTION_UP, c[0] + 40, c[1] + 30);
        // The photo drags like a sticker: its translation equals the finger's 40, 30 move.
        assertEquals(40, photo.getTranslationX(), 0.5);
        assertEquals(30, photo.getTranslationY(), 0.5);

        // The editor's listener (the activity) does nothing with the calls: record them instead.
        List<String> told = new ArrayList<>();
        // Replacing the listener leaves the view's transform alone, so the drag's translation of
        // 40 is still there at the end.
        photo.setOnTouchListener(new MultiTouchListener(null, view(R.id.rl_image), photo, true, new ViewTouchListener() {
            public void onStartViewChangeListener(View v) { told.add("start"); }
            public void onStopViewChangeListener(View v) { told.add("stop"); }
        }));
        c = centre(photo);
        // Pointer index 1 shifted into the action's index bits marks the second finger in
        // POINTER_DOWN and POINTER_UP.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        touch(ACTION_DOWN, c[0] - 20, c[1]);
        touch(ACTION_POINTER_DOWN | second, c[0] - 20, c[1], c[0] + 20, c[1]);
        touch(ACTION_MOVE, c[0], c[1] - 40, c[0], c[1] + 40); // twice as far apart, a quarter turn
        // Start is reported once, when the gesture begins, and stop is not reported while fingers
        // remain down.
        assertEquals(List.of("start"), told);
        touch(ACTION_POINTER_UP | second, c[0], c[1] - 40, c[0], c[1] + 40);
        touch(ACTION_UP, c[0], c[1] - 40);
        assertEquals(List.of("start", "stop"), told);
        assertEquals(2, photo.getScaleX(), 0.01);
        // The fingers go from 40 apart horizontally to 80 apart vertically. The distance doubles
        // and the angle goes from 0 to 90, giving scale 2 and rotation 90.
        assertEquals(90, photo.getRotation(), 0.5);
        // The fingers' midpoint stays at c throughout, so the earlier drag's translation is
        // unchanged.
        assertEquals(40, photo.getTranslationX(), 0.5);
    }
}
