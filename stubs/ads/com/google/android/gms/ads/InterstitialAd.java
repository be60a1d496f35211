/*
 * Stand-in for the ad service (com.google.android.gms.ads), which is not served here.
 * It keeps the app's ad calls running; no ad ever loads or shows.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Never loads: isLoaded stays false and the listener is never called. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
