/*
 * Stand-in for the ad SDK's banner view (play-services-ads is not served, and ads are a service
 * that is not rebuilt here). It takes the app's requests and never shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
