/*
 * Holds one recited segment's Arabic text and its Urdu and English translations, fixed at
 * construction, and a highlight flag that can be changed later.
 */
package com.LorneTro.ayatalkursiurdu.mp3audio.Model_ayat;

/**
 * One segment of the ayat with its translations; highlighted marks the segment being recited.
 */
public class ModelsAyat {

    private final String ayat;
    private final String urdu_trans;
    private final String english_trans;
    /**
     * Not final, unlike the texts: the only field a setter changes after construction.
     */
    private boolean highlighted;

    public ModelsAyat(String ayat, String urdu_trans, String english_trans, boolean highlighted) {
        this.ayat = ayat;
        this.urdu_trans = urdu_trans;
        this.english_trans = english_trans;
        this.highlighted = highlighted;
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

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
