/*
 * Builds the main screen: a toolbar with a navigation drawer, a fragment container that starts on
 * the home layout, and an in-app billing client for removing ads. On create it sets up billing,
 * loads the saved settings into Settings_ayat's static fields, fills the shared ayat list from
 * string resources, then wires the drawer and shows the home fragment. Drawer items share the app,
 * open store or web pages, open settings or start the remove-ads purchase. Back first closes the
 * drawer, then pops fragments, and only then asks before exiting.
 */
package com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.LorneTro.ayatalkursiurdu.mp3audio.Adapters_ayat.fragmentAdapterHandler_ayat;
import com.LorneTro.ayatalkursiurdu.mp3audio.Adsclasses_ayat.AdsClass_ayat;
import com.LorneTro.ayatalkursiurdu.mp3audio.Helper_ayat.BillingInApp_ayat;
import com.LorneTro.ayatalkursiurdu.mp3audio.Model_ayat.ModelsAyat;
import com.LorneTro.ayatalkursiurdu.mp3audio.R;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity_ayat extends AdsClass_ayat implements NavigationView.OnNavigationItemSelectedListener , PurchasesUpdatedListener {


    private NavigationView navigationView_ayat;
    private Toolbar toolbar_ayat;
    private DrawerLayout drawerLayout_ayat;

    /**
     * Static, so other classes can read it without a reference to this activity; it is rebuilt
     * from resources on every create.
     */
    public static ArrayList<ModelsAyat> ayatsList_ayat;

    /**
     * Built with this activity as its PurchasesUpdatedListener, so purchase results come back
     * through onPurchasesUpdated.
     */
    BillingClient billingClient_ayat;

    BillingInApp_ayat billingInApp_ayat;

    @Override
    public String setActivityLayoutResourceBinding_ayat() {
        setContentView(R.layout.activity_main_ayat);
        return "main";
    }

    @Override
    public void activityOnCreate() {
        // enablePendingPurchases lets the billing client accept purchases that finish later.
        billingClient_ayat = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingInApp_ayat = new BillingInApp_ayat(this , billingClient_ayat);

        // The constructor must run before loadData and getdata, because it sets the static
        // preferences field they read; without it those calls would throw NullPointerException.
        // Their results are not used here; the calls are made because they copy the stored values
        // into Settings_ayat's statics.
        Shered_preferences shered_preferences = new Shered_preferences(this);
        shered_preferences.loadData();

        shered_preferences.getdata();

        // The list is filled before the home fragment is shown.
        initData_ayat();
        initDrawerNav_ayat();
        initFragment_ayat(R.layout.home_fragment_ayat);
    }

    private void initDrawerNav_ayat() {
        drawerLayout_ayat = findViewById(R.id.drawerLayout);
        navigationView_ayat = findViewById(R.id.nav_menu_main);
        toolbar_ayat = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar_ayat);

        // The toggle puts the drawer icon in the toolbar and opens or closes the drawer when it is
        // tapped.
        ActionBarDrawerToggle btnToggle = new ActionBarDrawerToggle(this, drawerLayout_ayat, toolbar_ayat, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        btnToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
        drawerLayout_ayat.addDrawerListener(btnToggle);
        // syncState sets the icon to match whether the drawer is open.
        btnToggle.syncState();


        navigationView_ayat.setNavigationItemSelectedListener(this);
    }

    private void initData_ayat() {

        ayatsList_ayat = new ArrayList<>();

        // The Surah_Sajdah array's length bounds the loop, and entry i of each of the three arrays
        // goes into one model. For example, with 3 entries the list gets 3 models pairing entries
        // 0, 1 and 2. The translation arrays must be at least as long, or the index throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < getResources().getStringArray(R.array.Surah_Sajdah).length; i++) {
            ayatsList_ayat.add(new ModelsAyat(getResources().getStringArray(R.array.Surah_Sajdah)[i], getResources().getStringArray(R.array.Urdu_Translation)[i], getResources().getStringArray(R.array.English_Translation)[i], false));
        }
    }

    private void initFragment_ayat(int id) {
        // The handler is given a layout id, not a fragment class.
        fragmentAdapterHandler_ayat fr_container = new fragmentAdapterHandler_ayat(id);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace is committed without addToBackStack, so showing the home fragment adds no
        // back-stack entry.
        transaction.replace(R.id.fragment_container, fr_container);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: an open drawer is closed, otherwise fragments on the back
        // stack are popped, otherwise the exit dialog is shown.
        if (drawerLayout_ayat.isDrawerOpen(GravityCompat.START)){
            drawerLayout_ayat.closeDrawer(GravityCompat.START);

        }
        else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Pops the entry named "AllFragment" together with every entry above it.
            getSupportFragmentManager().popBackStack("AllFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back or an outside tap cannot close it; only its buttons can.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dlg_bx_exit_ayat);

            loadShowAdmobNativeAd_ayat(this,dialog);
            Button btnYes = dialog.findViewById(R.id.btn_yes);
            Button btnNo = dialog.findViewById(R.id.btn_no);
            Button btnRate = dialog.findViewById(R.id.btn_rate);

            btnYes.setOnClickListener(v -> {
                // finishAffinity closes this activity and those below it in the task.
                finishAffinity();
            });
            btnNo.setOnClickListener(v -> {
                dialog.dismiss();
            });
            btnRate.setOnClickListener(v -> {
                // Opens the app's own store page, found from the package name; the dialog stays
                // open.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(launchBrowser);
            });
            dialog.show();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Shares a plain-text message with a link to the app's store page.
            case R.id.nav_item_one:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Hey check this beautifull app at: https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                intent.setType("text/plain");
                startActivity(intent);
                break;
            case R.id.nav_item_two:
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(launchBrowser);
                break;
            case R.id.nav_item_three:
                Uri uri1 = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer");
                Intent launchBrowser1 = new Intent(Intent.ACTION_VIEW, uri1);
                startActivity(launchBrowser1);
                break;
            case R.id.nav_item_four:
                Uri uri4 = Uri.parse("https://developer-site.example/home/");
                Intent launchBrowser4 = new Intent(Intent.ACTION_VIEW, uri4);
                startActivity(launchBrowser4);
                break;
            case R.id.nav_item_five:
                // Playback is stopped through the handler's static method as settings opens.
                startActivity(new Intent(this, Settings_ayat.class));
                fragmentAdapterHandler_ayat.media_release_and_stop();
                break;
            case R.id.nav_item_seven:

                RemoveAds_ayat();
                break;
        }
        // The drawer is closed for every item, including ids no case matches; returning true marks
        // the item as handled.
        drawerLayout_ayat.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Only successful results with a purchase list are handed on; cancelled or failed updates
        // are dropped.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            billingInApp_ayat.handlePurchases_ayat(list);
        }
    }


    public void RemoveAds_ayat(){

        // Starts the purchase for product id "remove_ads"; the toast shows at once, whatever the
        // purchase's outcome.
        billingInApp_ayat.initiatePurchase_ayat("remove_ads");
        Toast.makeText(this, "RemoveAds", Toast.LENGTH_SHORT).show();

    }

}
