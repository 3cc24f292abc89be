// Stands in for AppLovin MAX's MaxAd (ad service).
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getCreativeId() {
        return "creative-" + adUnitId;
    }

    /**
     * Fixed here; the real MaxAd names the network that served the ad.
     */
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public String toString() {
        return "MaxAd{adUnitId=" + adUnitId + ", networkName=" + getNetworkName() + ", thirdPartyAdPlacementId=" + adUnitId + "}";
    }
}
