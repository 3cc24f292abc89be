/*
 * Abstract app-open ad. Its constructor takes the same arguments as PartnerInstance.createAppOpen;
 * caching and showing come from AdInstance.
 */
package com.velsavan.ad.model.bo;

import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

public abstract class AppOpenInstance extends AdInstance {

    public AppOpenInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunit, listener);
    }
}
