/*
 * Holds process-wide static settings and state shared by every screen and task: ad identifiers,
 * request URLs built from version, the selected country and genre, and flags that getConfig,
 * MainActivity and about read and write. These values are defaults until getConfig or a saved
 * country replaces them.
 */
package com.pelmeza.pockettv4;

public class common {

    public static boolean publi = true;
    public static String country = "ES";
    public static String genero = "nacionales";
    static String urlTextosAbout  ="http://tvdata.example/pockettv/";
    static String urlTextosPoliticas  ="http://tvdata.example/pockettv/politicas.json";

    public static String admob ="YOUR_ADMOB_APP_ID";
    public static String banner_inferior ="YOUR_BANNER_AD_UNIT_ID";
    public static String big_ad_a = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * big_ad starts as big_ad_a; getConfig switches it to big_ad_b when the group is "B".
     */
    public static String big_ad_b = big_ad_a;
    public static String big_ad = big_ad_a;

    public static String version = "3.4";
    public static String grupo = "A";

    public static boolean debug = false;
    public static String urlGolTV= "";

    public static String conexion = "-";


    /**
     * Built once when the class loads, so a later change to version or country does not alter
     * these URLs.
     */
    static String urlCanales  ="http://tvdata.example/pockettv/canales3.php?key=YOUR_API_KEY&app=android&version=" + version;

    static String urlConfig  ="http://tvdata.example/pockettv/config3.php?key=YOUR_API_KEY&app=android&version=" + version;


    public static boolean finGetConfig = false;

    public static String aviso_titulo = "";
    public static boolean aviso_visto = false;
    public static String aviso_texto = "";

    public static int intentos = 0;


}
