/*
 * Stand-in for Google's mobile ads RewardItem, which no registry here serves: the reward of a
 * fully watched video. The app reads nothing of it.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
