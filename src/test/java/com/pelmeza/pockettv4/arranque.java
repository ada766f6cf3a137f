/*
 * Waits, for up to about five seconds, until every row on screen has its logo. It then prints each
 * visible row and each dialog shown. Nothing is asserted, so a failure shows only as an exception
 * or as odd output.
 */
package com.pelmeza.pockettv4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app's start (README): the TV data replacement of stubs/ comes up, MainActivity, the launcher
 * activity, is launched in Robolectric, and what the list screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class arranque {

    @Test
    public void arrancar() throws Exception {
        // arranque does not extend base, so it starts the server itself; the proxy-port guard
        // keeps it to one server per JVM.
        base.servidor();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = a.findViewById(R.id.canalesList);
        // Each round sleeps 100 ms of real time so that loads on other threads can finish, then
        // runs 100 ms of main-looper time for what they posted; 50 rounds make about 5 s.
        for (int espera = 0; espera < 50 && !logos(list); espera++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Only rows laid out as children are printed, and the 360 by 800 dp screen set in @Config
        // limits how many there are.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("| " + texto(list, i, R.id.canalNombre) + " | " + texto(list, i, R.id.stats) + " | "
                    + texto(list, i, R.id.genero) + " | logo: "
                    + (((ImageView) list.getChildAt(i).findViewById(R.id.canalLogo)).getDrawable() != null));
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            System.out.println("Diálogo: " + ((TextView) d.findViewById(R.id.alertTitle)).getText()
                    + " " + ((TextView) d.findViewById(android.R.id.message)).getText());
        }
    }

    private static boolean logos(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((ImageView) list.getChildAt(i).findViewById(R.id.canalLogo)).getDrawable() == null) {
                return false;
            }
        }
        // An empty list gives false, so the wait goes on until rows appear.
        return list.getChildCount() > 0;
    }

    private static CharSequence texto(ListView list, int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText();
    }
}
