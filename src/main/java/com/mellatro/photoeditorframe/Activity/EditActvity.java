/*
 * Edits one photo whose file path arrives in the "path" extra. The picture is decoded into both a
 * GPUImageView and a touch-movable ImageView. A bottom toolbar switches between flipping, sticker
 * and background lists, a GPU filter strip, a text editor screen and a gallery picker. Stickers
 * and text become ClgSingleFingerView overlays inflated into llContainer and recorded in the
 * shared static Utils.clgstickerviewsList. Results from the text and gallery screens return
 * through onActivityResult with request codes 5555 and 6666. Saving captures rl_screen to a PNG in
 * the cache and then moves to ShareImageActivity, after an interstitial ad when one is preloaded.
 */
package com.mellatro.photoeditorframe.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mellatro.photoeditorframe.Adapter.BGAdapter;
import com.mellatro.photoeditorframe.Adapter.MyFileAdapterFilter;
import com.mellatro.photoeditorframe.Adapter.StickerAdapter;
import com.mellatro.photoeditorframe.Help.DataBinderPhoto;
import com.mellatro.photoeditorframe.Help.GoogleAds;
import com.mellatro.photoeditorframe.Help.Utility;
import com.mellatro.photoeditorframe.Model.BabyArtPhotoFilterUtilResponse;
import com.mellatro.photoeditorframe.R;
import com.mellatro.photoeditorframe.View.ClgSingleFingerView;
import com.mellatro.photoeditorframe.View.ClgTagView;
import com.mellatro.photoeditorframe.View.MultiTouchListener;
import com.mellatro.photoeditorframe.View.StickerData;
import com.mellatro.photoeditorframe.View.Utils;
import com.mellatro.photoeditorframe.View.ViewTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Serves as the click listener for both the sticker and background adapters, the filter callback
 * and the view touch listener; the long click and both touch callbacks do nothing here.
 */
public class EditActvity extends AppCompatActivity implements StickerAdapter.ItemClickListener, BGAdapter.ItemClickListener, MyFileAdapterFilter.FilterCallback, ViewTouchListener {

    ImageView iv_flip, iv_sticker, iv_text, iv_effect, iv_crop, iv_gallery,iv_save,iv_menu,iv_image;
    RecyclerView rv_list, recyclerViewFilter;
    LinearLayout ll_list;

