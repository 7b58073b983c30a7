/*
 * Tests the picture detail, favourites and favourite-detail screens, reached through AppTestBase's
 * chain of launch, category, subcategory and picture grid. Favourites are made by tapping hearts
 * in the grid, stored by the app under the SharedPreferences file fvrit, and read back by
 * favourite_Activity into its static list. Each detail screen is checked for the picture it loads
 * from the stub server, the currscreen key it sets and its connectivity alert.
 */
package com.example.jsquare.selfieposecategories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.HashSet;

import org.junit.Test;

/** Picture detail, the favourites screen, favourite detail. */
public class FavouritesTest extends AppTestBase {

    @Test
    public void tappingAPictureOpensItsDetailThroughTheAdOnTheCounterthTap() throws Exception {
        // grid(1, 1) is the Couple Tattoo grid: category 1 is Love Tattoo, whose row 1 is Couple
        // Tattoo.
        RecyclerView grid = grid(1, 1).findViewById(R.id.gridview_imagetext);
        // the taps on Categories and its subcategories brought increment to counter
        cell(grid, 1).findViewById(R.id.gridview_image).performClick();
        assertTrue(RecipeListAdapter1.detailbool);
        details detail = next(details.class);
        assertEquals(1, detail.getIntent().getIntExtra("pos", -1));
        assertEquals("detail", MainActivity.currscreen);
        // Picasso loads the picture asynchronously from the stub server, hence the wait for a
        // drawable.
        waitFor(() -> ((ImageView) detail.findViewById(R.id.detailimage)).getDrawable() != null);

        System.setProperty("ping.host", "");
        connectivityChanged();
        assertTrue(details.mAlert8.isShowing());

        // The second picture tap starts details at once, since the next started intent is read
        // without any wait.
        cell(grid, 0).findViewById(R.id.gridview_image).performClick();
        assertEquals(0, shadowOf(app).getNextStartedActivity().getIntExtra("pos", -1));
    }

    /** Hearts both pictures of the Couple Tattoo grid and opens the favourites through the ad. */
    favourite_Activity favouritesOfTwo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainPageActivity page = grid(1, 1);
        RecyclerView grid = page.findViewById(R.id.gridview_imagetext);
        cell(grid, 0).findViewById(R.id.gridview_sher).performClick();
        cell(grid, 1).findViewById(R.id.gridview_sher).performClick();
        page.findViewById(R.id.favourit).performClick();
        assertTrue(MainPageActivity.favbool);
        favourite_Activity favourites = next(favourite_Activity.class);
        // The two are compared as sets because favourite_Activity builds its list from a stored
        // string set, whose order is not kept.
        assertEquals(new HashSet<>(MainPageActivity.images), new HashSet<>(favourite_Activity.favourites));
        return favourites;
    }

    @Test
    public void favouritesShowsTheSavedOnesAndUnheartingRemovesOne() throws Exception {
        GridView grid = favouritesOfTwo().findViewById(R.id.favgrid);
        assertEquals(2, grid.getNumColumns());
        assertEquals(2, grid.getAdapter().getCount());
        String removed = favourite_Activity.favourites.get(0);
        grid.getChildAt(0).findViewById(R.id.gridview_sher).performClick();
        // Idling runs the work the click posted to the main looper before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(favourite_Activity.favourites.contains(removed));
        // After the removal, the stored set and the in-memory list hold the same favourites.
        assertEquals(new HashSet<>(favourite_Activity.favourites),
                app.getSharedPreferences("fvrit", Context.MODE_PRIVATE).getStringSet("user", null));

        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        saveAfterThePermission(grid.getChildAt(0).findViewById(R.id.gridview_download));
    }

    @Test
    public void tappingAFavouriteOpensItsDetail() throws Exception {
        GridView grid = favouritesOfTwo().findViewById(R.id.favgrid);
        // Idling lets the GridView lay out its children, so that getChildAt finds the second one.
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 is position 1, so fvdetails shows favourite_Activity.favourites.get(1).
        grid.getChildAt(1).findViewById(R.id.gridview_image).performClick();
        fvdetails detail = next(fvdetails.class);
        assertEquals(1, detail.getIntent().getIntExtra("pos", -1));
        assertEquals("fdetail", MainActivity.currscreen);
        waitFor(() -> ((ImageView) detail.findViewById(R.id.detailimage)).getDrawable() != null);
        System.setProperty("ping.host", "");
        connectivityChanged();
        assertTrue(fvdetails.mAlert9.isShowing());
    }

    @Test
    public void noSavedFavouritesIsAnEmptyGridWhoseAlertFollowsThePing() throws Exception {
        MainPageActivity page = grid(1, 1);
        page.findViewById(R.id.favourit).performClick();
        favourite_Activity favourites = next(favourite_Activity.class);
        // Preferences start empty here, so getStringSet returns null and favourite_Activity falls
        // back to an empty list, giving a count of 0.
        assertEquals(0, ((GridView) favourites.findViewById(R.id.favgrid)).getAdapter().getCount());

        System.setProperty("ping.host", "");
        connectivityChanged();
        assertTrue(favourite_Activity.mAlert7.isShowing());
        // Offline, bool7 is set, so the alert's No dismisses it and finishes the screen.
        favourite_Activity.mAlert7.findViewById(R.id.alertbutton).performClick();
        assertTrue(favourites.isFinishing());
    }
}
