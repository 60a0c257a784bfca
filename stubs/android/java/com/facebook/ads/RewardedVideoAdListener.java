// Stand-in for Facebook Audience Network (com.facebook.ads.RewardedVideoAdListener): AdListener plus
// "video watched through" (the reward) and "video closed".
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
