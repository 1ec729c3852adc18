/*
 * Stand-in for the ads SDK's AdListener. The stand-in serves no ad, so only onAdFailedToLoad is
 * ever called.
 */
package com.google.android.gms.ads;

/**
 * Has only three of the SDK listener's callbacks.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
