/*
 * Initializes the Mobile Ads SDK once per process, when the application starts.
 */
package com.LorneTro.ayatalkursiurdu.mp3audio;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class App_ayat extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(App_ayat.this);

    }

}
