/*
 * Tests the three player screens and the web screen that rows 0 to 3 open, driving the players by
 * calling the listeners the app set on their views. The ExoMedia VideoView of stubs/ extends the
 * platform VideoView, so Robolectric's ShadowVideoView records its URI, play states and listeners.
 * fallosHastaDialogo follows the chain of relaunches that errors trigger until one screen gives up
 * with a dialog.
 */
package com.pelmeza.pockettv4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowVideoView;

public class videoTest extends base {

    private static final String DIRECTO = "http://tvdata.example/pockettv/directo/";

    /** Taps row i of the list screen and opens the screen that the tap starts. */
    private static Activity canal(int i) throws Exception {
        MainActivity a = abrir(MainActivity.class, null);
        ListView list = a.findViewById(R.id.canalesList);
        // No row view is passed; the list's click handling is expected to need only the position.
        list.performItemClick(null, i, i);
        return siguiente(a);
    }

    private static ShadowVideoView reproductor(Activity a, int id) {
        return shadowOf((VideoView) a.findViewById(id));
    }

    /** Reports an error to each relaunched screen until one shows its dialog; returns the relaunches. */
    private static int fallosHastaDialogo(Activity a, int id) throws Exception {
        int relanzados = 0;
        while (true) {
            // Clearing the shadow's dialog record makes dialogo() null unless this very error
            // showed a dialog.
            ShadowDialog.reset();
            reproductor(a, id).getOnErrorListener().onError(new MediaPlayer(), 1, -1004);
            if (dialogo() != null) {
                return relanzados;
            }
            // An error that shows no dialog must close this screen and start a new one, which the
            // next round opens.
            assertTrue(a.isFinishing());
            a = siguiente(a);
            relanzados++;
        }
    }

    @Test
    public void videoMuestraElAnuncioReproduceYOfreceReintentar() throws Exception {
        video v = (video) canal(1);
        ShadowVideoView s = reproductor(v, R.id.tv);
        assertEquals(DIRECTO + "dos.m3u8", s.getVideoURIString());
        // As on opening, the screen is expected to pause the view and then start it.
        assertEquals(ShadowVideoView.PAUSE, s.getPrevVideoState());
        assertEquals(ShadowVideoView.START, s.getCurrentVideoState());

        DataSource stream = DataSource.toDataSource(DIRECTO + "dos.m3u8");
        // ShadowMediaPlayer prepares only data sources with registered media info; this one is
        // 1000 ms long and has no preparation delay.
        ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(DIRECTO + "dos.m3u8");
        mp.prepare();
        s.getOnPreparedListener().onPrepared(mp);
        // The prepared callback is expected to start the player and hide the loading panel.
        assertTrue(mp.isPlaying());
        assertEquals(View.GONE, v.findViewById(R.id.loadingPanel).getVisibility());
        // The comma marks the plain video event, as distinct from video3, video5 or an error
        // event.
        assertTrue(ultimoEvento().contains("pantalla=video,"));

        // Unlike the other players, video answers an error with a retry dialog at once; its
        // positive button restarts the same screen with the same extra.
        s.getOnErrorListener().onError(new MediaPlayer(), 1, -1004);
        AlertDialog d = dialogo();
        assertEquals("El canal no está disponible en estos momentos", mensaje(d));
        pulsar(d, AlertDialog.BUTTON_POSITIVE);
        assertTrue(v.isFinishing());
        String[] message = shadowOf(v).getNextStartedActivity().getStringArrayExtra(MainActivity.EXTRA_MESSAGE);
        assertArrayEquals(new String[]{DIRECTO + "dos.m3u8", "Canal Dos", "874", DIRECTO + "dos.m3u8"}, message);
    }

    @Test
    public void video3ReproduceYReintentaTresVecesConLasDireccionesCambiadas() throws Exception {
        video3 v = (video3) canal(0);
        ShadowVideoView s = reproductor(v, R.id.tv3);
        assertEquals(DIRECTO + "uno.m3u8", s.getVideoURIString());
        s.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(View.GONE, v.findViewById(R.id.loadingPanel).getVisibility());
        assertEquals(ShadowVideoView.START, s.getCurrentVideoState());
        assertTrue(ultimoEvento().contains("pantalla=video3,"));

        s.getOnErrorListener().onError(new MediaPlayer(), 1, -1004);
        // The first error relaunches video3 on the channel's second URL. Two more relaunches
        // follow, so the dialog comes on the fourth error.
        Activity otra = siguiente(v);
        assertEquals(DIRECTO + "uno_b.m3u8", reproductor(otra, R.id.tv3).getVideoURIString());
        assertEquals(2, fallosHastaDialogo(otra, R.id.tv3));
        AlertDialog d = dialogo();
        assertEquals("Vaya...", ((android.widget.TextView) d.findViewById(R.id.alertTitle)).getText().toString());
        pulsar(d, AlertDialog.BUTTON_NEGATIVE);
        // base set finGetConfig to false, so the negative button must be what sets it.
        assertTrue(common.finGetConfig);
    }

    @Test
    public void video5CuentaSusReintentosDeNuevoEnCadaCanal() throws Exception {
        // video5 relaunches three times and shows the dialog on the fourth error, logging an error
        // event.
        assertEquals(3, fallosHastaDialogo(canal(2), R.id.tv3));
        assertTrue(ultimoEvento().contains("pantalla=video5 error"));

        // A new start from the list makes the count begin again, with three relaunches before the
        // dialog.
        video5 v = (video5) canal(2);
        reproductor(v, R.id.tv3).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(ultimoEvento().contains("pantalla=video5,"));
        assertEquals(3, fallosHastaDialogo(v, R.id.tv3));
    }

    @Test
    public void alVolverDelAnuncioCerradoNoSeMuestraOtro() throws Exception {
        int[][] pantallas = {{1, R.id.tv}, {0, R.id.tv3}, {2, R.id.tv3}};
        for (int[] p : pantallas) {
            MainActivity a = abrir(MainActivity.class, null);
            ((ListView) a.findViewById(R.id.canalesList)).performItemClick(null, p[0], p[0]);
            Intent next = shadowOf(a).getNextStartedActivity();
            // Built by hand rather than with abrir, to keep the controller for the lifecycle calls
            // below.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            shadowOf(Looper.getMainLooper()).idle();
            VideoView vv = c.get().findViewById(p[1]);
            vv.start();
            // The ad's own screen covered this one; closing it stops and starts it again.
            c.pause().stop().restart().start().resume();
            shadowOf(Looper.getMainLooper()).idle();
            // If the return made the screen pause and start the view again, as on opening, the
            // previous state would be PAUSE. The message names the screen that failed.
            assertEquals(next.getComponent().getClassName(), ShadowVideoView.START, shadowOf(vv).getPrevVideoState());
        }
    }

    @Test
    public void webViewAbreLaDireccionConReferer() throws Exception {
        webView w = (webView) canal(3);
        WebView wv = w.findViewById(R.id.webviewWV);
        assertEquals("http://tvdata.example/pockettv/web/directo.html", shadowOf(wv).getLastLoadedUrl());
        assertEquals("http://localhost", shadowOf(wv).getLastAdditionalHttpHeaders().get("Referer"));
        WebSettings settings = wv.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());

        // Back is expected to destroy the WebView as well as close the screen.
        w.onBackPressed();
        assertTrue(shadowOf(wv).wasDestroyCalled());
        assertTrue(w.isFinishing());
    }
}
