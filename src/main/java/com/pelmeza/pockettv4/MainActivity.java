/*
 * Runs the main channel-list screen. On creation it restores a saved country, fetches config once,
 * then fetches the channel list; it waits on both tasks, so the shared static canales list is
 * filled before it is bound to a canalesListAdapter. Tapping a row passes that channel's fields to
 * goVideo, which picks a player activity by the channel's tipo. The two genre buttons set
 * common.genero and open a fresh MainActivity, which fetches that genre. State moves between
 * screens and tasks through static fields in common, and onStart loads a banner, reads a dynamic
 * link into link and logs an analytics event.
 */
package com.pelmeza.pockettv4;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    private AdView mAdView;
    private static final String TAG = "MainActivity";

    /**
     * getCanales fills this list and the adapter displays it. Because it is static, every
     * MainActivity instance and its adapter share the same list object.
     */
    static ArrayList<canal> canales  = new ArrayList<>();

    public static final  String EXTRA_MESSAGE = "MESSAGE";

    /**
     * Set in onCreate and sent with the config request and with every analytics event; it holds
     * "0" until then.
     */
    static public String iid = "0";
    /**
     * Static, so the mobile-data warning in checkWifi appears at most once per process.
     */
    private static boolean warningWifi;
    private TextView canalesTituloTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The about screen stores the chosen country under "pais"; the default "-" means nothing
        // has been saved.
        SharedPreferences sharedP =  getApplicationContext().getSharedPreferences("PocketTVFile", MODE_PRIVATE);
        String pais = sharedP.getString("pais","-");

        if (!pais.equals("-")){
            //Si hay un país guardado se usa ese
            common.country = pais;
        }


        // Initializes ads with common.admob as it stands now, before the config fetch below can
        // replace that value.
        MobileAds.initialize(this, common.admob);
        Log.d("ptv2","ads: " + common.admob);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        iid = InstanceID.getInstance(getApplicationContext()).getId();

        try{



            // The about screen sets finGetConfig after a country change, so the main screen it
            // opens skips this request.
            if (!common.finGetConfig) {
                // execute().get() blocks until doInBackground returns, so the common fields it
                // sets are in place before the channel fetch and the notice check below.
                new getConfig().execute().get();
            }

            // Blocking here means canales is refilled, or left as it was on a failed request,
            // before the adapter is created.
            new getCanales().execute().get();
            final ListView canalesList = findViewById(R.id.canalesList);
            canalesList.setAdapter(new canalesListAdapter(this, canales));

            canalesList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick (AdapterView < ? > parent, View view,
                int position, long row)
                {
                    // position indexes canales directly, the same list and index the adapter uses
                    // for getItem and getItemId.
                    String url1 = canales.get(position).getUrl1();
                    String url2 = canales.get(position).getUrl2();
                    String nombre = canales.get(position).getNombre();
                    String activo = canales.get(position).getActivo();
                    String tipo = canales.get(position).getTipo();

                    goVideo(view,url1,url2,nombre,activo,tipo);


                }

                });
            final ImageButton button = findViewById(R.id.preferences);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    goAbout(v);

                }
            });

            final Button buttonNacionales = findViewById(R.id.nacionales);
            buttonNacionales.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    goNacionales(v);

                }
            });
            final Button buttonAutonomicos = findViewById(R.id.autonomicos);
            buttonAutonomicos.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    goAutonomicos(v);

                }
            });

            // The notice text comes from the config response, and a title of "no" disables it.
            // aviso_visto is static and only the Aceptar button sets it, so the notice shows once
            // per process after it has been accepted.
            if (!common.aviso_visto && !common.aviso_titulo.equals("no")){
                AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                alertDialog.setTitle(common.aviso_titulo);
                alertDialog.setMessage(common.aviso_texto);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Aceptar",new DialogInterface.OnClickListener(){
                    public void onClick( DialogInterface di, int id ) {

                        di.dismiss();
                        common.aviso_visto = true;

                    }
                });
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }


        } catch (Exception e){

            // Any failure while fetching or binding is only logged, so the screen may be left
            // partly set up.
            Log.e("ptv2 MainActivity", e.toString());
            e.printStackTrace();
        }

        // Wi-Fi is checked only when some connection exists, so the no-connection dialog and the
        // data warning never appear together from this call.
        if (checkInternet()){
            checkWifi();
        }

    }


    /**
     * Stores the connection type in common.conexion, which onStart logs to analytics. Returns true
     * only when Wi-Fi is connected; on mobile data it shows the warning once per process.
     */
    public boolean checkWifi(){

        ConnectivityManager connectivityManager;

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            common.conexion = "wifi";
            return true;
        }else {
            common.conexion = "mobile";
            if (!warningWifi){
                AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                alertDialog.setTitle("Aviso:");
                alertDialog.setMessage("Se recomienda el uso de wifi para evitar el consumo excesivo de datos");
                warningWifi = true;
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Volver",new DialogInterface.OnClickListener(){
                    public void onClick( DialogInterface di, int id ) {

                        di.dismiss();

                    }
                });
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
            return false;

        }

    }

    /**
     * Returns true when either Wi-Fi or mobile data is connected. With neither, it shows a dialog
     * whose button closes this screen and returns false. If the check itself throws, it shows a
     * different dialog that only dismisses itself.
     */
    public boolean checkInternet(){

        boolean conectado;

        try{

            ConnectivityManager connectivityManager;

            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED
                    || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED){
                conectado = true;

            }else {
                conectado = false;

                AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                alertDialog.setTitle("Aviso:");
                alertDialog.setMessage("La aplicación necesita conexión a Internet");
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Volver",new DialogInterface.OnClickListener(){
                    public void onClick( DialogInterface di, int id ) {

                        di.dismiss();
                        finish();

                    }
                });
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }

        } catch (Exception e){

            AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
            alertDialog.setTitle("Aviso:");
            alertDialog.setMessage("No se ha podido determinar si hay conexión a Internet");
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Volver",new DialogInterface.OnClickListener(){
                public void onClick( DialogInterface di, int id ) {

                    di.dismiss();

                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();


            // A connection state that cannot be determined is treated as connected, so the caller
            // still goes on to checkWifi.
            conectado = true;
        }

        return conectado;
    }

    public void goAbout(View view) {

        Intent intToAbout = new Intent(this, about.class);
        intToAbout.putExtra(EXTRA_MESSAGE, "");
        startActivity(intToAbout);


    }
    /**
     * Reopens this screen for the new genre: the new instance's onCreate fetches channels with
     * common.genero, which getCanales adds to its request URL.
     */
    public void goNacionales(View view) {

        Intent intMain = new Intent(this, MainActivity.class);

        common.genero = "nacionales";
        startActivity(intMain);


    }

    /**
     * Works like goNacionales but sets the genre "autonomico", which is sent unchanged in the
     * request.
     */
    public void goAutonomicos(View view) {

        Intent intMain = new Intent(this, MainActivity.class);
        common.genero = "autonomico";
        startActivity(intMain);


    }

    /**
     * Packs the channel as [url1, nombre, activo, url2] under EXTRA_MESSAGE and routes by tipo.
     * "9" opens nothing; "3" and "5" reset common.intentos and open video3 or video5; "1" opens
     * webView; any other value opens video.
     */
    public void goVideo(View view, String url1, String url2, String nombre, String activo, String tipo) {

        String[] pasoExtras = new String[4];
        pasoExtras[0] = url1;
        pasoExtras[1] = nombre;
        pasoExtras[2] = activo;
        pasoExtras[3] = url2;

        if (!tipo.equals("9")){
            if (tipo.equals("3")){

                common.intentos = 0;
                Intent intToVideo3 = new Intent(this, video3.class);
                intToVideo3.putExtra(EXTRA_MESSAGE, pasoExtras);
                startActivity(intToVideo3);

            }else if (tipo.equals("5")){

                common.intentos = 0;
                Intent intToVideo5 = new Intent(this, video5.class);

                intToVideo5.putExtra(EXTRA_MESSAGE, pasoExtras);
                startActivity(intToVideo5);
            }else if (tipo.equals("1")){

                //webview
                Intent intToWebView = new Intent(this, webView.class);

                intToWebView.putExtra(EXTRA_MESSAGE, pasoExtras);
                startActivity(intToWebView);

            }else{
                Intent intToVideo1 = new Intent(this, video.class);

                intToVideo1.putExtra(EXTRA_MESSAGE, pasoExtras);
                startActivity(intToVideo1);
            }

        }


    }

    /**
     * Holds the last tag decoded from a dynamic link. It is static, so it survives across starts,
     * and " " means no link has been read yet.
     */
    public static String link = " ";
    @Override
    protected void onStart() {
        super.onStart();
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad request is always built, but the banner loads only when common.publi is true.
        if (common.publi) {
            mAdView = findViewById(R.id.adView);

            mAdView.loadAd(adRequest);
        }


        // Reads a dynamic link carried by the launching intent, if there is one. The listener
        // completes asynchronously, so link may still hold an earlier value when the event below
        // is logged.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
            .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                @Override
                public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                    // Get deep link from result (may be null if no link is found)
                    Uri deepLink = null;
                    if (pendingDynamicLinkData != null) {
                        deepLink = pendingDynamicLinkData.getLink();

                        link = deepLink.toString();

                        try
                        {

                            // Keeps the text between the first two "qappq" markers. Example: for
                            // "abcqappqXYZqappq" indexOf gives 3, so substring(8, 11) is "XYZ". A
                            // marker at index 0 fails the > 0 test. A missing second marker gives
                            // -1 as the end index and throws into the catch. Both cases end as
                            // "desconocido".
                            if (link.indexOf("qappq") > 0){
                                link = link.substring(link.indexOf("qappq")+5,link.indexOf("qappq",link.indexOf("qappq")+1));

                            }else{
                                link = "desconocido";

                            }


                        }catch (Exception e){

                            link = "desconocido";

                        }


                    }


                }
            })
            .addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.d("ptv2", "getDynamicLink:onFailure", e);
                }
            });

        // Logs one "custom" event per start with the instance ID, connection type, group and
        // screen name; deeplink is added only once link has been set.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();


        bundle.putString("uid", iid);
        bundle.putString("registrado", "no");
        bundle.putString("conexión", common.conexion);
        bundle.putString("grupo", common.grupo);
        bundle.putString("pantalla", "main");

        if (!link.equals(" ")) {
            bundle.putString("deeplink", link);
        }

        mFirebaseAnalytics.setUserId(iid);
        mFirebaseAnalytics.logEvent("custom", bundle);

    }

}
