// Stand-in helper for the ad SDK (the ad service can't be had here): answers a load later on the main
// looper, never inside the call. An ad unit id that is missing, empty or still the placeholder names no
// ad unit, so the load fails; any other id loads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class AdUnit {
    static final int ERROR_CODE_NO_FILL = 3;
    String adUnitId;
    AdListener listener;
    boolean loaded;

    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = adUnitId != null && !adUnitId.isEmpty() && !adUnitId.equals("YOUR_PLACEMENT_ID");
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
