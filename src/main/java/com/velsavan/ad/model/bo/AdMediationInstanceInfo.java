package com.velsavan.ad.model.bo;

/**
 * What a mediation network reports about the ad it served.
 */
public class AdMediationInstanceInfo {
    private String creativeId;
    private String networkName;
    private String placementId;

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setMediationInfo(String networkName, String placementId) {
        this.networkName = networkName;
        this.placementId = placementId;
    }
}
