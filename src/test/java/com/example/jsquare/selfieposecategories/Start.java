package com.example.jsquare.selfieposecategories;

import android.widget.Button;

import org.junit.Test;

/**
 * The README's start, not a test (surefire runs it only when named: mvn test -Dtest=Start): opens
 * the launcher, MainActivity, in Robolectric against the stand-in servers, lets the system report
 * the connection, and prints what the screen shows.
 */
public class Start extends AppTestBase {

    @Test
    public void mainActivity() throws Exception {
        MainActivity main = launch();
        connectivityChanged();
        Button enter = main.findViewById(R.id.btnenterapp);
        System.out.println("MainActivity open: button '" + enter.getText() + "'; ad config from "
                + System.getProperty("adconfig.url") + ": banner " + MainActivity.gbanner + ", interstitial "
                + MainActivity.finter + (MainActivity.interstitialAd.isLoaded() ? " (loaded)" : " (not loaded)")
                + ", counter " + MainActivity.counter + "; connection alert "
                + (MainActivity.mAlert.isShowing() ? "shown" : "hidden"));
    }
}
