/*
 * Keeps one static interstitial for the whole app. init starts the first load and also starts the
 * house-ads fetch. showAd shows the ad only when it has loaded; in every case it calls the
 * caller's AdCallback, either right away or after the ad is closed, and then begins loading the
 * next ad. destroy drops the ad, and every later showAd then skips straight to the callback.
 */
package com.ralrodor.animated.photo.editor.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralrodor.animated.photo.editor.exitpage.AdsStore;

/**
 * The interstitial shown before creations, the editor and the share screen. The screen opens
 * through AdCallback once the ad is closed, or at once when no ad is loaded.
 */
public class AdHelper {

    /**
     * Shared by every screen: one loaded ad can be shown only once, and the next load starts when
     * it is closed.
     */
    private static InterstitialAd interstitialAd;

    public interface AdCallback {
        void onAdClosed();
    }

    /**
     * The app's ads setup at launch: loads the first interstitial and refreshes the exit page's
     * house-ads cache.
     */
    public static void init(Activity activity) {
        AdsStore.fetch(activity);
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The placement is the caller's tag for the screen that opens next.
     */
    public static void showAd(Activity activity, final AdCallback callback, int placement) {
        // Before init, after destroy, or while a load is still running, the next screen opens
        // without an ad.
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            callback.onAdClosed();
            return;
        }
        // The listener is replaced on each call, so only the latest caller's callback fires when
        // the ad closes.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                callback.onAdClosed();
                // The reload starts after the callback, so the next screen has already opened
                // before a new ad is requested.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.show();
    }

    public static void destroy() {
        interstitialAd = null;
    }
}
