/*
 * A single shared login module. init reads login_config once, builds an instance for each
 * supported platform key found there, and stores it under its platform code in insertion order.
 * Every public call looks up its instance through find, which logs and yields null before init or
 * for a code that is not configured. In that case the call does nothing, or returns false or null.
 * Activity results go to all instances.
 */
package com.velsavan.social.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velsavan.core.ZenApp;
import com.velsavan.social.common.LogTool;
import com.velsavan.social.global.platform.LoginFacebook;
import com.velsavan.social.module.SocialModule;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The login module: creates the login instances that login_config of social_config.json names and
 * routes each call to the instance of its platform code. Calls before init do nothing.
 */
public class LoginManager extends SocialModule {

    private static final LoginManager instance = new LoginManager();

    /**
     * A LinkedHashMap keeps insertion order, so getLoginInstances and onActivityResult visit the
     * platforms in the order they were added. A second instance with the same code would replace
     * the first.
     */
    private final Map<Integer, LoginInstance> loginInstances = new LinkedHashMap<Integer, LoginInstance>();

    public static LoginManager getInstance() {
        return instance;
    }

    public void init(Activity activity, boolean debug) {
        // A second call is logged and ignored, so the instances are built only once.
        if (isInitialized()) {
            LogTool.e("ZSOCIAL:", "LoginManager: skip duplicated initialization.");
            return;
        }
        super.init(activity);
        // Parses the module config and takes its login_config object; each platform key inside
        // that object selects one instance.
        JsonObject loginConfig = JsonParser.parseString(loadConfig(false)).getAsJsonObject().getAsJsonObject("login_config");
        // Only the facebook key is recognised; any other key in login_config is ignored.
        if (loginConfig.has("facebook")) {
            LoginInstance facebook = new LoginFacebook();
            facebook.init(activity, loginConfig.getAsJsonObject("facebook"));
            // Keyed by the code of the platform the instance reports, which is the code callers
            // pass to every lookup below.
            loginInstances.put(facebook.getPlatform().code, facebook);
        }
    }

    public SharedPreferences getSocialPreferences() {
        // Opens the private preferences file "zsocial" from the app context, not from the
        // activity.
        return ZenApp.getInstance().getSharedPreferences("zsocial", Context.MODE_PRIVATE);
    }

    public Collection<LoginInstance> getLoginInstances() {
        // A live view of the map's values, not a copy.
        return loginInstances.values();
    }

    /**
     * The instance for a platform code, or null (logged) before init or for a platform not configured.
     */
    private LoginInstance find(int platformCode) {
        // Checking isInitialized first keeps lookups empty before init. The log then tells which
        // case caused the null; e.g. an unconfigured code 2002 after init logs "Login platform
        // 2002 not supported."
        LoginInstance loginInstance = isInitialized() ? loginInstances.get(platformCode) : null;
        if (loginInstance == null) {
            LogTool.e("ZSOCIAL:", isInitialized() ? "Login platform " + platformCode + " not supported." : "LoginManager not yet initialized.");
        }
        return loginInstance;
    }

    public boolean isSupport(int platformCode) {
        // Also logs, as a side effect, when the platform is missing.
        return find(platformCode) != null;
    }

    public void login(int platformCode, SocialCallback callback, Activity activity) {
        LoginInstance loginInstance = find(platformCode);
        if (loginInstance != null) {
            loginInstance.login(callback, activity);
        }
    }

    public boolean isLoggedIn(int platformCode) {
        LoginInstance loginInstance = find(platformCode);
        // False both for a missing platform and for a user who is not logged in.
        return loginInstance != null && loginInstance.isLoggedIn();
    }

    public void logout(int platformCode) {
        LoginInstance loginInstance = find(platformCode);
        if (loginInstance != null) {
            loginInstance.logout();
        }
    }

    public String getUserId(int platformCode) {
        LoginInstance loginInstance = find(platformCode);
        // Null both when the platform is missing and when the instance itself returns null.
        return loginInstance == null ? null : loginInstance.getUserId();
    }

    public String getLoginData(int platformCode) {
        LoginInstance loginInstance = find(platformCode);
        return loginInstance == null ? null : loginInstance.getLoginData();
    }

    public void getUserInfo(int platformCode, SocialCallback callback) {
        LoginInstance loginInstance = find(platformCode);
        if (loginInstance != null) {
            // The callback only fires through an existing instance; for a missing platform the
            // caller is never called back.
            loginInstance.getSns().getUserInfo(callback);
        }
    }

    public void getFriendsInfo(int platformCode, SocialCallback callback) {
        LoginInstance loginInstance = find(platformCode);
        if (loginInstance != null) {
            loginInstance.getSns().getFriendsInfo(callback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every instance sees every result and must ignore request codes it did not start. Before
        // init the map is empty, so nothing runs.
        for (LoginInstance loginInstance : loginInstances.values()) {
            loginInstance.onActivityResult(requestCode, resultCode, data);
        }
    }
}
