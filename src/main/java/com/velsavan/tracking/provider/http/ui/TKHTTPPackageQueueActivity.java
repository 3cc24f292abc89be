/*
 * A debug screen showing a snapshot of the tracking queue taken in onCreate, one row per waiting
 * package. Each row has the event name as its title and the URL and JSON body as its value; the
 * list is not refreshed while the screen is open.
 */
package com.velsavan.tracking.provider.http.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.velsavan.core.ui.ZenListViewAdapter;
import com.velsavan.core.ui.listview.BasicInfoItem;
import com.velsavan.core.ui.listview.ListItem;
import com.velsavan.tracking.provider.http.TKHTTPPackage;
import com.velsavan.tracking.provider.http.TKHTTPPackageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the HTTP packages still waiting to be sent.
 */
public class TKHTTPPackageQueueActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ListItem> items = new ArrayList<ListItem>();
        // getQueue is a read-only view, and iterating the copy-on-write list reads a snapshot, so
        // a send in progress does not disturb this loop.
        for (TKHTTPPackage httpPackage : TKHTTPPackageHandler.getInstance().getQueue()) {
            items.add(new BasicInfoItem(httpPackage.eventName, httpPackage.url + "\n" + httpPackage.body));
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ZenListViewAdapter(items, this));
        setContentView(listView);
    }
}
