/*
 * Stand-in for the ad service (com.google.android.gms.ads), which is not served here.
 * It keeps the app's ad calls running; no ad ever loads or shows.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }
}
