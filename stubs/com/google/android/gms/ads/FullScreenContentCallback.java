// Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server,
// so every load answers on the main looper that no ad was filled, as the SDK does offline.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
