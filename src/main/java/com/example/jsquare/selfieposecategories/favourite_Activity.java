package com.example.jsquare.selfieposecategories;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Set;

/**
 * Two-column grid of the saved favourites (SharedPreferences "fvrit", key "user").
 */
public class favourite_Activity extends AppCompatActivity {
    /**
     * The list the Favourite adapter shows and fvdetails reads. Favourite.refreshEvents refills it
     * in place, so both see the same favourites.
     */
    public static ArrayList<String> favourites = new ArrayList<>();

    private BroadcastReceiver mNetworkReceiver;
    /**
     * Static so that dialog7 can reach the alert from NetworkChangeReceiver. While bool7 is set
     * (offline), its "No" button leaves this screen.
     */
    static Alert mAlert7;
    static boolean bool7 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        // Must equal the "imgfav" key checked in NetworkChangeReceiver.
        MainActivity.currscreen = "imgfav";
        mNetworkReceiver = new NetworkChangeReceiver();
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        mAlert7 = new Alert(favourite_Activity.this);
        mAlert7.setCancelable(false);
        mAlert7.setNegativeButton("No", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bool7) {
                    mAlert7.dismiss();
                    finish();
                }
            }
        });

        Set<String> set = getSharedPreferences("fvrit", MODE_PRIVATE).getStringSet("user", null);
        favourites = set == null ? new ArrayList<String>() : new ArrayList<>(set);
        GridView grid = findViewById(R.id.favgrid);
        grid.setAdapter(new Favourite(this, favourites));
    }

    /**
     * true means online, so the alert is hidden. false means offline: the alert is shown.
     */
    public static void dialog7(boolean value) {
        if (value) {
            bool7 = false;
            mAlert7.dismiss();
        } else {
            bool7 = true;
            mAlert7.show();
        }
    }

    @Override
    protected void onRestart() {
        // Network changes target this screen again on return from fvdetails.
        MainActivity.currscreen = "imgfav";
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
