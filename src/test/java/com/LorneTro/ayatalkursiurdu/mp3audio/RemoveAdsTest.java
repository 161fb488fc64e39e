/*
 * Checks the "remove_ads" purchase from the main screen. With no billing service the drawer item
 * ends in an error toast and the flag stays unset. Purchase updates handed to onPurchasesUpdated
 * set the flag only for a bought purchase, not a pending one. After that, neither a new splash
 * screen nor the exit dialog makes an ad load.
 */
package com.LorneTro.ayatalkursiurdu.mp3audio;

import android.content.Context;

import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.MainActivity_ayat;
import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.Shered_preferences;
import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.SplashActivity_ayat;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    @Test
    public void removeAdsItemReportsThatBillingIsUnavailable() {
        MainActivity_ayat main = AppHost.startMain();
        ((NavigationView) main.findViewById(R.id.nav_menu_main)).getMenu().performIdentifierAction(R.id.nav_item_seven, 0);
        AppHost.idle(100);
        // The toast text is "Error " followed by the billing result's debug message.
        assertTrue(ShadowToast.showedToast("Error Billing service unavailable on device."));
        assertFalse(adsRemoved(main));
    }

    @Test
    public void aPurchasedRemoveAdsIsKeptAndStopsTheAds() throws Exception {
        MainActivity_ayat main = AppHost.startMain();
        // At least one ad load answered before the purchase, so the zero at the end is a real
        // change.
        assertTrue(adLoads() > 0);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

        main.onPurchasesUpdated(ok, Collections.singletonList(purchase(4)));
        assertEquals("Purchase is pending", ShadowToast.getTextOfLatestToast());
        assertFalse(adsRemoved(main));

        // State 0 is not the pending value, so the purchase reads as bought and the flag is set.
        main.onPurchasesUpdated(ok, Collections.singletonList(purchase(0)));
        assertTrue(adsRemoved(main));

        // Clearing the log makes the count below cover only the loads after the purchase.
        ShadowLog.reset();
        // A new splash screen would load an interstitial, and the back press on main opens the
        // exit dialog, which would load a native ad; with the flag set, neither load is made.
        Robolectric.buildActivity(SplashActivity_ayat.class).setup();
        main.onBackPressed();
        AppHost.idle(100);
        assertEquals(0, adLoads());
    }

    /** A purchase as the store hands it on; purchaseState 4 is pending. */
    private static Purchase purchase(int state) throws Exception {
        // Not acknowledged, so the handler also sends an acknowledgement; the signature is empty.
        return new Purchase("{\"productIds\":[\"remove_ads\"],\"purchaseToken\":\"token\",\"purchaseState\":" + state + ",\"acknowledged\":false}", "");
    }

    /** The ad loads that AdsClass_ayat made, as the ads SDK's answers logged them. */
    private static long adLoads() {
        // Only failed loads leave a log line under "TAG", so the count is of loads whose failure
        // was logged.
        return ShadowLog.getLogsForTag("TAG").stream().filter(log -> log.msg.contains("Ad Load Failed")).count();
    }

    private static boolean adsRemoved(Context context) {
        // Reads the same preferences file and key that AdsClass_ayat checks.
        return context.getSharedPreferences(Shered_preferences.PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean("remove_ads", false);
    }
}
