// Stand-in for the ad SDK's interstitial (the ad service can't be had here): it loads as AdUnit says;
// show() uses the ad up and then reports it opened and closed, as when the person closes the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final AdUnit unit = new AdUnit();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        unit.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        unit.listener = listener;
    }

    public void loadAd(AdRequest request) {
        unit.load();
    }

    public boolean isLoaded() {
        return unit.loaded;
    }

    public void show() {
        unit.loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (unit.listener != null) {
                    unit.listener.onAdOpened();
                    unit.listener.onAdClosed();
                }
            }
        });
    }
}
