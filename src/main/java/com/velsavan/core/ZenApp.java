/*
 * Sets a static instance in onCreate, which getInstance returns; it is null before then. Settings
 * are read once from an asset; if reading fails they stay an empty object, so every getSetting
 * call answers null. The shared executor is a cached pool that creates threads on demand and
 * reuses idle ones. Activity results are forwarded to each module registered with
 * ZenModuleManager, in registration order.
 */
package com.velsavan.core;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: reads the settings asset and hands activity results to the registered modules.
 */
public class ZenApp extends Application {

    private static final String SDK_VERSION = "1.0.0";
    private static ZenApp instance;

    private final ExecutorService executorService = Executors.newCachedThreadPool();
    private JsonObject settings = new JsonObject();

    public static ZenApp getInstance() {
        return instance;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            settings = JsonParser.parseReader(new InputStreamReader(getAssets().open("zen_settings.json"), "UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            LogTool.e("ZEN:", "Read zen_settings.json failed: %s", e.getMessage());
        }
    }

    public String getSetting(String key) {
        // null for a key absent from the settings.
        return settings.has(key) ? settings.get(key).getAsString() : null;
    }

    public boolean getIsProduction() {
        // parseBoolean answers true only for "true" in any letter case; a missing setting gives
        // false.
        return Boolean.parseBoolean(getSetting("isProduction"));
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ZenModule module : ZenModuleManager.getInstance().getModules()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }
}
