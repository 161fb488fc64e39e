/*
 * Buys and restores the "remove_ads" in-app product through a BillingClient the caller supplies,
 * bound to one activity. The constructor connects the client and passes the purchases the store
 * already has to handlePurchases_ayat. initiatePurchase_ayat connects on demand, looks up the
 * product's details and opens the store's purchase screen. handlePurchases_ayat acknowledges a
 * completed remove-ads purchase when needed and saves the flag as true. It only tells the user
 * about a pending one.
 */
package com.LorneTro.ayatalkursiurdu.mp3audio.Helper_ayat;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.Shered_preferences;
import com.LorneTro.ayatalkursiurdu.mp3audio.Adsclasses_ayat.AdsClass_ayat;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * Buys the in-app product "remove_ads" with the screen's billing client and records it in the
 * flag that AdsClass_ayat reads.
 */
public class BillingInApp_ayat {

    private final Activity activity_ayat;
    private final BillingClient billingClient_ayat;

    public BillingInApp_ayat(Activity activity, BillingClient billingClient) {
        activity_ayat = activity;
        billingClient_ayat = billingClient;
        // Once connected, purchases made before are found again.
        billingClient_ayat.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The query's list goes straight to handlePurchases_ayat, so an earlier
                    // remove-ads purchase sets the flag again at startup.
                    billingClient_ayat.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> handlePurchases_ayat(purchases));
                }
            }

            // Nothing reconnects here; a later initiatePurchase_ayat finds the client not ready
            // and connects by itself.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void initiatePurchase_ayat(String productId) {
        if (!billingClient_ayat.isReady()) {
            // Connects first, then starts the purchase again.
            billingClient_ayat.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Re-entry finds the client ready and goes on to the product query; a
                        // failed setup ends with the error toast instead.
                        initiatePurchase_ayat(productId);
                    } else {
                        showError_ayat(billingResult);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
            // Without this return the product query would be sent on a client that is not yet
            // connected.
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient_ayat.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            // The query names exactly one product, so only the first entry is used; a null or
            // empty list is reported like a failed response.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                billingClient_ayat.launchBillingFlow(activity_ayat, BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build());
            } else {
                showError_ayat(billingResult);
            }
        });
    }

    private void showError_ayat(BillingResult billingResult) {
        // Shows the billing library's debug message, which may be empty, after the word "Error".
        Toast.makeText(activity_ayat, "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * The list must not be null, since the loop would throw. Purchases of other products, and
     * states other than purchased and pending, are passed over.
     */
    public void handlePurchases_ayat(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (!purchase.getSkus().contains(AdsClass_ayat.REMOVE_ADS_ayat)) {
                continue;
            }
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    // The acknowledgement's result is not waited for; the flag below is saved in
                    // the same pass either way.
                    billingClient_ayat.acknowledgePurchase(params, billingResult -> { });
                }
                // An instance is built from the activity before the static save, as the test also
                // does before saving.
                new Shered_preferences(activity_ayat);
                Shered_preferences.saveData(AdsClass_ayat.REMOVE_ADS_ayat, true);
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // A pending purchase leaves the flag as it was; only the toast appears.
                Toast.makeText(activity_ayat, "Purchase is pending", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
