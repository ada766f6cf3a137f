/*
 * Tests drive the app through static helpers. abrir builds an activity through setup and idles the
 * main looper, siguiente opens the intent an activity last started, and the dialog helpers read
 * and click the latest AlertDialog. The server is reached through the JVM's HTTP proxy settings
 * and answers by path alone, so the app's URLs need no change.
 */
package com.pelmeza.pockettv4;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Starts the TV data replacement of stubs/ once and points the JVM at it; before each test, puts the
 * app's static state back as at a new start, on wifi.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class base {

    @BeforeClass
    public static void servidor() throws Exception {
        // System properties outlive a test class, so the server starts once per JVM; port 0 lets
        // the system pick a free port, which is read back from the bound address.
        if (System.getProperty("http.proxyPort") == null) {
            int port = tvdata.servidor.arrancar(0).getAddress().getPort();
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
    }

    @Before
    public void nuevoArranque() throws Exception {
        // App statics keep their values from one test to the next, so each one is put back here.
        common.finGetConfig = false;
        common.aviso_visto = false;
        common.genero = "nacionales";
        common.country = "ES";
        common.intentos = 0;
        MainActivity.link = " ";
        // warningWifi is private and static, hence the reflection and the null target.
        Field warning = MainActivity.class.getDeclaredField("warningWifi");
        warning.setAccessible(true);
        warning.setBoolean(null, false);
        // Both networks are on; tests that need another state call red again.
        red(true, true);
    }

    static void red(boolean wifi, boolean mobile) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, estado(wifi, ConnectivityManager.TYPE_WIFI));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, estado(mobile, ConnectivityManager.TYPE_MOBILE));
    }

    private static NetworkInfo estado(boolean on, int type) {
        // The 0 is the subtype, and true marks the network as available.
        return ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    static <T extends android.app.Activity> T abrir(Class<T> clase, Intent intent) {
        T activity = Robolectric.buildActivity(clase, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The intent that the activity started last, opened as the app would open it. */
    static android.app.Activity siguiente(android.app.Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns. With nothing started it is null
        // and the next line throws, and only an explicit component gives a class to open.
        Intent next = shadowOf(from).getNextStartedActivity();
        return abrir(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next);
    }

    static AlertDialog dialogo() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void pulsar(AlertDialog d, int which) {
        // Idling runs whatever the button's handler posted before the caller asserts.
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String mensaje(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** The last event that the app logged through the analytics stand-in. */
    static String ultimoEvento() {
        // Throws if nothing has been logged under that tag yet.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        return logs.get(logs.size() - 1).msg;
    }
}
