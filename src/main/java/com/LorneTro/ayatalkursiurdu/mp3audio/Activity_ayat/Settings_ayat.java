/*
 * Settings screen: a spinner picks one of two reciters and two checkboxes hide the Urdu or English
 * text. The choices live in public static fields so that other code can read them without a
 * reference to this activity. Stored values are loaded when the screen opens, and they are written
 * back to preferences only on back.
 */
package com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.LorneTro.ayatalkursiurdu.mp3audio.Adsclasses_ayat.AdsClass_ayat;
import com.LorneTro.ayatalkursiurdu.mp3audio.R;

public class Settings_ayat extends AdsClass_ayat {
    /**
     * True means the Urdu text is hidden; the same goes for the English flag below.
     */
    public static boolean hideUrdu_ayat = false;
    public static boolean hideEnglish_ayat = false;
    public static boolean secondQari_ayat = false;
    private CheckBox urdu_ayat;
    private CheckBox english_ayat;
    /**
     * Spinner index, 0 or 1; Shered_preferences.getdata stores it under "item".
     */
    public static int item_ayat = 0;
    /**
     * Raw audio id for the chosen reciter; it stays 0 until a spinner selection has been handled.
     */
    public static int audioResource_ayat;
    static Spinner spinner_ayat;
    public Shered_preferences shered_preferences_ayat;

    @Override
    public String setActivityLayoutResourceBinding_ayat() {
        setContentView(R.layout.activity_settings_ayat);
        return "settings";
    }

    @Override
    public void activityOnCreate() {
        urdu_ayat = findViewById(R.id.checkbox1);
        spinner_ayat = findViewById(R.id.spinner);
        english_ayat = findViewById(R.id.checkbox2);

        shered_preferences_ayat = new Shered_preferences(this);
        // loadData also refreshes the static flags. The array order is Urdu, English, second
        // reciter.
        boolean arr[] = shered_preferences_ayat.loadData();

        urdu_ayat.setChecked(arr[0]);
        english_ayat.setChecked(arr[1]);


        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.Qari_names,android.R.layout.simple_spinner_dropdown_item);

        spinner_ayat.setAdapter(adapter);
        // Set before the listener is attached. A Spinner reports its current selection to the
        // listener once laid out, so audioResource_ayat gets set even if the user changes nothing.
        spinner_ayat.setSelection(item_ayat);
        spinner_ayat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions other than 0 and 1 leave every field as it was.
                if (position == 0) {
                    item_ayat = 0;
                    secondQari_ayat = false;
                    // secondQari_ayat mirrors the choice: false for position 0 and true for
                    // position 1.
                    audioResource_ayat = R.raw.ayat_al_kursi_ghamdi;
                }
                else if (position == 1){
                    item_ayat = 1;
                    secondQari_ayat = true;
                    audioResource_ayat = R.raw.ayatul_kursi_sudais;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Checking a box means hide, so each flag tracks the checkbox state directly.
        urdu_ayat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                hideUrdu_ayat = true;
            } else {
                hideUrdu_ayat = false;
            }
        });

        english_ayat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    hideEnglish_ayat = true;
                }
                else {
                    hideEnglish_ayat = false;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Choices are written here on back; only the index is stored, and the audio resource is
        // derived from it again on selection. The main screen below is replaced by a new one that
        // loads them, and this screen closes.
        startActivity(new Intent(this, MainActivity_ayat.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        Log.d("TAG", "onDestroy: " + hideUrdu_ayat);
        // apply updates the in-memory preferences at once and writes to disk later, so the new
        // main screen reads these values even though it was started first.
        shered_preferences_ayat.saveData("check", hideUrdu_ayat);
        shered_preferences_ayat.saveData("check1", hideEnglish_ayat);
        shered_preferences_ayat.saveData("check2", secondQari_ayat);
        shered_preferences_ayat.setdata("item", item_ayat);
        finish();
    }
}
