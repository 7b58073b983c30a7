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
 * Shows the picture of MainPageActivity's grid at the "pos" extra.
 */
public class details extends AppCompatActivity {

    private BroadcastReceiver mNetworkReceiver;
    /**
     * Static so that dialog8 can reach the alert from NetworkChangeReceiver. While bool8 is set
     * (offline), its "No" button leaves this screen.
     */
    static Alert mAlert8;
    static boolean bool8 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Must equal the "detail" key checked in NetworkChangeReceiver.
        MainActivity.currscreen = "detail";
        mNetworkReceiver = new NetworkChangeReceiver();
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        mAlert8 = new Alert(details.this);
        mAlert8.setCancelable(false);
        mAlert8.setNegativeButton("No", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bool8) {
                    mAlert8.dismiss();
                    finish();
                }
            }
        });

        ImageView image = findViewById(R.id.detailimage);
        Picasso.with(this).load(MainPageActivity.images.get(getIntent().getIntExtra("pos", 0))).into(image);
    }

    /**
     * true means online, so the alert is hidden. false means offline: the alert is shown.
     */
    public static void dialog8(boolean value) {
        if (value) {
            bool8 = false;
            mAlert8.dismiss();
        } else {
            bool8 = true;
            mAlert8.show();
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
