// Stands in for AdMob's MobileAds (ad service): keeps the request configuration.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    /**
     * Does nothing, unlike the SDK's, which initializes the ad SDK.
     */
    public static void initialize(Context context) {
    }

    public static String getVersionString() {
        return "stand-in";
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
