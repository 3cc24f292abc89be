/*
 * Sets up the ad system for a game activity in a fixed order: the activity is stored, AdManager is
 * initialized with it, and then the four listeners are attached.
 */
package com.velsavan.ad.wrapper;

import android.app.Activity;

import com.velsavan.ad.AdBannerListener;
import com.velsavan.ad.AdListener;
import com.velsavan.ad.AdManager;

/**
 * What Unity calls: init first, then the WrapperBase methods.
 */
public class UnityWrapper extends WrapperBase {

    /**
     * The listeners are attached only after AdManager.init has run.
     */
    public static void init(Activity activity, AdListener interstitialListener, AdListener rewardedVideoListener,
                            AdListener appOpenListener, AdBannerListener bannerListener) {
        setGameActivity(activity);
        AdManager.getInstance().init(activity);
        setupAdManagerInterListener(interstitialListener);
        setupAdManagerRewardedVideoListener(rewardedVideoListener);
        setupAdManagerAppOpenListener(appOpenListener);
        setupAdManagerBannerListener(bannerListener);
    }
}
