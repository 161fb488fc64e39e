/*
 * Runs the launch screen: a Lottie animation, then a button that shows an ad before opening the
 * main activity. On first launch, the privacy dialog is shown instead of this screen starting the
 * timer. Otherwise moveToStart_ayat swaps the animation for the button after four seconds. A
 * billing client with this activity as its listener is created on start, and its connection is
 * ended on destroy.
 */
package com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.LorneTro.ayatalkursiurdu.mp3audio.Adsclasses_ayat.AdsClass_ayat;
import com.LorneTro.ayatalkursiurdu.mp3audio.Helper_ayat.BillingInApp_ayat;
import com.LorneTro.ayatalkursiurdu.mp3audio.PrivacyDialog_ayat;
import com.LorneTro.ayatalkursiurdu.mp3audio.R;
import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class SplashActivity_ayat extends AdsClass_ayat implements PurchasesUpdatedListener {
    Button buttonnext;
    LottieAnimationView lottieAnimationView;

    private BillingClient billingClient_ayat;
    private BillingInApp_ayat billingInApp_ayat;

    @Override
    public String setActivityLayoutResourceBinding_ayat() {
        setContentView(R.layout.activity_splash_ayat);
        return "splash";
    }

    @Override
    public void activityOnCreate() {
        billingClient_ayat = null;

        buttonnext = findViewById(R.id.button);
        lottieAnimationView = findViewById(R.id.animationView);

        buttonnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity_ayat.this, MainActivity_ayat.class);
                showAdAndMoveToNextActivity_ayat(SplashActivity_ayat.this, intent);
            }
        });

        initActivity_ayat();

        Log.e("TAG", "Into Splash");

        if (!PrivacyDialog_ayat.Companion.isPrivacyShown_yaseen(this)) {
            new PrivacyDialog_ayat().onPrivacyMPClick_ayat(this, "splash");
        } else {
            moveToStart_ayat();
        }
    }


    private void initActivity_ayat() {
        // Same setup as the main screen: results of purchase flows arrive in onPurchasesUpdated on
        // this activity.
        billingClient_ayat = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingInApp_ayat = new BillingInApp_ayat(this, billingClient_ayat);
    }


    public void moveToStart_ayat() {
        // Runs after 4000 ms on the main looper. The button becomes visible, and the animation is
        // set to GONE so it no longer takes layout space.
        new Handler(Looper.getMainLooper()).postDelayed(()->{
            buttonnext.setVisibility(View.VISIBLE);
            lottieAnimationView.setVisibility(View.GONE);
        }, 4000);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // OK with a list hands the purchases to the helper. ITEM_ALREADY_OWNED instead asks the
        // client for the owned in-app purchases and hands that list over, so an existing purchase
        // is still processed. Cancellation and all other codes only show a toast, the latter with
        // the debug message.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            billingInApp_ayat.handlePurchases_ayat(list);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            billingClient_ayat.queryPurchasesAsync(BillingClient.SkuType.INAPP, (c, purchaseList) -> {
                billingInApp_ayat.handlePurchases_ayat(purchaseList);
            });
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(this, "Purchase Canceled", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is built in activityOnCreate, and ending the connection here releases it when
        // the screen is destroyed.
        if (billingClient_ayat != null) {
            billingClient_ayat.endConnection();
        }
    }
}
