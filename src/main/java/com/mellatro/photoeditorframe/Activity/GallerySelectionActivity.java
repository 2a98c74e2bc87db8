/*
 * Lets the user pick one photo from the device. MediaLoader delivers a PhotoResult through a
 * callback, and its folders fill a single-column list. Tapping a folder swaps that list for a
 * four-column grid of the folder's photos. Tapping a photo decodes it into Utility's static
 * fields, then ends the activity with RESULT_OK, either at once or after a preloaded interstitial
 * ad is dismissed or fails to show. Back goes from the photo grid to the folder list before it
 * closes the activity, and the static mActivity points at the live instance until that instance is
 * destroyed.
 */
package com.mellatro.photoeditorframe.Activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mellatro.photoeditorframe.Adapter.FolderAdapter;
import com.mellatro.photoeditorframe.Adapter.PhotosAdapter;
import com.mellatro.photoeditorframe.Help.GoogleAds;
import com.mellatro.photoeditorframe.Help.Utility;
import com.mellatro.photoeditorframe.R;
import com.mellatro.photoeditorframe.newMedia.MediaLoader;
import com.mellatro.photoeditorframe.newMedia.bean.PhotoFolder;
import com.mellatro.photoeditorframe.newMedia.bean.PhotoItem;
import com.mellatro.photoeditorframe.newMedia.bean.PhotoResult;
import com.mellatro.photoeditorframe.newMedia.callback.OnPhotoLoaderCallBack;

import java.util.ArrayList;
import java.util.List;

