/*
 * The base for tracking back ends. initWithModel stores the provider's settings, and subclasses
 * implement the event, purchase and level methods. getCommonParams builds the fields shared by
 * every event from the running app. isProduction reads the app-wide flag so a subclass can choose
 * between the model's beta and production settings.
 */
package com.velsavan.tracking.model.bo;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.velsavan.core.ZenApp;
import com.velsavan.tracking.model.po.TKEventRecorderModel;
import com.velsavan.tracking.model.po.TKProviderModel;

/**
 * A tracking provider: set up with a {@link TKProviderModel}, it records events.
 */
public abstract class TKProvider {

    private TKProviderModel model;

    public boolean initWithModel(@Nullable Context context, @NonNull TKProviderModel model) {
        this.model = model;
        // Always returns true here; context may be null and is not used.
        return true;
    }

    public TKProviderModel getModel() {
        return model;
    }

    public boolean isProduction() {
        // Read from the app on every call, not cached.
        return ZenApp.getInstance().getIsProduction();
    }

    /**
     * What every event carries: the app's id and version, the SDK version and the platform.
     */
    @NonNull
    public JsonObject getCommonParams() {
        ZenApp app = ZenApp.getInstance();
        JsonObject common = new JsonObject();
        common.addProperty("app_id", app.getPackageName());
        try {
            // The versionName from the package manager, e.g. "1.4.2" becomes app_version; if the
            // lookup throws, the key is simply left out.
            common.addProperty("app_version", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // own package: always found
        }
        // Each subclass supplies its own SDK version, so the same event carries a different
        // sdk_version per provider.
        common.addProperty("sdk_version", getSDKVersion());
        common.addProperty("platform", "android");
        return common;
    }

    public abstract boolean trackEvent(@NonNull TKEventRecorderModel model, @NonNull String eventName, @NonNull JsonObject params);

    public abstract boolean trackStandardPurchase(@NonNull TKEventRecorderModel model, float revenue, @NonNull String currency, @NonNull JsonObject params);

    public abstract boolean trackStandardLevelAchieved(@NonNull TKEventRecorderModel model, int level, @NonNull JsonObject params);

    /**
     * False by default; a subclass that overrides showDebugView should also return true here.
     */
    public boolean hasDebugView() {
        return false;
    }

    public void showDebugView(@NonNull Context context) {
    }

    @NonNull
    public abstract String getSDKVersion();

    @NonNull
    public abstract String getProviderName();
}
