// Stand-in for the Google Mobile Ads SDK (not served here): only the members this app calls. No ad
// server can be reached, so every load ends in the failure callback with "No fill" (code 3).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
