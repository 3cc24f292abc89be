package com.velsavan.ad.ui.items;

import com.velsavan.ad.AdManager;
import com.velsavan.core.ui.listview.ListItem;

/**
 * The ad state (AdManager.getAdInfo) as one row.
 */
public class DebugInfoItem extends ListItem {

    public DebugInfoItem() {
        super("Debug Info", AdManager.getInstance().getAdInfo());
    }
}
