/*
 * A debug screen listing the rows each login instance reports. onCreate builds the rows and
 * subscribes to EventBus. A LoginStatusChanged event, delivered on the main thread, rebuilds every
 * row from the current properties and redraws the list. onDestroy unsubscribes, and results of
 * activities started from here are forwarded to LoginManager.
 */
package com.velsavan.social.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.velsavan.core.ui.ZenListProperty;
import com.velsavan.core.ui.ZenListViewAdapter;
import com.velsavan.core.ui.listview.BasicInfoItem;
import com.velsavan.core.ui.listview.ButtonItem;
import com.velsavan.core.ui.listview.CheckBoxItem;
import com.velsavan.core.ui.listview.ListItem;
import com.velsavan.social.login.LoginEvents;
import com.velsavan.social.login.LoginInstance;
import com.velsavan.social.login.LoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists each login instance's debug properties; rebuilt when a login status changes.
 */
public class SocialDebugActivity extends Activity {

    private ZenListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ZenListViewAdapter(buildItems(), this);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        setContentView(listView);
        // Registered only after the adapter exists, so an event never arrives before there is a
        // list to refresh.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before teardown stops EventBus from holding on to and calling into a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChanged(LoginEvents.LoginStatusChanged event) {
        // The whole list is rebuilt instead of patching one row, so the event's instance is never
        // read.
        adapter.updateItems(buildItems());
        adapter.notifyDataSetChanged();
    }

    private List<ListItem> buildItems() {
        List<ListItem> items = new ArrayList<ListItem>();
        for (LoginInstance loginInstance : LoginManager.getInstance().getLoginInstances()) {
            for (ZenListProperty property : loginInstance.getDebugProperties()) {
                // The row type follows which fields are set. A non-null checked gives a checkbox
                // even when a callable is also set; otherwise a callable gives a button; otherwise
                // the row is plain info.
                if (property.checked != null) {
                    items.add(new CheckBoxItem(property.name, property.checked, property.callable));
                } else if (property.callable != null) {
                    // This activity is passed so that the button's callable receives it along with
                    // the clicked view.
                    items.add(new ButtonItem(property.name, property.value, property.buttonText, property.callable, this));
                } else {
                    items.add(new BasicInfoItem(property.name, property.value));
                }
            }
        }
        return items;
    }

    /**
     * A login started from this screen reports back here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, a login started from this screen would never see its result.
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
