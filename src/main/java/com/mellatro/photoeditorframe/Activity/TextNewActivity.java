package com.mellatro.photoeditorframe.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mellatro.photoeditorframe.Adapter.FontAdapter1;
import com.mellatro.photoeditorframe.Help.GoogleAds;
import com.mellatro.photoeditorframe.R;

import java.io.IOException;

public class TextNewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the rendered text bitmap after OK is pressed, so the activity that launched this one
     * can read it after the RESULT_OK result. It stays null until a capture succeeds.
     */
    public static Bitmap bmap_text_new;
    /**
     * Filled by loadFilterColors on every onCreate. The grid click handlers index straight into
     * these arrays, so they must stay the same length as the adapters built from them.
     */
    public static int[] fontBgColorArray;
    public static int[] fontColorArray;
    TextView bgTxt;
    TextView colorTxt;
    Context context;
    EditText edText;
    boolean flagTempShadow;
    TextView fontTxt;
    GridView gridFont;
    GridView gridTextBg;
    GridView gridTextColor;
    ImageView icShadow;
    ImageView iv_bg;
    ImageView iv_color;
    ImageView iv_font;
    ImageView iv_opacity;
    String[] listfont;
    LinearLayout llFonts;
    LinearLayout llShadow;
    LinearLayout llTextBg;
    LinearLayout llTextColor;
    LinearLayout llTextOpacity;
    LinearLayout ll_screenshort;
    Button noShadowBtn;
    TextView opacityTxt;
    ProgressDialog pDialog;
    LinearLayout rlText;
    SeekBar seekBarOpacity;
    TextView shadowTxt;
    Button yesShadowBtn;
    /**
     * Mirrors the opacity seek bar, 0 to 255, where 255 is fully opaque.
     */
    int alpha_bg = 255;

    class FinishClickListener implements View.OnClickListener {
        FinishClickListener() {
        }

        public void onClick(View v) {
            TextNewActivity.this.finish();
        }
    }

    class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
        OpacitySeekBarListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            // Maps progress 0..255 onto View alpha 0..1. For example, 128 gives about 0.5.
            TextNewActivity.this.edText.setAlpha(((float) i) / 255.0f);
            TextNewActivity.this.alpha_bg = i;
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // 1024 is FLAG_FULLSCREEN, and it is set before super.onCreate so the window opens without
        // a status bar.
        getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_textnew);
        this.context = this;
        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new FinishClickListener());

        ((ImageView) findViewById(R.id.ivClose)).setOnClickListener(new FinishClickListener());
        GoogleAds.bannerAdLoadGoogle(this, (LinearLayout) findViewById(R.id.google_banner));

        ((LinearLayout) findViewById(R.id.txtFont)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.txtColor)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.txtShadow)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.txtBg)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.txtOpacity)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.imgTextOk)).setOnClickListener(this);


        this.pDialog = new ProgressDialog(this);
        this.pDialog.setMessage("Please wait...");
        // Must run before loadTextColors and loadTextBgColors, which skip setting their grids when
        // the arrays are still null.
        loadFilterColors();
        this.ll_screenshort = (LinearLayout) findViewById(R.id.ll_screenshort);
        this.icShadow = (ImageView) findViewById(R.id.icShadow);
        this.iv_bg = (ImageView) findViewById(R.id.iv_bg);
        this.iv_opacity = (ImageView) findViewById(R.id.iv_opacity);

        this.iv_color = (ImageView) findViewById(R.id.iv_color);
        this.iv_font = (ImageView) findViewById(R.id.iv_font);
        this.fontTxt = (TextView) findViewById(R.id.fontTxt);
        this.colorTxt = (TextView) findViewById(R.id.colorTxt);
        this.shadowTxt = (TextView) findViewById(R.id.shadowTxt);
        this.bgTxt = (TextView) findViewById(R.id.bgTxt);
        this.opacityTxt = (TextView) findViewById(R.id.opacityTxt);
        this.iv_font.setColorFilter(getResources().getColor(R.color.transparent));
        this.fontTxt.setTextColor(getResources().getColor(R.color.blue));

        this.rlText = (LinearLayout) findViewById(R.id.rlText);
        this.llFonts = (LinearLayout) findViewById(R.id.llFonts);
        this.llTextColor = (LinearLayout) findViewById(R.id.llTextColor);
        this.llTextOpacity = (LinearLayout) findViewById(R.id.llTextOpacity);
        this.llShadow = (LinearLayout) findViewById(R.id.llShadow);
        this.llTextBg = (LinearLayout) findViewById(R.id.llTextBg);
        this.gridFont = (GridView) findViewById(R.id.gridFont);
        this.gridTextColor = (GridView) findViewById(R.id.gridTextColor);
        this.gridTextBg = (GridView) findViewById(R.id.gridTextBg);
        this.edText = (EditText) findViewById(R.id.edText);
        this.edText.requestFocus();
        ((InputMethodManager) getSystemService("input_method")).showSoftInput(this.edText, 1);
        this.seekBarOpacity = (SeekBar) findViewById(R.id.seekBarOpacity);
        // Starts at full opacity so the text begins fully visible, matching alpha_bg's initial
        // 255.
        this.seekBarOpacity.setProgress(255);
        loadTextFonts();
        loadTextColors();
        loadTextBgColors();
        // Opens on the font panel, matching the font tab highlighted in blue above.
        hideAndShowLayout(this.llFonts);
        this.seekBarOpacity.setOnSeekBarChangeListener(new OpacitySeekBarListener());
        this.yesShadowBtn = (Button) findViewById(R.id.yesShadowBtn);
        this.noShadowBtn = (Button) findViewById(R.id.noShadowBtn);
    }

    private void loadTextBgColors() {
        if (fontBgColorArray != null) {
            BgColorAdapter adapter = new BgColorAdapter(fontBgColorArray, this);
            this.gridTextBg.setAdapter(adapter);
            this.gridTextBg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is a direct index into fontBgColorArray. Index 0 is the entry
                    // the adapter draws as transparent.
                    TextNewActivity.this.edText.setBackgroundColor(TextNewActivity.fontBgColorArray[position]);
                }
            });
        }
    }

    /**
     * Hides the keyboard first, then draws the view into an ARGB_8888 bitmap sized to its current
     * width and height. A view that has not been laid out has zero size, and createBitmap throws
     * on that.
     */
    public Bitmap createBitmapFromLayout(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view2 = getCurrentFocus();
        if (view2 == null) {
            // A bare View has no window token, so hiding the keyboard through it is a no-op rather
            // than a null dereference.
            view2 = new View(this);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
        }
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
                    // The hint gets the same color so an empty field previews the chosen color
                    // too.
                    TextNewActivity.this.edText.setHintTextColor(TextNewActivity.fontColorArray[position]);
                }
            });
        }
    }

    private void loadTextFonts() {
        try {
            // Lists the names inside the assets "fonts" folder. These are bare names, so each is
            // prefixed below to make a path that createFromAsset accepts.
            this.listfont = getAssets().list("fonts");
            String[] strArr = this.listfont;
            if (strArr != null) {
                for (int i = 0; i < strArr.length; i++) {
                    // strArr refers to the same array as listfont, so the prefix also lands in
                    // listfont, which the click handler reads.
                    strArr[i] = "fonts/" + this.listfont[i];
                }
                FontAdapter1 adapter = new FontAdapter1(this.listfont, this);
                this.gridFont.setAdapter(adapter);
                this.gridFont.setOnItemClickListener((parent, view, position, id) -> {
                    try {
                        // A font file that cannot be parsed throws here. It is logged, and the
                        // current typeface is kept.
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
        closeKeyboard();
        switch (view.getId()) {
            case R.id.imgTextOk:
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view2 = getCurrentFocus();
                if (view2 == null) {
                    view2 = new View(this);
                }
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
                // Empty text produces no bitmap and no result, and the screen stays open.
                if (this.edText.length() == 0) {
                    Toast.makeText(this, "Please Enter Some Text", 0).show();
                    return;
                }
                try {
                    // The cursor and focus highlight are cleared before capture so they are not
                    // drawn into the bitmap.
                    this.edText.setCursorVisible(false);
                    this.edText.clearFocus();
                    bmap_text_new = createBitmapFromLayout(this.ll_screenshort);
                    // -1 is RESULT_OK. It is only reached when the bitmap was built, so the caller
                    // can rely on bmap_text_new being set.
                    setResult(-1);
                    finish();
                    return;
                } catch (Exception ignored) {
                    return;
                }

            case R.id.txtBg:
                this.method_color();
                iv_bg.setImageResource(R.drawable.ic_bg_selected);
                bgTxt.setTextColor(getResources().getColor(R.color.blue));
                this.hideAndShowLayout(this.llTextBg);
                break;
            case R.id.txtColor:
                this.method_color();
                iv_color.setImageResource(R.drawable.ic_color_selected);
                colorTxt.setTextColor(getResources().getColor(R.color.blue));
                this.hideAndShowLayout(this.llTextColor);
                break;
            case R.id.txtFont:
                this.method_color();
                iv_font.setImageResource(R.drawable.ic_font_selected);
                fontTxt.setTextColor(getResources().getColor(R.color.blue));
                this.hideAndShowLayout(this.llFonts);
                break;
            case R.id.txtOpacity:
                this.method_color();
                iv_opacity.setImageResource(R.drawable.ic_opacity_selected);
                opacityTxt.setTextColor(getResources().getColor(R.color.blue));
                this.hideAndShowLayout(this.llTextOpacity);
                break;
            case R.id.txtShadow:

                this.method_color();
                icShadow.setImageResource(R.drawable.ic_shadow_selected);
                shadowTxt.setTextColor(getResources().getColor(R.color.blue));
                this.hideAndShowLayout(this.llShadow);
                // Listeners are attached each time the shadow tab opens, replacing the earlier
                // ones. Before the first visit the buttons do nothing.
                this.yesShadowBtn.setOnClickListener(v -> edText.setShadowLayer(3.0f, -1.0f, 1.0f, getResources().getColor(R.color.black1)));
                // A radius of 0 removes the shadow, so the color -1 has no visible effect.
                this.noShadowBtn.setOnClickListener(v -> edText.setShadowLayer(0.0f, 0.0f, 0.0f, -1));
                break;
        }

    }

    private void loadFilterColors() {
        TypedArray ar = getApplication().getResources().obtainTypedArray(R.array.textcolorarray);
        fontColorArray = new int[ar.length()];
        for (int i = 0; i < ar.length(); i++) {
            // A missing or non-color entry falls back to 0, which is fully transparent.
            int id = ar.getColor(i, 0);
            fontColorArray[i] = id;
        }
        // A TypedArray must be recycled after use, and it can't be read after that.
        ar.recycle();
        TypedArray arBg = getApplication().getResources().obtainTypedArray(R.array.textcolorbgarray);
        fontBgColorArray = new int[arBg.length()];
        for (int i2 = 0; i2 < arBg.length(); i2++) {
            fontBgColorArray[i2] = arBg.getColor(i2, 0);
        }
        arBg.recycle();
    }

    /**
     * Exactly one option panel is visible at a time.
     */
    private void hideAndShowLayout(LinearLayout layout) {
        this.llTextColor.setVisibility(View.GONE);
        this.llFonts.setVisibility(View.GONE);
        this.llTextBg.setVisibility(View.GONE);
        this.llTextOpacity.setVisibility(View.GONE);
        this.llShadow.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    private void closeKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Resets all five tabs to their unselected icons and text colors, so that the caller can
     * highlight one.
     */
    private void method_color() {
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

    class BgColorAdapter extends BaseAdapter {
        int[] bgColor;
        LayoutInflater inflter;
        /**
         * Hands back the position itself, so getItem and getItemId both return the grid index.
         */
        Activity mContext;

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public BgColorAdapter(int[] listColor, Activity context) {
            this.bgColor = listColor;
            this.mContext = context;
            this.inflter = LayoutInflater.from(context);
        }

        public int getCount() {
            return this.bgColor.length;
        }

        /**
         * A fresh row is always inflated, so convertView is never reused. Position 0 shows the
         * transparent swatch and every other position is tinted with its color.
         */
        public View getView(int i, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.item_bgcolor, null);
                ImageView imvcolor = (ImageView) convertView.findViewById(R.id.imgBg);
                // the first entry stands for a transparent background
                if (i == 0) {
                    imvcolor.setImageResource(R.drawable.bgtrans);
                } else {
                    imvcolor.setColorFilter(this.bgColor[i]);
                }
                // The screen width read here is never applied to the view; only requestLayout
                // follows.
                Display d = this.mContext.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                d.getSize(size);
                int mWidth = size.x;
                imvcolor.requestLayout();
            } else {
                // Reached only when the inflater service cannot be obtained, so a missing inflater
                // fails loudly.
                throw new AssertionError();
            }
            return convertView;
        }
    }
}
