package com.velsavan.ad.partner;

import com.velsavan.ad.adapter.admob.partner.PartnerInstanceAdmob;
import com.velsavan.ad.adapter.applovin.max.PartnerInstanceMax;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The partners of the loaded config.
 */
public class PartnerManager {

    private final String mediationProvider;
    private final List<PartnerInstance> partners = new CopyOnWriteArrayList<PartnerInstance>();

    public PartnerManager(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    /** The config's mediation partner. */
    public String getMediationProvider() {
        return mediationProvider;
    }

    public List<PartnerInstance> getPartners() {
        return partners;
    }

    /** Creates the partner of that name; null for a name no adapter has. */
    public PartnerInstance addPartner(String name) {
        PartnerInstance partner = "admob".equals(name) ? new PartnerInstanceAdmob() : "max".equals(name) ? new PartnerInstanceMax() : null;
        if (partner != null) {
            partners.add(partner);
        }
        return partner;
    }
}
