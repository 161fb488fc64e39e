/*
 * Builds one of two screens, chosen by the layout id passed in. The home screen starts loading an
 * interstitial ad, and its play button shows the ad and then swaps in a new instance of this class
 * for the ayat screen. The ayat screen lists the ayats and drives a static MediaPlayer with
 * play/pause, stop and repeat buttons. While audio plays, a main-thread Handler loop moves a
 * highlight down the list, waiting a time based on each ayat's text length. The click handler, the
 * completion listener and the loop all share the count, row and flag fields, and they all run on
 * the main thread.
 */
package com.LorneTro.ayatalkursiurdu.mp3audio.Adapters_ayat;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.MainActivity_ayat;
import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.Settings_ayat;
import com.LorneTro.ayatalkursiurdu.mp3audio.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class fragmentAdapterHandler_ayat extends Fragment implements View.OnClickListener {

    /**
     * Decides in onCreateView which init path runs; any other layout is inflated with no
     * listeners.
     */
    private final int layout_ayat;
    private RecyclerView recyclerView_ayat;
    /**
     * Static, and reassigned each time an ayat-screen instance builds its view.
     */
    public static customAdapterRecyclerView_ayat customAdapterRecyclerView_ayat;
    /**
     * One player shared by every instance. Play replaces it with MediaPlayer.create when
     * count_ayat is 0, and media_release_and_stop swaps in an idle one.
     */
    private static MediaPlayer mp_ayat = new MediaPlayer();
    /**
     * count_ayat 0 means no player exists for this session yet. nextRow_ayat is the index of the
     * next ayat to highlight.
     */
    private int count_ayat = 0, nextRow_ayat = 0, audioResource_ayat;
    /**
     * playing_ayat is true while playing, firstRun_ayat while the highlight loop has not started,
     * and resumePending_ayat after a pause until the loop resumes once.
     */
    private boolean playing_ayat = false, firstRun_ayat = true, resumePending_ayat = false;
    /**
     * Both stay null until the first play starts the loop. The removeCallbacks calls are therefore
     * guarded by firstRun_ayat or only reached after playback began.
     */
    private Handler Handler_ayat;
    private Runnable Runnable_ayat;
    private ImageView play_pause_btn_ayat, playBtn_ayat, stop_btn, repeat_btn;
    /**
     * startTime_ayat is stamped at each normal highlight step. At a pause, executedTime_ayat
     * becomes the milliseconds elapsed since that step.
     */
    private long startTime_ayat = 0, executedTime_ayat = 0;
    private Animation animation_ayat;
    private InterstitialAd admobInterstitialAd_ayat = null;
    private MediaPlayer.OnCompletionListener completionListener_ayat;

    public fragmentAdapterHandler_ayat(int layout_ayat) {
        this.layout_ayat = layout_ayat;
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached to an
     * activity.
     */
    private FragmentActivity getLifecycleActivity() {
        return requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Loaded for both layouts, because every click case plays it on the tapped button.
        animation_ayat = AnimationUtils.loadAnimation(getLifecycleActivity(), R.anim.btn_press);
        View view = inflater.inflate(layout_ayat, container, false);
        switch (layout_ayat) {
            case R.layout.ayat_fargment_ayat:
                initAyatFragment_ayat(view);
                break;

            case R.layout.home_fragment_ayat:
                initHomeFragment_ayat(view);
                break;
        }
        return view;
    }

    private void initHomeFragment_ayat(View view) {
        // The ad loads in the background from here. showAdAndOpenAyatScreen_ayat later checks
        // whether it arrived.
        loadAdmobInterstitialAd_ayat(getLifecycleActivity(), getContext().getResources().getString(R.string.admob_interstitial_app_ad));
        playBtn_ayat = view.findViewById(R.id.play_btn);
        playBtn_ayat.setOnClickListener(this);

    }


    public void initAyatFragment_ayat(View view) {

        initRecyclerView_ayat(view);
        initAudioPlayer_ayat(view);
    }

    private void initAudioPlayer_ayat(View view) {

        play_pause_btn_ayat = view.findViewById(R.id.play_pause);
        stop_btn = view.findViewById(R.id.stop);
        repeat_btn = view.findViewById(R.id.repeat);

        play_pause_btn_ayat.setOnClickListener(this);
        stop_btn.setOnClickListener(this);
        repeat_btn.setOnClickListener(this);
        // secondQari_ayat picks the reciter here and also the pacing in calculateLengthDelay_ayat,
        // so audio and highlight speed stay paired.
        if (!Settings_ayat.secondQari_ayat) {
            audioResource_ayat = R.raw.ayat_al_kursi_ghamdi;
        } else {
            audioResource_ayat = R.raw.ayatul_kursi_sudais;
        }

        // On completion, all state returns to the fresh-session values and the player is released
        // for a fresh idle one, so the next tap (count_ayat 0) creates a new one.
        mp_ayat.setOnCompletionListener(completionListener_ayat = new MediaPlayer.OnCompletionListener() {
            // Kept in completionListener_ayat because each player made by MediaPlayer.create on
            // play has no listener until it is attached again.
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                play_pause_btn_ayat.setImageResource(R.drawable.play_button_ayat);
                count_ayat = 0;
                clearHighlight_ayat();
                nextRow_ayat = 0;
                playing_ayat = false;
                firstRun_ayat = true;
                Handler_ayat.removeCallbacks(Runnable_ayat);
                // The player is stopped and reset before media_release_and_stop releases it and
                // replaces the static field.
                mediaPlayer.stop();
                mediaPlayer.reset();
                media_release_and_stop();
            }
        });

    }

    private void initRecyclerView_ayat(View view) {

        recyclerView_ayat = view.findViewById(R.id.ayat_rv);
        // The adapter gets the shared MainActivity_ayat.ayatsList_ayat itself, so highlight flags
        // set on that list show after notifyDataSetChanged.
        customAdapterRecyclerView_ayat = new customAdapterRecyclerView_ayat(getContext(), MainActivity_ayat.ayatsList_ayat, R.layout.ayat_row_ayat);
        recyclerView_ayat.setAdapter(customAdapterRecyclerView_ayat);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.play_btn:
                view.startAnimation(animation_ayat);
                // The callback is tied to this home fragment's lifecycle. Back then pops the
                // "AllFragment" entry and everything above it.
                initBackPressForFragment();
                showAdAndOpenAyatScreen_ayat(getLifecycleActivity());
                break;

            case R.id.play_pause:
                view.startAnimation(animation_ayat);

                try {

                    // A fresh session releases the old player and creates one from the chosen
                    // reciter's resource. Looping is switched off, so a repeat toggle made before
                    // the first play does not carry over.
                    if (count_ayat == 0) {

                        mp_ayat.release();
                        mp_ayat = MediaPlayer.create(getLifecycleActivity(), audioResource_ayat);
                        mp_ayat.setOnCompletionListener(completionListener_ayat);
                        mp_ayat.setLooping(false);
                        nextRow_ayat = 0;
                    }

                    // On pause, executedTime_ayat records how far into the current ayat's delay
                    // playback got, and resumePending_ayat tells the loop to replay that ayat.
                    // count_ayat only matters for being zero or not.
                    if (mp_ayat.isPlaying()) {
                        play_pause_btn_ayat.setImageResource(R.drawable.play_button_ayat);
                        mp_ayat.pause();

                        executedTime_ayat = System.currentTimeMillis() - startTime_ayat;
                        playing_ayat = false;
                        resumePending_ayat = true;
                        count_ayat++;

                    } else {
                        play_pause_btn_ayat.setImageResource(R.drawable.pause_button_ayat);
                        mp_ayat.start();
                        playing_ayat = true;
                        // The highlight loop starts once per session; later resumes are picked up
                        // by the loop polling playing_ayat and resumePending_ayat.
                        if (firstRun_ayat) {
                            resumePending_ayat = false;
                            performActionOfHighlight_ayat();
                            firstRun_ayat = false;
                        }
                        count_ayat++;
                    }
                } catch (Exception e) {
                    // Any exception from create, start or pause is logged and swallowed, and the
                    // button image may already have changed.
                    Log.d("Tag", "onCreate: " + e.getMessage());
                }


                break;

            case R.id.stop:
                view.startAnimation(animation_ayat);
                // Before the first play there is no Handler_ayat and no lit row, so clearing is
                // skipped.
                if (!firstRun_ayat) {
                    clearHighlight_ayat();
                    Handler_ayat.removeCallbacks(Runnable_ayat);
                }

                nextRow_ayat = 0;
                playing_ayat = false;
                firstRun_ayat = true;
                // stop and reset leave the player idle. count_ayat 0 then makes the next play
                // create a new one.
                mp_ayat.stop();
                mp_ayat.reset();
                play_pause_btn_ayat.setImageResource(R.drawable.play_button_ayat);
                count_ayat = 0;

                break;
            case R.id.repeat:
                view.startAnimation(animation_ayat);
                // Flips looping on the current player only. A player made later at the start of a
                // session begins with looping off.
                if (mp_ayat.isLooping()) {
                    mp_ayat.setLooping(false);
                } else {
                    mp_ayat.setLooping(true);
                }
                break;
        }

    }

    private void loadAdmobInterstitialAd_ayat(Activity context, String adUnitId) {

        // Asynchronous: the field is set only when the ad loads and is cleared on failure, so a
        // tap before loading finishes takes the no-ad path.
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {


            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                Log.e("TAG", "Admob interstitial Ad is loaded");
                admobInterstitialAd_ayat = interstitialAd;

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", "Admob Interstitial Ad Load Failed: " + loadAdError.getMessage());
                admobInterstitialAd_ayat = null;

            }
        });
    }

    /**
     * The ayat screen opens 600 ms after the ad is dismissed, after it fails to show, or at once
     * when no ad is loaded. When the ad shows, the field is cleared so that ad is used only once.
     */
    public void showAdAndOpenAyatScreen_ayat(Activity context) {
        if (admobInterstitialAd_ayat != null) {
            admobInterstitialAd_ayat.setFullScreenContentCallback(new FullScreenContentCallback() {


                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    Log.e("TAG", "Admob Interstitial Ad " + "failed to show." + adError.getMessage());
                    admobInterstitialAd_ayat = null;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            initFragment_ayat(R.layout.ayat_fargment_ayat);

                        }
                    }, 600);

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    Log.e("TAG", "Admob Ad " + "showed fullscreen content.");
                    admobInterstitialAd_ayat = null;

                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    Log.e("TAG", "Ad was dismissed.");
                    admobInterstitialAd_ayat = null;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initFragment_ayat(R.layout.ayat_fargment_ayat);
                        }
                    }, 600);
                }
            });
            admobInterstitialAd_ayat.show(getLifecycleActivity());
        } else {
            Log.e("TAG", "Ad wasn't loaded.");
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initFragment_ayat(R.layout.ayat_fargment_ayat);
                }
            }, 600);
        }

    }

    /**
     * Each call builds a new instance for the given layout and replaces fragment_container with
     * it. The back-stack entry is named "AllFragment" so the back callback can pop it.
     */
    private void initFragment_ayat(int page) {
        FragmentTransaction fragmentTransaction;
        fragmentAdapterHandler_ayat fragment = new fragmentAdapterHandler_ayat(page);
        fragmentTransaction = getLifecycleActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack("AllFragment");
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();

    }

    private void initBackPressForFragment() {

        getLifecycleActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // POP_BACK_STACK_INCLUSIVE removes the named entry too, so back returns to the
                // screen that was there before the ayat screen.
                getLifecycleActivity().getSupportFragmentManager().popBackStack("AllFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared static player whenever any instance is destroyed, leaving a fresh
        // idle one in its place, and ends this instance's highlight loop.
        media_release_and_stop();
        // Handler_ayat exists only once the loop has started.
        if (!firstRun_ayat) {
            Handler_ayat.removeCallbacks(Runnable_ayat);
        }
    }

    private void highlightRow_ayat(int position) {
        // Scrolls one row past the target first, then 10 ms later smooth-scrolls back to it. The
        // flag is set and the list redrawn now. The delayed runnable clears the flag without
        // notifying, so the yellow stays until the next notifyDataSetChanged rebinds the rows.
        recyclerView_ayat.scrollToPosition(position + 1);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView_ayat.smoothScrollToPosition(position);
                MainActivity_ayat.ayatsList_ayat.get(position).setHighlighted(false);
            }
        }, 10);
        MainActivity_ayat.ayatsList_ayat.get(position).setHighlighted(true);
        recyclerView_ayat.getAdapter().notifyDataSetChanged();
    }

    public void clearHighlight_ayat() {
        // nextRow_ayat has already moved past the lit row, so the lit row is nextRow_ayat - 1 (none
        // before the loop's first step).
        MainActivity_ayat.ayatsList_ayat.get(Math.max(nextRow_ayat - 1, 0)).setHighlighted(false);
        recyclerView_ayat.getAdapter().notifyDataSetChanged();
        recyclerView_ayat.smoothScrollToPosition(0);
    }


    /**
     * Delay is text length times 130 ms with a 3000 ms floor for the first reciter, or times 90 ms
     * with a 2500 ms floor for the second. Example: 30 characters give 3900 ms or 2700 ms. 20
     * characters give 2600 ms, raised to 3000, or 1800 ms, raised to 2500.
     */
    private int calculateLengthDelay_ayat(int position) {

        if (!Settings_ayat.secondQari_ayat) {
            return Math.max(MainActivity_ayat.ayatsList_ayat.get(position).getAyat().length() * 130, 3000);
        } else
            return Math.max(MainActivity_ayat.ayatsList_ayat.get(position).getAyat().length() * 90, 2500);
    }

    private void performActionOfHighlight_ayat() {

        Handler_ayat = new Handler(Looper.getMainLooper());
        // Steps the highlight through the ayat list while playing; after a pause it
        // resumes on the previous ayat, otherwise it keeps polling until playback resumes.
        Runnable_ayat = new Runnable() {
            @Override
            public void run() {

                // Normal step: light nextRow_ayat, schedule the next step after that row's own
                // delay (computed before the increment), then advance. At the last index it stops
                // advancing, so the last row keeps being relit until completion or stop.
                if (playing_ayat && !resumePending_ayat) {
                    startTime_ayat = System.currentTimeMillis();
                    highlightRow_ayat(nextRow_ayat);
                    Handler_ayat.postDelayed(this, calculateLengthDelay_ayat(nextRow_ayat));

                    if (nextRow_ayat < MainActivity_ayat.ayatsList_ayat.size() - 1) {
                        nextRow_ayat++;
                    }

                } else if (playing_ayat) {
                    // On the first step after a resume, steps back to the ayat that was lit at the
                    // pause, lights it again and waits only its remainder before moving on.
                    // Example: a 5200 ms delay paused after 2000 ms waits 3200 ms.
                    if (nextRow_ayat > 0) {
                        nextRow_ayat--;
                    }
                    Handler_ayat.postDelayed(this, calculateLengthDelay_ayat(nextRow_ayat) - executedTime_ayat);
                    highlightRow_ayat(nextRow_ayat);
                    nextRow_ayat++;
                    resumePending_ayat = false;
                } else {
                    // While paused, the loop re-posts itself with a 0 or 2 ms delay until
                    // playing_ayat turns true again.
                    if (!Settings_ayat.secondQari_ayat)
                        Handler_ayat.postDelayed(this, 0);
                    else {
                        Handler_ayat.postDelayed(this, 2);
                    }
                }

            }
        };
        // The first step runs on the next main-loop pass, after the click handler returns.
        Handler_ayat.post(Runnable_ayat);
    }


    /**
     * Static, so the shared player can be released without a fragment instance; a fresh idle one
     * takes its place.
     */
    public static void media_release_and_stop() {

        mp_ayat.release();
        // The replacement player is idle, with no data source and no completion listener.
        mp_ayat = new MediaPlayer();
    }

}
