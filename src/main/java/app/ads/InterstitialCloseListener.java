/*
 * Callback run once an interstitial flow ends, whether an ad was shown or skipped.
 */
package app.ads;

public interface InterstitialCloseListener {
	public void onClose();
}
