/*
 * Adapts an AppLovin MAX banner view to BannerInstanceV2, and the class acts as the view's own
 * listener. The constructor creates the view for the ad unit on the main activity, full width and
 * at the base class's banner height, and cacheImpl asks the view to load. Each MAX callback logs
 * the event, refreshes mediationInfo from the ad when one is given, and then raises the matching
 * base-class event. Hidden becomes closed, display failure becomes open failure, and displayed
 * becomes opened. Expand and collapse events are only logged.
 */
package com.velsavan.ad.adapter.applovin.max;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.common.LogTool;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.BannerInstanceV2;
import com.velsavan.ad.model.po.Adunit;

public class ApplovinMaxBannerInstance extends BannerInstanceV2 implements MaxAdViewAdListener {
    private MaxAdView adView;
    /**
     * Holds the network name, creative id and placement id of the most recent ad passed to any
     * callback.
     */
    private MaxMediationInstanceInfo mediationInfo = new MaxMediationInstanceInfo();

    public ApplovinMaxBannerInstance(Adunit adunit, AdInstanceListener listener) {
        super(adunit, listener);

        Activity activity = AdManager.getInstance().getActivity();

        adView = new MaxAdView(adunit.id, activity);
        adView.setListener(this);
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getAdSizeBannerHeight()));
    }

    @Override
    public View getBanner() {
        return adView;
    }

    @Override
    public float getBannerHeight() {
        return adView.getHeight();
    }

    @Override
    public boolean cacheImpl() {
        adView.loadAd();
        return true;
    }

    @Override
    public boolean isMediationInstance() {
        // Returning true tells the base class that this banner comes through a mediation source.
        return true;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        LogTool.v("ZAD:", "onAdLoaded: " + ad.toString());
        mediationInfo.updateInfoByMaxAd(ad);
        onAdLoadSucceed();
    }

    @Override
    public void onAdLoadFailed(String unitId, int errorCode) {
        LogTool.v("ZAD:", "onAdLoadFailed: " + unitId + " errorCode: " + errorCode);
        // The single String argument selects the base-class failure handler, not this callback, so
        // there is no recursion. For example, unit "abc" with code 204 produces "ApplovinMaxBanner
        // adLoadFailed: abc: 204".
        onAdLoadFailed(String.format("ApplovinMaxBanner adLoadFailed: %s: %d", unitId, errorCode));
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        LogTool.v("ZAD:", "onAdHidden: " + ad.toString());
        mediationInfo.updateInfoByMaxAd(ad);
        onAdClosed();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        LogTool.v("ZAD:", "onAdDisplayFailed: " + ad.toString() + " errorCocde: " + errorCode);
        mediationInfo.updateInfoByMaxAd(ad);
        onAdOpenFailed();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        LogTool.v("ZAD:", "onAdDisplayed: " + ad.toString());
        mediationInfo.updateInfoByMaxAd(ad);
        onAdOpened();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        LogTool.v("ZAD:", "onAdClicked: " + ad.toString());
        mediationInfo.updateInfoByMaxAd(ad);
        onAdClicked();
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        LogTool.v("ZAD:", "onAdExpanded: " + ad.toString());
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        LogTool.v("ZAD:", "onAdCollapsed: " + ad.toString());
    }
}
