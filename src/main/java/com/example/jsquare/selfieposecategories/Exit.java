package com.example.jsquare.selfieposecategories;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Reached when the person confirms leaving: closes every screen of the app.
 */
public class Exit extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
