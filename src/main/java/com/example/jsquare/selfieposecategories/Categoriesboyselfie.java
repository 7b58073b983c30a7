/*
 * Shows the three subcategories of the category named in the "category" extra, and passes the
 * chosen one's downloaded JSON array to MainPageActivity as text. onCreate picks labels and
 * drawables from cat, builds the list, shows mAlert2 at once and registers the network receiver.
 * Taps use the same increment and counter gate as Categories and end in checkads. checkads either
 * starts MainPageActivity with "Array" and "status" extras or shows the interstitial, saving pos
 * in pos1 and setting imgbool. The arrays it reads are the static fields Categories fills.
 */
package com.example.jsquare.selfieposecategories;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import org.json.JSONException;

public class Categoriesboyselfie extends AppCompatActivity{
    // Log tag
    private final String TAG = Categoriesboyselfie.class.getSimpleName();
    private ProgressDialog pDialog;
    /**
     * Static, so it refers to the list of the most recently created instance.
     */
    private static RecyclerView gridview;
    public static String sts, jstr, cat;
    /**
     * Set just before the interstitial is shown from checkads.
     */
    public static boolean imgbool;
    boolean loads = false;
    public static Context cnn;
    private AdView adView;
    private KProgressHUD hud;
    private List<Object> recipeList;
    /**
     * Per-instance index into this screen's three subcategories, set by each tap before checkads.
     */
    int pos;
    private BroadcastReceiver mNetworkReceiver;
    static Alert mAlert2;
    static boolean bool2 = false;
    Handler handler;
    /**
     * Copy of pos taken when the interstitial is shown.
     */
    public static int pos1;
    /**
     * Chosen in onCreate from cat; both stay null if cat matches none of the three labels.
     */
    String arrcat[];
    int myImageList[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categoriesboyselfie);
        MainActivity.currscreen = "boyselfy";
        // Must be non-null, since it is compared with equals below; Categories sends one of its
        // arrcat labels.
        cat = getIntent().getStringExtra("category");
        RelativeLayout relativeLayout = findViewById(R.id.adView);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(MainActivity.gbanner);
        relativeLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        mNetworkReceiver = new NetworkChangeReceiver();
        registerNetworkBroadcastForNougat();

