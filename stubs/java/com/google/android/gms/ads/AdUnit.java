// Stand-in helper for the ad SDK (the ad service can't be had here): answers a load later on the main
// looper, never inside the call. A load with no ad unit id set throws IllegalStateException at once; an
// id that is empty or still the placeholder names no ad unit, so the load fails; any other id loads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class AdUnit {
    static final int ERROR_CODE_NO_FILL = 3;
    String adUnitId;
    AdListener listener;
    boolean loaded;

    void load() {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !adUnitId.isEmpty() && !adUnitId.equals("YOUR_PLACEMENT_ID");
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
