/*
 * Fetches the per-install configuration in the background, sending MainActivity.iid. It copies
 * each array element's fields into config's static fields and into common: group, ad ids and the
 * startup notice. MainActivity waits on it before loading channels, so these values are set for
 * that screen, although MobileAds has already been initialized. Errors are only logged and leave
 * common's current values in place.
 */
package com.pelmeza.pockettv4;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class getConfig extends AsyncTask<String, Void, String> {

    InputStream inputStream = null;
    String result = "";


    @Override
    protected void onPreExecute() {

    }

    protected String doInBackground(String... params) {

        // iid is read here, so it must be set before this runs; MainActivity sets it just before
        // executing this task.
        String url_select = common.urlConfig + "&uid=" + MainActivity.iid;


        try {
            // Construct a URL
            URL url = new URL(url_select);
            // Open HttpURLConnection
            HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
            // If the connection fails, inputStream stays null and the reader below throws into the
            // outer catch, so no configuration is applied.
            inputStream = new BufferedInputStream(httpUrlConnection.getInputStream());

        } catch (Exception e) {
            Log.e("ptv2 Exception", e.toString());
            e.printStackTrace();
        }


        // Convert response to string using String Builder
        try {
            BufferedReader bReader = new BufferedReader(
                    new InputStreamReader(inputStream, "utf-8"), 8);
            StringBuilder sBuilder = new StringBuilder();

            String line = null;
            while ((line = bReader.readLine()) != null) {
                sBuilder.append(line + "\n");
            }


            inputStream.close();
            result = sBuilder.toString();

            // parsing data


            try {

                JSONArray json = new JSONArray(result);

                // Every element writes the same fields, so with several elements the last one
                // wins. A missing key stops the loop partway, leaving the fields from earlier
                // elements set.
                for (int i = 0; i < json.length(); i++) {
                    JSONObject e = json.getJSONObject(i);

                    String uid = e.getString("uid");
                    String grupo = e.getString("grupo");
                    String country = e.getString("country");

                    // paises is a JSON object keyed "0", "1" and so on; for example
                    // {"0":"ES","1":"MX"} becomes ["ES","MX"]. A gap in the keys makes getString
                    // throw and stops the parsing.
                    JSONObject jsonPaises= e.getJSONObject("paises");
                    String[] paises = new String[jsonPaises.length()];
                    for (int ii = 0; ii < jsonPaises.length(); ii++) {
                        paises[ii] = jsonPaises.getString(ii+"");
                    }

                    String admob = e.getString("admob");
                    String banner = e.getString("banner");
                    String big_a = e.getString("big_a");
                    String big_b = e.getString("big_b");
                    String aviso_titulo = e.getString("aviso_titulo");
                    String aviso_texto = e.getString("aviso_texto");

                    // The new instance is discarded; the call matters only for the static fields
                    // its constructor sets.
                    new config(uid, grupo, country, paises, admob, banner,big_a, big_b);

                    common.grupo = grupo;
                    common.admob = admob;
                    common.banner_inferior = banner;
                    common.big_ad_a = big_a;
                    common.big_ad_b = big_b;
                    common.aviso_texto = aviso_texto;
                    common.aviso_titulo = aviso_titulo;

                    // Group "B" points big_ad at big_b; any other group uses big_a.
                    if (grupo.equals("B")){
                        common.big_ad = common.big_ad_b;
                    }else{
                        common.big_ad = common.big_ad_a;
                    }

                }

            } catch (Exception e) {

                Log.e("ptv2 json", "Error  " + e.toString() + "  " + e.getMessage());


            }
        } catch (Exception e) {
            Log.e("ptv2 json", "Error  " + e.toString() + "  " + e.getMessage());
        }


        return "OK";
    }

    protected void onProgressUpdate(Void v) {

    }

    @Override
    protected void onPostExecute(String r) {

    }
}
