package app.ads;

/**
 * Told when a rewarded video has been watched to the end and closed.
 */
public interface RewardedVideoListener {
    void onRewardedVideoClosed();
}
