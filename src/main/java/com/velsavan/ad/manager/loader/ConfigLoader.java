package com.velsavan.ad.manager.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velsavan.ad.common.LogTool;
import com.velsavan.core.ZenApp;
import com.velsavan.core.network.SimpleHTTP;

import java.io.InputStreamReader;

/**
 * Fetches ad configs off the main thread and keeps the last fetched one in the cache.
 */
public class ConfigLoader {

    public interface ConfigLoadCallback {
        /**
         * Called on the main thread. fromCache: adConfig is the copy kept in the cache that the
         * next start loads (just stored there after a fetch, or read from there); false for the
         * bundled config or a failure (adConfig null, errorMessage set).
         */
        void onConfigLoaded(JsonObject adConfig, boolean fromCache, String errorMessage);
    }

    public static final String PREFS = "zen_ad";
    private static final String CACHE_KEY = "ad_config";
    private static final String CONFIG_ASSET = "zen_ad_config.json";

    private final Context context = ZenApp.getInstance();
    private final SharedPreferences cache = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

    /**
     * The config at url (none when url is null); with fallback, else the cached copy, else the
     * bundled asset.
     */
    public void load(final String url, final boolean fallback, final ConfigLoadCallback callback) {
        ZenApp.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                JsonObject config = url == null ? null : parse(SimpleHTTP.getResponseFromUrl(url));
                if (config != null) {
                    cache.edit().putString(CACHE_KEY, config.toString()).apply();
                } else if (fallback) {
                    config = parse(cache.getString(CACHE_KEY, null));
                }
                final boolean fromCache = config != null;
                if (config == null && fallback) {
                    config = readAsset();
                }
                final JsonObject adConfig = config;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onConfigLoaded(adConfig, fromCache, adConfig == null ? "No ad config from " + url : null);
                    }
                });
            }
        });
    }

    private JsonObject readAsset() {
        try {
            return JsonParser.parseReader(new InputStreamReader(context.getAssets().open(CONFIG_ASSET), "UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            LogTool.e("ZAD:", "Read " + CONFIG_ASSET + " failed: " + e);
            return null;
        }
    }

    private static JsonObject parse(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }
}
