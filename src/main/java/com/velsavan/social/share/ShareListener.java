/*
 * Receives the outcome of one share, either success or failure, with no further detail.
 */
package com.velsavan.social.share;

public interface ShareListener {

    void shareSuccessCallback();

    void shareFailedCallback();
}
