package com.example.jsquare.selfieposecategories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Runs the app against the stand-in servers on this machine, screen by screen as the app opens
 * them: each started intent is taken from the queue and its activity built.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The banner key as the app starts, read before any test has run. */
    static final String START_BANNER = MainActivity.gbanner;
    Application app;
    StubServer server;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        useServer(Paths.get("stubs/data/adconfig.properties"));
        System.setProperty("ping.host", "127.0.0.1");
        // What a new process starts with; Robolectric keeps one class loader for all tests.
        MainActivity.ads = true;
        MainActivity.counter = 2;
        MainActivity.increment = 1;
        MainActivity.gbanner = START_BANNER;
        MainActivity.fbanner = MainActivity.finter = MainActivity.fnative = "YOUR_PLACEMENT_ID";
        Categories.lovearray = null;
    }

    /** Restarts the stand-in servers with another ad config file. */
    void useServer(Path adConfig) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new StubServer(adConfig, Paths.get("stubs/data"));
        System.setProperty("adconfig.url", server.url() + "/addmob_admin/api.php");
        System.setProperty("catalog.url", server.url() + "/desi_girl/alltattoo.php");
    }

    @After
    public void stopServerAndPicasso() throws Exception {
        server.stop();
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso picasso = (Picasso) singleton.get(null);
        singleton.set(null, null);
        if (picasso != null) {
            picasso.shutdown();
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("waited 15 s in vain", condition.getAsBoolean());
    }

    /** Waits for the app to start a screen and checks that it is the one expected. */
    Intent started(Class<? extends Activity> screen) throws InterruptedException {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the app starts next, built from the app's own intent. */
    <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** Opens the launcher and waits for the banner's answer to dismiss the "Please wait" HUD. */
    MainActivity launch() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog hud = ShadowDialog.getLatestDialog();
        waitFor(() -> !hud.isShowing());
        return main;
    }

    /** Launch, Enter, and Categories with its catalog fetched. */
    Categories categories() throws InterruptedException {
        launch().findViewById(R.id.btnenterapp).performClick();
        Categories categories = next(Categories.class);
        Dialog hud = ShadowDialog.getLatestDialog();
        waitFor(() -> !hud.isShowing());
        return categories;
    }

    /** Categories, then the subcategory at ROW of the category at CATEGORY, then its picture grid. */
    MainPageActivity grid(int category, int row) throws InterruptedException {
        touch(categories().findViewById(R.id.recyclerView), category, false);
        touch(next(Categoriesboyselfie.class).findViewById(R.id.gridview), row, false);
        return next(MainPageActivity.class);
    }

    /** The grid's cell at POSITION once its picture has arrived from the server. */
    static View cell(RecyclerView grid, int position) throws InterruptedException {
        View cell = grid.getLayoutManager().findViewByPosition(position);
        waitFor(() -> ((ImageView) cell.findViewById(R.id.gridview_image)).getDrawable() != null);
        return cell;
    }

    /** The system's connectivity broadcast, answered by the receivers of the open screens. */
    void connectivityChanged() throws InterruptedException {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        backgroundDone();
    }

    /** Waits until the background tasks started so far have ended and their answers have arrived. */
    static void backgroundDone() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }

            @Override
            protected void onPostExecute(Void nothing) {
                done.set(true);
            }
        }.execute();
        waitFor(done::get);
    }

    /**
     * Taps DOWNLOAD without the write permission: it is asked for and nothing is saved before the
     * answer. Once it is granted, a tap saves the picture.
     */
    void saveAfterThePermission(View download) throws InterruptedException {
        download.performClick();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertTrue(Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        backgroundDone();
        assertNull(new File(Environment.getExternalStorageDirectory(), "Destiny Images").listFiles());
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download.performClick();
        waitFor(() -> "Image Saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A finger's tap on a row, or a long press, well apart from the last one. */
    static void touch(RecyclerView list, int position, boolean longPress) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        long up = SystemClock.uptimeMillis() + 50;
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
    }
}
