package com.velsavan.ad;

/**
 * Events of one full-screen ad type, as (requestId, placementId): the request id the game gave
 * the show call, and the id of the adunit that showed ("" when none did).
 */
public interface AdListener {
    void onAdOpened(String requestId, String placementId);

    void onAdOpenFailed(String requestId, String placementId);

    /**
     * isComplete: the ad ran to its end; for rewarded video, the reward was granted.
     */
    void onAdClosed(String requestId, String placementId, boolean isComplete);
}
