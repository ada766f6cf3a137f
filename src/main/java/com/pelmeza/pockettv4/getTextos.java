/*
 * Downloads a JSON array of about-screen texts on a background thread, turns each object into a
 * textos value stored in about.txt, and then raises about.finGetTextos on the UI thread. The URL
 * is built from common.urlTextosAbout and the parsing runs inside doInBackground. The flag is set
 * whatever the outcome, so code reading about.txt once the flag is true must allow for it being
 * unchanged.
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

public class getTextos extends AsyncTask<String, Void, String> {

    InputStream inputStream = null;
    String result = "";

    protected void onPreExecute() {}

    protected String doInBackground(String... params) {
        String url ="";

        // indexOf is above -1 when common.country is a substring of "ESMX", for example "ES" at 0
        // or "MX" at 2; both branches build the same file name.
        if("ESMX".indexOf(common.country)>-1){
            url =common.urlTextosAbout+"about2.json";
        }else{
            url =common.urlTextosAbout+"about2.json";
        }

        // Download JSON data from URL
        try {
            URL urlObj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
            inputStream = new BufferedInputStream(connection.getInputStream());
        } catch (Exception e) {
            Log.e("artik2 Exception", e.toString());
            e.printStackTrace();
        }

        // If the download failed, inputStream is still null, so building the reader throws here,
        // the catch below logs it and about.txt is left as it was.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            inputStream.close();
            result = sb.toString();

            // parse json data
            JSONArray jArray = new JSONArray(result);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);

                String texto1 = jsonObject.getString("texto1");
                String texto2 = jsonObject.getString("texto2");
                String texto3 = jsonObject.getString("texto3");
                String texto4 = jsonObject.getString("texto4");
                String firma1 = jsonObject.getString("firma1");
                String firma2 = jsonObject.getString("firma2");
                String logo = jsonObject.getString("logo");
                String lengua = jsonObject.getString("lengua");
                String pais = jsonObject.getString("pais");

                // Each element replaces about.txt, so with several objects the last one wins; a
                // missing key makes getString throw and ends the loop early.
                about.txt = new textos(lengua,pais,logo,texto1,texto2,texto3,texto4,firma1,firma2);

            }
            return "OK";
        } catch (Exception e) {
            Log.e("artik2 json", "Error  " + e.toString() + "  " + e.getMessage());
        }
        return "OK";
    }

    protected void onProgressUpdate(Void v){}

    protected void onPostExecute(String result) {
        about.finGetTextos=true;
    }
}
