package com.example.jsquare.selfieposecategories;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows the favourite at the "pos" extra of the list favourite_Activity shows.
 */
public class fvdetails extends AppCompatActivity {

    private BroadcastReceiver mNetworkReceiver;
    /**
     * Static so that dialog9 can reach the alert from NetworkChangeReceiver. While bool9 is set
     * (offline), its "No" button leaves this screen.
     */
    static Alert mAlert9;
    static boolean bool9 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Must equal the "fdetail" key checked in NetworkChangeReceiver.
        MainActivity.currscreen = "fdetail";
        mNetworkReceiver = new NetworkChangeReceiver();
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        mAlert9 = new Alert(fvdetails.this);
        mAlert9.setCancelable(false);
        mAlert9.setNegativeButton("No", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bool9) {
                    mAlert9.dismiss();
                    finish();
                }
            }
        });

        ImageView image = findViewById(R.id.detailimage);
        Picasso.with(this).load(favourite_Activity.favourites.get(getIntent().getIntExtra("pos", 0))).into(image);
    }

    /**
     * true means online, so the alert is hidden. false means offline: the alert is shown.
     */
    public static void dialog9(boolean value) {
        if (value) {
            bool9 = false;
            mAlert9.dismiss();
        } else {
            bool9 = true;
            mAlert9.show();
        }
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
