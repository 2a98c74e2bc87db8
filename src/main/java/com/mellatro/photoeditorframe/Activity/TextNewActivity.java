/*
 * Lets the user type text into a field, style it through five tab panels (font, color, shadow,
 * background, opacity), and then render the styled area to a bitmap. onCreate first fills the
 * static color arrays, then builds the three grids, whose click handlers restyle edText by
 * indexing the same arrays or font list the adapters were built from. Tab taps go through onClick,
 * which hides the keyboard, clears every tab highlight, highlights one tab and shows its panel.
 * The OK button draws ll_screenshort into the static bmap_text_new, sets RESULT_OK and finishes,
 * so the bitmap is left in a static field for whoever started the activity.
 */
package com.mellatro.photoeditorframe.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mellatro.photoeditorframe.Adapter.ColorAdapter;
import com.mellatro.photoeditorframe.Adapter.FontAdapter;
import com.mellatro.photoeditorframe.Help.GoogleAds;
import com.mellatro.photoeditorframe.R;

import java.io.IOException;

public class TextNewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned in this class only in onClick's OK branch, just before RESULT_OK. It keeps the last
     * rendered bitmap until something overwrites it.
     */
    public static Bitmap bmap_text_new;
    /**
     * Filled by loadColorArrays on every onCreate. The grid click handlers index straight into
     * these arrays, so they must stay the same length as the adapters built from them.
     */
    public static int[] fontBgColorArray;
    /**
     * Holds the text colors read from textcolorarray. A position in gridTextColor is used directly
     * as an index here, so it follows the same length rule as fontBgColorArray.
     */
    public static int[] fontColorArray;
    TextView bgTxt;
    TextView colorTxt;
    EditText edText;
    TextView fontTxt;
    GridView gridFont;
    GridView gridTextBg;
    GridView gridTextColor;
    ImageView icShadow;
    ImageView iv_bg;
    ImageView iv_color;
    ImageView iv_font;
    ImageView iv_opacity;
    /**
     * Asset paths already prefixed with "fonts/". FontAdapter and the grid click handler share
     * this one array, so a tapped position always maps to the font drawn at that position.
     */
    String[] listfont;
    LinearLayout llFonts;
    LinearLayout llShadow;
    LinearLayout llTextBg;
    LinearLayout llTextColor;
    LinearLayout llTextOpacity;
    LinearLayout ll_screenshort;
    Button noShadowBtn;
    TextView opacityTxt;
    LinearLayout rlText;
    SeekBar seekBarOpacity;
    TextView shadowTxt;
    Button yesShadowBtn;
    /**
     * Holds the last seek bar progress, 0 to 255. It starts at 255 to match the progress set in
     * onCreate.
     */
    int alpha_bg = 255;

    /**
     * Used by both back and close. It finishes without calling setResult, so the caller gets the
     * default RESULT_CANCELED.
     */
    class FinishClickListener implements View.OnClickListener {
        public void onClick(View v) {
            TextNewActivity.this.finish();
        }
    }

    class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Float division maps progress 0..255 to alpha 0.0..1.0. For example, progress 128
            // gives 128 / 255 ≈ 0.50, while integer division would give 0.
            TextNewActivity.this.edText.setAlpha(progress / 255.0f);
            TextNewActivity.this.alpha_bg = progress;
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window opens without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textnew);
        findViewById(R.id.ivBack).setOnClickListener(new FinishClickListener());

        findViewById(R.id.ivClose).setOnClickListener(new FinishClickListener());
        GoogleAds.bannerAdLoadGoogle(this, findViewById(R.id.google_banner));

        findViewById(R.id.txtFont).setOnClickListener(this);
        findViewById(R.id.txtColor).setOnClickListener(this);
        findViewById(R.id.txtShadow).setOnClickListener(this);
        findViewById(R.id.txtBg).setOnClickListener(this);
        findViewById(R.id.txtOpacity).setOnClickListener(this);
        findViewById(R.id.imgTextOk).setOnClickListener(this);


        // Must run before loadTextColors and loadTextBgColors, because those only build their
        // grids when the arrays are non-null.
        loadColorArrays();
        this.ll_screenshort = findViewById(R.id.ll_screenshort);
        this.icShadow = findViewById(R.id.icShadow);
        this.iv_bg = findViewById(R.id.iv_bg);
        this.iv_opacity = findViewById(R.id.iv_opacity);

        this.iv_color = findViewById(R.id.iv_color);
        this.iv_font = findViewById(R.id.iv_font);
        this.fontTxt = findViewById(R.id.fontTxt);
        this.colorTxt = findViewById(R.id.colorTxt);
        this.shadowTxt = findViewById(R.id.shadowTxt);
        this.bgTxt = findViewById(R.id.bgTxt);
        this.opacityTxt = findViewById(R.id.opacityTxt);
        // The font tab starts highlighted to match the font panel that is opened further down.
        this.iv_font.setColorFilter(getResources().getColor(R.color.transparent));
        this.fontTxt.setTextColor(getResources().getColor(R.color.blue));

        this.rlText = findViewById(R.id.rlText);
        this.llFonts = findViewById(R.id.llFonts);
        this.llTextColor = findViewById(R.id.llTextColor);
        this.llTextOpacity = findViewById(R.id.llTextOpacity);
        this.llShadow = findViewById(R.id.llShadow);
        this.llTextBg = findViewById(R.id.llTextBg);
        this.gridFont = findViewById(R.id.gridFont);
        this.gridTextColor = findViewById(R.id.gridTextColor);
        this.gridTextBg = findViewById(R.id.gridTextBg);
        this.edText = findViewById(R.id.edText);
        // Focus and soft keyboard are requested at once so the user can start typing without
        // tapping the field.
        this.edText.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.edText, InputMethodManager.SHOW_IMPLICIT);
        this.seekBarOpacity = findViewById(R.id.seekBarOpacity);
        // Set before the listener is attached, so this initial value does not go through
        // OpacitySeekBarListener and edText keeps its default alpha.
        this.seekBarOpacity.setProgress(255);
        loadTextFonts();
        loadTextColors();
        loadTextBgColors();
        hideAndShowLayout(this.llFonts);
        this.seekBarOpacity.setOnSeekBarChangeListener(new OpacitySeekBarListener());
        // These buttons only get click listeners when the shadow tab is opened. Until then,
        // tapping them does nothing.
        this.yesShadowBtn = findViewById(R.id.yesShadowBtn);
        this.noShadowBtn = findViewById(R.id.noShadowBtn);
    }

    /**
     * Builds the background swatch grid. A tap paints the text field's own background, which is
     * captured in the bitmap because edText sits inside the captured layout.
     */
    private void loadTextBgColors() {
        if (fontBgColorArray != null) {
            BgColorAdapter adapter = new BgColorAdapter(fontBgColorArray, this);
            this.gridTextBg.setAdapter(adapter);
            this.gridTextBg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextNewActivity.this.edText.setBackgroundColor(TextNewActivity.fontBgColorArray[position]);
                }
            });
        }
    }

    /**
     * Hides the keyboard, then draws the view at its current laid-out size into an ARGB_8888
     * bitmap. A view with zero width or height makes createBitmap throw IllegalArgumentException,
     * which reaches onClick's catch.
     */
    public Bitmap createBitmapFromLayout(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        // Without a focused view, a plain View stands in so getWindowToken can be called without
        // another null check.
        if (focused == null) {
            focused = new View(this);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
        // Each pixel takes 4 bytes, so a 1080 x 400 view needs about 1.7 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void loadTextColors() {
        if (fontColorArray != null) {
            ColorAdapter adapter = new ColorAdapter(fontColorArray, this);
            this.gridTextColor.setAdapter(adapter);
            this.gridTextColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextNewActivity.this.edText.setTextColor(TextNewActivity.fontColorArray[position]);
                    // The hint gets the same color so the empty field previews the chosen color.
                    TextNewActivity.this.edText.setHintTextColor(TextNewActivity.fontColorArray[position]);
                }
            });
        }
    }

    /**
     * Lists the asset folder "fonts" and rewrites each name into a path relative to the assets
     * root. For example, "a.ttf" becomes "fonts/a.ttf", which is the form Typeface.createFromAsset
     * expects.
     */
    private void loadTextFonts() {
        try {
            this.listfont = getAssets().list("fonts");
            if (this.listfont != null) {
                for (int i = 0; i < this.listfont.length; i++) {
                    this.listfont[i] = "fonts/" + this.listfont[i];
                }
                FontAdapter adapter = new FontAdapter(this.listfont, this);
                this.gridFont.setAdapter(adapter);
                this.gridFont.setOnItemClickListener((parent, view, position, id) -> {
                    try {
                        edText.setTypeface(Typeface.createFromAsset(getAssets(), listfont[position]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onClick(View view) {
        // Runs for every click, so switching tabs also dismisses the keyboard.
        closeKeyboard();
        switch (view.getId()) {
            case R.id.imgTextOk:
                // Only an empty field is rejected. Text made only of spaces still passes.
                if (this.edText.length() == 0) {
                    Toast.makeText(this, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Hiding the caret and clearing focus first keeps the cursor out of the
                    // captured bitmap.
                    this.edText.setCursorVisible(false);
                    this.edText.clearFocus();
                    bmap_text_new = createBitmapFromLayout(this.ll_screenshort);
                    // Only reached when the bitmap was built, so the caller can rely on
                    // bmap_text_new being set.
                    setResult(RESULT_OK);
                    finish();
                    return;
                } catch (Exception ignored) {
                    return;
                }

            case R.id.txtBg:
                this.resetTabs();
                iv_bg.setImageResource(R.drawable.ic_bg_selected);
                bgTxt.setTextColor(getResources().getColor(R.color.blue));
                this.hideAndShowLayout(this.llTextBg);
                break;
            case R.id.txtColor:
                this.resetTabs();
                iv_color.setImageResource(R.drawable.ic_color_selected);
                colorTxt.setTextColor(getResources().getColor(R.color.blue));
                this.hideAndShowLayout(this.llTextColor);
                break;
            case R.id.txtFont:
                this.resetTabs();
                iv_font.setImageResource(R.drawable.ic_font_selected);
                fontTxt.setTextColor(getResources().getColor(R.color.blue));
                this.hideAndShowLayout(this.llFonts);
                break;
            case R.id.txtOpacity:
                this.resetTabs();
                iv_opacity.setImageResource(R.drawable.ic_opacity_selected);
                opacityTxt.setTextColor(getResources().getColor(R.color.blue));
                this.hideAndShowLayout(this.llTextOpacity);
                break;
            case R.id.txtShadow:

                this.resetTabs();
                icShadow.setImageResource(R.drawable.ic_shadow_selected);
                shadowTxt.setTextColor(getResources().getColor(R.color.blue));
                this.hideAndShowLayout(this.llShadow);
                // The listeners are reassigned each time the tab opens, with the same effect every
                // time. Yes gives a shadow of radius 3 offset one pixel left and one down. No uses
                // radius 0, which removes the shadow layer.
                this.yesShadowBtn.setOnClickListener(v -> edText.setShadowLayer(3.0f, -1.0f, 1.0f, getResources().getColor(R.color.black1)));
                this.noShadowBtn.setOnClickListener(v -> edText.setShadowLayer(0.0f, 0.0f, 0.0f, -1));
                break;
        }

    }

    /**
     * getColor(i, 0) yields 0, which is fully transparent, for any entry that is not a color. Both
     * arrays are rebuilt on each call, replacing any earlier static contents.
     */
    private void loadColorArrays() {
        TypedArray ar = getApplication().getResources().obtainTypedArray(R.array.textcolorarray);
        fontColorArray = new int[ar.length()];
        for (int i = 0; i < ar.length(); i++) {
            fontColorArray[i] = ar.getColor(i, 0);
        }
        // The TypedArray is returned to the resource system as soon as the colors are copied out.
        ar.recycle();
        TypedArray arBg = getApplication().getResources().obtainTypedArray(R.array.textcolorbgarray);
        fontBgColorArray = new int[arBg.length()];
        for (int i = 0; i < arBg.length(); i++) {
            fontBgColorArray[i] = arBg.getColor(i, 0);
        }
        arBg.recycle();
    }

    /**
     * Hides all five panels and then shows the given one. Whichever panel is passed ends up as the
     * only visible one.
     */
    private void hideAndShowLayout(LinearLayout layout) {
        this.llTextColor.setVisibility(View.GONE);
        this.llFonts.setVisibility(View.GONE);
        this.llTextBg.setVisibility(View.GONE);
        this.llTextOpacity.setVisibility(View.GONE);
        this.llShadow.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when no view has focus.
     */
    private void closeKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Restores every tab to its unselected icon and black1 text. Each caller in onClick then
     * re-highlights exactly one tab.
     */
    private void resetTabs() {
        iv_opacity.setImageResource(R.drawable.ic_opacity);
        icShadow.setImageResource(R.drawable.ic_shadow);
        iv_bg.setImageResource(R.drawable.ic_bg);
        iv_color.setImageResource(R.drawable.ic_color);
        iv_font.setImageResource(R.drawable.ic_font);
        fontTxt.setTextColor(getResources().getColor(R.color.black1));
        colorTxt.setTextColor(getResources().getColor(R.color.black1));
        shadowTxt.setTextColor(getResources().getColor(R.color.black1));
        bgTxt.setTextColor(getResources().getColor(R.color.black1));
        opacityTxt.setTextColor(getResources().getColor(R.color.black1));
    }

    /**
     * Adapter for the background swatch grid. getItem and getItemId return the position, and the
     * click handler reads the color from fontBgColorArray instead.
     */
    class BgColorAdapter extends BaseAdapter {
        int[] bgColor;
        Activity mContext;

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public BgColorAdapter(int[] listColor, Activity context) {
            this.bgColor = listColor;
            this.mContext = context;
        }

        public int getCount() {
            return this.bgColor.length;
        }

        /**
         * A new item view is inflated on every call and replaces any convertView passed in. If
         * there is no inflater, an AssertionError is thrown.
         */
        public View getView(int i, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.item_bgcolor, null);
                ImageView imvcolor = convertView.findViewById(R.id.imgBg);
                // the first entry stands for a transparent background
                if (i == 0) {
                    imvcolor.setImageResource(R.drawable.bgtrans);
                } else {
                    // Every other entry tints the swatch image with its color from the array.
                    imvcolor.setColorFilter(this.bgColor[i]);
                }
                imvcolor.requestLayout();
            } else {
                throw new AssertionError();
            }
            return convertView;
        }
    }
}
