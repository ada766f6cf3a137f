/*
 * Checks the channel list screen, MainActivity, against the local TV data server, starting from
 * the state base resets before each test. Each test opens the screen with abrir. It then reads
 * rows built from the list's adapter, the last analytics event from the Android log, and the
 * intent started next. siguiente opens that intent, so a category button yields a second
 * MainActivity.
 */
package com.pelmeza.pockettv4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends base {

    /**
     * Asks the adapter for the row with no recycled view, so rows need not be laid out as children
     * of the ListView.
     */
    private static View fila(MainActivity a, int position) {
        ListView list = a.findViewById(R.id.canalesList);
        return list.getAdapter().getView(position, null, list);
    }

    private static TextView texto(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void arrancaConConfigYMuestraLosCanalesNacionales() {
        MainActivity a = abrir(MainActivity.class, null);

        assertEquals("ca-app-pub-0000000000000000~0000000000", common.admob);
        // The chosen big ad must follow the group: B takes big_ad_b, and any other group takes
        // big_ad_a.
        assertEquals(common.grupo.equals("B") ? common.big_ad_b : common.big_ad_a, common.big_ad);
        ListView list = a.findViewById(R.id.canalesList);
        // With base's defaults, country ES and genre nacionales, five channels are expected.
        assertEquals(5, list.getAdapter().getCount());
        View row = fila(a, 0);
        assertEquals("Canal Uno", texto(row, R.id.canalNombre).getText().toString());
        assertEquals("online 1520", texto(row, R.id.stats).getText().toString());
        TextView genero = texto(row, R.id.genero);
        assertEquals("nacionales", genero.getText().toString());
        assertEquals(Color.BLACK, genero.getCurrentTextColor());
        assertEquals(Typeface.BOLD, genero.getTypeface().getStyle());

        // The FirebaseAnalytics class of stubs/ logs each event as its name, then its parameters
        // in key order, then user= and the id, so substring checks suffice.
        String evento = ultimoEvento();
        assertTrue(evento, evento.startsWith("custom {"));
        assertTrue(evento, evento.contains("pantalla=main") && evento.contains("conexión=wifi")
                && evento.contains("grupo=" + common.grupo) && evento.contains("uid=" + MainActivity.iid)
                && evento.endsWith("user=" + MainActivity.iid));
        assertTrue(evento, !evento.contains("deeplink"));
    }

    @Test
    public void elAvisoSeMuestraHastaAceptarlo() {
        abrir(MainActivity.class, null);
        AlertDialog d = dialogo();
        assertEquals("Ahora puedes elegir el país de los canales en la pantalla de información.", mensaje(d));
        pulsar(d, AlertDialog.BUTTON_POSITIVE);
        assertTrue(common.aviso_visto);

        // A second launch after accepting must add no dialog, so ShadowDialog's list still holds
        // only the first notice.
        abrir(MainActivity.class, null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void sinConexionSeCierraYConDatosMovilesAvisaUnaVez() {
        red(false, false);
        MainActivity a = abrir(MainActivity.class, null);
        AlertDialog d = dialogo();
        assertEquals("La aplicación necesita conexión a Internet", mensaje(d));
        pulsar(d, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());

        // With the notice already seen, the latest dialog is the mobile-data warning rather than
        // the notice.
        common.aviso_visto = true;
        red(false, true);
        abrir(MainActivity.class, null);
        assertEquals("Se recomienda el uso de wifi para evitar el consumo excesivo de datos", mensaje(dialogo()));
        assertEquals("mobile", common.conexion);
        // Within one test the warning shows only once, because base clears MainActivity's static
        // warningWifi only before each test.
        int shown = ShadowDialog.getShownDialogs().size();
        abrir(MainActivity.class, null);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void losBotonesCambianDeCategoria() throws Exception {
        MainActivity a = abrir(MainActivity.class, null);
        a.findViewById(R.id.autonomicos).performClick();
        MainActivity b = (MainActivity) siguiente(a);
        assertEquals("autonomico", common.genero);
        assertEquals(2, ((ListView) b.findViewById(R.id.canalesList)).getAdapter().getCount());
        TextView nombre = texto(fila(b, 0), R.id.canalNombre);
        Spanned ss = (Spanned) nombre.getText();
        RelativeSizeSpan[] spans = ss.getSpans(0, ss.length(), RelativeSizeSpan.class);
        // The part of the name from the hyphen on is expected in a RelativeSizeSpan of 0.8. In
        // "Televisión Norte - Asturias" the hyphen, and so the span, starts at index 17.
        assertEquals("Televisión Norte - Asturias".indexOf("-"), ss.getSpanStart(spans[0]));
        assertEquals(0.8f, spans[0].getSizeChange(), 0f);

        b.findViewById(R.id.nacionales).performClick();
        siguiente(b);
        assertEquals("nacionales", common.genero);
    }

    @Test
    public void cadaTipoAbreSuPantalla() {
        MainActivity a = abrir(MainActivity.class, null);
        ListView list = a.findViewById(R.id.canalesList);
        String[] esperado = {"video3", "video", "video5", "webView", null};
        for (int i = 0; i < esperado.length; i++) {
            list.performItemClick(fila(a, i), i, i);
            // getNextStartedActivity removes the intent it returns, so each round sees only its
            // own tap's intent, or null.
            Intent next = shadowOf(a).getNextStartedActivity();
            if (esperado[i] == null) {
                assertNull(next);
            } else {
                assertEquals(a.getPackageName() + "." + esperado[i], next.getComponent().getClassName());
            }
        }
        // Taps row 1 again to read the extra: four strings, here with the same stream URL first
        // and last.
        list.performItemClick(fila(a, 1), 1, 1);
        String url = "http://tvdata.example/pockettv/directo/dos.m3u8";
        assertArrayEquals(new String[]{url, "Canal Dos", "874", url},
                shadowOf(a).getNextStartedActivity().getStringArrayExtra(MainActivity.EXTRA_MESSAGE));
    }

    @Test
    public void enDebugSeVenTodosLosCanalesYLosDeDebugEnRojo() {
        // Debug mode lists all eight channels, debug ones included; the finally puts the flag back
        // because base does not reset it.
        common.debug = true;
        try {
            MainActivity a = abrir(MainActivity.class, null);
            assertEquals(8, ((ListView) a.findViewById(R.id.canalesList)).getAdapter().getCount());
            TextView genero = texto(fila(a, 5), R.id.genero);
            assertEquals("debug", genero.getText().toString());
            assertEquals(Color.RED, genero.getCurrentTextColor());
            assertEquals(Typeface.BOLD_ITALIC, genero.getTypeface().getStyle());
        } finally {
            common.debug = false;
        }
    }

    @Test
    public void elEnlaceDinamicoLlegaAlSiguienteEvento() throws Exception {
        // The dynamic-links class of stubs/ hands back the launch intent's data as the deep link;
        // the test expects it reported as promo.
        MainActivity a = abrir(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://tvdata.example/app?canal=qappqpromoqappq")));
        a.findViewById(R.id.nacionales).performClick();
        siguiente(a);
        assertTrue(ultimoEvento().contains("deeplink=promo"));

        // Clearing the static link, as base does, keeps the first link from reaching the second
        // launch. That launch's URL has no canal parameter and must be reported as desconocido.
        MainActivity.link = " ";
        a = abrir(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://tvdata.example/app")));
        a.findViewById(R.id.nacionales).performClick();
        siguiente(a);
        assertTrue(ultimoEvento().contains("deeplink=desconocido"));
    }
}