public class GallerySelectionActivity extends AppCompatActivity implements FolderAdapter.ItemClickListener, PhotosAdapter.ItemClickListener {
    /**
     * Static reference to the last created instance, cleared when that instance is destroyed.
     */
    public static Activity mActivity;
    RecyclerView rv_folder, rv_photo;
    RelativeLayout rl_folder_photo, rl_photo;
    /**
     * Folder list from the last load result; folder clicks look it up by position, so it must be
     * the same list that mFolderAdapter displays.
     */
    List<PhotoFolder> photoData;
    FolderAdapter mFolderAdapter;
    PhotosAdapter mAdapter;
    PhotoResult mPhotoResult;
    /**
     * Never changed here, so every photo click goes on to choosePhoto.
     */
    boolean chooseOnTap = true;
    /**
     * Rows behind the photo grid, refilled for each opened folder; a null entry is laid out as a
     * full-width row by the span lookup below.
     */
    List<PhotoItem> itemWithNative = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gallery_layout);
        // Set after setContentView, so the instance it exposes already has its content view.
        mActivity = this;
        initView();
    }

    private void initView() {
        LinearLayout admoblayout = findViewById(R.id.google_banner);
        // Starts the banner ad in google_banner before the lists are filled.
        GoogleAds.bannerAdLoadGoogle(this, admoblayout);
        rv_folder = findViewById(R.id.rv_folder);
        rl_photo = findViewById(R.id.rl_photo);
        rv_photo = findViewById(R.id.rv_photo);
        // The photo grid starts hidden, so only the folder list shows until a folder is tapped.
        rl_photo.setVisibility(View.GONE);
        ImageView iv_menu = findViewById(R.id.iv_menu);
        // The menu icon uses the same two-step back behaviour as the system back key.
        iv_menu.setOnClickListener(view -> onBackPressed());
        rl_folder_photo = findViewById(R.id.rl_folder_photo);
        loadPhotos();
    }

    private void loadPhotos() {
        // Results arrive in onResult, which builds the folder list; the folder adapter does not
        // exist before then, so no folder click can come earlier.
        MediaLoader.getLoader().loadPhotos(this, new OnPhotoLoaderCallBack() {
            @Override
            public void onResult(PhotoResult result) {
                loadPhotoAdapter(result);
            }
        }, 3);
    }

    private void loadPhotoAdapter(PhotoResult result) {
        mPhotoResult = result;
        photoData = result.getFolders();
        mFolderAdapter = new FolderAdapter(getApplicationContext(), photoData, this, 0);
        // A one-span vertical grid lays the folders out as a plain list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, LinearLayoutManager.VERTICAL, false);
        rv_folder.setLayoutManager(gridLayoutManager);
        rv_folder.setItemAnimator(new DefaultItemAnimator());
        rv_folder.setAdapter(mFolderAdapter);
    }

    private void loadItemPhotos(List<PhotoItem> items) {
        // Panels switch only when the folder list is showing; if the grid is already visible, its
        // contents are just replaced.
        if (rl_folder_photo.getVisibility() == View.VISIBLE) {
            rl_folder_photo.setVisibility(View.GONE);
            rl_photo.setVisibility(View.VISIBLE);
        }
        // Cleared and refilled so the grid shows only the newly chosen folder, with nothing left
        // over from the previous one.
        itemWithNative.clear();
        for (int i = 0; i < items.size(); i++) {
            itemWithNative.add(items.get(i));
        }

        // A new adapter is built for every opened folder, replacing mAdapter each time.
        mAdapter = new PhotosAdapter(this, itemWithNative, false, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // With four spans, a null item takes the whole row (4) and a photo takes one cell
                // (1); a position outside the list throws, is printed, and falls back to 1.
                try {
                    if (itemWithNative.get(position) == null) {
                        return 4;
                    } else {
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return 1;
            }
        });
        rv_photo.setLayoutManager(gridLayoutManager);
        rv_photo.setItemAnimator(new DefaultItemAnimator());
        rv_photo.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View view, int position, String path, boolean checkSelection, boolean checked) {
        if (chooseOnTap) {
            // The tapped item's file path is all choosePhoto uses; the selection flags are
            // ignored.
            choosePhoto(path);
        }
    }

    @Override
    public void onItemLong(int position, String path, boolean checkSelection, boolean checked) {

    }

    @Override
    public void onItemClick(View v, int position, List<PhotoItem> items) {
        // Uses the folder at position in the list shown; items is ignored.
        loadItemPhotos(photoData.get(position).getItems());
    }

    @Override
    public void onItemLongClick(View v, int position, List<PhotoItem> items) {
    }


    private void choosePhoto(String path) {
        try {
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, so mBitmap
            // can be null while path is still set.
            Utility.mBitmap = BitmapFactory.decodeFile(path);
            Utility.path = path;

            // The result is only returned through showAdMethod, so an exception before this line
            // leaves the activity open with the error logged.
            showAdMethod();
        } catch (Exception e) {
            Log.e("Tag", "  Exception   " + e.getMessage());
        }
    }

    private void showAdMethod() {
        try {


            // The preloaded interstitial, or null when none is ready yet.
            InterstitialAd mInterstitialAd = GoogleAds.getpreloadFullAds(this);

            if (mInterstitialAd == null) {
                // With no ad ready, one is requested for a later pick and RESULT_OK is returned at
                // once without waiting.
                GoogleAds.loadpreloadFullAds(this);
                System.out.println("loadpreloadFullAds ===> ");
                try {

                    setResult(Activity.RESULT_OK);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Activity adsActivity = this;
                // Both callbacks request the next ad and then finish with RESULT_OK, so the caller
                // gets the result only after the ad has closed or failed to show.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        GoogleAds.loadpreloadFullAds(adsActivity);

                        try {

                            setResult(Activity.RESULT_OK);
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

                            setResult(Activity.RESULT_OK);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Finishing is left to the callbacks above, so the activity stays open while the
                // ad is on screen.
                mInterstitialAd.show(this);
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points here, so destroying an older instance does not wipe a
        // newer one that has already replaced it.
        if (mActivity == this) {
            mActivity = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the photo grid returns to the folder list; from the folder list it closes the
        // activity without setting a result.
        if (rl_photo.getVisibility() == View.VISIBLE) {
            rl_photo.setVisibility(View.GONE);
            rl_folder_photo.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }
}
