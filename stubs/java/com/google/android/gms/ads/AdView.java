// Stand-in for the ad SDK's banner view (the ad service can't be had here): an empty view of a smart
// banner's size (full width, 50dp) whose load answers as AdUnit says.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final AdUnit unit = new AdUnit();

    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void setAdSize(AdSize adSize) {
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
}
