// Stand-in for the Facebook SDK's GraphRequest: answers from an in-memory graph (token + path -> JSON) that only putGraphData fills.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private static final Map<String, JSONObject> graph = new HashMap<String, JSONObject>();

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /**
     * What the graph answers to a request on graphPath made with token.
     */
    public static void putGraphData(String token, String graphPath, JSONObject json) {
        graph.put(token + graphPath, json);
    }

    /**
     * Answers on the main thread; an error for a missing or other token or an unknown path.
     */
    public void executeAsync() {
        final JSONObject json = accessToken == null ? null : graph.get(accessToken.getToken() + graphPath);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(json == null
                        ? new GraphResponse(null, new FacebookRequestError("Invalid token or unknown path " + graphPath))
                        : new GraphResponse(json, null));
            }
        });
    }
}
