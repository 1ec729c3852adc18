/*
 * Stand-in for the ads SDK's native ad, under the name the app uses. The stand-in serves no ad,
 * so nothing makes one.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

/**
 * Has none of the SDK's asset getters, such as the headline or icon.
 */
public abstract class UnifiedNativeAd {

    /**
     * The view that shows this ad.
     */
    public abstract View getView(Context context);

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
