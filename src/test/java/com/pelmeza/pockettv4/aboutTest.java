/*
 * Goes from the list screen's preferences button to the about screen and checks its texts and its
 * opening event. It then picks a country in the spinner and follows the list screen that reopens.
 */
package com.pelmeza.pockettv4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class aboutTest extends base {

    private static String texto(about a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void muestraLosTextosYElPaisElegidoReabreLaLista() throws Exception {
        MainActivity main = abrir(MainActivity.class, null);
        main.findViewById(R.id.preferences).performClick();
        about a = (about) siguiente(main);
        assertEquals("Televisión en directo", texto(a, R.id.titulo));
        assertEquals("Elige aquí el país de los canales:", texto(a, R.id.aboutText3));
        assertEquals("El equipo de desarrollo", texto(a, R.id.aboutTextFinal2));
        assertEquals("Versión 3.4", texto(a, R.id.versionTV));
        assertTrue(ultimoEvento().contains("pantalla=about"));
        assertNull(shadowOf(a).getNextStartedActivity());

        ((Spinner) a.findViewById(R.id.pais)).setSelection(2);
        // Spinner selections reach their listener through the main looper, so idling delivers it;
        // position 2 is expected to store MX.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MX", a.getSharedPreferences("PocketTVFile", Context.MODE_PRIVATE).getString("pais", "-"));
        assertTrue(common.finGetConfig);
        // Setting ES first shows that the reopened list screen brings MX back itself rather than
        // keeping the old value.
        common.country = "ES";
        siguiente(a);
        assertEquals("MX", common.country);
    }
}
