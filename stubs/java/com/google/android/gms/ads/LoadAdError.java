// Stands in for AdMob's LoadAdError (ad service).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }

    /**
     * The stand-in's one rule for every load: a non-empty ad unit id fills, an empty one fails.
     */
    public static LoadAdError check(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? new LoadAdError("Invalid ad unit id: empty") : null;
    }
}
