/*
 * Runs the about screen. It logs a screen-view analytics event, fills its text views from the
 * static txt (loaded by a blocking getTextos run while finGetTextos is false) and shows the app
 * version. A spinner lets the user pick a country; picking one saves it through config.setCountry
 * and reopens MainActivity without a config fetch.
 */
package com.pelmeza.pockettv4;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class about extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    public static boolean finGetTextos;
    public static textos txt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        ((Spinner) findViewById(R.id.pais)).setOnItemSelectedListener(this);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();

        bundle.putString("uid", MainActivity.iid);
        bundle.putString("registrado", "no");
        bundle.putString("grupo", common.grupo);
        bundle.putString("pantalla", "about");

        mFirebaseAnalytics.logEvent("custom", bundle);
        mFirebaseAnalytics.setUserId(MainActivity.iid);

        try {

            // execute().get() blocks until the task finishes, so txt is read only afterwards. If
            // txt is null, the first read throws into the catch and the remaining views keep their
            // layout text.
            if (!finGetTextos) {
                new getTextos().execute().get();
            }

            TextView tv = findViewById(R.id.titulo);
            tv.setText(txt.getTexto1());

            tv = findViewById(R.id.aboutText1);
            tv.setText(txt.getTexto2());

            tv = findViewById(R.id.aboutText2);
            tv.setText(txt.getTexto3());

            tv = findViewById(R.id.aboutText3);
            tv.setText(txt.getTexto4());

            tv = findViewById(R.id.aboutTextFinal1);
            tv.setText(txt.getFirma1());

            tv = findViewById(R.id.aboutTextFinal2);
            tv.setText(txt.getFirma2());

            tv = findViewById(R.id.versionTV);
            tv.setText("Versión " + common.version);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spinner positions map to countries: 0 does nothing, which also covers the spinner's initial
     * selection callback; 1 is ES and 2 is MX. Setting finGetConfig makes the reopened
     * MainActivity skip the config request.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(about.this, MainActivity.class);

        switch (position){
            case 0:
                break;
            case 1:
                config.setCountry("ES", getApplicationContext());
                common.finGetConfig = true;
                startActivity(intent);

                break;
            case 2:
                config.setCountry("MX", getApplicationContext());
                common.finGetConfig = true;
                startActivity(intent);

                break;
        }




    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
