/*
 * Tests MainActivity, the launcher: the ad config it fetches from the stub server, the no-network
 * dialog at start, the connectivity alert driven by the receiver, and the Enter button. useServer
 * picks the ad config that is served, and adConfig writes one-off config files. setNetwork fakes
 * the Wi-Fi and mobile network states the app checks at start. freshProcess in AppTestBase resets
 * the static fields that each test compares against.
 */
package com.example.jsquare.selfieposecategories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Launch, no network at start, the connectivity alert, Enter. */
public class LaunchTest extends AppTestBase {

    @Test
    public void launchTakesTheAdConfigAndBuildsTheAds() throws Exception {
        MainActivity main = launch();

        Button enter = main.findViewById(R.id.btnenterapp);
        assertNotSame(android.graphics.Typeface.DEFAULT, enter.getTypeface());
        // Every ad key is replaced by the stub config's value, and counter goes from its default 2
        // to the served 3.
        assertEquals("stub-banner", MainActivity.gbanner);
        assertEquals("stub-fb-banner", MainActivity.fbanner);
        assertEquals("stub-interstitial", MainActivity.finter);
        assertEquals("stub-fb-native", MainActivity.fnative);
        assertEquals(3, MainActivity.counter);
        assertTrue(MainActivity.interstitialAd.isLoaded());
        // The banner is added as the first child of the adView layout.
        assertTrue(((RelativeLayout) main.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void configWithoutCounterOrRefusedKeepsTheDefaults() throws Exception {
        // This answer has no counter, so the keys change but counter keeps 2.
        useServer(adConfig("{\"banner_key\":\"b\",\"fb_banner\":\"fb\",\"interstitial_key\":\"i\",\"fb_native\":\"n\"}"));
        launch();
        assertEquals("i", MainActivity.finter);
        assertEquals("n", MainActivity.fnative);
        assertEquals(2, MainActivity.counter);

        // Reset because the previous launch changed it, so the next check can see that it was left
        // alone.
        MainActivity.finter = "YOUR_PLACEMENT_ID";
        // An empty file holds no answer for this package, so the keys stay, counter stays 2 and
        // ads is turned off.
        useServer(adConfig(null));
        launch();
        assertEquals("YOUR_PLACEMENT_ID", MainActivity.finter);
        assertEquals(2, MainActivity.counter);
        assertFalse(MainActivity.ads);
    }

    /** An ad config file that holds ANSWER for this app, or nothing for it when ANSWER is null. */
    static Path adConfig(String answer) throws Exception {
        Path file = Files.createTempFile("adconfig", ".properties");
        // The file maps the app's package name to the JSON answer as a properties entry.
        Files.write(file, (answer == null ? "" : "com.example.jsquare.selfieposecategories=" + answer).getBytes("UTF-8"));
        return file;
    }

    @Test
    public void withoutNetworkTryAgainChecksAgain() throws Exception {
        setNetwork(NetworkInfo.State.DISCONNECTED);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Please Check Your Internet Connection", message.getText().toString());

        // Try Again, the neutral button, dismisses the dialog and checks again; because the device
        // is still offline, a new dialog is shown.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());

        setNetwork(NetworkInfo.State.CONNECTED);
        // a Wi-Fi-only device has no mobile network at all
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The start-up check has to cope with null network info for the mobile type.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        again.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // counter reaching 3 shows that the ad config was fetched, so the check passed on Wi-Fi
        // alone.
        waitFor(() -> MainActivity.counter == 3);
    }

    void setNetwork(NetworkInfo.State state) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Both enums have these names, so State.CONNECTED maps to DetailedState.CONNECTED, and
            // DISCONNECTED maps the same way.
            NetworkInfo.DetailedState detailed = NetworkInfo.DetailedState.valueOf(state.name());
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailed, type, 0, true, state));
        }
    }

    @Test
    public void connectivityChangeShowsOrHidesTheCurrentScreensAlert() throws Exception {
        launch();
        connectivityChanged();
        assertFalse(MainActivity.mAlert.isShowing());

        System.setProperty("ping.host", "");
        connectivityChanged();
        assertTrue(MainActivity.mAlert.isShowing());
        // On the launcher, the alert's button leaves it showing while offline.
        MainActivity.mAlert.findViewById(R.id.alertbutton).performClick();
        assertTrue(MainActivity.mAlert.isShowing());

        System.setProperty("ping.host", "127.0.0.1");
        connectivityChanged();
        assertFalse(MainActivity.mAlert.isShowing());
    }

    @Test
    public void enterShowsTheInterstitialAndItsCloseOpensCategories() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.btnenterapp).performClick();
        // With ads on, nothing is started at the click: the interstitial comes first and its close
        // starts Categories, which next waits for.
        assertNull(shadowOf(app).peekNextStartedActivity());
        next(Categories.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void enterWithoutAdsOpensCategoriesAtOnce() throws Exception {
        useServer(adConfig(null));
        MainActivity main = launch();
        main.findViewById(R.id.btnenterapp).performClick();
        // Without ads, the Categories intent is there right after the click, with no wait.
        assertEquals(Categories.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
