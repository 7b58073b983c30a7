/*
 * Entry screen that fetches the ad configuration and owns the interstitial used across the app. On
 * start it shows a non-cancelable alert, registers a connectivity receiver and, if a network is
 * up, posts the package name to a config endpoint and copies the returned ad keys and tap counter
 * into static fields. The interstitial built from that config lives in a static field: other
 * screens set static flags and show it, and its close listener reads those flags to open the
 * screen that was asked for. The enter button polls every half second until the interstitial has
 * loaded or failed, then moves on to Categories.
 */
package com.example.jsquare.selfieposecategories;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private AdView adView;
    /**
     * When true, the alert's No button re-shows the alert instead of closing it; set through
     * dialog().
     */
    static boolean bool = false;
    private final String TAG = MainActivity.class.getSimpleName();
    static Alert mAlert;
    /**
     * Starts true and is then set by the interstitial's load callbacks; while false, checkads and
     * the grid taps skip ads and navigate directly.
     */
    public static Boolean ads = true;
    /**
     * These ad unit ids keep their defaults unless the config response supplies them; only counter
     * among these is numeric.
     */
    public static String gbanner = "YOUR_PLACEMENT_ID";
    boolean mains = true;
    public static InterstitialAd interstitialAd;
    public static String fbanner = "YOUR_PLACEMENT_ID";
    public static String finter = "YOUR_PLACEMENT_ID";
    public static String fnative = "YOUR_PLACEMENT_ID";
    /**
     * How many detail taps pass between interstitials; read by the grid adapters together with
     * increment, which starts at 1.
     */
    public static int counter = 2;
    public static int increment = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        currscreen = "main";
        mNetworkReceiver = new NetworkChangeReceiver();
        registerNetworkBroadcastForNougat();

        // Shown right away and not cancelable, so only the No button or dialog(true) closes it.
        mAlert = new Alert(this);
        mAlert.setCancelable(false);
        mAlert.setNegativeButton("No", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(bool==true)
               {
                   mAlert.show();
               }
               else
               {
                   mAlert.dismiss();
               }
            }
        });
        mAlert.show();

        // An interstitial with no unit id so that checkads can call isLoaded before the config
        // arrives; fads replaces it.
        interstitialAd = new InterstitialAd(MainActivity.this);

        Button btnenterapp = findViewById(R.id.btnenterapp);
        Typeface face1 = Typeface.createFromAsset(getAssets(), "dobkinplain.ttf");
        btnenterapp.setTypeface(face1);
        btnenterapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new HUD is stored in the shared hud field, replacing any earlier one, and
                // checkads or an ad callback dismisses it.
                hud = KProgressHUD.create(MainActivity.this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("Please wait")
                        .setCancellable(false)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .show();
                checkads();

            }
        });
        // Starts the config fetch, or the retry dialog if no network is up.
        Checkinternet();
    }

    Handler handler;
    /**
     * Decides what happens after the enter tap. Ads off: go to Categories and close this screen.
     * Interstitial loaded: show it with mains set, so its close listener opens Categories.
     * Otherwise re-check after 500 ms, until the load succeeds, or fails and sets ads to false.
     */
    public void checkads() {
        if (!ads) {
            hud.dismiss();
            Intent intent = new Intent(MainActivity.this, Categories.class);
            startActivity(intent);
            finish();
        } else {
            if (interstitialAd.isLoaded()) {
                hud.dismiss();
                mains = true;
                interstitialAd.show();
            } else if (ads) {

                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkads();
                    }
                }, 500);

            } else {
                hud.dismiss();
                Intent intent = new Intent(MainActivity.this, Categories.class);
                startActivity(intent);
                finish();
            }
        }
    }
    private KProgressHUD hud;
    /**
     * Treats the device as online if either the mobile or the Wi-Fi network reports CONNECTED; any
     * other state leads to the retry dialog.
     */
    public void Checkinternet() {

        //intializing object of connection manager class
        ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        //checking internet is available or not
        // A device without a mobile radio (or without Wi-Fi) has no NetworkInfo for that type.
        NetworkInfo mobileInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED
                || wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
            new fads().execute();
        } else {

            // Not cancelable, so the only way out is Try Again, which dismisses and runs the check
            // again, showing a new dialog while still offline.
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Please Check Your Internet Connection");

            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Try Again", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Checkinternet();
                }
            });
            alertDialog.show();
        }


    }

    /**
     * Fetches the ad configuration in the background, then builds the interstitial and banner on
     * the main thread.
     */
    private class fads extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This HUD covers the fetch and ad loading; the banner's load or fail callback
            // dismisses it.
            hud = KProgressHUD.create(MainActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Please wait")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        }

        @Override
        public String doInBackground(String... arg0) {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // The endpoint can be overridden with the adconfig.url system property.
            HttpPost httpPost = new HttpPost(System.getProperty("adconfig.url", "https://adconfig.example/addmob_admin/api.php"));
            List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
            nameValues.add(new BasicNameValuePair("package_name", getApplicationContext().getPackageName()));
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(nameValues));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpResponse response = null;
            try {
                // On a network error response stays null and every config field keeps its default.
                response = httpClient.execute(httpPost);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null) {
                HttpEntity httpEntity1 = response.getEntity();

                String result = null;
                try {
                    result = EntityUtils.toString(httpEntity1).trim();
                    JSONObject jsonObject = new JSONObject(result);

                    // getString and getInt throw JSONException on a missing key, so keys are read
                    // in order and those read before the missing one are still applied; if
                    // "fb_native" is missing, the three keys before it are updated but fnative and
                    // counter keep their old values.
                    gbanner = jsonObject.getString("banner_key");
                    fbanner = jsonObject.getString("fb_banner");
                    finter = jsonObject.getString("interstitial_key");
                    fnative = jsonObject.getString("fb_native");
                    counter = jsonObject.getInt("counter");


                } catch (IOException e) {

                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // The result is unused; the config is passed on only through the static fields.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Built here because finter may have just been changed by the config response.
            interstitialAd = new InterstitialAd(MainActivity.this);
            interstitialAd.setAdUnitId(finter);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Reloads right after closing, so the next show on any screen has an ad ready.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    // Each flag below is set by the screen that showed the ad and is cleared here
                    // before navigating, so one close opens its target once. The checks are
                    // independent, so more than one target opens if several flags are set.
                    if (mains == true) {
                        mains = false;
                        Intent intent = new Intent(MainActivity.this, Categories.class);
                        startActivity(intent);
                        finish();
                    }
                    if (Categories.exitbool == true) {
                        Categories.exitbool = false;
                        Intent intent = new Intent(MainActivity.this, Exit.class);
                        startActivity(intent);
                    }
                    if (Categories.catbool == true) {
                        Categories.catbool = false;
                        hud.dismiss();
                        Intent intent = new Intent(MainActivity.this, Categoriesboyselfie.class);
                        // Passes the category name at the index stored in Categories.pos.
                        intent.putExtra("category", Categories.arrcat[Categories.pos]);
                        startActivity(intent);
                    }
                    if (Categoriesboyselfie.imgbool == true) {
                        Categoriesboyselfie.imgbool = false;

                        Intent intent = new Intent(MainActivity.this, MainPageActivity.class);
                        // Category name and pos1 pick the array sent as "Array"; "Name Tattoo"
                        // sends status "1", the other two "2". A pos1 outside 0 to 2 sends no
                        // array, and an unmatched category sends no extras.
                        if (Categoriesboyselfie.cat.equals("Name Tattoo")) {

                            if (Categoriesboyselfie.pos1 == 0) {
                                intent.putExtra("Array", Categories.namearray.toString());
                            } else if (Categoriesboyselfie.pos1 == 1) {
                                intent.putExtra("Array", Categories.krishnaarray.toString());
                            } else if (Categoriesboyselfie.pos1 == 2) {
                                intent.putExtra("Array", Categories.omarray.toString());
                            }

                            intent.putExtra("status", "1");
                        } else if (Categoriesboyselfie.cat.equals("Love Tattoo")) {
                            if (Categoriesboyselfie.pos1 == 0) {
                                intent.putExtra("Array", Categories.lovearray.toString());
                            } else if (Categoriesboyselfie.pos1 == 1) {
                                intent.putExtra("Array", Categories.couplearray.toString());
                            } else if (Categoriesboyselfie.pos1 == 2) {
                                intent.putExtra("Array", Categories.smallaray.toString());
                            }

                            intent.putExtra("status", "2");

                        } else if (Categoriesboyselfie.cat.equals("Ring Tattoo")) {
                            if (Categoriesboyselfie.pos1 == 0) {
                                intent.putExtra("Array", Categories.ringarray.toString());
                            } else if (Categoriesboyselfie.pos1 == 1) {
                                intent.putExtra("Array", Categories.funnyarray.toString());
                            } else if (Categoriesboyselfie.pos1 == 2) {
                                intent.putExtra("Array", Categories.ghostarray.toString());
                            }

                            intent.putExtra("status", "2");
                        }

                        startActivity(intent);
                    }
                    if (MainPageActivity.favbool == true) {
                        MainPageActivity.favbool = false;
                        Intent i = new Intent(MainActivity.this, favourite_Activity.class);
                        startActivity(i);
                    }
                    if (RecipeListAdapter1.detailbool == true) {
                        RecipeListAdapter1.detailbool = false;
                        Intent i = new Intent(MainActivity.this, details.class);
                        i.putExtra("pos", RecipeListAdapter1.mpos);
                        startActivity(i);
                    }
                    if (Favourite.favbools == true) {
                        Favourite.favbools = false;
                        Intent i = new Intent(MainActivity.this, fvdetails.class);
                        i.putExtra("pos", Favourite.posm);
                        startActivity(i);
                    }
                }

                @Override
                public void onAdLoaded() {
                    // These two callbacks turn ads on or off for checkads and the grid adapters.
                    ads = true;
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    ads = false;
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }
            });

            interstitialAd.loadAd(new AdRequest.Builder().build());
            // The smart banner uses gbanner and is added to the adView container, replacing
            // nothing already there.
            RelativeLayout container = findViewById(R.id.adView);
            adView = new AdView(MainActivity.this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(gbanner);
            container.addView(adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The banner's result, success or failure, is what ends the loading HUD.
                    hud.dismiss();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    hud.dismiss();
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        }
    }

   /**
    * Set to "main" in onCreate.
    */
   public static String currscreen;
    private BroadcastReceiver mNetworkReceiver;

    private void registerNetworkBroadcastForNougat() {
        // Registered in onCreate and unregistered in onDestroy.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    protected void unregisterNetworkChanges() {
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered; it is caught so destroy still completes.
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    /**
     * true closes the alert and lets No dismiss it; false shows it and makes No re-show it, so the
     * alert stays up until dialog(true).
     */
    public static void dialog(boolean value) {


        if (value)
        {
            bool = false;
            mAlert.dismiss();
        }
        else
        {
            bool = true;
            mAlert.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkChanges();
    }

}
