/*
 * Works out a country code for the device. The SIM country and the default locale country are each
 * uppercased and looked up in the CountryCodes string array. The SIM result wins when it is
 * non-empty. The two-argument entry point caches the first answer in a static field.
 */
package com.doodlemobile.doodle_bi.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.doodlemobile.doodle_bi.R;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CountryCodeUtil {
    public static String getCountryZipCode(Context context){
        try {
            // Both lookups run before the choice is made, so an exception in either one, such as
            // an array entry without a comma, sends control to the catch.
            String CountryZipCodeBySim=getCountryZipCodeBySim(context);
            String CountryZipCodeBySetting=getCountryZipCodeBySetting(context);
            // Example: with SIM "de" and locale FR both listed, the result is "DE"; with no SIM,
            // the SIM lookup yields "" and "FR" is returned; if neither is listed, the result is
            // "".
            return CountryZipCodeBySim.equals("") ? CountryZipCodeBySetting : CountryZipCodeBySim;
        }
        catch (Exception e){
            // Any exception in the lookups returns this fixed literal instead of propagating.
            return "MARS";
        }
    }

    public interface CountryCodeListener {
        public void onCountryCodeReady(String code);
    }

    public static class CountryCodeResponse{
        @SerializedName("countrycode")
        public String countryCode;
    }

    /**
     * Holds the first result for the life of the process, so a later locale or SIM change is not
     * picked up.
     */
    private static String localResult = null;
    private static String networkResult = null;

    private static void getCountryZipCodeByNetwork(final CountryCodeListener listener) {

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url("https://iplist.cc/api")
                .get()
                .build();

        new Thread(() -> {
            try {

                Response response = client.newCall(request).execute();

                Gson gson = new Gson();
                ResponseBody body = response.body();
                if(body!=null){
                    String bodyString = body.string();

                    CountryCodeResponse countryCodeResponse = gson.fromJson(bodyString, CountryCodeResponse.class);
                    if (listener != null && countryCodeResponse != null) {
                        if (countryCodeResponse.countryCode != null)
                        {
                            listener.onCountryCodeReady(countryCodeResponse.countryCode);
                        }
                    }
                }


            } catch (Exception e) {
            }

        }).start();

    }


    public static String getCountryZipCodeBySetting(Context context){
        String CountryID=Locale.getDefault().getCountry().toUpperCase();
        String CountryZipCode="";
        // Each entry is split on commas, and only its second field is compared with the country,
        // after both sides are trimmed.
        String[] rl=context.getResources().getStringArray(R.array.CountryCodes);
        for(int i=0;i<rl.length;i++){
            String[] g=rl[i].split(",");
            if(g[1].trim().equals(CountryID.trim())){
                CountryZipCode=g[1];
                break;
            }
        }
        return CountryZipCode;
    }

    public static String getCountryZipCodeBySim(Context context){
        String CountryID="";
        String CountryZipCode="";

        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimCountryIso gives a lowercase ISO code, or an empty string when no SIM country is
        // known; the empty string matches no entry.
        CountryID= manager.getSimCountryIso().toUpperCase();
        String[] rl=context.getResources().getStringArray(R.array.CountryCodes);
        for(int i=0;i<rl.length;i++){
            String[] g=rl[i].split(",");
            if(g[1].trim().equals(CountryID.trim())){
                CountryZipCode=g[1];
                break;
            }
        }
        return CountryZipCode;
    }

    public static String getCountryZipCode(Context context, final CountryCodeListener listener) {
        // Only a null cache triggers a lookup, so "" or "MARS" is cached like any other result.
        if(localResult == null){
            localResult = getCountryZipCode(context);
        }
        return localResult;
    }
}
