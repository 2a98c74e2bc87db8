package com.mellatro.photoeditorframe.Help;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The app's ad slots (Google Mobile Ads, test ad unit ids). A slot whose ad doesn't load stays
 * empty and the screen goes on without it.
 */
public class GoogleAds {

    private static final String TAG = "GoogleAds";
    private static final String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String NATIVE_ID = "ca-app-pub-3940256099942544/2247696110";
    private static final String APP_OPEN_ID = "ca-app-pub-3940256099942544/9257395921";

    private static InterstitialAd preloadFullAds;
    private static AppOpenAd appOpenAd;

    /** Asks for an interstitial; when one loads, getpreloadFullAds hands it out. */
    public static void loadpreloadFullAds(Activity activity) {
        InterstitialAd.load(activity, INTERSTITIAL_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // A later load overwrites an ad not yet taken; only the newest is kept.
                preloadFullAds = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d(TAG, "interstitial not loaded: " + loadAdError.getMessage());
            }
        });
    }

    /** The interstitial loaded before, or null; each one is handed out once, to be shown once. */
    public static InterstitialAd getpreloadFullAds(Activity activity) {
        InterstitialAd ad = preloadFullAds;
        preloadFullAds = null;
        return ad;
    }

    /** A banner, put into layout once it has loaded. */
    public static void bannerAdLoadGoogle(Activity activity, LinearLayout layout) {
        // A new view is made on each call. The layout receives it only once it has loaded, so a
        // failed request leaves the layout as it was.
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_ID);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Clearing first means the layout holds only the newest banner, even after
                // repeated calls.
                layout.removeAllViews();
                layout.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d(TAG, "banner not loaded: " + loadAdError.getMessage());
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** A native ad (its headline), put into layout once it has loaded. */
    public static void showGoogleNativeAds(Activity activity, LinearLayout layout) {
        AdLoader adLoader = new AdLoader.Builder(activity, NATIVE_ID)
                .forNativeAd(nativeAd -> {
                    NativeAdView adView = new NativeAdView(activity);
                    TextView headline = new TextView(activity);
                    headline.setText(nativeAd.getHeadline());
                    adView.addView(headline);
                    // setNativeAd binds the ad to the asset views already registered, so it comes
                    // after setHeadlineView.
                    adView.setHeadlineView(headline);
                    adView.setNativeAd(nativeAd);
                    // As with the banner, this replaces whatever the layout held before.
                    layout.removeAllViews();
                    layout.addView(adView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, "native ad not loaded: " + loadAdError.getMessage());
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * On coming to the foreground: shows the app-open ad over activity when one has loaded, then
     * asks for the next one.
     */
    public static void showAppOpenAd(Activity activity) {
        if (appOpenAd != null) {
            // Cleared before showing, so one app-open ad is shown at most once.
            AppOpenAd ad = appOpenAd;
            appOpenAd = null;
            ad.show(activity);
        }
        // A load starts on every call, whether or not an ad was shown. So the first foreground
        // shows nothing and only primes the next one.
        AppOpenAd.load(activity, APP_OPEN_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d(TAG, "app-open ad not loaded: " + loadAdError.getMessage());
            }
        });
    }
}
