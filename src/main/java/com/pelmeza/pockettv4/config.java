/*
 * Holds values from a config response. The constructor writes country, paises and the ad ids into
 * static fields, so the most recent instance sets them for every caller, while uid and grupo stay
 * per instance. setCountry changes the country in both config and common and saves it to
 * preferences, where MainActivity restores it.
 */
package com.pelmeza.pockettv4;

import android.content.Context;
import android.content.SharedPreferences;

public class config {

    private String uid;
    private String grupo;
    private static String country;
    private static String admob, banner, big_a, big_b;
    private static String[] paises;



    public config(String uid, String grupo, String country, String[] paises, String admob, String banner, String big_a, String big_b) {
        this.uid = uid;
        this.grupo = grupo;
        config.paises = paises;
        // Only the constructor upper-cases the country; setCountry stores its argument as given.
        config.country = country.toUpperCase();
        config.admob = admob;
        config.banner = banner;
        config.big_a = big_a;
        config.big_b = big_b;
    }

    public String getGrupo() {
        return grupo;
    }

    public String getAdmob() {
        return admob;
    }

    public String getBanner() {
        return banner;
    }

    public String getBig_a() {
        return big_a;
    }

    public String getBig_b() {
        return big_b;
    }
    public String getUid() {
        return uid;
    }
    public static String getCountry() { return  country;}
    public static String[] getPaises() { return  paises; }
    public static String setCountry(String countryS, Context context) {
        common.country = countryS;
        config.country = countryS;

        SharedPreferences sharedP = context.getSharedPreferences("PocketTVFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedP.edit();

        editor.putString("pais", countryS);
        // commit writes synchronously, so the saved country is in place before the caller starts
        // MainActivity; the method always returns "ok".
        editor.commit();
        return "ok";
    }


}
