/*
 * Shows one saved image, named by the path intent extra, and offers sharing or deleting it. Three
 * buttons each hand the path to Utility.shareImage with a fixed app package name. The iv_more
 * button opens DeleteDialog, and a native ad fills ll_native. Confirming the delete sets
 * MyCreaionActivity.checkDelete, removes the file and finishes, so that list reloads on return.
 */
package com.mellatro.photoeditorframe.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.mellatro.photoeditorframe.Help.DeleteDialog;
import com.mellatro.photoeditorframe.Help.GoogleAds;
import com.mellatro.photoeditorframe.Help.Utility;
import com.mellatro.photoeditorframe.R;

import java.io.File;

public class ShareImageActivity extends AppCompatActivity {
    String path ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Path of the image to show and share; it is null if the starting intent lacks the extra.
        path = getIntent().getStringExtra("path");


        ImageView imageView = findViewById(R.id.view_video);

        Glide.with(getApplicationContext()).load(path).into(imageView);

        ImageView wp = findViewById(R.id.iv_wp);
        ImageView insta = findViewById(R.id.iv_insta);
        ImageView fb = findViewById(R.id.iv_fb);
        ImageView share = findViewById(R.id.iv_more);
        ImageView iv_back = findViewById(R.id.iv_back);



        iv_back.setOnClickListener(view -> onBackPressed());

        wp.setOnClickListener(view -> shareImage("com.whatsapp"));

        insta.setOnClickListener(view -> shareImage("com.instagram.android"));

        fb.setOnClickListener(view -> shareImage("com.facebook.katana"));


        share.setOnClickListener(view -> new DeleteDialog(new DeleteDialog.DeleteListener() {
            @Override
            public void ondelete(View view, Dialog dialog) {
                // Set before deleting, so MyCreaionActivity's onResume rebuilds its list once this
                // activity closes.
                MyCreaionActivity.checkDelete = true;
                File file = new File(path);
                file.delete();

                dialog.dismiss();
                // Finishing goes back to the previous screen, since the image shown here has been
                // removed.
                finish();
            }

            @Override
            public void onCancle(View view, Dialog dialog) {
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), ""));


        GoogleAds.showGoogleNativeAds(this, findViewById(R.id.ll_native));

    }

    private void shareImage(String packageName) {
        // The empty string fills the same slot MyCreaionActivity fills, and packageName picks the
        // target app.
        Utility.shareImage(this, path, "", packageName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
