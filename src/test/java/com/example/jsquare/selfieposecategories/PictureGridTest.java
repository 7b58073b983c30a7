/*
 * Robolectric tests of the picture grid that MainPageActivity opens: its two-column layout and
 * cell heights, the heart that adds or removes a picture in the "user" set of the "fvrit"
 * preferences, the alert shown when the connection drops, and the download button that saves a
 * picture under "Destiny Images". Each test opens a grid with grid(...) from AppTestBase and
 * reaches a cell's views by position with cell(...). favourites() reads the stored set back, so
 * that clicks can be checked against MainPageActivity.images, the picture URLs the grid was built
 * from.
 */
package com.example.jsquare.selfieposecategories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The picture grid, the favourite toggle, saving a picture. */
public class PictureGridTest extends AppTestBase {

    @Test
    public void gridShowsTheArraysPicturesInTwoColumnsWithTheStatussCell() throws Exception {
        RecyclerView grid = grid(1, 1).findViewById(R.id.gridview_imagetext);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        View picture = cell(grid, 1).findViewById(R.id.gridview_image);
        // Heights are set in dp, so the expected pixels are dp times density, rounded; at density
        // 1.5, 150dp gives 225px.
        float density = app.getResources().getDisplayMetrics().density;
        // status "2" picks griadview_layout, any other grid_layoutsec
        assertEquals(Math.round(150 * density), picture.getLayoutParams().height);
        assertEquals(server.url() + "/pictures/coupletattoo/2.png", MainPageActivity.images.get(1));

        // A second list is opened so that the other cell height, 200dp, is checked as well.
        RecyclerView nameGrid = grid(0, 0).findViewById(R.id.gridview_imagetext);
        assertEquals(Math.round(200 * density), cell(nameGrid, 0).findViewById(R.id.gridview_image).getLayoutParams().height);
    }

    @Test
    public void heartAddsAndRemovesThePictureFromTheFavourites() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView grid = grid(1, 1).findViewById(R.id.gridview_imagetext);
        View heart = cell(grid, 0).findViewById(R.id.gridview_sher);
        // The shadow reports which resource the background drawable was created from: heart means
        // not a favourite, fillshar means a favourite.
        assertEquals(R.drawable.heart, shadowOf(heart.getBackground()).getCreatedFromResId());
        heart.performClick();
        assertEquals(R.drawable.fillshar, shadowOf(heart.getBackground()).getCreatedFromResId());
        // The stored entry is the picture's URL itself, held once.
        assertEquals(Collections.singleton(MainPageActivity.images.get(0)), favourites());

        // the grid opened again shows the saved favourite filled
        RecyclerView again = grid(1, 1).findViewById(R.id.gridview_imagetext);
        View filled = cell(again, 0).findViewById(R.id.gridview_sher);
        assertEquals(R.drawable.fillshar, shadowOf(filled.getBackground()).getCreatedFromResId());
        // The click goes to a freshly built grid, so its filled state must have come from the
        // stored set and not from the earlier view.
        filled.performClick();
        assertEquals(R.drawable.heart, shadowOf(filled.getBackground()).getCreatedFromResId());
        assertTrue(favourites().isEmpty());
    }

    @Test
    public void heartAfterUnheartingTheOnlyFavouriteKeepsJustTheNewOne() throws Exception {
        RecyclerView grid = grid(1, 1).findViewById(R.id.gridview_imagetext);
        View first = cell(grid, 0).findViewById(R.id.gridview_sher);
        // Adding and then removing the only favourite leaves an empty set; the next heart must
        // then be the only entry, with no trace of the first.
        first.performClick();
        first.performClick();
        cell(grid, 1).findViewById(R.id.gridview_sher).performClick();
        assertEquals(Collections.singleton(MainPageActivity.images.get(1)), favourites());
    }

    @Test
    public void gridsAlertNoWhenOfflineReturnsToCategories() throws Exception {
        MainPageActivity page = grid(1, 1);
        // Setting ping.host before the connectivity change is how this test goes offline.
        System.setProperty("ping.host", "");
        connectivityChanged();
        assertTrue(MainPageActivity.mAlert6.isShowing());
        // The alert's button must start Categories and finish the grid activity.
        MainPageActivity.mAlert6.findViewById(R.id.alertbutton).performClick();
        started(Categories.class);
        assertTrue(page.isFinishing());
    }

    Set<String> favourites() {
        // The empty default means that with no favourites saved this returns an empty set rather
        // than null.
        return app.getSharedPreferences("fvrit", Context.MODE_PRIVATE).getStringSet("user", new HashSet<String>());
    }

    @Test
    public void downloadSavesThePictureOrSaysWhyNot() throws Exception {
        RecyclerView grid = grid(1, 1).findViewById(R.id.gridview_imagetext);
        View download = cell(grid, 0).findViewById(R.id.gridview_download);
        saveAfterThePermission(download);
        File folder = new File(Environment.getExternalStorageDirectory(), "Destiny Images");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("Tattoo\\d{8}_\\d{6}\\.png"));
        // A non-empty file shows that picture bytes were written, not just an empty file created.
        assertTrue(saved[0].length() > 0);

        // With the server stopped the second save has to fail: no activity may start, the error
        // toast must appear, and the folder must hold only the first file.
        server.stop();
        Thread.sleep(1000); // a save in another second gets another name
        download.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The toast comes later than the click, so the test waits for it instead of checking at
        // once.
        waitFor(() -> "Error occured. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(saved), Arrays.asList(folder.listFiles()));
    }
}
