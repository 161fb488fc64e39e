/*
 * Changes the settings through their widgets, leaves with back and checks the choices in two
 * places. The ayat rows must follow them, with the Urdu line hidden, and the settings screen must
 * show them again when reopened.
 */
package com.LorneTro.ayatalkursiurdu.mp3audio;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.MainActivity_ayat;
import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.Settings_ayat;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void choicesAreSavedOnBackAndUsedAfterwards() {
        Settings_ayat settings = openSettings(AppHost.startMain());
        CheckBox urdu = settings.findViewById(R.id.checkbox1);
        Spinner reciter = settings.findViewById(R.id.spinner);
        assertFalse(urdu.isChecked());
        // Two reciters are offered, and the first is selected until a choice is saved.
        assertEquals(2, reciter.getCount());
        assertEquals(0, reciter.getSelectedItemPosition());

        urdu.performClick();
        reciter.setSelection(1);
        // The idle lets the spinner's selection callback run before back saves the choices.
        AppHost.idle(100);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // Back finishes the settings screen and starts a fresh main screen; startNext fails if
        // another activity was started.
        MainActivity_ayat main = AppHost.startNext(settings, MainActivity_ayat.class);

        View row = ((RecyclerView) AppHost.openAyatScreen(main)).getChildAt(0);
        // Checking checkbox1 hides the Urdu line while the English line stays visible.
        assertEquals(View.GONE, row.findViewById(R.id.urdu_tv).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.english_tv).getVisibility());

        settings = openSettings(main);
        // Reopening shows the saved values, with checkbox2 still unchecked and the second reciter
        // selected.
        assertTrue(((CheckBox) settings.findViewById(R.id.checkbox1)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.checkbox2)).isChecked());
        assertEquals(1, ((Spinner) settings.findViewById(R.id.spinner)).getSelectedItemPosition());
    }

    private static Settings_ayat openSettings(MainActivity_ayat main) {
        ((NavigationView) main.findViewById(R.id.nav_menu_main)).getMenu().performIdentifierAction(R.id.nav_item_five, 0);
        return AppHost.startNext(main, Settings_ayat.class);
    }
}
