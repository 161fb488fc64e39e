package com.LorneTro.ayatalkursiurdu.mp3audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.MainActivity_ayat;
import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.SplashActivity_ayat;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The host's part in the tests: starting the activities that the app asks for. */
final class AppHost {

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the given one asked for last. */
    static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A later start (privacy accepted before): the splash's start button opens the main screen. */
    static MainActivity_ayat startMain() {
        PrivacyDialog_ayat.Companion.setPrivacyShown_yaseen(RuntimeEnvironment.getApplication(), true);
        SplashActivity_ayat splash = Robolectric.buildActivity(SplashActivity_ayat.class).setup().get();
        idle(4000);
        splash.findViewById(R.id.button).performClick();
        return startNext(splash, MainActivity_ayat.class);
    }

    /** The home fragment's play button; the ayat screen opens 600 ms later. */
    static View openAyatScreen(MainActivity_ayat main) {
        main.findViewById(R.id.play_btn).performClick();
        idle(700);
        return main.findViewById(R.id.ayat_rv);
    }
}
