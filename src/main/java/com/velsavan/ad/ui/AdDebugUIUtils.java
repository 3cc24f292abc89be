/*
 * Builds one debug row per ad instance held by AdManager, going through AD_TYPES in order,
 * optionally limited to mediation instances.
 */
package com.velsavan.ad.ui;

import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.core.ui.listview.BasicInfoItem;
import com.velsavan.core.ui.listview.ListItem;

import java.util.ArrayList;
import java.util.List;

public class AdDebugUIUtils {

    /** One row per ad slot (adunit instance): type, id, partner, eCPM and state. */
    public static List<ListItem> buildAdSlotMenuList(boolean mediationOnly) {
        List<ListItem> items = new ArrayList<ListItem>();
        for (String type : AdManager.AD_TYPES) {
            for (AdInstance ad : AdManager.getInstance().getAdInstances(type)) {
                // With mediationOnly set, rows appear only for instances whose isMediationInstance
                // answers true.
                if (!mediationOnly || ad.isMediationInstance()) {
                    // Example: title "banner: u1", detail "admob, eCPM 1.5, LOADED".
                    items.add(new BasicInfoItem(type + ": " + ad.adunit.id, ad.adunit.partner + ", eCPM " + ad.adunit.ecpm + ", " + ad.getState()));
                }
            }
        }
        return items;
    }
}
