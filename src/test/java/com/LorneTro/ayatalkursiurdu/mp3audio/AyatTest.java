/*
 * Robolectric tests drive MainActivity_ayat through AppHost: they open the ayat screen, click
 * play, stop and repeat, and move the clock forward. They then check the row highlights and the
 * media player. setUp gives every created player a fixed length and records the newest one with
 * its shadow, so the assertions read the player the app made last. A row's highlight is found from
 * its background colour. A row's time comes from the length of its segment text: 130 ms per
 * character with at least 3000 for the default reciter, and 90 ms with at least 2500 for the
 * second.
 */
package com.LorneTro.ayatalkursiurdu.mp3audio;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.MainActivity_ayat;
import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.Shered_preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AyatTest {

    /**
     * Every player reports this length, so idling by it plays a track to its end.
     */
    private static final int AUDIO_MS = 20000;

    private final Resources res = RuntimeEnvironment.getApplication().getResources();
    /**
     * One screen row is expected for each entry of this array.
     */
    private final String[] ayat = res.getStringArray(R.array.Surah_Sajdah);
    private MediaPlayer mediaPlayer;
    private ShadowMediaPlayer player;

    @Before
    public void setUp() {
        // The host has to be told how long the media are.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(AUDIO_MS, 0));
        // Both fields are overwritten on each creation, so after a restart they point at the new
        // player. Tests copy the old shadow first when they still need it.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            mediaPlayer = created;
            player = shadow;
        });
    }

    @Test
    public void rowsShowEachSegmentWithItsTranslations() {
        RecyclerView rows = (RecyclerView) AppHost.openAyatScreen(AppHost.startMain());
        assertEquals(ayat.length, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        String arabic = ((TextView) first.findViewById(R.id.arabic_tv)).getText().toString();
        // Guards that the segment really has '-' marks, so the next check proves the screen strips
        // them.
        assertTrue(ayat[0].contains("-"));
        assertEquals(ayat[0].replace("-", ""), arabic);
        assertEquals(res.getStringArray(R.array.Urdu_Translation)[0], ((TextView) first.findViewById(R.id.urdu_tv)).getText().toString());
        assertEquals(res.getStringArray(R.array.English_Translation)[0], ((TextView) first.findViewById(R.id.english_tv)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.urdu_tv).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.english_tv).getVisibility());
    }

    @Test
    public void recitationLightsTheRowsInStep() {
        MainActivity_ayat main = AppHost.startMain();
        RecyclerView rows = (RecyclerView) AppHost.openAyatScreen(main);
        ImageView play = main.findViewById(R.id.play_pause);
        // Worked example: a 40-character segment lights for 5200 ms, and a 10-character one gets
        // 1300, raised to 3000.
        int firstRowMs = Math.max(ayat[0].length() * 130, 3000);

        play.performClick();
        long start = SystemClock.uptimeMillis();
        assertEquals(R.raw.ayat_al_kursi_ghamdi, player.getSourceResId());
        assertTrue(player.isReallyPlaying());
        assertEquals(R.drawable.pause_button_ayat, shadowOf(play.getDrawable()).getCreatedFromResId());
        // A few milliseconds let the first highlight step run after play.
        AppHost.idle(5);
        assertLit(rows, 0);
        // Checks 500 ms on each side of the boundary, so the switch to row 1 must fall inside that
        // window.
        idleUntil(start + firstRowMs - 500);
        assertLit(rows, 0);
        idleUntil(start + firstRowMs + 500);
        assertLit(rows, 1);

        // Pause and resume keep the place.
        play.performClick();
        assertFalse(player.isReallyPlaying());
        assertEquals(R.drawable.play_button_ayat, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(player.isReallyPlaying());
        assertLit(rows, 1);

        // Stop while paused ends the highlight loop, so the next play runs one loop.
        AppHost.idle(1000);
        play.performClick();
        main.findViewById(R.id.stop).performClick();
        play.performClick();
        long restart = SystemClock.uptimeMillis();
        idleUntil(restart + firstRowMs - 500);
        assertLit(rows, 0);

        // Completion resets.
        ShadowMediaPlayer played = player;
        played.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device
        AppHost.idle(AUDIO_MS);
        // END shows the app released the player when the track finished, unlike stop's IDLE below.
        assertEquals(ShadowMediaPlayer.State.END, played.getState());
        assertEquals(R.drawable.play_button_ayat, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertLit(rows, -1);
        main.findViewById(R.id.repeat).performClick(); // reaches no released player
        // The second click sets repeat back, as repeatLoopsTheRecitation shows a pair of clicks
        // does.
        main.findViewById(R.id.repeat).performClick();

        // A new play starts again from the first row; stop resets.
        play.performClick();
        AppHost.idle(5);
        assertLit(rows, 0);
        main.findViewById(R.id.stop).performClick();
        AppHost.idle(50);
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
        assertEquals(R.drawable.play_button_ayat, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertLit(rows, -1);
    }

    @Test
    public void repeatLoopsTheRecitation() {
        MainActivity_ayat main = AppHost.startMain();
        AppHost.openAyatScreen(main);
        main.findViewById(R.id.play_pause).performClick();
        main.findViewById(R.id.repeat).performClick();
        assertTrue(mediaPlayer.isLooping());
        // Idling past the track's end while still playing shows the looping took effect.
        AppHost.idle(AUDIO_MS + 1000);
        assertTrue(player.isReallyPlaying());
        main.findViewById(R.id.repeat).performClick();
        assertFalse(mediaPlayer.isLooping());
    }

    @Test
    // The app times a pause with System.currentTimeMillis: instrumented, it reads the host's clock.
    @Config(instrumentedPackages = "com.LorneTro.ayatalkursiurdu.mp3audio.Adapters_ayat")
    public void theSecondReciterPlaysHisAudioAtHisPace() {
        new Shered_preferences(RuntimeEnvironment.getApplication());
        // Saved before startMain so the screen picks the second reciter's audio, as the next
        // assertion checks.
        Shered_preferences.saveData("check2", true);
        MainActivity_ayat main = AppHost.startMain();
        RecyclerView rows = (RecyclerView) AppHost.openAyatScreen(main);
        main.findViewById(R.id.play_pause).performClick();
        long start = SystemClock.uptimeMillis();
        assertEquals(R.raw.ayatul_kursi_sudais, player.getSourceResId());
        // Worked example: a 30-character first segment gives max(2700, 2500) = 2700 ms; 500 more
        // reaches row 1.
        idleUntil(start + Math.max(ayat[0].length() * 90, 2500) + 500);
        assertLit(rows, 1);

        // A resume after a long pause goes on with the paused row for what was left of it.
        ImageView play = main.findViewById(R.id.play_pause);
        play.performClick();
        AppHost.idle(10000);
        play.performClick();
        long resumed = SystemClock.uptimeMillis();
        // The pause came 500 ms into row 1, so that row's time minus 500 is what remains. For
        // example, 30 characters give 2700 - 500 = 2200 ms.
        int rest = Math.max(ayat[1].length() * 90, 2500) - 500;
        idleUntil(resumed + rest - 300);
        assertLit(rows, 1);
        idleUntil(resumed + rest + 300);
        assertLit(rows, 2);

        // Stop right after a resume in the first row.
        main.findViewById(R.id.stop).performClick();
        play.performClick();
        AppHost.idle(5);
        // Pause, wait, resume, then stop at once. The stop must still clear every highlight within
        // 50 ms.
        play.performClick();
        AppHost.idle(10000);
        play.performClick();
        main.findViewById(R.id.stop).performClick();
        AppHost.idle(50);
        assertLit(rows, -1);
    }

    @Test
    public void leavingTheAyatScreenEndsItsPlaybackAndLoop() {
        MainActivity_ayat main = AppHost.startMain();
        AppHost.openAyatScreen(main);
        main.findViewById(R.id.play_pause).performClick();
        ShadowMediaPlayer played = player;
        played.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device
        AppHost.idle(100);
        main.onBackPressed();
        AppHost.idle(60000);
        assertEquals(ShadowMediaPlayer.State.END, played.getState());
        // A next task time of zero means nothing is left on the main looper, so the highlight loop
        // did not schedule itself again.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        AppHost.openAyatScreen(main);
        // Repeat and stop are clicked before any play on the reopened screen, and play must still
        // start.
        main.findViewById(R.id.repeat).performClick();
        main.findViewById(R.id.stop).performClick();
        main.findViewById(R.id.play_pause).performClick();
        assertTrue(player.isReallyPlaying());
    }

    private static void idleUntil(long uptimeMillis) {
        AppHost.idle(uptimeMillis - SystemClock.uptimeMillis());
    }

    /** Only the given row is lit (none for -1) among the rows on the screen. */
    private static void assertLit(RecyclerView rows, int lit) {
        int yellow = ContextCompat.getColor(rows.getContext(), R.color.yellow);
        // Only the rows attached to the view are checked. Each background must be a ColorDrawable,
        // and the message carries the row's adapter position.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            int color = ((ColorDrawable) row.getBackground()).getColor();
            assertEquals("row " + rows.getChildAdapterPosition(row), rows.getChildAdapterPosition(row) == lit, color == yellow);
        }
    }
}