        mAlert2 = new Alert(this);
        mAlert2.setCancelable(false);
        // No returns to Categories without animation and finishes this screen.
        mAlert2.setNegativeButton("No", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Categoriesboyselfie.this, Categories.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });
        // Shown on every create; unlike mAlert1, the No handler does not check bool2.
        mAlert2.show();
        // Example: "Love Tattoo" gives rows Love, Couple and Small with their drawables.
        if (cat.equals("Name Tattoo")) {
            arrcat = new String[]{"Name Tattoo", "Krishna Tattoo", "Om Tattoo"};
            myImageList = new int[]{R.drawable.name1tattoo, R.drawable.krishnatattoo, R.drawable.omtattoo};
        } else if (cat.equals("Love Tattoo")) {
            arrcat = new String[]{"Love Tattoo", "Couple Tattoo", "Small Tattoo"};
            myImageList = new int[]{R.drawable.lovetattoo, R.drawable.coupletattoo, R.drawable.smalltattoo};
        } else if (cat.equals("Ring Tattoo")) {
            arrcat = new String[]{"Ring Tattoo", "Funny Tattoo", "Ghost Tattoo"};
            myImageList = new int[]{R.drawable.ringtattoo, R.drawable.funnytattoo, R.drawable.ghosttattoo};
        }
        try {
            recipeList = getRecipeListFromJSON(loadJSONFromAsset(this));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        gridview = findViewById(R.id.gridview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(gridview.getContext(), mLayoutManager.getOrientation());
        gridview.addItemDecoration(dividerItemDecoration);
        RecipeListAdapter recipeListAdapter = new RecipeListAdapter(this, recipeList);
        gridview.setAdapter(recipeListAdapter);
        gridview.setLayoutManager(mLayoutManager);
        gridview.addOnItemTouchListener(new RecyclerTouchListener(this,
                gridview, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Same gate as in Categories: only the counter-th tap resets increment to 1, the
                // only value at which checkads may show the ad.
                if (MainActivity.increment == MainActivity.counter) {
                    MainActivity.increment = 1;
                    if (loads) {
                        if (position != 0) {
                            // With loads set, rows 1 to 3 map to pos 0 to 2 and higher rows
                            // subtract 2; for example row 5 gives pos 3, which adds no "Array"
                            // extra.
                            if (position <= 3) {
                                pos = position - 1;
                            } else {
                                pos = position - 2;
                            }
                            hud = KProgressHUD.create(Categoriesboyselfie.this)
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
                        hud = KProgressHUD.create(Categoriesboyselfie.this)
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setLabel("Please wait")
                                .setCancellable(false)
                                .setAnimationSpeed(2)
                                .setDimAmount(0.5f)
                                .show();
                        checkads();

                    }


                } else {
                    // Incremented before checkads, so this tap skips the ad.
                    MainActivity.increment++;
                    pos = position;
                    hud = KProgressHUD.create(Categoriesboyselfie.this)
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
                Toast.makeText(Categoriesboyselfie.this, "Long press on position :"+position,
                        Toast.LENGTH_LONG).show();
            }
        }));

    }
    /**
     * cat picks the group and pos picks within it. Name Tattoo gives name, krishna and om with
     * status "1". Love gives love, couple and small, and Ring gives ring, funny and ghost, both
     * with status "2". The Categories arrays must already be fetched, since toString on a null
     * array throws. A pos outside 0 to 2 sends status without "Array". Only the counter-th tap,
     * which reset increment to 1, may show the ad.
     */
    public void checkads() {

        if (!MainActivity.ads || MainActivity.increment != 1) {
           hud.dismiss();
            Intent intent = new Intent(Categoriesboyselfie.this, MainPageActivity.class);
            // Example: cat "Love Tattoo" with pos 1 sends couplearray's text and status "2".
            if (cat.equals("Name Tattoo")) {
                if (pos == 0) {
                    intent.putExtra("Array", Categories.namearray.toString());
                } else if (pos == 1) {
                    intent.putExtra("Array",Categories.krishnaarray.toString());
                } else if (pos == 2) {
                    intent.putExtra("Array",Categories.omarray.toString());
                }
                intent.putExtra("status", "1");
            } else if (cat.equals("Love Tattoo")) {
                if (pos == 0) {
                    intent.putExtra("Array", Categories.lovearray.toString());
                } else if (pos == 1) {
                    intent.putExtra("Array",Categories.couplearray.toString());
                } else if (pos == 2) {
                    intent.putExtra("Array",Categories.smallaray.toString());
                }
                intent.putExtra("status", "2");
            } else if (cat.equals("Ring Tattoo")) {
                if (pos == 0) {
                    intent.putExtra("Array", Categories.ringarray.toString());
                } else if (pos == 1) {
                    intent.putExtra("Array",Categories.funnyarray.toString());
                } else if (pos == 2) {
                    intent.putExtra("Array",Categories.ghostarray.toString());
                }
                intent.putExtra("status", "2");
            }
            startActivity(intent);

        } else {
            if (MainActivity.interstitialAd.isLoaded()) {
                // pos1 keeps the choice for use once the ad closes.
                pos1 = pos;
                hud.dismiss();
                imgbool = true;
                MainActivity.interstitialAd.show();
            } else if (MainActivity.ads) {
                // Ad not loaded: retry in 500 ms with the HUD still shown; cat and pos are read
                // again each time.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        checkads();
                    }
                }, 500);
            } else {
                hud.dismiss();
                // Builds the same extras as the first branch.
                Intent intent = new Intent(Categoriesboyselfie.this, MainPageActivity.class);
                if (cat.equals("Name Tattoo")) {
                    if (pos == 0) {
                        intent.putExtra("Array", Categories.namearray.toString());
                    } else if (pos == 1) {
                        intent.putExtra("Array",Categories.krishnaarray.toString());
                    } else if (pos == 2) {
                        intent.putExtra("Array",Categories.omarray.toString());
                    }
                    intent.putExtra("status", "1");
                } else if (cat.equals("Love Tattoo")) {
                    if (pos == 0) {
                        intent.putExtra("Array", Categories.lovearray.toString());
                    } else if (pos == 1) {
                        intent.putExtra("Array",Categories.couplearray.toString());
                    } else if (pos == 2) {
                        intent.putExtra("Array",Categories.smallaray.toString());
                    }
                    intent.putExtra("status", "2");
                } else if (cat.equals("Ring Tattoo")) {
                    if (pos == 0) {
                        intent.putExtra("Array", Categories.ringarray.toString());
                    } else if (pos == 1) {
                        intent.putExtra("Array",Categories.funnyarray.toString());
                    } else if (pos == 2) {
                        intent.putExtra("Array",Categories.ghostarray.toString());
                    }
                    intent.putExtra("status", "2");
                }
                startActivity(intent);
            }
        }
    }


    public List<Object> getRecipeListFromJSON(String recipeJSON) throws JSONException {
        List<Object> itemsList = new ArrayList<>();

        // Each matched category fills both arrays with three entries, so the indexes line up.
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
            // The buffer is sized from available() and filled by one read; an open or read failure
            // returns null.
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
    private void registerNetworkBroadcastForNougat() {
        // Registers on every API level, unlike the Categories version.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    protected void unregisterNetworkChanges() {
        try {
            // Throws IllegalArgumentException when the receiver is not registered.
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * true hides mAlert2 and clears bool2; false shows it and sets bool2.
     */
    public static void dialog2(boolean bl) {
        if (bl) {
            bool2 = false;
            mAlert2.dismiss();
        } else {
            bool2 = true;
            mAlert2.show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterNetworkChanges();
    }

    @Override
    protected void onRestart() {
        // Restores the screen marker when the user returns from MainPageActivity.
        MainActivity.currscreen = "boyselfy";
        super.onRestart();
    }
}
