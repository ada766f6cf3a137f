/*
 * Plays one channel stream with the ExoMedia VideoView, using the same layout and view ids as
 * video3 and differing from it only in the screen names it reports to Firebase. The intent's
 * string array gives address, channel name, active flag and retry address; listeners are attached
 * first, then the URI is set. The first three errors counted in common.intentos relaunch this
 * screen with the addresses swapped, and later ones show a dialog that can only go back. An
 * interstitial loaded in onStart pauses playback while visible, and leaving the app with no loaded
 * ad ends the screen.
 */
package com.pelmeza.pockettv4;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

public class video5 extends Activity {

    private VideoView videoView;
    private String videoAddress;
    private String videoAddressRetry;
    private String canalNombre = "-";
    private InterstitialAd mInterstitialAd;
    /**
     * Static counter for this class only, separate from the one in video3: it reads 1 while an
     * interstitial from any video5 instance is up.
     */
    private static int ad = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    private boolean homePressed = false;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video3);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Must hold at least four strings, since index 3 is read below.
        String[] message = getIntent().getStringArrayExtra(MainActivity.EXTRA_MESSAGE);

        videoAddress = message[0];
        videoAddressRetry = message[3];
        canalNombre = message[1];
        final String activo = message[2];

        videoView = findViewById(R.id.tv3);

        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                videoView.start();

                Bundle params = new Bundle();
                params.putString("canal", canalNombre + " - " + common.country);
                params.putString("uid", MainActivity.iid);
                params.putString("registrado", "no");
                params.putString("pantalla", "video5");
                params.putString("grupo", common.grupo);
                params.putString("conexión", common.conexion);

                mFirebaseAnalytics.setUserId(MainActivity.iid);
                mFirebaseAnalytics.logEvent("custom", params);
            }});

        // Manejo de errores del video
        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(Exception e) {

                // The addresses trade places for the relaunch: playing A with retry B now leads to
                // B with retry A.
                final String[] message = new String[]{videoAddressRetry, canalNombre, activo, videoAddress};
                // Shared with video3 through common, so earlier errors there count here too; from
                // 0, errors one, two and three relaunch and error four (4 > 3) opens the dialog.
                common.intentos++;
                if(common.intentos>3) {
                    AlertDialog alertDialog = new AlertDialog.Builder(video5.this).create();
                    alertDialog.setTitle("Vaya...");
                    alertDialog.setMessage("El canal no está disponible en estos momentos");

                    Bundle params = new Bundle();
                    params.putString("canal", canalNombre + " - " + common.country);
                    params.putString("uid", MainActivity.iid);
                    params.putString("registrado", "no");
                    params.putString("pantalla", "video5 error");
                    params.putString("grupo", common.grupo);
                    params.putString("conexión", common.conexion);

                    mFirebaseAnalytics.setUserId(MainActivity.iid);
                    mFirebaseAnalytics.logEvent("custom", params);

                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Volver", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // This is the only way out of the dialog, since tapping outside is
                            // disabled below; it raises the shared common.finGetConfig flag before
                            // closing.
                            common.finGetConfig = true;
                            video5.this.finish();
                        }
                    });

                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                } else{
                    // The current instance ends first, and the same intent with the swapped array
                    // starts a fresh one.
                    video5.this.finish();
                    video5.this.startActivity(video5.this.getIntent().putExtra(MainActivity.EXTRA_MESSAGE, message));
                }
                return true;
            }});

        // Loading starts only after the prepared and error listeners are attached.
        videoView.setVideoURI(Uri.parse(videoAddress));
    }

    protected void onStart() {

        super.onStart();

        // One interstitial a screen: closing it brings onStart back, which must not load another.
        if (mInterstitialAd != null) {
            return;
        }
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(common.big_ad);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Needs ads enabled, a loaded ad and no open interstitial from another video5
                // instance; onAdClosed lowers the counter again and resumes playback.
                if (common.publi && mInterstitialAd.isLoaded() && ad == 0) {
                    ad++;
                    videoView.pause();
                    mInterstitialAd.show();
                } else {
                    Log.d("artik2 ", "No se ha cargado el big ad");
                }
            }

            public void onAdOpened() {

               videoView.pause();
            }


            public void onAdClosed() {
                ad--;
                videoView.start();
           }

            // Reports an "ads" event when the ad sends the user out of the app.
            public void onAdLeftApplication() {

                Bundle params = new Bundle();
                params.putString("canal", canalNombre + " - " + common.country);
                params.putString("uid", MainActivity.iid);
                params.putString("registrado", "no");
                params.putString("pantalla", "ads");
                params.putString("grupo", common.grupo);
                params.putString("conexión", common.conexion);

                mFirebaseAnalytics.setUserId(MainActivity.iid);
                mFirebaseAnalytics.logEvent("custom", params);
            }

            public void onAdClicked() {
           }

        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Runs when the user leaves, for example with Home, and mInterstitialAd was already set in
        // onStart; with a loaded ad the screen is kept, without one playback stops and the
        // activity finishes.
        if (!mInterstitialAd.isLoaded()) {
            videoView.stopPlayback();
            homePressed = true;
            finish();
        }
    }
    /**
     * Omitting super stores no view hierarchy state; onCreate rebuilds everything from the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
