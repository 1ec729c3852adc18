/*
 * Holds the app's Google Mobile Ads requests: an interstitial that shows as soon as it loads, and
 * native ads that are loaded into a FrameLayout. init must run before getInstance returns anything
 * other than null. nativeAds is static, so every instance and every screen shares one list. It
 * only grows, with one entry per native ad that loads.
 */
package com.ralrodor.animated.photo.editor.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

/**
 * The home screen's interstitial and the share screen's native ad. Loaded native ads are kept in
 * nativeAds, newest last, so later screens can show them again.
 */
public class AdManager {

    /**
     * Filled only from the native-ad load callback, in arrival order, and never cleared here.
     */
    public static ArrayList<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private static AdManager instance;

    /**
     * Each call replaces the instance with a new one, but nativeAds is static and so keeps its
     * contents.
     */
    public static void init() {
        instance = new AdManager();
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Loads an interstitial and shows it as soon as it arrives. The placement is the caller's tag
     * for the screen that asks.
     */
    public void showInterstitial(Context context, int placement) {
        // A new InterstitialAd is made on every call, so two calls in a row may show two ads; the
        // placement argument plays no part in the request.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Starts loading a native ad, which is kept and shown in the frame when it arrives; when none
     * comes the loading text is hidden. Returns the newest ad already held, or null.
     */
    public UnifiedNativeAd loadNativeAd(final Context context, final FrameLayout frameLayout, final TextView loadingText) {
        // The load is asynchronous. The ad from this call is added to nativeAds and shown only
        // inside the callback, after this method has already returned.
        new AdLoader.Builder(context)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        nativeAds.add(ad);
                        showNativeAd(context, frameLayout, loadingText, ad);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // On failure only the loading text goes, and whatever the frame already
                        // holds stays.
                        loadingText.setVisibility(View.GONE);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
        // Reflects ads from earlier calls only: on the very first call this is null, even if that
        // call's ad loads later.
        return nativeAds.isEmpty() ? null : nativeAds.get(nativeAds.size() - 1);
    }

    public void showNativeAd(Context context, FrameLayout frameLayout, TextView loadingText, UnifiedNativeAd ad) {
        // Clears the frame first, so showing a second ad replaces the first instead of stacking
        // them.
        frameLayout.removeAllViews();
        frameLayout.addView(ad.getView(context));
        loadingText.setVisibility(View.GONE);
    }
}
