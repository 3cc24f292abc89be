package com.velsavan.ad.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velsavan.ad.manager.loader.ConfigLoader;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.core.ZenApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad config in use, and where it comes from.
 */
public class AdConfigManager {

    private static final String DISABLE_LOAD_FROM_SERVER = "disable_load_config_from_server";
    private static final AdConfigManager instance = new AdConfigManager();

    private volatile JsonObject adConfig = new JsonObject();

    public static AdConfigManager getInstance() {
        return instance;
    }

    /**
     * The config server's config unless loading from it is disabled; else, or when it fails, the
     * cached copy, else the bundled one. The callback runs on the main thread.
     */
    public void loadAdConfig(final ConfigLoader.ConfigLoadCallback callback) {
        String url = getDisableLoadConfigFromServer() ? null : ZenApp.getInstance().getSetting("adConfigUrl");
        new ConfigLoader().load(url, true, new ConfigLoader.ConfigLoadCallback() {
            @Override
            public void onConfigLoaded(JsonObject config, boolean fromCache, String errorMessage) {
                if (config != null) {
                    adConfig = config;
                }
                callback.onConfigLoaded(config, fromCache, errorMessage);
            }
        });
    }

    /** Fetches the config picked in the debug view into the cache, for the next start. */
    public void getAdConfigByConfigInfo(AdConfigListLoader.ConfigInfo configInfo, ConfigLoader.ConfigLoadCallback callback) {
        new ConfigLoader().load(configInfo.url, false, callback);
    }

    public boolean getDisableLoadConfigFromServer() {
        return prefs().getBoolean(DISABLE_LOAD_FROM_SERVER, false);
    }

    public void setDisableLoadConfigFromServer(boolean disable) {
        prefs().edit().putBoolean(DISABLE_LOAD_FROM_SERVER, disable).apply();
    }

    /** Lists are new on each call, empty before a config is loaded. */
    public List<String> getTestDeviceList() {
        return list("test_devices", String[].class);
    }

    public List<AdPartner> getPartners() {
        return list("partners", AdPartner[].class);
    }

    public List<AdunitGroup> getAdunitGroups() {
        return list("adunit_groups", AdunitGroup[].class);
    }

    public String getMediationProvider() {
        return adConfig.has("mediation_provider") ? adConfig.get("mediation_provider").getAsString() : null;
    }

    /** full_width, width and height (dp) of banners. */
    public JsonObject getBannerConfig() {
        return adConfig.getAsJsonObject("banner");
    }

    private <T> List<T> list(String key, Class<T[]> type) {
        T[] items = new Gson().fromJson(adConfig.get(key), type);
        return items == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(items));
    }

    private static SharedPreferences prefs() {
        return ZenApp.getInstance().getSharedPreferences(ConfigLoader.PREFS, Context.MODE_PRIVATE);
    }
}