    /**
     * sfv and sfv2 hold only the most recently added image sticker and text sticker; earlier
     * overlays are reachable only through Utils.clgstickerviewsList.
     */
    ClgSingleFingerView sfv, sfv2;
    FrameLayout llContainer;
    LayoutInflater inflater;
    /**
     * Path of the image being edited; flip and filter decode from it again, and it is replaced
     * when a new photo comes back from the gallery.
     */
    String path;
    /**
     * Decides which way the next flip tap goes: true means the shown image is unmirrored, so the
     * next tap mirrors it.
     */
    boolean unflipped = true;
    ArrayList<BabyArtPhotoFilterUtilResponse> filter_ArrayList = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    MyFileAdapterFilter filterAdapter;
    LinearLayout filterLayout;
    Bitmap mBitmap;
    GPUImageView mGpuImageView;
    ImageView gesture_image_view;
    String mFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
    }

    private void initView() {
        GoogleAds.bannerAdLoadGoogle(EditActvity.this,findViewById(R.id.google_banner));
        inflater = LayoutInflater.from(this);
        iv_save=findViewById(R.id.iv_save);
        iv_image=findViewById(R.id.iv_image);
        iv_menu=findViewById(R.id.iv_menu);
        llContainer = findViewById(R.id.llContainer);
        gesture_image_view = findViewById(R.id.imageSingle);
        // Touches on the photo are handed to a MultiTouchListener, which is also given rl_image
        // and this activity as its ViewTouchListener.
        MultiTouchListener multiTouchListener = new MultiTouchListener(null, findViewById(R.id.rl_image), gesture_image_view, true, EditActvity.this);
        gesture_image_view.setOnTouchListener(multiTouchListener);
        iv_menu.setOnClickListener(v->finish());
        path = getIntent().getStringExtra("path");
        mGpuImageView = findViewById(R.id.GPUImageView);
        // The photo is decoded twice, once for the GPU view that holds the active filter and once
        // for the visible image view; a path that cannot be decoded gives a null bitmap.
        mGpuImageView.setImage(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
        gesture_image_view.setImageBitmap(BitmapFactory.decodeFile(path));

        Spanned fromHtml = getHtmlSpan("Art");
        System.out.println("fromHtml  ===> " + fromHtml);

        iv_flip = findViewById(R.id.iv_flip);
        iv_sticker = findViewById(R.id.iv_sticker);
        iv_text = findViewById(R.id.iv_text);
        iv_effect = findViewById(R.id.iv_effect);
        iv_crop = findViewById(R.id.iv_crop);
        iv_gallery = findViewById(R.id.iv_gallery);
        rv_list = findViewById(R.id.rv_list);
        ll_list = findViewById(R.id.ll_list);
        filterLayout = findViewById(R.id.filterLayout);

        // Each tap decodes the original file again and either mirrors it or copies it unchanged,
        // so the view alternates between mirrored and original; a filter shown in the image view
        // is replaced by the unfiltered file contents.
        iv_flip.setOnClickListener(v -> {
            changeColor(iv_flip, R.drawable.ic_flip_e_selected);
            if (unflipped) {
                gesture_image_view.setImageBitmap(flip(BitmapFactory.decodeFile(path), true));
                unflipped = false;
            } else {
                gesture_image_view.setImageBitmap(flip(BitmapFactory.decodeFile(path), false));
                unflipped = true;
            }
        });

        iv_sticker.setOnClickListener(v -> {
            changeColor(iv_sticker, R.drawable.ic_gallery_e_selected);
            setAdaterSticker();
        });

        iv_text.setOnClickListener(v -> {
            changeColor(iv_text, R.drawable.ic_text_e_selected);
            // TextNewActivity comes back through onActivityResult with code 5555, which turns its
            // rendered text bitmap into a sticker.
            startActivityForResult(new Intent(EditActvity.this, TextNewActivity.class), 5555);
        });

        // The filter strip and the sticker/background list share one area, so showing one hides
        // the other.
        iv_effect.setOnClickListener(v -> {
            changeColor(iv_effect, R.drawable.ic_effect_e_selected);
            ll_list.setVisibility(View.GONE);
            filterLayout.setVisibility(View.VISIBLE);
        });

        iv_crop.setOnClickListener(v -> {
            changeColor(iv_crop, R.drawable.ic_crop_e_selected);
            setAdaterbg();
        });

        iv_gallery.setOnClickListener(v -> {
            changeColor(iv_gallery, R.drawable.ic_gallery_selected);
            // Code 6666 makes onActivityResult load the photo the gallery picker stored in
            // Utility.path.
            startActivityForResult(new Intent(EditActvity.this, GallerySelectionActivity.class), 6666);
        });

        RelativeLayout rl_screen = findViewById(R.id.rl_screen);
        iv_save.setOnClickListener(v -> takeScreenshot(rl_screen));
        loadFilter();
    }

    /**
     * Returns a new bitmap built from src through the matrix: type true mirrors it horizontally,
     * while false applies an identity scale and returns an unmirrored copy. A 400x300 source gives
     * a 400x300 result either way, and src must not be null.
     */
    public static Bitmap flip(Bitmap src, boolean type) {
        Matrix matrix = new Matrix();

        if (type) {
            // Scaling by -1 on the x axis only mirrors the image left to right.
            matrix.preScale(-1.0f, 1.0f);
        } else {
            matrix.preScale(1.0f, 1.0f);
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Fills the shared rv_list with the 25 sticker drawables; taps arrive at onItemClick.
     */
    private void setAdaterSticker() {
        ll_list.setVisibility(View.VISIBLE);
        filterLayout.setVisibility(View.GONE);
        ArrayList<Integer> arrayList = getSticker();
        // One span in horizontal orientation lays the items out as a single scrolling row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, RecyclerView.HORIZONTAL, false);
        StickerAdapter layoutAdapter = new StickerAdapter(EditActvity.this, arrayList, this);
        rv_list.setLayoutManager(gridLayoutManager);
        rv_list.setAdapter(layoutAdapter);
    }

    /**
     * Same layout as the sticker list but with the 34 background drawables, whose taps arrive at
     * onBgClick.
     */
    private void setAdaterbg() {
        ll_list.setVisibility(View.VISIBLE);
        filterLayout.setVisibility(View.GONE);
        ArrayList<Integer> arrayList = getBG();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, RecyclerView.HORIZONTAL, false);
        BGAdapter layoutAdapter = new BGAdapter(EditActvity.this, arrayList, this);
        rv_list.setLayoutManager(gridLayoutManager);
        rv_list.setAdapter(layoutAdapter);
    }

    /**
     * Builds the horizontal filter strip once at start-up from DataBinderPhoto.fetchFilters; the
     * adapter reports taps back through FilterMethod.
     */
    private void loadFilter() {
        recyclerViewFilter = findViewById(R.id.rv_filter);
        this.linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerViewFilter.setLayoutManager(this.linearLayoutManager);
        this.filter_ArrayList.clear();
        // The field is replaced by the returned list, so the clear above only empties the old list
        // object.
        this.filter_ArrayList = DataBinderPhoto.fetchFilters();
        this.filterAdapter = new MyFileAdapterFilter(this, this.filter_ArrayList);
        recyclerViewFilter.setAdapter(this.filterAdapter);
    }

    /**
     * Sets the chosen filter on the GPU view, then renders the original file with that single
     * filter and shows the result in the visible image view when the callback runs. Each call
     * starts from the unfiltered file, so filters do not stack.
     */
    @Override
    public void FilterMethod(int pos) {
        mGpuImageView.setFilter(DataBinderPhoto.applyFilter(pos, this));
        new GPUImage(this);
        GPUImage.getBitmapForMultipleFilters(BitmapFactory.decodeFile(path), Collections.singletonList(mGpuImageView.getFilter()),
                bitmap -> gesture_image_view.setImageBitmap(bitmap));
    }

    /**
     * Looks up drawables profile_0 through profile_33, giving 34 ids in order; getIdentifier
     * returns 0 for a name with no resource, and that 0 is added as is.
     */
    private ArrayList<Integer> getBG() {
        ArrayList<Integer> imagelist = new ArrayList<>();
        for (int i = 0; i < 34; i++) {
            int resID = getResources().getIdentifier("profile_" + i, "drawable", getPackageName());
            imagelist.add(resID);
        }
        return imagelist;
    }

    /**
     * Looks up sticker1 through sticker25, so the loop bound 26 yields 25 ids; a missing name adds
     * 0.
     */
    private ArrayList<Integer> getSticker() {
        ArrayList<Integer> imagelist = new ArrayList<>();
        for (int i = 1; i < 26; i++) {
            int resID = getResources().getIdentifier("sticker" + i, "drawable", getPackageName());
            imagelist.add(resID);
        }
        return imagelist;
    }

    /**
     * Resets all six toolbar icons to their plain drawables and then sets only the tapped one to
     * its selected drawable, so a single tool appears highlighted.
     */
    private void changeColor(ImageView iv_select, int ic_image_selected) {
        iv_gallery.setImageResource(R.drawable.ic_gallery);
        iv_crop.setImageResource(R.drawable.ic_crop_e);
        iv_effect.setImageResource(R.drawable.ic_effect_e);
        iv_text.setImageResource(R.drawable.ic_text_e);
        iv_sticker.setImageResource(R.drawable.ic_gallery_e);
        iv_flip.setImageResource(R.drawable.ic_flip_e);
        iv_select.setImageResource(ic_image_selected);
    }

    /**
     * API 24 and above use the flags overload in the legacy mode. Older versions use the
     * single-argument form.
     */
    public final Spanned getHtmlSpan(String textWithTags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(textWithTags, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(textWithTags);
    }

    /**
     * Adds the tapped sticker drawable as a new overlay. Inflating with llContainer as root
     * attaches the view and returns llContainer, so the new sticker is its last child. Its tag and
     * list entry take the list size before the add as their index (0 for the first sticker), and
     * selectedPos becomes that new last index.
     */
    @Override
    public void onItemClick(View view, int position, int image) {
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), image);
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.raw_image_sticker, llContainer);
        sfv = (ClgSingleFingerView) frameLayout.getChildAt(frameLayout.getChildCount() - 1);
        sfv.setTag(new ClgTagView(Utils.clgstickerviewsList.size(), ""));
        Utils.clgstickerviewsList.add(new StickerData(sfv, Utils.clgstickerviewsList.size()));
        Utils.selectedPos = Utils.clgstickerviewsList.size() - 1;
        BitmapDrawable drawable1 = new BitmapDrawable(getResources(), icon);
        sfv.setDrawable(drawable1);
        sfv.showPushView();
        // This loop hides the handles on every overlay in the shared list, the new one included.
        for (int i = 0; i < Utils.clgstickerviewsList.size(); i++) {
            Utils.clgstickerviewsList.get(i).singlefview.hidePushView();
        }
    }

    @Override
    public void onItemLongClick(View view, int position, List<Integer> addMoreModelArrayList) {

    }

    @Override
    public void onStartViewChangeListener(View view) {

    }

    @Override
    public void onStopViewChangeListener(View view) {

    }

    /**
     * A background choice sets the drawable behind iv_image and leaves the photo view itself
     * unchanged.
     */
    @Override
    public void onBgClick(View view, int position, int image) {
        iv_image.setBackgroundResource(image);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Text result: builds an overlay the same way as onItemClick, using the bitmap
        // TextNewActivity leaves in its static field; any exception is dropped.
        if (requestCode == 5555) {
            if (resultCode == RESULT_OK) {
                try {

                    FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.raw_image_sticker, llContainer);
                    sfv2 = (ClgSingleFingerView) frameLayout.getChildAt(frameLayout.getChildCount() - 1);
                    sfv2.setTag(new ClgTagView(Utils.clgstickerviewsList.size(), ""));
                    Utils.clgstickerviewsList.add(new StickerData(sfv2, Utils.clgstickerviewsList.size()));
                    Utils.selectedPos = Utils.clgstickerviewsList.size() - 1;
                    BitmapDrawable drawable1 = new BitmapDrawable(getResources(), TextNewActivity.bmap_text_new);
                    sfv2.setDrawable(drawable1);
                    sfv2.showPushView();
                    for (int i = 0; i < Utils.clgstickerviewsList.size(); i++) {
                        Utils.clgstickerviewsList.get(i).singlefview.hidePushView();
                    }
                } catch (Exception e) {

                }
            }
        }else if (requestCode == 6666) {
            // Gallery result: the new file replaces path and is decoded into both views, and
            // unflipped is reset because the fresh image is unmirrored.
            if (resultCode == RESULT_OK) {
                path = Utility.path;
                mGpuImageView.setImage(BitmapFactory.decodeFile(path));
                gesture_image_view.setImageBitmap(BitmapFactory.decodeFile(path));
                unflipped = true;
            }
        }
    }

    /**
     * Saves what rl_screen shows as a PNG under the cache's Temps folder, registers it with the
     * media scanner and hands its path to ShareImageActivity. Any failure, Throwable included,
     * only logs and shows a toast.
     */
    private void takeScreenshot(RelativeLayout screen) {
        try {
            // The cache subfolder Temps holds screenshots.
            File tempsDir = new File(getCacheDir() + "/Temps/");
            tempsDir.mkdirs();
            // The name is the current millisecond count followed by temp_screen_.png, for example
            // 1234temp_screen_.png, so repeated saves get distinct files.
            String mPath = getCacheDir() + "/Temps/" + System.currentTimeMillis() + "temp_screen_" + ".png";
            // The sticker handles are editing controls, not part of the saved picture.
            for (int i = 0; i < Utils.clgstickerviewsList.size(); i++) {
                Utils.clgstickerviewsList.get(i).singlefview.hidePushView();
            }
            screen.setDrawingCacheEnabled(true);
            // createBitmap copies the drawing cache, so the copy stays valid after the cache is
            // disabled on the next line.
            Bitmap screenshot = Bitmap.createBitmap(screen.getDrawingCache());
            screen.setDrawingCacheEnabled(false);
            File file = new File(mPath);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality value 90.
            screenshot.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            mFilePath = file.getAbsolutePath();
            mediaScanFile(getApplicationContext(), mFilePath);
            Log.e("Tag", "mFilePath " + mFilePath);

            // Closes the gallery screen that opened this editor, so going back from the share
            // screen does not land in it; the static reference is null once that gallery has been
            // destroyed.
            if (GalleryActivity.mActivity != null) {
                GalleryActivity.mActivity.finish();
            }
            showAdMethod(new Intent(getApplicationContext(), ShareImageActivity.class).putExtra("path", mFilePath));

        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("Tag", "Throwable " + e.getMessage());
            Toast.makeText(this, "Image not saved", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the media scanner to index the saved file; the completion callback only prints the
     * path.
     */
    private void mediaScanFile(Context mContext, String path) {
        MediaScannerConnection.scanFile(mContext, new String[]{path}, null,
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    public void onScanCompleted(String path, Uri uri) {
                        System.out.println("====>>>>" + path);
                    }

                    @Override
                    public void onMediaScannerConnected() {

                    }
                });
    }

    /**
     * Starts intent and finishes this activity. This happens at once when no interstitial is
     * preloaded, or after a preloaded one is dismissed or fails to show. Each branch also requests
     * another ad load for next time. Exceptions outside those branches are dropped without
     * navigating.
     */
    private void showAdMethod(Intent intent) {
        try {
            InterstitialAd preloadFullAds = GoogleAds.getpreloadFullAds(EditActvity.this);
            if (preloadFullAds == null) {
                GoogleAds.loadpreloadFullAds(EditActvity.this);
                System.out.println("loadpreloadFullAds ===> ");
                try {
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                 // adsActivity keeps this activity for the reload calls inside the callback.
                 final Activity adsActivity = EditActvity.this;
                preloadFullAds.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        GoogleAds.loadpreloadFullAds(adsActivity);
                        try {
                            startActivity(intent);
                            finish();
                            System.out.println("onAdFailedToShowFullScreenContent ===> ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        GoogleAds.loadpreloadFullAds(adsActivity);
                        try {
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                preloadFullAds.show(EditActvity.this);
            }
        } catch (Exception e) {
        }
    }
}
