/*
 * Shows the top-level tattoo category list under a banner ad, and downloads a JSON catalog whose
 * arrays it keeps in static fields for Categoriesboyselfie to read later. onCreate puts up a
 * blocking progress HUD and calls Checkinternet. Checkinternet either starts the background
 * download, whose completion dismisses the HUD, or shows a retry dialog. The list rows are built
 * from arrcat and myImageList. A tap stores the chosen index in the static pos and goes through
 * checkads, which opens Categoriesboyselfie or first shows the shared interstitial, counting taps
 * with MainActivity.increment against MainActivity.counter. Back press reveals an in-layout exit
 * panel whose Yes button runs checkad toward the Exit screen.
 */
package com.example.jsquare.selfieposecategories;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Categories extends AppCompatActivity{
    RecyclerView recyclerView;
    private List<Object> recipeList;
    /**
     * Row labels, also sent as the "category" extra; arrcat[i] pairs with myImageList[i].
     */
    public static String[] arrcat = {"Name Tattoo", "Love Tattoo","Ring Tattoo"};
    /**
     * Filled by loadallimage from the downloaded catalog and read by Categoriesboyselfie.checkads;
     * each stays null until a download parses its key.
     */
    public static JSONArray lovearray, couplearray, funnyarray, ghostarray, ringarray, krishnaarray, omarray, smallaray, namearray;
    public static JSONArray allgodarray, cutegirlarray, ganesharray, shivaarray, tattoarray;
    private KProgressHUD hud;
    /**
     * When true, row 0 maps to no category and later rows shift down by one.
     */
    boolean loads = false;
    private BroadcastReceiver mNetworkReceiver;
    /**
     * Set just before the exit-path interstitial is shown.
     */
    public static boolean exitbool = false;
    public static int pos;
    int myImageList[] = new int[]{R.drawable.nametattoo, R.drawable.lovetattoo, R.drawable.ringtattoo};
    Handler handler;
    RelativeLayout exitrl;
    Button btnyes, btnno;
    /**
     * True while dialog1 wants mAlert1 kept open; the No button then reshows the alert instead of
     * dismissing it.
     */
    static boolean bool1 = false;
    /**
     * Static so the static dialog1 can reach it; each onCreate replaces it with the newest
     * activity's alert.
     */
    static Alert mAlert1;
    /**
     * Set just before the category-path interstitial is shown.
     */
    public static boolean catbool = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        // Shared screen marker; onRestart sets it again when the user comes back.
        MainActivity.currscreen = "catmain";
        RelativeLayout relativeLayout = findViewById(R.id.adView);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(MainActivity.gbanner);
        relativeLayout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Stays up until loadallimage finishes, and while offline it stays behind the retry dialog
        // until a connection is found.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        Checkinternet();
        try {
            // Rows come from arrcat and myImageList paired by index; on a JSONException recipeList
            // stays null and the adapter receives null.
            recipeList = getRecipeListFromJSON(loadJSONFromAsset(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mNetworkReceiver = new NetworkChangeReceiver();
        // Registers only on API 24 and up; onDestroy unregisters, and unregisterNetworkChanges
        // swallows the exception raised when nothing was registered.
        registerNetworkBroadcastForNougat();
        mAlert1 = new Alert(this);
        mAlert1.setCancelable(false);
        mAlert1.setNegativeButton("No", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bool1 true means dialog1 asked to keep the alert up, so No shows it again.
                if (bool1) {
                    mAlert1.show();
                } else {
                    mAlert1.dismiss();
                }
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        exitrl = findViewById(R.id.rlexit);
        btnyes = findViewById(R.id.btnyes);
        btnno = findViewById(R.id.btnno);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        RecipeListAdapter recipeListAdapter = new RecipeListAdapter(this, recipeList);
        recyclerView.setAdapter(recipeListAdapter);
        recyclerView.setLayoutManager(mLayoutManager);
        // Each tap compares increment with counter. Example with counter 3 and increment 1: tap
        // one raises increment to 2 and tap two raises it to 3, so checkads sees neither as 1 and
        // skips the ad. Tap three matches, resets increment to 1, and checkads may show the ad.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
                recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (MainActivity.counter == MainActivity.increment) {
                    MainActivity.increment = 1;
                    if (loads) {
                        // With loads set, row 0 opens nothing and row n maps to arrcat[n-1]; for
                        // example row 2 gives pos 1.
                        if (position != 0) {
                            pos = position - 1;
                            hud = KProgressHUD.create(Categories.this)
                                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                    .setLabel("Please wait")
                                    .setCancellable(false)
                                    .setAnimationSpeed(2)
                                    .setDimAmount(0.5f)
                                    .show();
                            checkads();
                        }
                    } else {
                        pos = position;
                        hud = KProgressHUD.create(Categories.this)
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setLabel("Please wait")
                                .setCancellable(false)
                                .setAnimationSpeed(2)
                                .setDimAmount(0.5f)
                                .show();
                        checkads();
                    }
                } else {
                    // Incremented before checkads runs, so from a start of 1 or more it is at
                    // least 2 there and no ad is shown.
                    MainActivity.increment++;
                    pos = position;
                    hud = KProgressHUD.create(Categories.this)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel("Please wait")
                            .setCancellable(false)
                            .setAnimationSpeed(2)
                            .setDimAmount(0.5f)
                            .show();
                    checkads();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                Toast.makeText(Categories.this, "Long press on position :"+position,
                        Toast.LENGTH_LONG).show();
            }
        }));
        // Yes shows the HUD and leaves through checkad, which may show the interstitial before
        // Exit.
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hud = KProgressHUD.create(Categories.this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("Please wait")
                        .setCancellable(false)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .show();
                checkad();
            }
        });
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Undoes what onBackPressed did: hides the panel and re-enables the list.
                exitrl.setVisibility(View.GONE);
                recyclerView.setClickable(true);
                recyclerView.setEnabled(true);
                recyclerView.setFocusable(true);
            }
        });
    }

    public void Checkinternet() {

//Code to check whether you have active internet or not
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the mobile and Wi-Fi network types are checked; a connection on any other transport
        // counts as offline here.
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean wifiConnected = wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED;
        boolean mobileConnected = mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED;
        if (wifiConnected || mobileConnected) {
            new loadallimage().execute();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Please Check Your Internet Connection");
            // Try Again dismisses the dialog and re-runs the check, so the dialog returns until a
            // connection is found.
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Try Again",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Checkinternet();
                        }
                    });
            alertDialog.show();
        }


    }
    /**
     * Exit path. With ads off it goes straight to Exit. Otherwise it polls every 500 ms with the
     * HUD still shown until the interstitial is loaded, then sets exitbool and shows it. Polling
     * has no limit.
     */
    private void checkad() {
        if (!MainActivity.ads) {
            hud.dismiss();
            startActivity(new Intent(this, Exit.class));
        } else {
            if (MainActivity.interstitialAd.isLoaded()) {
                hud.dismiss();
                exitbool = true;
                MainActivity.interstitialAd.show();
            } else if (MainActivity.ads) {
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        checkad();
                    }
                }, 500);
            } else {
                hud.dismiss();
                startActivity(new Intent(Categories.this, Exit.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this activity; it shows the exit panel and disables the list until
        // Yes or No is pressed.
        exitrl.setVisibility(View.VISIBLE);
        recyclerView.setClickable(false);
        recyclerView.setFocusable(false);
        recyclerView.setEnabled(false);
    }

    /**
     * Builds one item per label, so myImageList must be at least as long as arrcat or indexing
     * throws. The label goes to setImagePath and the drawable id to setImageResource.
     */
    public List<Object> getRecipeListFromJSON(String recipeJSON) throws JSONException {
        List<Object> itemsList = new ArrayList<>();

        // Example: i = 1 yields a Recipe labelled "Love Tattoo" with R.drawable.lovetattoo.
        for (int i = 0; i < arrcat.length; i++) {
            Recipe recipe = new Recipe();
            recipe.setImagePath(arrcat[i]);
            recipe.setImageResource(myImageList[i]);
            itemsList.add(recipe);
        }


        return itemsList;
    }

    public String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("recipes.json");
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8;
            // an open or read failure returns null.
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
    /**
     * Same wait as checkad, but the target is Categoriesboyselfie with arrcat[pos] as "category".
     * When the ad is shown instead, catbool is set. pos is static, so it still holds the chosen
     * index after the ad. Only the counter-th tap, which reset increment to 1, may show the ad.
     */
    public void checkads() {
        if (!MainActivity.ads || MainActivity.increment != 1) {
            hud.dismiss();
            Intent intent = new Intent(Categories.this, Categoriesboyselfie.class);
            // Example: pos 2 sends "Ring Tattoo".
            intent.putExtra("category", arrcat[pos]);
            startActivity(intent);

        } else {
            if (MainActivity.interstitialAd.isLoaded()) {
                catbool = true;
                hud.dismiss();
                MainActivity.interstitialAd.show();
            } else if (MainActivity.ads) {
                // Not loaded yet: retry in 500 ms with the HUD still up; pos is read again on each
                // retry.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        checkads();
                    }
                }, 500);
            } else {
                hud.dismiss();
                Intent intent = new Intent(Categories.this, Categoriesboyselfie.class);
                intent.putExtra("category", arrcat[pos]);
                startActivity(intent);
            }


        }
    }

    /**
     * Downloads the catalog off the main thread. The static arrays are written on the worker
     * thread, and onPostExecute dismisses the HUD on the UI thread.
     */
    private class loadallimage extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... arg) {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost request = new HttpPost(
                    //url of server
                    System.getProperty("catalog.url", "http://catalog.example/desi_girl/alltattoo.php")
            );
            //getting response
            HttpResponse response = null;
            try {
                // A failed request leaves response null, so no arrays change but onPostExecute
                // still dismisses the HUD.
                response = httpClient.execute(request);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (response != null) {
                HttpEntity getresponse = response.getEntity();
                try {
                    String jstr = EntityUtils.toString(getresponse).trim();
//accessing json string
                    JSONObject response1 = new JSONObject(jstr);
                    lovearray = response1.getJSONArray("lovetattoo");
                    couplearray = response1.getJSONArray("coupletattoo");
                    funnyarray = response1.getJSONArray("funnytattoo");
                    ghostarray = response1.getJSONArray("ghosttattoo");
                    ringarray = response1.getJSONArray("ringtattoo");
                    krishnaarray = response1.getJSONArray("krishnatattoo");
                    omarray = response1.getJSONArray("omtattoo");
                    smallaray = response1.getJSONArray("smalltattoo");
                    namearray = response1.getJSONArray("nametattoo");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // Dismisses the HUD whether the download succeeded, failed or parsed only part of the
            // catalog.
            hud.dismiss();

        }
    }
    private void registerNetworkBroadcastForNougat() {
        // Runtime registration happens only from API 24 (N) upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

    }

    protected void unregisterNetworkChanges() {
        try {
            // Throws IllegalArgumentException when the receiver was never registered, as on API
            // levels below 24.
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * true hides mAlert1 and clears bool1; false shows it and sets bool1 so that No reopens it.
     */
    public static void dialog1(boolean bl) {
        if (bl) {
            bool1 = false;
            mAlert1.dismiss();
        } else {
            bool1 = true;
            mAlert1.show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerNetworkBroadcastForNougat in onCreate.
        unregisterNetworkChanges();
    }

    @Override
    protected void onRestart() {
        // Restores the screen marker that the next screen overwrote in its own onCreate.
        MainActivity.currscreen = "catmain";
        super.onRestart();
    }
}
