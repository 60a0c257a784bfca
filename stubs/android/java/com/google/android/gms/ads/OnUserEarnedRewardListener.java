// Stand-in for Google Mobile Ads (com.google.android.gms.ads.OnUserEarnedRewardListener): told by
// RewardedAd.show when the user has watched the ad through.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
