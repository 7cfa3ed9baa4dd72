/*
 * Keeps five tuning numbers in the "ToughModeData" file, two integer frequencies and three float
 * factors, each read with a built-in default when nothing was saved: tough frequency 3, accurate
 * frequency 5, height factor 0.05, deal factor 0.5 and tough factor 0.5.
 */
package com.seldanix.bubble.dataStore;

public class ToughModeData extends BaseDataStore {

    public static final String PREFS_NAME = "ToughModeData";
    private String TOUGH_FREQ = "tough_freq";
    private String ACCURATE_FREQ = "acdurate_freq";
    private String HEIGHT_FACTOR = "height_factor";
    private String DEAL_FACTOR = "deal_factor";
    private String TOUGH_FACTOR = "tough_factor";

    public ToughModeData() {
        super(PREFS_NAME);
    }

    public int getACCURATE_FREQ() {
        return getInt(ACCURATE_FREQ, 5);
    }

    public float getDEAL_FACTOR() {
        return getFloat(DEAL_FACTOR, 0.5f);
    }

    public float getHEIGHT_FACTOR() {
        return getFloat(HEIGHT_FACTOR, 0.05f);
    }

    public float getTOUGH_FACTOR() {
        return getFloat(TOUGH_FACTOR, 0.5f);
    }

    public int getTOUGH_FREQ() {
        return getInt(TOUGH_FREQ, 3);
    }

    /**
     * Writes the five values one by one, each with its own flush, so an exception partway leaves
     * the earlier ones saved; tf is the tough frequency and tf1 the tough factor, which are easy
     * to swap.
     */
    public void saveAllFactor(int tf, int af, float hf, float df, float tf1) {
        setTOUGH_FREQ(tf);
        setACCURATE_FREQ(af);
        setHEIGHT_FACTOR(hf);
        setDEAL_FACTOR(df);
        setTOUGH_FACTOR(tf1);
    }

    /**
     * @param accurate_freq Accurate freq.
     */
    public void setACCURATE_FREQ(int accurate_freq) {
        putInt(ACCURATE_FREQ, accurate_freq);
    }

    /**
     * @param DEAL_FACTOR Deal factor.
     */
    public void setDEAL_FACTOR(float DEAL_FACTOR) {
        // The parameter shadows the key field of the same name, so this. picks the key string; the
        // other factor setters rely on the same.
        putFloat(this.DEAL_FACTOR, DEAL_FACTOR);
    }

    /**
     * @param HEIGHT_FACTOR Height factor.
     */
    public void setHEIGHT_FACTOR(float HEIGHT_FACTOR) {
        putFloat(this.HEIGHT_FACTOR, HEIGHT_FACTOR);
    }

    /**
     * @param TOUGH_FACTOR Tough factor.
     */
    public void setTOUGH_FACTOR(float TOUGH_FACTOR) {
        putFloat(this.TOUGH_FACTOR, TOUGH_FACTOR);
    }

    /**
     * @param TOUGH_FREQ Tough freq.
     */
    public void setTOUGH_FREQ(int TOUGH_FREQ) {
        putInt(this.TOUGH_FREQ, TOUGH_FREQ);
    }
}
