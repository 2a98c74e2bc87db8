/*
 * Runs the app's home screen: it wires buttons to the gallery, the saved-creations screen (shown
 * behind an interstitial ad), a list of apps, a policy page and the store listing, then checks for
 * an app update. An update check reuses MyApplication.updateModel when it is already cached and
 * otherwise fetches it with Retrofit. The fetched JSON fills that shared static model, and
 * setupdateDialog then chooses what to show from its status. Status 1 or 2 opens UpdateActivity
 * and closes the dashboard. Status 3 shows a dismissable UpdateDialog, and the "update_dialog"
 * preferences can silence it for one version code.
 */
package com.mellatro.photoeditorframe.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mellatro.photoeditorframe.AppUpdate.AdsActivity;
import com.mellatro.photoeditorframe.AppUpdate.ApiClient;
import com.mellatro.photoeditorframe.AppUpdate.ApiInterface;
import com.mellatro.photoeditorframe.AppUpdate.UpdateActivity;
import com.mellatro.photoeditorframe.AppUpdate.UpdateDialog;
import com.mellatro.photoeditorframe.AppUpdate.UpdateModel;
import com.mellatro.photoeditorframe.Help.GoogleAds;
import com.mellatro.photoeditorframe.MyApplication;
import com.mellatro.photoeditorframe.R;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActviity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dash_board_layout);
        // Starts loading an interstitial as soon as the screen opens, so that a later
        // getpreloadFullAds call in showAdMethod has a chance to find one ready.
        GoogleAds.loadpreloadFullAds(this);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Create opens the gallery straight away, while My Creation below goes through
        // showAdMethod and may show an ad first.
        findViewById(R.id.ll_create).setOnClickListener(view -> {
            Intent create = new Intent(getApplicationContext(), GalleryActivity.class);
            startActivity(create);
        });

        findViewById(R.id.ll_my_creation).setOnClickListener(view -> {
            Intent create = new Intent(getApplicationContext(), MyCreaionActivity.class);
            showAdMethod(create);

        });

        findViewById(R.id.ll_more_apps).setOnClickListener(view ->
                startActivity(new Intent(getApplicationContext(), AdsActivity.class)));

        // Opens the URL held in the privacy_policy string resource. Any failure, such as no app
        // able to view it, is silently ignored.
        findViewById(R.id.more_app).setOnClickListener(view -> {
            try {
                String url = getResources().getString(R.string.privacy_policy);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } catch (Exception e) {

            }
        });

        findViewById(R.id.ll_rate_us).setOnClickListener(view -> {

            try {
                // The store app first; without it, the catch below opens the store's web page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }

        });


        // The update check runs last, so the dashboard's listeners are already set if
        // setupdateDialog later finishes this activity.
        checkForUpdate();
        GoogleAds.showGoogleNativeAds(this, findViewById(R.id.ll_native));

    }


    /**
     * Starts the given intent with request code 550, after an interstitial when one is preloaded.
     * With no ad ready, it requests another and starts the intent at once. With an ad, the start
     * waits for the ad's dismiss or show-failure callback, and both callbacks also preload the
     * next ad. Exceptions from the ad calls are swallowed, and in that case the intent is not
     * started.
     */
    private void showAdMethod(Intent intent) {
        try {
            InterstitialAd mAdv = GoogleAds.getpreloadFullAds(DashboardActviity.this);
            if (mAdv == null) {
                GoogleAds.loadpreloadFullAds(this);
                System.out.println("loadpreloadFullAds ===> ");
                try {
                    startActivityForResult(intent, 550);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                DashboardActviity adsActivity = DashboardActviity.this;
                // The callback must be attached before show() so that both dismissal and failure
                // reach it. Without it, the target screen would never open after the ad.
                mAdv.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        GoogleAds.loadpreloadFullAds(adsActivity);

                        try {
                            startActivityForResult(intent, 550);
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
                            startActivityForResult(intent, 550);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mAdv.show(this);
            }

        } catch (Exception e) {

        }
    }


    private void checkForUpdate() {
        Log.e("Tag", "post  Open");
        // A cached model is reused for every later dashboard opening in the same process. A
        // missing model, or one whose status is -1, triggers a network request instead.
        if (MyApplication.updateModel != null && MyApplication.updateModel.getStatus() != -1) {
            setupdateDialog();
        } else {
            Call<ResponseBody> call = ApiClient.getRetrofitClient()
                    .create(ApiInterface.class)
                    .getUpdate("com.mellatro.photoeditorframe");

            // The request is asynchronous. setupdateDialog runs only after a response has been
            // parsed, so the dashboard stays usable until then.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        // A null body or malformed JSON throws here and is caught below. The model
                        // then stays unset and no update UI appears.
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        String Message = String.valueOf(jsonObject.get("Message"));
                        String App_Url = String.valueOf(jsonObject.get("New_App_Url"));
                        String App_Logo = String.valueOf(jsonObject.get("New_App_Logo"));
                        String App_Title = String.valueOf(jsonObject.get("New_App_Title"));
                        // The casts require plain JSON integers. A quoted number, a decimal or a
                        // value too large for an int makes the cast throw, so the whole response
                        // is dropped.
                        int Status = (Integer) jsonObject.get("Status");
                        int VersionCode = (Integer) jsonObject.get("Version_Code");
                        // The shared model is replaced before logo and title are set.
                        // setupdateDialog is called only after all fields are filled.
                        MyApplication.updateModel = new UpdateModel(Message, Status, App_Url, VersionCode);
                        MyApplication.updateModel.setNew_app_logo(App_Logo);
                        MyApplication.updateModel.setNew_app_title(App_Title);

                        Log.e("Tag", "post  " + jsonObject);
                        setupdateDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<ResponseBody> call, @NonNull Throwable t) {
                    // A failure is only logged. updateModel keeps its previous value, so if it was
                    // null the next checkForUpdate sends a new request.
                    System.out.println(" ====>>>>> " + t.getMessage());
                    Log.e("Tag", "t.getMessage() " + t.getMessage());
                }
            });
        }
    }


    /**
     * Expects MyApplication.updateModel to be non-null. A null model throws inside the outer try
     * and is swallowed, so nothing is shown. Status values other than 1, 2 and 3 also show
     * nothing.
     */
    public void setupdateDialog() {
        try {
            // Status 1 opens the update screen whatever the version code is. finish() removes the
            // dashboard, so going back does not return to it.
            if (MyApplication.updateModel.getStatus() == 1) {
                try {
                    startActivity(new Intent(this, UpdateActivity.class)
                            .putExtra("description", MyApplication.updateModel.getMessage())
                            .putExtra("getNotificationType", false));
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (MyApplication.updateModel.getStatus() == 2) {
                // 1 is the installed build's version code
                if (1 < MyApplication.updateModel.getVersion_code()) {
                    // Status 2 uses the same screen as status 1 but passes true for
                    // getNotificationType, and only when the server's version code is above 1.
                    try {
                        startActivity(new Intent(this, UpdateActivity.class)
                                .putExtra("description", MyApplication.updateModel.getMessage())
                                .putExtra("getNotificationType", true));
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            } else if (MyApplication.updateModel.getStatus() == 3) {
                if (1 < MyApplication.updateModel.getVersion_code()) {

                    // These preferences hold the version code for which the user chose "don't show
                    // again" ("version", default 0) and that choice itself ("show", default true).
                    SharedPreferences sharedPreferences = getSharedPreferences("update_dialog", MODE_PRIVATE);
                    boolean show = sharedPreferences.getBoolean("show", true);
                    int version = sharedPreferences.getInt("version", 0);
                    int code = MyApplication.updateModel.getVersion_code();


                    // The dialog always appears when the stored version differs from the server's.
                    // For example, after "don't show again" at version 5 the file holds show=false
                    // and version=5. If the server later reports 6, then 5 != 6 and the dialog
                    // returns.
                    if (version != code) {
                        try {
                            UpdateDialog updateDialog = new UpdateDialog(new UpdateDialog.DialogOnclick() {
                                @Override
                                public void OnCancle(Dialog dialog) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void OnUpdate(Dialog dialog) {

                                    try {
                                        // Opens the store page over https. If startActivity
                                        // throws, the dismiss after it is skipped and the dialog
                                        // stays open.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mellatro.photoeditorframe")));
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }

                                @Override
                                public void OnDontShowAgain(Dialog dialog) {
                                    try {
                                        dialog.dismiss();
                                        // Records both the opt-out and the model's current version
                                        // code, so the dialog stays hidden only until the server
                                        // reports a different code. apply() writes in the
                                        // background.
                                        SharedPreferences sharedPreferences = getSharedPreferences("update_dialog", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putBoolean("show", false);
                                        editor.putInt("version", MyApplication.updateModel.getVersion_code());
                                        editor.apply();
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }

                                }
                            });
                            // Not cancelable, so back presses and outside touches do not close it;
                            // only the dialog's own actions do.
                            updateDialog.setCancelable(false);
                            Bundle bundle = new Bundle();
                            // The update text reaches the dialog through its arguments bundle
                            // under the key "message".
                            bundle.putString("message", MyApplication.updateModel.getMessage());
                            updateDialog.setArguments(bundle);
                            updateDialog.show(getFragmentManager(), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {


                        // Reached only when the stored version equals the server's. Here the
                        // dialog appears unless "don't show again" was chosen for this exact
                        // version.
                        boolean is_show = sharedPreferences.getBoolean("show", true);
                        if (is_show) {
                            try {
                                UpdateDialog updateDialog = new UpdateDialog(new UpdateDialog.DialogOnclick() {
                                    @Override
                                    public void OnCancle(Dialog dialog) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void OnUpdate(Dialog dialog) {
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mellatro.photoeditorframe")));
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void OnDontShowAgain(Dialog dialog) {

                                        try {

                                            dialog.dismiss();
                                            SharedPreferences sharedPreferences = getSharedPreferences("update_dialog", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putBoolean("show", false);
                                            editor.putInt("version", MyApplication.updateModel.getVersion_code());
                                            editor.apply();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                });

                                updateDialog.setCancelable(false);
                                Bundle bundle = new Bundle();
                                bundle.putString("message", MyApplication.updateModel.getMessage());
                                updateDialog.setArguments(bundle);
                                // Same dialog and callbacks as in the branch above. Only the
                                // condition that leads here differs.
                                updateDialog.show(getFragmentManager(), "");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
