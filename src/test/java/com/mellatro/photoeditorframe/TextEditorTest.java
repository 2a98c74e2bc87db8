/*
 * Drives TextNewActivity through its controls under Robolectric with native graphics and checks
 * what each one does to the EditText and to the returned result. Every test starts from open(),
 * which prepares the host, clears the static result bitmap and creates the activity. click() runs
 * the main looper after a click, while pick() taps a grid cell and the checks follow at once. The
 * tests cover the tab panels, each style choice, and the OK button's empty-text guard and captured
 * bitmap.
 */
package com.mellatro.photoeditorframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mellatro.photoeditorframe.Activity.TextNewActivity;
import com.mellatro.photoeditorframe.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The text editor, opened as EditActvity opens it (startActivityForResult, request 5555). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEditorTest {
    /**
     * BLUE marks the selected tab label and BLACK1 the other labels and the shadow colour; RED is
     * the entry at position 3 of both the text-colour and background grids.
     */
    static final int BLUE = 0xFF2196F3, BLACK1 = 0xFF222222, RED = 0xFFF44336;
    TextNewActivity a;
    EditText ed;

    @Before
    public void open() {
        Host.prepare();
        // The result bitmap is static, so it is cleared here; the OK test needs it null until a
        // capture succeeds.
        TextNewActivity.bmap_text_new = null;
        a = Robolectric.buildActivity(TextNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TextNewActivity.class)).setup().get();
        Host.idle();
        ed = a.findViewById(R.id.edText);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        Host.idle();
    }

    private void pick(int grid, int position) {
        GridView g = a.findViewById(grid);
        // Goes through the grid's own item-click path; no idle follows, so the checks expect the
        // listener to apply its change at once.
        g.performItemClick(g.getChildAt(position), position, g.getItemIdAtPosition(position));
    }

    @Test
    public void eachTabShowsOnlyItsPanel() {
        int[] panels = {R.id.llFonts, R.id.llTextColor, R.id.llShadow, R.id.llTextBg, R.id.llTextOpacity};
        int[] tabs = {R.id.txtFont, R.id.txtColor, R.id.txtShadow, R.id.txtBg, R.id.txtOpacity};
        int[] labels = {R.id.fontTxt, R.id.colorTxt, R.id.shadowTxt, R.id.bgTxt, R.id.opacityTxt};
        // t = -1 checks the state before any tab is clicked; label colours are checked only after
        // a click.
        for (int t = -1; t < tabs.length; t++) {
            if (t >= 0) click(tabs[t]);
            int shown = t < 0 ? 0 : t; // the font panel comes first
            for (int p = 0; p < panels.length; p++) {
                assertEquals("tab " + t + " panel " + p, p == shown ? View.VISIBLE : View.GONE,
                        a.findViewById(panels[p]).getVisibility());
                if (t >= 0) assertEquals(p == shown ? BLUE : BLACK1,
                        ((TextView) a.findViewById(labels[p])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void choicesChangeTheText() throws Exception {
        String[] fonts = a.getAssets().list("fonts");
        assertTrue(fonts.length >= 2);
        // A Paint with the editor's text size and the picked face must measure the same width as
        // the editor, and "iiWW" mixes narrow and wide glyphs.
        Paint probe = new Paint();
        probe.setTextSize(ed.getTextSize());
        for (int i = 0; i < 2; i++) {
            pick(R.id.gridFont, i);
            probe.setTypeface(Typeface.createFromAsset(a.getAssets(), "fonts/" + fonts[i]));
            assertEquals(probe.measureText("iiWW"), ed.getPaint().measureText("iiWW"), 0.01f);
        }
        // After font 1 is picked the width must no longer match font 0, so this passes only if the
        // first two fonts differ in width.
        probe.setTypeface(Typeface.createFromAsset(a.getAssets(), "fonts/" + fonts[0]));
        assertNotEquals(probe.measureText("iiWW"), ed.getPaint().measureText("iiWW"), 0.01f);

        click(R.id.txtColor);
        pick(R.id.gridTextColor, 3);
        assertEquals(RED, ed.getCurrentTextColor());
        assertEquals(RED, ed.getCurrentHintTextColor());

        click(R.id.txtBg);
        pick(R.id.gridTextBg, 3);
        assertEquals(RED, ((ColorDrawable) ed.getBackground()).getColor());
        pick(R.id.gridTextBg, 0); // the transparent entry
        assertEquals(0, ((ColorDrawable) ed.getBackground()).getColor());

        click(R.id.txtShadow);
        click(R.id.yesShadowBtn);
        assertEquals(3f, ed.getShadowRadius(), 0f);
        assertEquals(-1f, ed.getShadowDx(), 0f);
        assertEquals(1f, ed.getShadowDy(), 0f);
        assertEquals(BLACK1, ed.getShadowColor());
        click(R.id.noShadowBtn);
        assertEquals(0f, ed.getShadowRadius(), 0f);

        click(R.id.txtOpacity);
        ((SeekBar) a.findViewById(R.id.seekBarOpacity)).setProgress(51);
        // Progress 51 is expected to give alpha 0.2, which is 51 / 255.
        assertEquals(0.2f, ed.getAlpha(), 0.001f);
    }

    @Test
    public void okNeedsTextThenReturnsTheTextBitmap() {
        // With the text empty, OK only shows the toast: the activity stays open and no bitmap is
        // stored.
        click(R.id.imgTextOk);
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(TextNewActivity.bmap_text_new);

        ed.setText("Hello");
        click(R.id.txtBg);
        pick(R.id.gridTextBg, 3);
        // Runs pending main-looper work before OK is pressed.
        Host.idle();
        click(R.id.imgTextOk);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Bitmap b = TextNewActivity.bmap_text_new;
        // The bitmap must match the ll_screenshort area's size, so it is a capture of that view;
        // its pixel at (1, 1) is the red background.
        View area = a.findViewById(R.id.ll_screenshort);
        assertTrue(area.getWidth() > 0);
        assertEquals(area.getWidth(), b.getWidth());
        assertEquals(area.getHeight(), b.getHeight());
        assertEquals(RED, b.getPixel(1, 1));
    }
}
