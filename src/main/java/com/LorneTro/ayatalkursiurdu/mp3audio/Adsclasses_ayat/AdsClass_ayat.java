package com.LorneTro.ayatalkursiurdu.mp3audio.Adsclasses_ayat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.Shered_preferences;
import com.LorneTro.ayatalkursiurdu.mp3audio.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Base of every screen: onCreate sets the screen's layout and runs its own setup, and the ads of
 * the screens are loaded and shown here. Once "remove_ads" has been bought, no ad is loaded.
 */
public abstract class AdsClass_ayat extends AppCompatActivity {

    /** Key of the flag, in Shered_preferences' file, that BillingInApp_ayat sets on purchase. */
    public static final String REMOVE_ADS_ayat = "remove_ads";

    private InterstitialAd admobInterstitialAd_ayat = null;

    /** Sets the screen's layout and returns the screen's name. */
    public abstract String setActivityLayoutResourceBinding_ayat();

    public abstract void activityOnCreate();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String screen_ayat = setActivityLayoutResourceBinding_ayat();
        // The splash screen shows an interstitial on its way to the main screen.
        if (screen_ayat.equals("splash") && !isAdsRemoved_ayat()) {
            InterstitialAd.load(this, getString(R.string.admob_interstitial_app_ad), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    admobInterstitialAd_ayat = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.e("TAG", "Admob Interstitial Ad Load Failed: " + loadAdError.getMessage());
                    admobInterstitialAd_ayat = null;
                }
            });
        }
        activityOnCreate();
    }

    private boolean isAdsRemoved_ayat() {
        return getSharedPreferences(Shered_preferences.PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(REMOVE_ADS_ayat, false);
    }

    /**
     * Shows the loaded interstitial and starts the intent once it is dismissed or fails to show;
     * with no ad loaded the intent starts at once.
     */
    public void showAdAndMoveToNextActivity_ayat(Activity activity, Intent intent) {
        if (admobInterstitialAd_ayat == null) {
            activity.startActivity(intent);
            return;
        }
        admobInterstitialAd_ayat.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                admobInterstitialAd_ayat = null;
                activity.startActivity(intent);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                admobInterstitialAd_ayat = null;
                activity.startActivity(intent);
            }
        });
        admobInterstitialAd_ayat.show(activity);
    }

    /**
     * Loads a native ad into the dialog's ad place, which stays hidden when none loads.
     */
    public void loadShowAdmobNativeAd_ayat(Activity activity, Dialog dialog) {
        if (isAdsRemoved_ayat()) {
            return;
        }
        FrameLayout adPlace = dialog.findViewById(R.id.native_ad_place);
        new AdLoader.Builder(activity, getString(R.string.admob_native_ad))
                .forNativeAd(nativeAd -> {
                    NativeAdView nativeAdView = new NativeAdView(activity);
                    TextView headline = new TextView(activity);
                    headline.setText(nativeAd.getHeadline());
                    nativeAdView.addView(headline);
                    nativeAdView.setHeadlineView(headline);
                    nativeAdView.setNativeAd(nativeAd);
                    adPlace.addView(nativeAdView);
                    adPlace.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.e("TAG", "Admob Native Ad Load Failed: " + loadAdError.getMessage());
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
