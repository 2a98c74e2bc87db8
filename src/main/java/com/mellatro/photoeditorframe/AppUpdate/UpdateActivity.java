/*
 * Shows a full-screen update notice whose text and button depend on the boolean extra
 * "getNotificationType". True asks the user to update this app from its Play Store page. False
 * promotes another app using the title and URL in the static MyApplication.updateModel. The
 * message and logo also come from that model, and each read of it is guarded, so a null model
 * leaves the layout's default text.
 */
package com.mellatro.photoeditorframe.AppUpdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.mellatro.photoeditorframe.MyApplication;
import com.mellatro.photoeditorframe.R;

public class UpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_update);
        // Defaults to false, so an intent without this extra shows the other-app notice.
        boolean getNotificationType = getIntent().getBooleanExtra("getNotificationType", false);
        ImageView iv_new_app_logo = findViewById(R.id.iv_new_app_logo);
        TextView tv_subtext = findViewById(R.id.tv_subtext);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_subtitlemain = findViewById(R.id.tv_subtitlemain);
        TextView tv_update = findViewById(R.id.tv_updatebtn);

        if (getNotificationType) {
            tv_title.setText("New Update Available");
            tv_update.setText("Update Now");
            iv_new_app_logo.setVisibility(View.VISIBLE);
            tv_subtitlemain.setVisibility(View.GONE);
        } else {
            tv_title.setText("Important Notification");
            tv_update.setText("Download New App");
            if (MyApplication.updateModel != null) {
                tv_subtitlemain.setText(MyApplication.updateModel.getNew_app_title());
            }
            iv_new_app_logo.setVisibility(View.VISIBLE);
            tv_subtitlemain.setVisibility(View.VISIBLE);
        }
        // With a null updateModel this line throws; the catch keeps the screen up without a logo.
        try {
            Glide.with(getApplicationContext()).load(MyApplication.updateModel.getNew_app_logo()).into(iv_new_app_logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (MyApplication.updateModel != null) {
            tv_subtext.setText(MyApplication.updateModel.getMessage());
        }
        tv_update.setOnClickListener(view -> {
            // In the false case with a null model, tapping the button does nothing.
            if (getNotificationType) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mellatro.photoeditorframe")));
            } else if (MyApplication.updateModel != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MyApplication.updateModel.getUrl())));
            }
        });

    }

    /**
     * Because super.onBackPressed is not called, the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
