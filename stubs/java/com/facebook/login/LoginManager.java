// Stand-in for the Facebook SDK's LoginManager: logs in through StandInLoginActivity, result through CallbackManager; keeps the token in SharedPreferences.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoginStatusCallback;

import java.util.Collection;

/**
 * Login goes through StandInLoginActivity, which returns one fixed user, not the Facebook app or
 * web page; the token is kept in this class's own SharedPreferences file.
 */
public class LoginManager {

    public static final int REQUEST_CODE = 64206;

    private static final LoginManager instance = new LoginManager();

    private SharedPreferences preferences;

    public static LoginManager getInstance() {
        return instance;
    }

    private void keep(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("com.facebook.standin", Context.MODE_PRIVATE);
    }

    private void setAccessToken(AccessToken accessToken) {
        AccessToken.setCurrentAccessToken(accessToken);
        preferences.edit()
                .putString("token", accessToken == null ? null : accessToken.getToken())
                .putString("userId", accessToken == null ? null : accessToken.getUserId())
                .commit();
    }

    /**
     * Finds the token kept by an earlier login.
     */
    public void retrieveLoginStatus(Context context, LoginStatusCallback callback) {
        // Answers synchronously from the saved token, with no server check, unlike the SDK's
        // asynchronous lookup.
        keep(context);
        String token = preferences.getString("token", null);
        if (token == null) {
            callback.onFailure();
            return;
        }
        AccessToken.setCurrentAccessToken(new AccessToken(token, preferences.getString("userId", null)));
        callback.onCompleted(AccessToken.getCurrentAccessToken());
    }

    /**
     * An "error" extra -> onError; RESULT_OK with user id and token -> current token + onSuccess;
     * otherwise onCancel.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra(StandInLoginActivity.EXTRA_ERROR)) {
                    callback.onError(new FacebookException(data.getStringExtra(StandInLoginActivity.EXTRA_ERROR)));
                } else if (resultCode == Activity.RESULT_OK) {
                    setAccessToken(new AccessToken(data.getStringExtra(StandInLoginActivity.EXTRA_TOKEN), data.getStringExtra(StandInLoginActivity.EXTRA_USER_ID)));
                    callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * The permissions are ignored.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        keep(activity);
        activity.startActivityForResult(new Intent(activity, StandInLoginActivity.class), REQUEST_CODE);
    }

    public void logOut() {
        setAccessToken(null);
    }
}
