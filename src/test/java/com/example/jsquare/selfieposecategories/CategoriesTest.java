/*
 * Drives the Categories and Categoriesboyselfie screens through AppTestBase, which launches the
 * app against the stub servers and builds each screen from the intent the app starts. The tests
 * check the rows each list shows, the catalog arrays filled by the fetch, the ad-gated routing of
 * taps, the exit overlay and the subcategory screen's connectivity alert. Rows are touched with
 * synthetic motion events, so the app's RecyclerTouchListener sees them as real taps and long
 * presses.
 */
package com.example.jsquare.selfieposecategories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Categories, picking one, exit, picking a subcategory. */
public class CategoriesTest extends AppTestBase {

    @Test
    public void categoriesListsThreeAndFetchesTheNineArrays() throws Exception {
        RecyclerView list = categories().findViewById(R.id.recyclerView);
        assertRows(list, new String[] {"Name Tattoo", "Love Tattoo", "Ring Tattoo"},
                new int[] {R.drawable.nametattoo, R.drawable.lovetattoo, R.drawable.ringtattoo});
        // The arrays and keys are paired by index, so each array's first URL is expected at the
        // server's /pictures/<key>tattoo/1.png. For love that is server.url() +
        // "/pictures/lovetattoo/1.png".
        JSONArray[] arrays = {Categories.lovearray, Categories.couplearray, Categories.funnyarray, Categories.ghostarray,
                Categories.ringarray, Categories.krishnaarray, Categories.omarray, Categories.smallaray, Categories.namearray};
        String[] keys = {"love", "couple", "funny", "ghost", "ring", "krishna", "om", "small", "name"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(2, arrays[i].length());
            assertEquals(server.url() + "/pictures/" + keys[i] + "tattoo/1.png", arrays[i].getString(0));
        }
    }

    static void assertRows(RecyclerView list, String[] names, int[] pictures) {
        assertEquals(names.length, list.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            TextView name = row.findViewById(R.id.txtcatname);
            assertEquals(names[i], name.getText().toString());
            // A Typeface object other than the default shows that a custom font was applied to the
            // name.
            assertNotSame(Typeface.DEFAULT, name.getTypeface());
            ImageView picture = row.findViewById(R.id.imageView);
            // getCreatedFromResId tells which drawable resource the image was loaded from, so each
            // row's picture is checked by its id.
            assertEquals(pictures[i], shadowOf(picture.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tappingARowOpensItsSubcategoriesAndEveryCounterthTapGoesThroughTheAd() throws Exception {
        Categories categories = categories();
        RecyclerView list = categories.findViewById(R.id.recyclerView);
        for (int tap = 1; tap <= 3; tap++) {
            // tap % 3 visits rows 1, 2 and 0 in turn, so the third tap lands on row 0 and arrcat
            // is read at the same index.
            touch(list, tap % 3, false);
            // counter is 3: the third tap shows the interstitial, whose close opens the screen.
            assertEquals(tap == 3, Categories.catbool);
            Intent intent = started(Categoriesboyselfie.class);
            assertEquals(Categories.arrcat[tap % 3], intent.getStringExtra("category"));
        }
        // A long press on row 2 reports its adapter position through the toast.
        touch(list, 2, true);
        assertEquals("Long press on position :2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheExitOverlayWhoseYesLeavesThroughTheAd() throws Exception {
        Categories categories = categories();
        View overlay = categories.findViewById(R.id.rlexit);
        RecyclerView list = categories.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, overlay.getVisibility());
        // While the overlay is up the list is disabled, so rows cannot be tapped through it.
        categories.onBackPressed();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(list.isEnabled());
        categories.findViewById(R.id.btnno).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(list.isEnabled());

        categories.onBackPressed();
        categories.findViewById(R.id.btnyes).performClick();
        assertTrue(Categories.exitbool);
        // Exit calls finishAffinity in onCreate, so the built screen is already finishing.
        assertTrue(next(Exit.class).isFinishing());
    }

    @Test
    public void eachSubcategoryOpensThePictureGridWithItsArray() throws Exception {
        RecyclerView list = categories().findViewById(R.id.recyclerView);
        // The table's row is the category tapped and its column the subcategory row. So
        // arrays[1][1] is couplearray, reached by Love Tattoo and then Couple Tattoo.
        JSONArray[][] arrays = {{Categories.namearray, Categories.krishnaarray, Categories.omarray},
                {Categories.lovearray, Categories.couplearray, Categories.smallaray},
                {Categories.ringarray, Categories.funnyarray, Categories.ghostarray}};
        for (int category = 0; category < 3; category++) {
            touch(list, category, false);
            Categoriesboyselfie subcategories = next(Categoriesboyselfie.class);
            RecyclerView rows = subcategories.findViewById(R.id.gridview);
            for (int row = 0; row < 3; row++) {
                touch(rows, row, false);
                Intent intent = started(MainPageActivity.class);
                assertEquals(arrays[category][row].toString(), intent.getStringExtra("Array"));
                // Only the first category, Name Tattoo, sends status "1"; the other two send "2".
                assertEquals(category == 0 ? "1" : "2", intent.getStringExtra("status"));
            }
        }
    }

    @Test
    public void subcategoriesAlertFollowsThePingAndItsNoReturnsToCategories() throws Exception {
        RecyclerView list = categories().findViewById(R.id.recyclerView);
        touch(list, 1, false);
        Categoriesboyselfie subcategories = next(Categoriesboyselfie.class);
        assertRows(subcategories.findViewById(R.id.gridview),
                new String[] {"Love Tattoo", "Couple Tattoo", "Small Tattoo"},
                new int[] {R.drawable.lovetattoo, R.drawable.coupletattoo, R.drawable.smalltattoo});
        // The alert is up as soon as the screen opens, before any connectivity broadcast has been
        // answered.
        assertTrue(Categoriesboyselfie.mAlert2.isShowing());
        connectivityChanged();
        assertFalse(Categoriesboyselfie.mAlert2.isShowing());

        // Clearing ping.host is how these tests make the next connectivity check come out offline.
        System.setProperty("ping.host", "");
        connectivityChanged();
        assertTrue(Categoriesboyselfie.mAlert2.isShowing());
        // On this screen the alert's button opens Categories and finishes the subcategories
        // screen.
        Categoriesboyselfie.mAlert2.findViewById(R.id.alertbutton).performClick();
        started(Categories.class);
        assertTrue(subcategories.isFinishing());
    }
}
