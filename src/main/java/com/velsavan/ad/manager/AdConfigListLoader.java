/*
 * Fetches the config list on the given executor from the adConfigListUrl setting. Gson parses the
 * JSON array into ConfigInfo entries, and each entry's url is resolved against the list URL. The
 * listener then gets the list, or an error text, on the executor's thread.
 */
package com.velsavan.ad.manager;

import com.google.gson.Gson;
import com.velsavan.core.ZenApp;
import com.velsavan.core.network.SimpleHTTP;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Loads the admin list of ad configs (experiment and ad group) from the config server.
 */
public class AdConfigListLoader {

    public static class ConfigInfo {
        public String experiment_name;
        public String adgroup_name;
        /** Where the config is; relative to the list's URL on the server. */
        public String url;
    }

    public interface OnConfigListLoadedListener {
        void onError(String s);

        void onConfigListLoaded(List<ConfigInfo> list);
    }

    private final ExecutorService executorService;

    public AdConfigListLoader(ExecutorService executorService) {
        this.executorService = executorService;
    }

    /** Answers on the executor's thread. */
    public void loadAdminConfigList(final OnConfigListLoadedListener listener) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                String listUrl = ZenApp.getInstance().getSetting("adConfigListUrl");
                try {
                    // Any failure in fetching, parsing or resolving goes to onError with the
                    // exception text, and no list is delivered.
                    ConfigInfo[] infos = new Gson().fromJson(SimpleHTTP.getResponseFromUrl(listUrl), ConfigInfo[].class);
                    for (ConfigInfo info : infos) {
                        // A relative url resolves against the list URL: with the list at
                        // /cfg/list.json, "exp1.json" becomes /cfg/exp1.json, and an absolute url
                        // is kept as it is.
                        info.url = new URL(new URL(listUrl), info.url).toString();
                    }
                    // Arrays.asList gives a fixed-size list backed by the array.
                    listener.onConfigListLoaded(Arrays.asList(infos));
                } catch (Exception e) {
                    listener.onError("Load config list from " + listUrl + " failed: " + e);
                }
            }
        });
    }
}
