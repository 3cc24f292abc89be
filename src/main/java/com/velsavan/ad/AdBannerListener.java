/*
 * A callback for a banner height change, with the new height in pixels.
 */
package com.velsavan.ad;

public interface AdBannerListener {
    void onAdHeightChanged(int heightInPixels);
}
