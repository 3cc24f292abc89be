package com.velsavan.tracking.provider.http;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

/**
 * One event to POST: its URL and its JSON body, fixed when the package is built.
 */
public class TKHTTPPackage {

    public final String url;
    public final String eventName;
    public final String body;

    public TKHTTPPackage(@NonNull String url, @NonNull String eventName, @NonNull JsonObject commonParams, @NonNull JsonObject params) {
        this.url = url;
        this.eventName = eventName;
        JsonObject json = new JsonObject();
        json.addProperty("event_name", eventName);
        json.add("common_params", commonParams);
        json.add("params", params);
        this.body = json.toString();
    }
}
