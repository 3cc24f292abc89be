/*
 * Reuses the partner list page's layout and overrides its title and rows to list each configured
 * adunit, group by group.
 */
package com.velsavan.ad.ui;

import com.velsavan.ad.manager.AdConfigManager;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.core.ui.listview.BasicInfoItem;
import com.velsavan.core.ui.listview.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug page: each configured adunit with its partner and eCPM floor.
 */
public class ZenAdFloorsDebuggerFragment extends ZenAdPartnerListFragment {

    @Override
    protected String getTitle() {
        return "AdFloors Debugger";
    }

    @Override
    protected List<ListItem> buildItems() {
        List<ListItem> items = new ArrayList<ListItem>();
        for (AdunitGroup group : AdConfigManager.getInstance().getAdunitGroups()) {
            for (Adunit adunit : group.adunits) {
                // Example: "interstitial: u7" with "max, eCPM floor 2.0".
                items.add(new BasicInfoItem(group.type + ": " + adunit.id, adunit.partner + ", eCPM floor " + adunit.ecpm));
            }
        }
        return items;
    }
}
