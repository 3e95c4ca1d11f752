/*
 * Stand-in for Google's mobile ads RewardedVideoAd, which no registry here serves; an ad service
 * is not rebuilt. loadAd loads nothing, so isLoaded() stays false. Only a test's own call to
 * deliverAd() makes a video loaded; show() then reports what the ad network reports after a video
 * watched to its end: opened, started, rewarded, completed, closed.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
    }

    /**
     * For tests only: the ad network has a video for this app.
     */
    public void deliverAd() {
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoAdClosed();
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
    }
}
