/*
 * Plays one channel stream in a platform VideoView, taking a four-item string array from the
 * launching intent: address, channel name, an active flag and a retry address. Once the stream is
 * prepared it hides the loading panel, starts playback and logs a Firebase event. On error it logs
 * another event and offers to go back or to relaunch this same screen with the two addresses
 * swapped. An interstitial loaded in onStart, when common.publi allows it, pauses the video while
 * shown and resumes it on close.
 */
package com.pelmeza.pockettv4;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

public class video extends AppCompatActivity {

   	private VideoView videoView;
    private String videoAddress;
    private String canalNombre;
    private String videoAddressRetry;
    private InterstitialAd mInterstitialAd;
    /**
     * Static, so it is shared by every instance of this screen: it is 1 while one of their
     * interstitials is on screen, which stops a second one from being shown.
     */
    private static int ad=0;
    private FirebaseAnalytics mFirebaseAnalytics;

    protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Expects at least four entries; a shorter array or a missing extra throws when indexed
        // below.
        final String[] message = getIntent().getStringArrayExtra(MainActivity.EXTRA_MESSAGE);

        videoView = findViewById(R.id.tv);

        videoAddress = message[0];
        videoAddressRetry = message[3];
        canalNombre = message[1];

        final String activo = message[2];

        Uri videoUri = Uri.parse(videoAddress);
        videoView.setVideoURI(videoUri);

        final MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        // Passing null leaves the stream without on-screen playback controls.
        videoView.setMediaController(null);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
           findViewById(R.id.loadingPanel).setVisibility(View.GONE);
           mp.start();

            Bundle params = new Bundle();
            params.putString("canal", canalNombre+" - "+common.country);
            params.putString("uid", MainActivity.iid);
            params.putString("registrado", "no");
            params.putString("pantalla", "video");
            params.putString("grupo", common.grupo);
            params.putString("conexión", common.conexion);
            mFirebaseAnalytics.setUserId(MainActivity.iid);
            mFirebaseAnalytics.logEvent("custom", params);

          }
        });

        // Manejo de errores del video
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

        public boolean onError(MediaPlayer mp, int what, int extra) {

            AlertDialog alertDialog = new AlertDialog.Builder(video.this).create();
            alertDialog.setTitle("Vaya...");
            alertDialog.setMessage("El canal no está disponible en estos momentos");

            Bundle params = new Bundle();
            params.putString("canal", canalNombre+" - "+common.country);
            params.putString("uid", MainActivity.iid);
            params.putString("registrado", "no");
            params.putString("pantalla", "video error");
            params.putString("grupo", common.grupo);
            params.putString("conexión", common.conexion);
            mFirebaseAnalytics.setUserId(MainActivity.iid);
            mFirebaseAnalytics.logEvent("custom", params);

            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Volver", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Raises the shared common.finGetConfig flag before closing; the retry path
                    // below leaves it as it is.
                    common.finGetConfig = true;
                    video.this.finish();
                }
            });

         alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Reintentar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                video.this.finish();
                // Swapping the two addresses makes each retry alternate: started with A and retry
                // B, the next launch plays B with A as its retry, then A again.
                String message2[] = new String[]{videoAddressRetry, canalNombre, activo, videoAddress};
                video.this.startActivity(video.this.getIntent().putExtra(MainActivity.EXTRA_MESSAGE, message2));
             } });

            // Returns the player to its idle state before the dialog is shown.
            mp.reset();

            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            // Returning true marks the error as handled, so VideoView shows no built-in error
            // dialog and the completion listener is not called.
            return true;
        }
        });

    }

    protected void onStart() {

        super.onStart();

        // One interstitial a screen: closing it brings onStart back, which must not load another.
        if (mInterstitialAd != null) {
            return;
        }
        mInterstitialAd=new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(common.big_ad);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Shows the ad only if ads are enabled, it is really loaded and no instance of
                // this screen has one open; the count returns to 0 in onAdClosed, where playback
                // resumes.
                if(common.publi && mInterstitialAd.isLoaded() && ad==0) {
                    ad++;
                    videoView.pause();
                    mInterstitialAd.show();
                }
                else {Log.d("artik2 ", "No se ha cargado el big ad");}
            }
            public void onAdOpened() {
                videoView.pause();
            }
            public void onAdClosed() {
                ad--;
                videoView.start();
            }

            public void onAdClicked() {
            }

        });
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();

        Log.d("artik2", "onBackPressed video");
        finish();
    }
}
