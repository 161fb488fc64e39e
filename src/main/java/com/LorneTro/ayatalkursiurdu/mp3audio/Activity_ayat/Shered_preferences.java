/*
 * Wraps one private SharedPreferences file whose handle is kept in a static field set by the
 * constructor; all other members are static and depend on it. Booleans under "check", "check1" and
 * "check2" hold the Urdu, English and second-reciter flags, and "item" holds the spinner index.
 * The read methods also copy the values into Settings_ayat's static fields.
 */
package com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat;

import android.content.Context;
import android.content.SharedPreferences;

public class Shered_preferences {

    public static  final String PREFERENCE_NAME = "PREFERENCE_DATA";

    private static SharedPreferences sharedpreferences;

    public Shered_preferences(Context context) {
        // Each new instance overwrites the shared handle; every instance opens the same file name.
        sharedpreferences = context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
    }

    public static boolean[] loadData(){
        // Keys that are missing read as false, so a first launch shows both translations and the
        // first reciter.
        Settings_ayat.hideUrdu_ayat = sharedpreferences.getBoolean("check", false);
        Settings_ayat.hideEnglish_ayat = sharedpreferences.getBoolean("check1", false);
        Settings_ayat.secondQari_ayat = sharedpreferences.getBoolean("check2", false);
        return new boolean[]{
                Settings_ayat.hideUrdu_ayat,
                Settings_ayat.hideEnglish_ayat,
                Settings_ayat.secondQari_ayat
        };
    }

    /**
     * data is unboxed, so null throws NullPointerException.
     */
    public static void saveData(String key, Boolean data){
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(key, data);
        editor.apply();
    }

    public static void setdata(String key, int data) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key, data);
        editor.apply();
    }

    public static int getdata(){
        // Defaults to index 0 when nothing has been saved.
        Settings_ayat.item_ayat = sharedpreferences.getInt("item", 0);
        return Settings_ayat.item_ayat;
    }

}
