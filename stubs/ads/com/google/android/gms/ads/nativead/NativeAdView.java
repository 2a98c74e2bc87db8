// Stand-in for the Google Mobile Ads SDK (not served here): only the members this app calls. No ad
// server can be reached, so every load ends in the failure callback with "No fill" (code 3).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
