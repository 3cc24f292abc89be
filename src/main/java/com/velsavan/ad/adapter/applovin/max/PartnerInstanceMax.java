/*
 * Adapts the AppLovin SDK to PartnerInstance. initialize starts the SDK with the init activity and
 * reports success when the SDK finishes. createBannerV2 builds a banner instance only for adunits
 * whose partner is "max".
 */
package com.velsavan.ad.adapter.applovin.max;

import com.applovin.sdk.AppLovinSdk;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.partner.PartnerInstance;

/**
 * AppLovin MAX: banners only.
 */
public class PartnerInstanceMax extends PartnerInstance {

    @Override
    public String getSDKVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    protected boolean initialize(AdPartner partner, final OnInitializeListener listener) {
        AppLovinSdk.initializeSdk(AdManager.getInstance().getActivity(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized() {
                listener.onInitialized(true);
            }
        });
        // True means the start was requested; the listener later gets success, and this code never
        // reports failure.
        return true;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public AdInstance createBannerV2(Adunit adunit, AdInstanceListener listener) {
        // Returns null for a missing adunit or listener, or for another partner's adunit, so
        // AdManager skips the result.
        if (adunit == null || listener == null || !getPartnerName().equals(adunit.partner))
            return null;
        return new ApplovinMaxBannerInstance(adunit, listener);
    }

    @Override
    public String getPartnerName() {
        return "max";
    }
}
