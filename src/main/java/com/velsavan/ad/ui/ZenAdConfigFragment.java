/*
 * Builds the ad debug screen as a list of rows (navigation buttons, info rows, a checkbox and
 * per-slot ad items) and shows it in a ListView through ZenListViewAdapter. onViewCreated builds
 * the rows and installs the adapter, and every row click is handed to the row at that position.
 * The list is rebuilt on any start after the first and whenever a RefreshDebugViewMessage arrives;
 * messages only arrive between onStart and onStop, when the fragment is registered with EventBus.
 * Outside production, an extra button loads the admin config list off the main thread, shows it as
 * a pick dialog, and fetches the chosen config.
 */
package com.velsavan.ad.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.google.gson.JsonObject;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.R;
import com.velsavan.ad.common.LogTool;
import com.velsavan.ad.manager.AdConfigListLoader;
import com.velsavan.ad.manager.AdConfigManager;
import com.velsavan.ad.manager.loader.ConfigLoader;
import com.velsavan.ad.message.RefreshDebugViewMessage;
import com.velsavan.ad.ui.items.DebugInfoItem;
import com.velsavan.core.ZenApp;
import com.velsavan.core.ui.ZenCallable;
import com.velsavan.core.ui.ZenCoreDebugActivity;
import com.velsavan.core.ui.ZenListViewAdapter;
import com.velsavan.core.ui.listview.BasicInfoItem;
import com.velsavan.core.ui.listview.ButtonItem;
import com.velsavan.core.ui.listview.CheckBoxItem;
import com.velsavan.core.ui.listview.ListItem;
import com.velsavan.core.util.AlertDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZenAdConfigFragment extends Fragment {

    private ListView listView;
    ZenListViewAdapter adapter;
    /**
     * Replaced by each buildItems call; the row click listener reads this field, so after a
     * refresh clicked positions map onto the newest list, which must match what the adapter shows.
     */
    private List<ListItem> items;
    /**
     * Lets the first onStart skip a rebuild, because onViewCreated has just built the list; every
     * later onStart rebuilds.
     */
    private boolean firstStart = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
            return inflater.inflate(R.layout.fragment_zen_ad_config, null);
    }

    /**
     * Returns a new list and also stores it in items, so callers must hand the result to the
     * adapter to keep the two in step. Order is fixed rows, then the non-production rows, then the
     * ad slot rows from AdDebugUIUtils appended at the end.
     */
    List<ListItem> buildItems() {
        items = new ArrayList<ListItem>();
        items.add(new ButtonItem("Partners", "Open", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(view).navigate(R.id.fragment_zen_ad_partnerlist);
            }
        }));
        // The provider text is read once here, so it only changes on screen after a rebuild.
        items.add(new BasicInfoItem("Mediation Provider", AdManager.getInstance().getPartnerManager().getMediationProvider()));
        items.add(new DebugInfoItem());
        items.add(new ButtonItem("AdFloors Debugger", "Open", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(view).navigate(R.id.fragment_zen_ad_floors_debugger);
            }
        }));
        // call casts arg0 to View and arg1 to Activity, so the item must invoke it with those
        // types or a ClassCastException is thrown.
        items.add(new ButtonItem("Core Menu", "Core Debug View", "Open", new ZenCallable() {
            @Override
            public Object call(Object arg0, Object arg1) throws Exception {
                return openCoreMenu((View)arg0, (Activity)arg1);
            }

            // Ignores its parameters and starts the activity from the fragment's own
            // getActivity().
            public Object openCoreMenu(View view, Activity activity ) throws Exception {
                // Launch the core debug UI
                Intent intent = new Intent(getActivity(), ZenCoreDebugActivity.class);
                getActivity().startActivity(intent);
                return null;
            }
        }, getActivity()));

        // The server-load checkbox and the config selector rows exist only when AdManager reports
        // a non-production build.
        if (!AdManager.getInstance().isProduction()) {
            items.add(
                    new CheckBoxItem("disableLoadConfigFromServer", AdConfigManager.getInstance().getDisableLoadConfigFromServer(), new ZenCallable() {
                        @Override
                        public Object call(Object arg0, Object arg1) throws Exception {
                            return setDisableLoadConfig((View)arg0, (Boolean)arg1);
                        }

                        public Object setDisableLoadConfig(View view, Boolean enabled) throws Exception {
                            AdConfigManager.getInstance().setDisableLoadConfigFromServer(enabled);
                            return null;
                        }
                    }));
            items.add(new ButtonItem("Config Selector", "Load and change config manually", "Load", new ZenCallable() {
                @Override
                public Object call(Object arg0, Object arg1) throws Exception {
                    return openConfigSelector((View)arg0, (Activity)arg1);
                }

                public Object openConfigSelector(View view, Activity activity) throws Exception {

                    // A new loader is made on every press and runs on AdManager's executor, so
                    // both callbacks may arrive off the main thread and each one posts its work to
                    // the activity's UI thread.
                    AdConfigListLoader adConfigListLoader = new AdConfigListLoader(AdManager.getInstance().getExecutorService());
                    AdConfigListLoader.OnConfigListLoadedListener listener = new AdConfigListLoader.OnConfigListLoadedListener() {
                        @Override
                        public void onError(String s) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialogUtil.toastMessage(s, activity);
                                }
                            });
                        }

                        @Override
                        public void onConfigListLoaded(List<AdConfigListLoader.ConfigInfo> list) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each label is experiment name and adgroup name joined by a
                                    // colon, e.g. experiment "exp1" and adgroup "g2" give
                                    // "exp1:g2"; label index i matches list index i.
                                    String[] list_choice = new String[list.size()];
                                    for (int i=0; i<list.size(); i++) {
                                        AdConfigListLoader.ConfigInfo configInfo = list.get(i);
                                        list_choice[i] = configInfo.experiment_name + ":" + configInfo.adgroup_name;
                                    }
                                    AlertDialog.Builder singleChoiceDialog =
                                            new AlertDialog.Builder(activity, com.velsavan.core.R.style.Theme_AppCompat_Dialog);
                                    singleChoiceDialog.setTitle("Pick a config:");
                                    singleChoiceDialog.setItems(list_choice, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Checks the tapped index against the list size before
                                            // get, and logs instead of throwing when it is out of
                                            // range.
                                            if (list.size() > which) {
                                                AdConfigListLoader.ConfigInfo configInfo = list.get(which);
                                                AdConfigManager.getInstance().getAdConfigByConfigInfo(configInfo, new ConfigLoader.ConfigLoadCallback() {
                                                    @Override
                                                    public void onConfigLoaded(JsonObject adConfig, boolean fromCache, String errorMessage) {
                                                        // A toast is shown only when the result is flagged
                                                        // fromCache; any other outcome shows nothing.
                                                        if (fromCache) {
                                                            AlertDialogUtil.toastMessage("ad config update successfully, restart app to activate!", activity);
                                                        }
                                                    }
                                                });
                                            } else {
                                                LogTool.e("ZAD:","Selected config index out of range.");
                                            }
                                        }
                                    });
                                    singleChoiceDialog.show();
                                }
                            });
                        }};
                    // Starts the asynchronous load; the method returns null at once and the dialog
                    // appears later from the listener.
                    adConfigListLoader.loadAdminConfigList(listener);

                    return null;
                }
            },  getActivity()));
        }
        List<ListItem> adSlotsItems = AdDebugUIUtils.buildAdSlotMenuList(false);
        items.addAll(adSlotsItems);

        return items;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tv = getView().findViewById(R.id.ad_config_title);
        // The title combines the SDK version and the ad channel, e.g. "Debug Config View: 1.0 -
        // store".
        tv.setText(
                String.format("Debug Config View: %s - %s",
                        ZenApp.getSdkVersion(), AdManager.getInstance().getChannel()));

        listView = getView().findViewById(R.id.config_items);
        // buildItems also sets items here, which the click listener below depends on.
        adapter = new ZenListViewAdapter(buildItems(), getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                Log.i("ZAD:", "itemclicked:" + position + ":" + items.get(position).toString());
                // Hands the click to the row itself with the context and the row's view; rows
                // decide what a click does.
                items.get(position).onItemClick(getContext(), v);
            }
        });
    }

    /**
     * Rebuilds every row rather than patching them, then tells the adapter to redraw.
     */
    private void refreshItems() {
        adapter.updateItems(buildItems());
        adapter.notifyDataSetChanged();
    }

    /**
     * MAIN thread mode makes EventBus deliver on the main thread, which the adapter update needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDebugView(RefreshDebugViewMessage msg){
        refreshItems();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop; any exception is ignored, so a
        // failed registration only means refresh messages are not received.
        try {
            EventBus.getDefault().register(this);
        }catch (Exception e){
            // ignore
        }
        if (firstStart) {
            // Items were already built in onViewCreated()
            firstStart = false;
        }
        else {
            // Rebuilds so state changed while the fragment was stopped is shown.
            refreshItems();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Stops refresh messages while the fragment is not started; exceptions are ignored as
            // in onStart.
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            // ignore
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
