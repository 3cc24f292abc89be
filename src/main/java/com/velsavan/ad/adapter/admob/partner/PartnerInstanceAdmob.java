/*
 * Registers AdMob as an ad partner. initialize starts the Mobile Ads SDK on the main activity,
 * puts the configured test device ids into its request configuration, and reports success at once.
 * Each create method is a guarded factory. It returns null unless the ad unit and listener are
 * present and the unit's partner field equals the name from getPartnerName, so units meant for
 * other networks are skipped. Otherwise it returns the AdMob instance for that ad format.
 */
package com.velsavan.ad.adapter.admob.partner;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.adapter.admob.appopen.AdmobAppOpenInstance;
import com.velsavan.ad.adapter.admob.banner.AdMobBannerInstanceV2;
import com.velsavan.ad.adapter.admob.interstitial.AdMobInterInstance;
import com.velsavan.ad.adapter.admob.rewardedvideo.AdMobRVInstance;
import com.velsavan.ad.manager.AdConfigManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.PartnerInstance;
import com.velsavan.core.util.Utils;

import java.util.List;

public class PartnerInstanceAdmob extends PartnerInstance {

    @Override
    public String getSDKVersion() {
        // Any exception from the version lookup yields an empty string rather than reaching the
        // caller.
        try {
            return MobileAds.getVersionString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected boolean initialize(AdPartner partner, OnInitializeListener listener) {
        MobileAds.initialize(AdManager.getInstance().getActivity());

        List<String> testDeviceList = AdConfigManager.getInstance().getTestDeviceList();
        // On an emulator, one fixed id joins the configured list, so requests from the emulator
        // are also treated as coming from a test device.
        if (Utils.isEmulator())
            testDeviceList.add("B3EEABB8EE11C2BE770B684D95219ECB");

        RequestConfiguration configuration = MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(testDeviceList).build();
        MobileAds.setRequestConfiguration(configuration);

        // Success is reported straight away, without waiting for the SDK to finish starting, and
        // the method returns true in every case.
        if (listener != null)
            listener.onInitialized(true);

        return true;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public AdInstance createAppOpen(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        // Calling equals on the partner name means a null adunit.partner simply fails the match
        // instead of throwing.
        if (adunit == null || listener == null || !getPartnerName().equals(adunit.partner))
            return null;
        return new AdmobAppOpenInstance(adunit, listener, adunitGroup);
    }

    @Override
    public AdInstance createInterstitial(Adunit adunit, AdInstanceListener listener, final AdunitGroup adunitGroup) {
        if (adunit == null || listener == null || !getPartnerName().equals(adunit.partner))
            return null;
        return new AdMobInterInstance(adunit, listener, adunitGroup);
    }

    @Override
    public AdInstance createRewardedVideo(Adunit adunit, AdInstanceListener listener, final AdunitGroup adunitGroup) {
        if (adunit == null || listener == null || !getPartnerName().equals(adunit.partner))
            return null;
        return new AdMobRVInstance(adunit, listener, adunitGroup);
    }

    @Override
    public AdInstance createBannerV2(Adunit adunit, AdInstanceListener listener) {
        if (adunit == null || listener == null || !getPartnerName().equals(adunit.partner))
            return null;
        return new AdMobBannerInstanceV2(adunit, listener);
    }

    @Override
    public String getPartnerName() {
        return "admob";
    }
}
