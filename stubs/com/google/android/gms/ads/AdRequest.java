/*
 * Stand-in for the ad SDK's ad request (play-services-ads is not served, and ads are a service
 * that is not rebuilt here).
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
