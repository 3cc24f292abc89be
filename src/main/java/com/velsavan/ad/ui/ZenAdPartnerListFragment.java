/*
 * Inflates a title and a list and fills them from getTitle and buildItems. Subclasses override
 * those two methods to show other content in the same layout. The rows are built once, when the
 * view is created, so later changes in the partners appear only when the view is created again.
 */
package com.velsavan.ad.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velsavan.ad.AdManager;
import com.velsavan.ad.R;
import com.velsavan.ad.partner.PartnerInstance;
import com.velsavan.core.ui.ZenListViewAdapter;
import com.velsavan.core.ui.listview.BasicInfoItem;
import com.velsavan.core.ui.listview.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug page: each partner with its SDK version and whether it is initialized.
 */
public class ZenAdPartnerListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zen_ad_config, container, false);
        ((TextView) view.findViewById(R.id.ad_config_title)).setText(getTitle());
        ((ListView) view.findViewById(R.id.config_items)).setAdapter(new ZenListViewAdapter(buildItems(), getContext()));
        return view;
    }

    /**
     * Overridden by subclasses to rename the page.
     */
    protected String getTitle() {
        return "Partners";
    }

    /**
     * Example row: "admob" with "SDK 22.0, initialized: true"; the version is whatever
     * getSDKVersion returns.
     */
    protected List<ListItem> buildItems() {
        List<ListItem> items = new ArrayList<ListItem>();
        for (PartnerInstance partner : AdManager.getInstance().getPartnerManager().getPartners()) {
            items.add(new BasicInfoItem(partner.getPartnerName(), "SDK " + partner.getSDKVersion() + ", initialized: " + partner.isInitialized()));
        }
        return items;
    }
}
