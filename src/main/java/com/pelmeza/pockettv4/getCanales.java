/*
 * Downloads the channel list as a JSON array in the background and replaces the contents of
 * MainActivity.canales with one canal per element. MainActivity runs it and blocks on get(), so
 * the list is ready when the adapter is built. Failures at any stage are only logged, and the task
 * still returns "OK".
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

public class getCanales extends AsyncTask<String, Void, String> {

    InputStream inputStream = null;
    String result = "";


    @Override
    protected void onPreExecute() {

    }

    protected String doInBackground(String... params) {

        // Normal requests always send pais=ES plus the current genre; in debug mode the selected
        // country is sent with debug=true and no genre.
        String url_select = common.urlCanales + "&pais=ES&genero=" + common.genero;
        if (common.debug){
            url_select = common.urlCanales + "&pais=" + common.country + "&debug=true";
        }




        try {
            // Construct a URL
            URL url = new URL(url_select);
            // Open HttpURLConnection
            HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
            // If the connection fails, inputStream stays null and the reader below throws into the
            // outer catch, leaving canales unchanged.
            inputStream = new BufferedInputStream(httpUrlConnection.getInputStream());

        } catch (Exception e) {
            Log.e("ptv2 Exception", e.toString());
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


                // The list is cleared only after the response parses as an array, so a bad
                // response keeps the previous channels. A missing key in a later element stops the
                // loop with the earlier elements already added.
                MainActivity.canales.clear();

                for (int i = 0; i < json.length(); i++) {
                    JSONObject e = json.getJSONObject(i);

                    String nombre = e.getString("nombre");
                    String url1 = e.getString("url1");
                    String url2 = e.getString("url2");
                    String logo = e.getString("logo");
                    String activo = e.getString("activo1");
                    String genero = e.getString("genero");
                    String tipo = e.getString("tipo");
                    String debug = e.getString("debug");

                    // A url2 of "-" means there is no second stream, so url1 is used for both.
                    if (url2.equals("-")) {
                        url2 = url1;
                    }

                    canal eItem = new canal(nombre, logo, url1, url2, activo, genero, tipo, debug);
                    MainActivity.canales.add(eItem);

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
