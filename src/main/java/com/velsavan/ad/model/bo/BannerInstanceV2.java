package com.velsavan.ad.model.bo;

import android.view.View;

import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.po.Adunit;

/**
 * A banner: its view is put on the screen by the banner manager, not shown through show().
 */
public abstract class BannerInstanceV2 extends AdInstance {

    public BannerInstanceV2(Adunit adunit, AdInstanceListener listener) {
        super(adunit, listener);
    }

    public abstract View getBanner();

    /** Height of the banner view in pixels. */
    public abstract float getBannerHeight();

    /** The configured banner width. */
    protected int getAdSizeBannerWidth() {
        return AdManager.getInstance().getBannerManager().getWidth();
    }

    /** The configured banner height. */
    protected int getAdSizeBannerHeight() {
        return AdManager.getInstance().getBannerManager().getHeight();
    }

    @Override
    protected boolean showImpl() {
        return false;
    }
}
