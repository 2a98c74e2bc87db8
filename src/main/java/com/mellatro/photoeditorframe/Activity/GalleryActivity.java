/*
 * Lets the user pick a photo to edit. MediaLoader supplies the device's photos grouped into
 * folders, which appear as a vertical list, and tapping a folder swaps in a four-column grid of
 * its photos. Tapping a photo starts EditActvity with that file's path. Back from the grid returns
 * to the folder list, and back from the folder list closes the screen. The static mActivity
 * exposes the live instance so the editor can close this screen after saving.
 */
package com.mellatro.photoeditorframe.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class GalleryActivity extends AppCompatActivity implements FolderAdapter.ItemClickListener, PhotosAdapter.ItemClickListener {

    PhotosAdapter mAdapter;
    PhotoResult mPhotoResult;
    RecyclerView rv_folder, rv_photo;
    FolderAdapter mFolderAdapter;
    List<PhotoFolder> photoData;
    RelativeLayout rl_photo, rl_folder_photo;
    List<PhotoItem> itemWithNative = new ArrayList<>();
    boolean chooseOnTap = true;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
     * older instance being destroyed does not wipe a newer one's reference.
     */
    public static Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gallery_layout);
         mActivity = this;
        initView();
    }

    private void initView() {
        GoogleAds.bannerAdLoadGoogle(GalleryActivity.this,findViewById(R.id.google_banner));
        rv_folder = findViewById(R.id.rv_folder);
        rl_photo = findViewById(R.id.rl_photo);
        rv_photo = findViewById(R.id.rv_photo);
        rl_photo.setVisibility(View.GONE);

        findViewById(R.id.iv_menu).setOnClickListener(v->onBackPressed());
        rl_folder_photo = findViewById(R.id.rl_folder_photo);
        loadPhotos();
    }

    /**
     * The loader answers through onResult with a PhotoResult, which becomes the folder list.
     */
    private void loadPhotos() {
        MediaLoader.getLoader().loadPhotos(GalleryActivity.this, new OnPhotoLoaderCallBack() {
            @Override
            public void onResult(PhotoResult result) {
                loadPhotoAdapter(result);
            }
        }, 3);
    }

    /**
     * Keeps the folders in photoData so onItemClick can map a tapped position back to its folder.
     */
    private void loadPhotoAdapter(PhotoResult result) {
        mPhotoResult = result;
        photoData = mPhotoResult.getFolders();
        mFolderAdapter = new FolderAdapter(getApplicationContext(), photoData, this, 0);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        rv_folder.setLayoutManager(gridLayoutManager);
        rv_folder.setItemAnimator(new DefaultItemAnimator());
        rv_folder.setAdapter(mFolderAdapter);
    }

    /**
     * Shows the photo grid in place of the folder list and copies the folder's items into
     * itemWithNative, which the adapter and the span lookup share. Clearing it first keeps the
     * photos of a previously opened folder out.
     */
    private void loadItemPhotos(List<PhotoItem> list) {
        if (rl_folder_photo.getVisibility() == View.VISIBLE) {
            rl_folder_photo.setVisibility(View.GONE);
            rl_photo.setVisibility(View.VISIBLE);
        }
        itemWithNative.clear();
        for (int i=0; i<list.size() ;i++) {
            itemWithNative.add(list.get(i));
        }

        mAdapter = new PhotosAdapter(GalleryActivity.this, itemWithNative, false, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        // a null entry takes the full row, every photo one cell
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object recyclerViewItem = null;
                try {
                    // A position outside the list throws here, and the lookup falls back to one
                    // cell.
                    recyclerViewItem = itemWithNative.get(position);
                }catch (Exception e){
                    e.printStackTrace();
                    return 1;
                }
                if(recyclerViewItem==null)
                    return 4;

                return 1;
            }
        });
        rv_photo.setLayoutManager(gridLayoutManager);
        rv_photo.setItemAnimator(new DefaultItemAnimator());
        rv_photo.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View view, int position, List<PhotoItem> items) {
        // Folder taps look the folder up in photoData by position; the items argument is not used.
        loadItemPhotos(photoData.get(position).getItems());
    }

    @Override
    public void onItemLongClick(View view, int position, List<PhotoItem> items) {

    }

    @Override
    public void onItemClick(View view, int position, String path, boolean checkSelection, boolean checked) {
        // chooseOnTap is always true in this class, so every tap opens the editor.
        if (chooseOnTap)
            choosePhoto(path);
    }

    @Override
    public void onItemLong(int position, String path, boolean checkSelection, boolean checked) {

    }

    /**
     * Decodes the photo into the static Utility.mBitmap and also passes the path, which the editor
     * decodes on its own; exceptions are only logged.
     */
    private void choosePhoto(String path) {
        try {
            Utility.mBitmap = BitmapFactory.decodeFile(path);
            startActivity(new Intent(getApplicationContext(), EditActvity.class).putExtra("path", path));
        } catch (Exception e) {
            Log.e("Tag", "  Exception   " + e.getMessage());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivity == this) {
            mActivity = null;
        }
    }

    /**
     * Back first leaves the photo grid for the folder list; only back on the folder list closes
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (rl_photo.getVisibility() == View.VISIBLE) {
            rl_photo.setVisibility(View.GONE);
            rl_folder_photo.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }
}
