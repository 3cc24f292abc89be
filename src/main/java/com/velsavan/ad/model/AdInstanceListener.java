/*
 * Callbacks an AdInstance makes on load success and on a show opening, failing or closing; there
 * is no load-failure callback.
 */
package com.velsavan.ad.model;

import com.velsavan.ad.model.bo.AdInstance;

public interface AdInstanceListener {
    void onAdLoadSucceed(AdInstance instance);

    void onAdOpened(AdInstance instance);

    void onAdOpenFailed(AdInstance instance);

    void onAdClosed(AdInstance instance);
}
