/*
 * Holds one segment's Arabic text and its Urdu and English translations, all fixed at
 * construction, plus a highlight flag that can be changed later.
 */
package com.LorneTro.ayatalkursiurdu.mp3audio.Model_ayat;

/**
 * One segment of the ayat with its translations; color marks the segment being recited.
 */
public class ModelsAyat {

    private final String ayat;
    private final String urdu_trans;
    private final String english_trans;
    /**
     * The only field that can change after construction; setColor rewrites it in place.
     */
    private boolean color;

    public ModelsAyat(String ayat, String urdu_trans, String english_trans, boolean color) {
        this.ayat = ayat;
        this.urdu_trans = urdu_trans;
        this.english_trans = english_trans;
        this.color = color;
    }

    public String getAyat() {
        return ayat;
    }

    public String getUrdu_trans() {
        return urdu_trans;
    }

    public String getEnglish_trans() {
        return english_trans;
    }

    public boolean isColor() {
        return color;
    }

    public void setColor(boolean color) {
        this.color = color;
    }
}
