// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdError): code, message and domain of an
// ad failure, as handed to FullScreenContentCallback.onAdFailedToShowFullScreenContent.
package com.google.android.gms.ads;

public class AdError {
    public final int code;
    public final String message;
    public final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "{ \"Code\": " + code + ", \"Message\": \"" + message + "\", \"Domain\": \"" + domain + "\" }";
    }
}
