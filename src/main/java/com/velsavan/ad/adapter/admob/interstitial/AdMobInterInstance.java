/*
 * Wraps one AdMob interstitial adunit for AdInstance. cacheImpl starts an asynchronous load; its
 * callback keeps the ad and reports success or failure to the base class. showImpl attaches the
 * full-screen callbacks and shows the ad on the game's current activity. The ad is dropped when
 * dismissed, so each loaded ad shows once and must be cached again.
 */
package com.velsavan.ad.adapter.admob.interstitial;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.common.LogTool;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

public class AdMobInterInstance extends AdInstance {

    private InterstitialAd interstitialAd;

    public AdMobInterInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunit, listener);
    }

    @Override
    public boolean cacheImpl() {
        // Uses the application of the init activity. The result arrives later in loadCallback, so
        // true means the load started, not that it finished.
        InterstitialAd.load(AdManager.getInstance().getActivity().getApplication(), adunit.id, new AdRequest.Builder().build(), loadCallback);
        return true;
    }

    @Override
    public boolean isReady() {
        // Ready means an ad is held and the base class also reports ready.
        return interstitialAd != null && super.isReady();
    }

    @Override
    protected boolean showImpl() {
        // The callbacks are set before show(), so no show event is missed.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared before onAdClosed, so the reload that AdManager starts on close does not
                // see this ad as ready.
                interstitialAd = null;
                onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // The ad is kept here, unlike on dismissal.
                onAdOpenFailed();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                onAdOpened();
            }
        });
        interstitialAd.show(AdManager.getInstance().getCurrentActivity());
        return true;
    }

    @Override
    public void releaseAd() {
        interstitialAd = null;
    }

    /**
     * One callback object serves every load of this instance.
     */
    private InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd ad) {
            interstitialAd = ad;
            onAdLoadSucceed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            LogTool.e("ZAD:", "loadInterstitialAd for " + adunit.id + " failed with error, message: " + loadAdError.getMessage());
            onAdLoadFailed(loadAdError.getMessage());
        }
    };
}
