/*
 * Adapts an AdMob AdView to the BannerInstanceV2 contract. The constructor builds the view once
 * and sizes it from the banner manager's full-width flag and the base class's banner dimensions.
 * It also wires an AdListener that turns load success, load failure, clicks and impressions into
 * base-class events, and ignores the closed, left-application and opened events. cacheImpl sends
 * each request on that same view, and getBanner hands the view to the code that lays it out.
 */
package com.velsavan.ad.adapter.admob.banner;

import android.os.Bundle;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.BannerInstanceV2;
import com.velsavan.ad.model.po.Adunit;

public class AdMobBannerInstanceV2 extends BannerInstanceV2 {

    private AdView mAdView;

    private final String TAG = "ZAD:AdMobBannerInstanceV2 ->";

    public AdMobBannerInstanceV2(Adunit adunit, AdInstanceListener listener) {
        super(adunit, listener);

        mAdView = new AdView(AdManager.getInstance().getContext());
        // A full-width banner spans its container; otherwise the configured width is used.
        AdSize adSize = AdManager.getInstance().getBannerManager().isFullWidth() ? new AdSize(AdSize.FULL_WIDTH, getAdSizeBannerHeight()) : new AdSize(getAdSizeBannerWidth(), getAdSizeBannerHeight());
        mAdView.setAdSize(adSize);
        mAdView.setAdUnitId(adunit.id);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                AdMobBannerInstanceV2.this.onAdClicked();
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                onAdLoadFailed(loadAdError.getMessage());
            }

            @Override
            public void onAdImpression() {
                // An impression, not the SDK's opened event, is what the base class receives as
                // the banner opening.
                AdMobBannerInstanceV2.this.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                onAdLoadSucceed();
            }

            @Override
            public void onAdOpened() {

            }
        });
    }

    @Override
    public View getBanner() {
        return mAdView;
    }

    @Override
    public float getBannerHeight() {
        // This is the view's laid-out height in pixels, so it reads 0 until the view has been
        // measured and placed.
        return mAdView.getHeight();
    }

    @Override
    public boolean cacheImpl() {
        AdRequest.Builder builder = new AdRequest.Builder();
        Bundle bundle = new Bundle();
        bundle.putString("npa", "0");
        // The npa extra of "0" reaches the request through the AdMobAdapter network-extras bundle.
        AdRequest request = builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();

        mAdView.loadAd(request);
        // True only means the load was started; the result comes back through the listener set in
        // the constructor.
        return true;
    }
}
