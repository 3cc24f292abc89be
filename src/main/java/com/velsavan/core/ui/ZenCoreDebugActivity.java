/*
 * Builds the rows once, in onCreate: first the SDK version, then, for each registered module, a
 * button row followed by one row per validation issue. Each module's validateModule runs every
 * time the activity is created. The list fills the whole screen.
 */
package com.velsavan.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velsavan.core.ZenApp;
import com.velsavan.core.ZenModule;
import com.velsavan.core.ZenModuleManager;
import com.velsavan.core.ui.listview.BasicInfoItem;
import com.velsavan.core.ui.listview.ButtonItem;
import com.velsavan.core.ui.listview.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every registered module with its version and validation issues, and opens its debug view.
 */
public class ZenCoreDebugActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ListItem> items = new ArrayList<ListItem>();
        items.add(new BasicInfoItem("Zen SDK", ZenApp.getSdkVersion()));
        for (final ZenModule module : ZenModuleManager.getInstance().getModules()) {
            // The class's simple name labels both the button row and its issue rows.
            String name = module.getClass().getSimpleName();
            items.add(new ButtonItem(name + " " + module.getModuleVersion(), "Debug View", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each button is bound to the module of its own loop pass.
                    module.showDebugView();
                }
            }));
            for (String issue : module.validateModule().getIssues()) {
                items.add(new BasicInfoItem(name + " issue", issue));
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ZenListViewAdapter(items, this));
        setContentView(listView);
    }
}
