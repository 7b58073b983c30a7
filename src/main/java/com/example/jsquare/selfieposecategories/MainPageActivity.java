/*
 * Shows a two-column grid of images whose URLs arrive as a JSON array string in the launching
 * intent's "Array" extra. The "status" extra is handed to RecipeListAdapter1, which uses it to
 * pick the cell layout. onCreate parses the array into the static images list and a list of Recipe
 * objects, binds the grid, and registers a connectivity receiver that stays registered until
 * onDestroy. Setting MainActivity.currscreen to "mainpage" makes NetworkChangeReceiver send its
 * result to dialog6, which shows or hides the static no-network alert. The favourites button
 * shares the MainActivity.increment tap counter, which may show an interstitial instead of opening
 * favourite_Activity.
 */
package com.example.jsquare.selfieposecategories;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MainPageActivity extends AppCompatActivity {

    /**
     * One Recipe per array entry, with its image path set; both onCreate and onRestart give this
     * same list to a new adapter.
     */
    private List<Object> recipeList;
    String status;
    RecyclerView gridview_imagetext;
    /**
     * Parsed from the "Array" extra; getRecipeListFromJSON reads it, so it must be set before that
     * call.
     */
    JSONArray array;
    private BroadcastReceiver mNetworkReceiver ;
    public static ArrayList<String> images = new ArrayList<>();

    public static boolean loads = false;
    int check = 4;

    /**
     * Static so the static dialog6, called from the receiver without an instance, can reach it; it
     * holds the alert of the most recently created instance.
     */
    static Alert mAlert6;
    /**
     * Set true only by dialog6(false); while it is false, including after the show at the end of
     * onCreate's alert setup, the No button does nothing.
     */
    static boolean bool6=false;
    /**
     * Set true only when a favourites tap shows the interstitial in place of starting
     * favourite_Activity.
     */
    public static boolean favbool = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_page);

        // The banner is built in code and placed inside the RelativeLayout with id adView, using
        // the unit id held in MainActivity.gbanner.
        RelativeLayout layout = findViewById(R.id.adView);
        AdView mAdView = new AdView(MainPageActivity.this);

        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(MainActivity.gbanner);
        layout.addView(mAdView); AdRequest adRequest = new AdRequest.Builder().build(); mAdView.loadAd(adRequest);


        // Set before the receiver is registered so any result it delivers is routed to dialog6.
        MainActivity.currscreen = "mainpage";
        mNetworkReceiver = new NetworkChangeReceiver();
        registerNetworkBroadcastForNougat();

        // The alert cannot be dismissed by the user and is shown at once; only dialog6(true),
        // after a successful ping, hides it.
        mAlert6 = new Alert(MainPageActivity.this);
        mAlert6.setCancelable(false);

        mAlert6.setNegativeButton("No", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bool6) {
                    Intent ink = new Intent(MainPageActivity.this, Categories.class);
                    startActivity(ink);
                    finish();
                }
            }
        });
        mAlert6.show();

        Bundle extras = getIntent().getExtras();

        // The launching intent must carry extras; getExtras returns null otherwise and this line
        // throws.
        String value = extras.getString("Array");
        status = extras.getString("status");
        try {
            array = new JSONArray(value);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A fresh list for each creation, so entries from an earlier launch do not remain.
        images = new ArrayList<>();

        for(int i =0;i < array.length();i++)
        {
            String jsrray = null;
            try{
                // Each entry is stored as its string form, in array order, and logged.
                jsrray = array.get(i).toString();

            }catch (JSONException e)
            {
                e.printStackTrace();
            }

            images.add(jsrray);

            Log.e("ok",jsrray);
        }


        // getRecipeListFromJSON ignores the asset text it is given and builds the list from array.
        try {
            recipeList = getRecipeListFromJSON(loadJSONFromAsset(MainPageActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        gridview_imagetext = findViewById(R.id.gridview_imagetext);
        // This LinearLayoutManager only supplies the orientation for the divider; the grid itself
        // uses the two-column GridLayoutManager set below.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,mLayoutManager.getOrientation());
        gridview_imagetext.addItemDecoration(dividerItemDecoration);
        RecipeListAdapter1 recipeListAdapter = new RecipeListAdapter1(this, recipeList,status);

        gridview_imagetext.setAdapter(recipeListAdapter);
        gridview_imagetext.setLayoutManager(new GridLayoutManager(this,2));

        Button back = findViewById(R.id.back);

        back.setVisibility(View.INVISIBLE);

        Button fvrt = findViewById(R.id.favourit);

        fvrt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With counter 3 and increment 1, the first tap makes increment 2 and the second
                // makes it 3, and both open favourites; the third matches counter, resets
                // increment to 1 and takes the ad path.
                if(MainActivity.increment == MainActivity.counter)
                {
                    MainActivity.increment = 1;
                    // When ads are off or the interstitial has not loaded, favourites opens
                    // directly, so a tap always leads somewhere.
                    if(MainActivity.ads==false)
                    {
                        Intent inte = new Intent(MainPageActivity.this,favourite_Activity.class);
                        startActivity(inte);
                    }
                    else if(MainActivity.interstitialAd.isLoaded())
                    {
                        favbool = true;
                        MainActivity.interstitialAd.show();
                    }

                    else
                    {
                        Intent inte = new Intent(MainPageActivity.this,favourite_Activity.class);
                        startActivity(inte);
                    }
                }
                else {
                    MainActivity.increment++;
                    Intent inte = new Intent(MainPageActivity.this,favourite_Activity.class);
                    startActivity(inte);
                }


            }
        });

    }

    /**
     * Other screens change currscreen, so it is reset here. A new adapter rebinds every visible
     * cell, and each heart then rereads the stored favourites set.
     */
    public void onRestart()
    {
        super.onRestart();
        MainActivity.currscreen = "mainpage";
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,mLayoutManager.getOrientation());
        // Replaces the divider added before, so the spacing stays the same after each restart.
        gridview_imagetext.removeItemDecorationAt(0);
        gridview_imagetext.addItemDecoration(dividerItemDecoration);
        RecipeListAdapter1 recipeListAdapter = new RecipeListAdapter1(this, recipeList,status);

        gridview_imagetext.setAdapter(recipeListAdapter);
        gridview_imagetext.setLayoutManager(new GridLayoutManager(this,2));
    }

    /**
     * responseJSON is not read. For array ["a","b"] it returns two Recipes with image paths "a"
     * and "b".
     */
    public List<Object> getRecipeListFromJSON(String responseJSON) throws JSONException {
        List<Object> list = new ArrayList<>();


        for (int i = 0; i < array.length(); i++)
        {
            Recipe recipe = new Recipe();

            recipe.setImagePath(array.getString(i));

            list.add(recipe);
        }

        return list;
    }

    /**
     * Reads the whole recipes.json asset into one buffer sized by available(), decodes it as
     * UTF-8, and returns null if opening or reading throws IOException.
     */
    public String loadJSONFromAsset(Context context) {

        String json;

        try {

            InputStream is = context.getAssets().open("recipes.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {

            ex.printStackTrace();

            return null;
        }

        return json;

    }

    /** register the broadcast for connectivity change.
     *
     */
    private void registerNetworkBroadcastForNougat() {
        // Paired with unregisterNetworkChanges in onDestroy.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    /** Remove the network connection change listener.
     *
     */
    protected void unregisterNetworkChanges() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is only logged.
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    /**
     * true (online) clears bool6 and hides the alert; false (offline) sets bool6, which arms the
     * No button to go to Categories, and shows the alert.
     */
    public static void dialog6(boolean value){
        if(value){
            bool6 = false;
            mAlert6.dismiss();
        }else{
            bool6 = true;
            mAlert6.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkChanges();
    }

}
