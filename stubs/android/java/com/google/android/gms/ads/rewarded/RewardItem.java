// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded.RewardItem): the reward handed to
// OnUserEarnedRewardListener. The app reads nothing from it, so the stand-in carries nothing.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
