/*
 * Picks a country code from the SIM first, then from the default locale.
 */
package com.seldanix.bubble;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The device's country as an upper-case ISO code, e.g. "US".
 */
public class CountryUtil {
    /**
     * The SIM's country, or the locale's country when there is no SIM.
     */
    public static String getCountry(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager.getSimCountryIso();
        // An empty SIM code falls back to the locale. The locale's country can also be empty, and
        // then the result is empty.
        if (country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the upper-casing independent of the device language.
        return country.toUpperCase(Locale.US);
    }
}
