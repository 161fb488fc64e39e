// Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server,
// so every load answers on the main looper that no ad was filled, as the SDK does offline.
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(int code, String message, String domain) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
