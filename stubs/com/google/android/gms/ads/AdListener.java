package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdListener. The stand-in serves no ad, so only onAdFailedToLoad is
 * ever called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
