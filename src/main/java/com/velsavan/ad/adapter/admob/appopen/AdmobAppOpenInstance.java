/*
 * Wraps a Google Mobile Ads app-open ad in the AppOpenInstance lifecycle. cacheImpl starts an
 * asynchronous load, and loadCallback stores the returned ad in appOpenAd before reporting success
 * or failure to the base class. isReady needs that stored ad as well as the base check. showImpl
 * expects a loaded ad and displays it with a callback that forwards shown, failed and dismissed
 * events. Dismissal clears the field, so another load must finish before the next show.
 */
package com.velsavan.ad.adapter.admob.appopen;

import android.content.res.Configuration;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.common.LogTool;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AppOpenInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

public class AdmobAppOpenInstance extends AppOpenInstance {

    private AppOpenAd appOpenAd;

    public AdmobAppOpenInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunit, listener, adunitGroup);
    }

    @Override
    public boolean cacheImpl() {
        // The requested orientation follows the activity's current configuration at load time, and
        // any value other than landscape is sent as portrait.
        int screenOrientation = AdManager.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE : AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;

        AdRequest.Builder builder = new AdRequest.Builder();
        Bundle bundle = new Bundle();
        bundle.putString("npa", "0");
        AdRequest request = builder.build();
        AppOpenAd.load(AdManager.getInstance().getActivity().getApplication(), adunit.id, request, screenOrientation, loadCallback);

        // True only means the request was issued; the real outcome arrives later through
        // loadCallback.
        return true;
    }

    @Override
    public boolean isReady() {
        return appOpenAd != null && super.isReady();
    }

    @Override
    protected boolean showImpl() {
        appOpenAd.show(AdManager.getInstance().getCurrentActivity(), new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing the field makes isReady false until a new load succeeds, so a dismissed
                // ad is not shown again.
                appOpenAd = null;
                onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                onAdOpenFailed();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                onAdOpened();
            }
        });

        return true;
    }

    @Override
    public void releaseAd() {
        if (appOpenAd != null) {
            appOpenAd = null;
        }
    }

    /**
     * The callbacks write appOpenAd, which isReady and showImpl read; a failed load leaves the
     * field unchanged.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAppOpenAdLoaded(AppOpenAd ad) {
            appOpenAd = ad;
            onAdLoadSucceed();
        }

        @Override
        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
            LogTool.e("ZAD:", "loadAppOpenAd for " + adunit.id + " failed with error, message: " + loadAdError.getMessage());
            onAdLoadFailed(loadAdError.getMessage());
        }
    };

    @Override
    protected long getValidityPeriod() {
        // Four hours in milliseconds: 1000 * 60 * 60 * 4 = 14,400,000, which fits in an int before
        // it is widened to long.
        return 1000 * 60 * 60 * 4;
    }
}
