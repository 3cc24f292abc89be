package com.velsavan.tracking.provider.http;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.safedk.android.utils.Logger;
import com.velsavan.core.ZenApp;
import com.velsavan.tracking.model.bo.TKProvider;
import com.velsavan.tracking.model.po.TKEventRecorderModel;
import com.velsavan.tracking.model.po.TKProviderModel;
import com.velsavan.tracking.provider.http.ui.TKHTTPPackageQueueActivity;

/**
 * The base for {@link TKProvider} with HTTP APIs as interface.
 *
 */
public abstract class TKProviderHTTP extends TKProvider {

    @NonNull
    @Override
    public abstract String getProviderName();

    /**
     * Non public constructor
     */
    protected TKProviderHTTP() {

    }

    /**
     * Runs the base setup first, then initialises the shared package handler; it always reports
     * success. Every HTTP provider that initialises calls initHandler on the same singleton.
     */
    @Override
    public boolean initWithModel(@Nullable Context context, @NonNull TKProviderModel model) {
        super.initWithModel(context, model);
        TKHTTPPackageHandler.getInstance().initHandler();
        return true;
    }

    /**
     * This method will return the target URL. The actual implementation is depending on
     * the isProduction() method and getModel().betaUrl and getModel().prodUrl properties.
     *
     * @return The HTTP URL prefix
     */
    public String getUrl() {
        // The URL is chosen on each call, so a change in isProduction() applies from the next
        // event on.
        if (isProduction()) {

            return getModel().prodUrl;
        } else {

            return getModel().betaUrl;
        }
    }

    @Override
    public boolean hasDebugView() {
        return true;
    }

    @Override
    public void showDebugView(@NonNull Context context) {
        startActivitySafely(context, new Intent(context, TKHTTPPackageQueueActivity.class));
    }

    @NonNull
    @Override
    public String getSDKVersion() {
        return ZenApp.getSdkVersion();
    }

    /**
     * Send an event via HTTP request.
     *
     * @param eventName The event name
     * @param params    The event parameters
     */
    protected void sendHTTPEvent(@NonNull String eventName, @NonNull JsonObject params) {
        // The URL and common params are captured now, when the package is built, not when it is
        // later sent.
        TKHTTPPackage httpPackage = new TKHTTPPackage(getUrl(), eventName, getCommonParams(), params);

        TKHTTPPackageHandler handler = TKHTTPPackageHandler.getInstance();
        // The package is only queued here, so a true result from the track methods means queued,
        // not delivered.
        handler.addPackage(httpPackage);
    }

    @Override
    public boolean trackEvent(@NonNull TKEventRecorderModel model, @NonNull final String eventName, @NonNull final JsonObject params) {
        sendHTTPEvent(eventName, params);
        return true;
    }

    @Override
    public boolean trackStandardPurchase(@NonNull TKEventRecorderModel model, float revenue, @NonNull String currency, @NonNull JsonObject params) {
        // Copies the params so the caller's object is left unchanged. addProperty replaces any
        // "revenue" or "currency" key the caller already set.
        JsonObject newParams = params.deepCopy();
        newParams.addProperty("revenue", revenue);
        newParams.addProperty("currency", currency);
        sendHTTPEvent("purchase", newParams);
        return true;
    }

    @Override
    public boolean trackStandardLevelAchieved(@NonNull TKEventRecorderModel model, int level, @NonNull JsonObject params) {
        // Copies the params for the same reason; a caller "level" key is replaced by the argument.
        JsonObject newParams = params.deepCopy();
        newParams.addProperty("level", level);
        sendHTTPEvent("level_achieved", newParams);
        return true;
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null){
            return;
        }
        context.startActivity(intent);
    }
}
