/*
 * Stand-in for Google's mobile ads AdListener, which no registry here serves: the events of a
 * banner or interstitial, none of which the stand-in ever sends, since no ad loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
