/*
 * Stand-in for the ad SDK's interstitial ad, under the name the app's files call it by
 * (play-services-ads is not served, and ads are a service that is not rebuilt here). It never has
 * an ad loaded, so the app never shows one.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class j {
    public j(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Loads an ad. */
    public void a(AdRequest request) {
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad. */
    public void b() {
    }
}
