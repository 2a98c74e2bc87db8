/*
 * Lists the images saved in the app's cache folder Temps as a two-column staggered grid. Each card
 * shows a Glide-loaded thumbnail and the file name without its extension. initLoader rebuilds the
 * data list from the directory, and the nested adapter reads that outer field on every call, so
 * replacing the list and notifying is enough to refresh. Tapping a card opens ShareImageActivity
 * for that path, and the overflow menu shares or deletes the file. onResume reloads the list when
 * the static checkDelete flag is set, and the LoaderManager callbacks can also fill the list from
 * a MediaStore query for loader id 2.
 */
package com.mellatro.photoeditorframe.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.mellatro.photoeditorframe.Help.DeleteDialog;
import com.mellatro.photoeditorframe.Help.GoogleAds;
import com.mellatro.photoeditorframe.Help.Utility;
import com.mellatro.photoeditorframe.R;

import java.io.File;
import java.util.ArrayList;

public class MyCreaionActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    RecyclerView rv_list;

    private MyGridAdapter myGridAdapter;
    /**
     * Backing list for the grid, reassigned by initLoader and onLoadFinished and read by
     * MyGridAdapter through the outer instance.
     */
    private ArrayList<ModelStatus> data = new ArrayList<>();
    File tempsDir;
    /**
     * Static flag read in onResume; ShareImageActivity sets it to true before deleting a file, so
     * this list reloads when the user comes back.
     */
    public static boolean checkDelete;
    TextView tv_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.my_cretion_layout);

        // Names the folder whose files are listed, under getCacheDir(); it is not created here.
        tempsDir = new File(getCacheDir() + "/Temps/");

        // initView must run first, because initLoader uses tv_text and myGridAdapter, which stay
        // null until initView assigns them.
        initView();

        initLoader(tempsDir);
    }

    private void initLoader(File tempsDir) {
        String[] files;

        // Gives bare file names, not paths, so each one is joined with tempsDir below.
        files = tempsDir.list();

        data = new ArrayList<>();


        // the folder may not exist yet when nothing has been saved
        if (files != null) {
            for (int i = 0; i < files.length; i++) {

                File file = new File(tempsDir, files[i]);

                // The display name drops the last four characters, so frame1.png becomes frame1,
                // and every name is expected to end in a four-character extension; fixed values
                // 200 and 150 go in as height and width, not measured sizes.
                data.add(new ModelStatus(file.getAbsolutePath(),
                        file.getName().substring(0, file.getName().length() - 4), 200, 150));

            }
        }


        // tv_text is shown only when no file was found and hidden otherwise.
        if (data.size()>0) {
            tv_text.setVisibility(View.GONE);
        }else {
            tv_text.setVisibility(View.VISIBLE);
        }

        // The adapter keeps no list of its own and reads data, so notifying after the reassignment
        // above draws the new entries.
        myGridAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // Fills ll_native with a native ad.
        GoogleAds.showGoogleNativeAds(this, findViewById(R.id.ll_native));
        rv_list = findViewById(R.id.rv_list);

        tv_text = findViewById(R.id.tv_text);


        // Two vertical columns; each card's height is set in MyViewHolder, not taken from the
        // stored width and height.
        StaggeredGridLayoutManager mStaggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager(mStaggeredLayoutManager);
        myGridAdapter = new MyGridAdapter();
        rv_list.setAdapter(myGridAdapter);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(view -> finish());
    }




    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the directory whenever the flag is set; it stays true afterwards, so every
        // later resume reloads too.
        if (checkDelete) {
            checkDelete = true;

            initLoader(tempsDir);

        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        // Wrapping the path in % makes LIKE match any _data value that contains it, subfolder
        // files included, which onLoadFinished then filters out.
        String[] selectionArgs = new String[]{"%" + tempsDir.getAbsolutePath() + "%"};
         // A null projection returns all columns; rows come newest first by date_added.
         return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "(_data LIKE ?)", selectionArgs, "date_added DESC");

    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Only a loader with id 2 rebuilds the list; results for any other id are ignored.
        if (loader.getId() == 2) {
            data = new ArrayList<>();
            try {

                // On an empty cursor moveToFirst fails, but the do-while body still runs once: the
                // read throws, is caught for that row, and moveToNext ends the loop with an empty
                // list.
                cursor.moveToFirst();
                try {
                    do {
                        // Each row is read in its own try, so one bad row is printed and the rest
                        // still load.
                        try {
                            String string = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            System.out.println("string   ===> " + string);
                            File file = new File(string);
                            String name = file.getParentFile().getAbsolutePath();


                            // Keeps only files whose parent is exactly tempsDir, dropping the
                            // subfolder matches that the LIKE query lets through.
                            if (name.equalsIgnoreCase(tempsDir.getAbsolutePath())) {
                                try {

                                    // Skips rows whose file is gone from disk but still indexed in
                                    // MediaStore.
                                    if (file.exists()) {
                                        try {
                                            int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                                            int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
                                            // Here the size comes from the MediaStore row, passed
                                            // as height then width to match the constructor order.
                                            data.add(new ModelStatus(file.getAbsolutePath(),
                                                    file.getName().substring(0, file.getName().length() - 4), height, width));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the loop even if it stopped early, showing whatever rows were
                // collected.
                myGridAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }


    /**
     * Binds entries of data to cards; it reads the outer data field directly, so it always uses
     * the latest list assigned there.
     */
    public class MyGridAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(MyCreaionActivity.this).inflate(R.layout.resizable_grid_item_new, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
            // The listeners below capture this binding position i; each change to data is followed
            // by notifyDataSetChanged, which rebinds the visible cards with current positions.
            ModelStatus modelStatus = data.get(i);

            myViewHolder.positionTextView.setText(modelStatus.name);
            // Glide loads the image from its file path into the card.
            Glide.with(getApplicationContext()).load(modelStatus.getFull_path()).into(myViewHolder.imageView);
            myViewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(MyCreaionActivity.this, view);
                    popupMenu.getMenuInflater().inflate(R.menu.poupup_menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {

                            if (menuItem.getItemId() == R.id.menu_share) {
                                // Share the selected image
                                String imagePath;
                                // Both SDK branches make the same call, Utility.shareImage with
                                // "all" in the slot where ShareImageActivity passes an app package
                                // name.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    try {
                                        File file = new File(data.get(i).full_path);
                                        imagePath = file.getAbsolutePath();

                                        Utility.shareImage(MyCreaionActivity.this, imagePath, "", "all");
                                    } catch (ActivityNotFoundException ez) {
                                        ez.printStackTrace();

                                    }
                                } else {
                                    try {
                                        File file = new File(data.get(i).full_path);
                                        imagePath = file.getAbsolutePath();

                                        Utility.shareImage(MyCreaionActivity.this, imagePath, "", "all");
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();

                                    }
                                }
                                // Returning true marks the menu click as handled.
                                return true;
                            }
                            if (menuItem.getItemId() == R.id.menu_delete) {

                                File file = new File(data.get(i).full_path);

                                // The file is deleted only after the user confirms in
                                // DeleteDialog.
                                DeleteDialog dialog = new DeleteDialog(new DeleteDialog.DeleteListener() {
                                    @Override
                                    public void ondelete(View view, Dialog dialog) {

                                        // If the file is already gone, the list is left as it is
                                        // and the dialog just closes.
                                        if (file.exists()) {
                                            if(file.delete()) {
                                                // Tell the media scanner that the file was removed
                                                data.remove(i);
                                                // Scanning the removed path lets MediaStore drop its
                                                // entry, so the cursor query stops returning it.
                                                MediaScannerConnection.scanFile(MyCreaionActivity.this, new String[]{file.getAbsolutePath()}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                                    public void onScanCompleted(String path, Uri uri) {
                                                        Log.v("update File ==>> ", "file " + path + " was scanned seccessfully: " + uri);
                                                    }
                                                });

                                                Toast.makeText(MyCreaionActivity.this, "Delete Sucessfully", Toast.LENGTH_LONG).show();
                                            }else {
                                                Toast.makeText(MyCreaionActivity.this, "Delete unsucess", Toast.LENGTH_LONG).show();
                                            }

                                            // Runs after both success and failure, so the grid
                                            // redraws with the current list.
                                            notifyDataSetChanged();
                                        }
                                        dialog.dismiss();

                                    }

                                    @Override
                                    public void onCancle(View view, Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });

                                // Not cancelable, so only the dialog's delete or cancel action
                                // closes it.
                                dialog.setCancelable(false);
                                dialog.show(getSupportFragmentManager(), "");

                            }

                            return true;
                        }
                    });

                    popupMenu.show();

                }
            });
        }

        @Override
        public int getItemCount() {

            return data.size();
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_play_button, tv_more;
            ImageView imageView;
            TextView positionTextView;
            CardView cardView;

            MyViewHolder(View view) {
                super(view);
                iv_play_button = view.findViewById(R.id.iv_play_button);
                imageView = view.findViewById(R.id.dynamic_height_image_view);
                tv_more = view.findViewById(R.id.tv_more);
                positionTextView = view.findViewById(R.id.item_position_view);
                cardView = view.findViewById(R.id.cardview);
                // Set the image height to a fraction of the screen height
                int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
                // Every card image is a fixed share of the screen height, whatever the image's own
                // size: a 2000 px screen gives 2000 / 3.5 = 571 px. The cast below requires the
                // image's parent in the layout to be a FrameLayout.
                int imageHeight = (int) (screenHeight / 3.5);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.height = imageHeight;
                imageView.setLayoutParams(layoutParams);

                // The play button in this layout is hidden for every card.
                iv_play_button.setVisibility(View.GONE);

                view.setOnClickListener(view1 -> {
                    // Reads the position at click time, so the card opens the entry it shows now,
                    // even after earlier items were removed.
                    ModelStatus status = data.get(getAdapterPosition());

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        try {
                            // ShareImageActivity displays and shares the image at this path.
                            Intent intent = new Intent(getApplicationContext(), ShareImageActivity.class);
                            intent.putExtra("path", status.full_path);
                            intent.putExtra("backCheck", false);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();

                        }
                    } else {
                        try {

                            Intent intent = new Intent(getApplicationContext(), ShareImageActivity.class);
                            intent.putExtra("path", status.full_path);
                            intent.putExtra("backCheck", false);
                            startActivity(intent);
                        } catch (ActivityNotFoundException ez) {
                            ez.printStackTrace();

                        }
                    }
                });
            }
        }
    }

    /**
     * One grid entry: absolute file path, display name, and a height and width that initLoader
     * fills with fixed values and onLoadFinished with MediaStore sizes.
     */
    public class ModelStatus {

        String full_path;
        String name;
        int height;
        int width;


        /**
         * Height comes before width; both callers pass them in that order.
         */
        public ModelStatus(String full_path, String name, int height, int width) {
            this.full_path = full_path;
            this.name = name;
            this.height = height;
            this.width = width;
        }
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFull_path() {
            return full_path;
        }

        public void setFull_path(String full_path) {
            this.full_path = full_path;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
