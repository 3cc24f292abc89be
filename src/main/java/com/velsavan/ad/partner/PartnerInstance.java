/*
 * Base for one ad network. init runs the subclass's initialize with a wrapped listener, which
 * records whether initialization succeeded before passing the result on. Each create method
 * answers null unless a subclass overrides it, so a caller must handle null for every ad type the
 * partner does not serve.
 */
package com.velsavan.ad.partner;

import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

/**
 * An ad network: initializes its SDK and creates the instances of its adunits; a create method
 * answers null for an adunit that the partner does not handle.
 */
public abstract class PartnerInstance {

    public interface OnInitializeListener {
        void onInitialized(boolean success);
    }

    /**
     * false until the init callback reports success; a callback reporting failure sets it back to
     * false.
     */
    private boolean initialized;

    public abstract String getSDKVersion();

    public abstract String getPartnerName();

    public abstract int getPriority();

    protected abstract boolean initialize(AdPartner partner, OnInitializeListener listener);

    public boolean isInitialized() {
        return initialized;
    }

    public void init(AdPartner partner, final OnInitializeListener listener) {
        // The wrapper sets initialized before the caller's listener runs, so isInitialized is
        // already current inside that listener.
        initialize(partner, new OnInitializeListener() {
            @Override
            public void onInitialized(boolean success) {
                initialized = success;
                listener.onInitialized(success);
            }
        });
    }

    /**
     * Default for partners without app-open ads.
     */
    public AdInstance createAppOpen(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        return null;
    }

    public AdInstance createInterstitial(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        return null;
    }

    public AdInstance createRewardedVideo(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        return null;
    }

    public AdInstance createBannerV2(Adunit adunit, AdInstanceListener listener) {
        return null;
    }
}
