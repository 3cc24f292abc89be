/*
 * The contract each login platform meets for LoginManager: init with its config section, login,
 * logout and status queries, debug rows for SocialDebugActivity, activity results forwarded to it,
 * and an SnsBase for user and friend data.
 */
package com.velsavan.social.login;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.velsavan.core.ui.ZenListProperty;
import com.velsavan.social.SocialConstant;

import java.util.List;

/**
 * One login platform, created by LoginManager from its entry in login_config.
 */
public interface LoginInstance {

    void init(Activity activity, JsonObject config);

    void login(SocialCallback socialCallback, Activity activity);

    void logout();

    SocialConstant.LoginPlatform getPlatform();

    boolean isLoggedIn();

    String getUserId();

    String getLoginData();

    List<ZenListProperty> getDebugProperties();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    SnsBase getSns();
}
