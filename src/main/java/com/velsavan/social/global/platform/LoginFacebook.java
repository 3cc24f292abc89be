/*
 * Connects the Facebook SDK login to the app's LoginInstance and SnsBase interfaces. init must run
 * first: it builds the CallbackManager, reads the config, asks the SDK to restore an earlier
 * session and registers this object as the login result receiver. login stores the caller's
 * SocialCallback and starts the SDK login. The results come back through onActivityResult into
 * onSuccess, onCancel or onError, which answer that stored callback. Login state combines a
 * shared-preference flag with the SDK's current token. getUserInfo and getFriendsInfo query Graph
 * endpoints, or for friends a server endpoint first, and always answer with a JSON string holding
 * either "data" or "error".
 */
package com.velsavan.social.global.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.LoginStatusCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velsavan.core.LogTool;
import com.velsavan.core.ZenApp;
import com.velsavan.core.network.SimpleHTTP;
import com.velsavan.core.ui.ZenCallable;
import com.velsavan.core.ui.ZenListProperty;
import com.velsavan.social.SocialConstant;
import com.velsavan.social.login.LoginEvents;
import com.velsavan.social.login.LoginInstance;
import com.velsavan.social.login.SnsBase;
import com.velsavan.social.login.SocialCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One object serves both as the SDK's login result receiver and as the platform adapter, so getSns
 * hands back this same instance.
 */
public class LoginFacebook implements FacebookCallback<LoginResult>
        , LoginInstance
        ,SnsBase
{
    /**
     * Created in init. onActivityResult dereferences it, so results must not arrive before init
     * has run.
     */
    CallbackManager callbackManager;
    /**
     * Replaced by each login call, so only the most recent caller hears the SDK result; earlier
     * callers get nothing.
     */
    SocialCallback loginCallback;
    /**
     * Platform section of the login config; the only keys read are "apiEnhanceEnabled" and
     * "readPermissions".
     */
    JsonObject config;
    Activity activity;
    /**
     * When true, getFriendsInfo tries the server endpoint before the Graph API; the debug panel
     * can flip it in memory.
     */
    boolean apiEnhanceEnabled;

    @Override
    public void init(Activity activity, JsonObject config) {
        this.activity = activity;

        this.config = config;
        // Must exist before registerCallback below, which binds this object to it.
        callbackManager = CallbackManager.Factory.create();

        // A missing key falls back to true, so friends lookups go to the server first unless the
        // config sets false.
        if(this.config.has("apiEnhanceEnabled")){
            apiEnhanceEnabled = this.config.get("apiEnhanceEnabled").getAsBoolean();
        }
        else{
            //default ON
            apiEnhanceEnabled = true;
        }

        // retrieve access token after app restart.
        LoginManager.getInstance().retrieveLoginStatus(activity, new LoginStatusCallback() {
            // Posting LoginStatusChanged lets listeners re-query state, but isLoggedIn still also
            // needs the preference flag set by an earlier successful login.
            @Override
            public void onCompleted(AccessToken accessToken) {
                // User was previously logged in
                LogTool.i("ZSOCIAL:", "retrieveLoginStatus succeed. accessToken should be valid: userId: %s", AccessToken.getCurrentAccessToken().getUserId());
                EventBus.getDefault().post(new LoginEvents.LoginStatusChanged(LoginFacebook.this));
            }

            @Override
            public void onFailure() {
                // No stored session: nothing is posted and the state stays logged out.
                LogTool.i("ZSOCIAL:", "retrieveLoginStatus failed for no accessToken exists.");
            }

            @Override
            public void onError(Exception exception) {
                LogTool.e("ZSOCIAL:", "retrieveLoginStatus failed with error: %s", exception.getLocalizedMessage());
            }
        });
        // Registered after the restore request; results only reach onSuccess, onCancel or onError
        // if the host forwards onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    @Override
    public void login(final SocialCallback socialCallback, final Activity activity) {
        // The callback swap and the login launch both happen inside this Runnable, in that order,
        // so a result can never reach the previous callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginCallback = socialCallback;
                // Default list, replaced wholesale (not merged) when the config has a
                // "readPermissions" array, e.g. ["public_profile","email"] becomes the full list.
                List<String> readPermissions = Arrays.asList("public_profile");
                if(config != null && config.getAsJsonArray("readPermissions") != null){
                    // read config
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type that erasure would drop, so
                    // Gson builds a list of strings.
                    Type listType = new TypeToken<ArrayList<String>>(){}.getType();
                    readPermissions = gson.fromJson(config.getAsJsonArray("readPermissions"), listType);
                }

                LogTool.d("ZSOCIAL:", "Facebook login with permissions : " + readPermissions + ", callback :" + loginCallback);
                LoginManager.getInstance().logInWithReadPermissions(activity, readPermissions);
            }
        });
    }

    @Override
    public void logout() {
        // Clears the SDK session first, then the preference flag; commit writes synchronously, so
        // isLoggedIn sees false immediately afterwards.
        LoginManager.getInstance().logOut();
        com.velsavan.social.login.LoginManager.getInstance().getSocialPreferences().edit().putBoolean("zsocial_logged_in_" + SocialConstant.LoginPlatform.Facebook, false).commit();
    }

    @Override
    public SocialConstant.LoginPlatform getPlatform() {
        return SocialConstant.LoginPlatform.Facebook;
    }

    @Override
    public boolean isLoggedIn() {
        // All three must hold: flag true, token present and token not expired. For example, a
        // restored token with the flag still false still counts as logged out.
        boolean isLoggedIn = com.velsavan.social.login.LoginManager.getInstance().getSocialPreferences().getBoolean("zsocial_logged_in_" + getPlatform(), false);
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        return isLoggedIn && currentAccessToken != null && !currentAccessToken.isExpired();
    }

    @Override
    public String getUserId() {
        // Checks only the SDK token, so it can return an id while isLoggedIn is false.
        if(AccessToken.getCurrentAccessToken() != null) {
            return AccessToken.getCurrentAccessToken().getUserId();
        }
        else {
            return null;
        }
    }

    @Override
    public String getLoginData() {
        // Returns an empty string rather than null when logged out, e.g.
        // {"platformType":"Facebook","userId":"…","token":"…"} otherwise.
        if(isLoggedIn()){
            JsonObject loginData = new JsonObject();
            loginData.addProperty("platformType", String.valueOf(getPlatform()));
            loginData.addProperty("userId", getUserId());
            if(AccessToken.getCurrentAccessToken() != null) {
                loginData.addProperty("token", AccessToken.getCurrentAccessToken().getToken());
            }
            return loginData.toString();
        }
        else{
            return "";
        }
    }

    @Override
    public List<ZenListProperty> getDebugProperties() {
        // Rows for a debug panel: platform, login toggle, enhance switch, user id, and two actions
        // that show results in a dialog.
        List<ZenListProperty> props = new ArrayList<>();
        props.add(new ZenListProperty("Platform", getPlatform().toString()));
        // The button label follows the current state. The callable receives the clicked view and
        // an Activity as its argument.
        props.add(new ZenListProperty("isLoggedIn", String.valueOf(isLoggedIn()), isLoggedIn() ? "Logout" : "Login", new ZenCallable() {
            @Override
            public Object call(Object view, Object arg) throws Exception {
                return toggleLogin((View)view, (Activity)arg);
            }

            public Object toggleLogin(View view, Activity activity) throws Exception {
                if(isLoggedIn())
                {
                    logout();
                    // Logout posts the status change at once; the login branch posts only when the
                    // SDK result reaches its callback.
                    EventBus.getDefault().post(new LoginEvents.LoginStatusChanged(LoginFacebook.this));
                }
                else
                {
                    login(new SocialCallback() {
                        @Override
                        public void onOperationFinished(final boolean success, String retJson) {
                            LogTool.i("ZSOCIAL:", "get login result: %s, retJson: %s", String.valueOf(success), retJson);
                            EventBus.getDefault().post(new LoginEvents.LoginStatusChanged(LoginFacebook.this));
                        }
                    }, activity);
                }
                return null;
            }
        }));
        // The change lives only in this field; the next init reads the config again, which the
        // toast text describes.
        props.add(new ZenListProperty("apiEnhanceEnabled", String.valueOf(apiEnhanceEnabled), apiEnhanceEnabled, new ZenCallable() {
            @Override
            public Object call(Object view, Object arg) throws Exception {
                return setApiEnhance((View)view, (Boolean) arg);
            }

            public Object setApiEnhance(View view, Boolean isEnabled) throws Exception {
                LoginFacebook.this.apiEnhanceEnabled = isEnabled;

                LogTool.i("ZSOCIAL:", "apiEnhanceEnabled is set to: " + apiEnhanceEnabled);

                Toast.makeText(activity, "(Only for TEST)\nEnable:\n add \"apiEnhanceEnabled\": true to 'facebook' in login_config.\nDisable:\n add \"apiEnhanceEnabled\": false to 'facebook' in login_config.\n (social_config.json)\nOnly affect getFriendsInfo", Toast.LENGTH_LONG).show();
                return null;
            }
        }));

        // Value is captured when the list is built and is null when there is no token.
        props.add(new ZenListProperty("userId", getUserId()));
        props.add(new ZenListProperty("getUserInfo", "get user info", new ZenCallable() {
            @Override
            public Object call(Object view, Object arg) throws Exception {
                return showUserInfo((View)view, (Activity)arg);
            }

            public Object showUserInfo(View view, final Activity activity) throws Exception {
                getUserInfo(new SocialCallback() {
                    @Override
                    public void onOperationFinished(boolean success, String retJson) {
                        LogTool.i("ZSOCIAL:", "get user info result: %s, retJson: %s", String.valueOf(success), retJson);
                        showResultDialog(success, retJson, activity);
                    }
                });
                return null;
            }
        }));
        props.add(new ZenListProperty("getFriendsInfo", "get friends info", new ZenCallable() {
            @Override
            public Object call(Object view, Object arg) throws Exception {
                return showFriendsInfo((View)view, (Activity)arg);
            }

            public Object showFriendsInfo(View view, final Activity activity) throws Exception {
                getFriendsInfo(new SocialCallback() {
                    @Override
                    public void onOperationFinished(boolean success, String retJson) {
                        LogTool.i("ZSOCIAL:", "get friends info result: %s, retJson: %s", String.valueOf(success), retJson);
                        showResultDialog(success, retJson, activity);
                    }
                });
                return null;
            }
        }));
        return props;
    }

    /**
     * Shows a pretty-printed result with a title of the form "Result: true". It posts to the UI
     * thread because results can arrive from executor threads, e.g. the friends server path.
     */
    private void showResultDialog(boolean success, String retJson, final Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                // retJson must be a JSON object, which every result string produced in this class
                // is.
                JsonObject jsonObject = new JsonParser().parse(retJson).getAsJsonObject();
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                final TextView textView = new TextView(activity);
                textView.setText(gson.toJson(jsonObject));

                builder.setTitle(String.format("Result: %s", String.valueOf(success)));
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press copies the whole pretty-printed text to the clipboard.
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                        clipboard.setText(((TextView) v).getText());
                        Toast.makeText(v.getContext(), "Text in clipboard", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
                builder.setView(textView);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(true);

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The preference flag is written only when a callback is registered, and it is written
        // before the callback runs, so the callback already sees isLoggedIn as true.
        LogTool.d("ZSOCIAL:", "Facebook login succeed callback.");
        if(loginCallback != null) {
            JsonObject loginData = new JsonObject();
            // The payload carries just userId and token, without the platformType that
            // getLoginData adds.
            loginData.addProperty("userId", loginResult.getAccessToken().getUserId());
            loginData.addProperty("token", loginResult.getAccessToken().getToken());

            com.velsavan.social.login.LoginManager.getInstance().getSocialPreferences().edit().putBoolean("zsocial_logged_in_" + SocialConstant.LoginPlatform.Facebook, true).commit();

            loginCallback.onOperationFinished(true, loginData.toString());
        }
        else{
            LogTool.e("ZSOCIAL:", "Facebook login succeed, but no login result callback registered.");
        }
    }

    @Override
    public void onCancel() {
        // Cancellation answers false with {"error":"user cancelled."} and leaves the flag
        // unchanged.
        LogTool.d("ZSOCIAL:", "Facebook login cancel callback.");
        if(loginCallback != null){
            JsonObject loginData = new JsonObject();
            loginData.addProperty("error", "user cancelled.");
            loginCallback.onOperationFinished(false, loginData.toString());
        }
        else{
            LogTool.e("ZSOCIAL:", "Facebook login is cancelled, but no login result callback registered.");
        }
    }

    @Override
    public void onError(FacebookException error) {
        // SDK errors answer false with the exception's localized message under "error".
        LogTool.d("ZSOCIAL:", "Facebook login failed callback.");
        if(loginCallback != null){
            JsonObject loginData = new JsonObject();
            loginData.addProperty("error", error.getLocalizedMessage());
            loginCallback.onOperationFinished(false, loginData.toString());
        }
        else{
            LogTool.e("ZSOCIAL:", "Facebook login failed with error: %s", error.getLocalizedMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every login result goes through this call; if the host activity does not forward
        // onActivityResult, no login callback ever fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getUserInfo(final SocialCallback socialCallback) {
        // Answers {"error":"Facebook Not Login"} at once without a network call; a null callback
        // is allowed throughout.
        if(!isLoggedIn()){
            if(socialCallback != null) {
                JsonObject retJson = new JsonObject();
                retJson.addProperty("error", "Facebook Not Login");
                socialCallback.onOperationFinished(false, retJson.toString());
            }
            return;
        }

        Bundle params = new Bundle();
        // picture.type(large) makes the response nest the image as picture.data.url, which is
        // flattened below.
        params.putString("fields", "id,name,email,picture.type(large)");
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me",
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        LogTool.i("ZSOCIAL:", "UserInfo: " + response.toString());
                        // A Graph error is passed through as {"error": message}.
                        if(response.getError() != null){
                            LogTool.e("ZSOCIAL:", "FB get user info failed: %s", response.getError().getErrorMessage());
                            if(socialCallback != null) {
                                JsonObject retJson = new JsonObject();
                                retJson.addProperty("error", response.getError().getErrorMessage());
                                socialCallback.onOperationFinished(false, retJson.toString());
                            }
                        }
                        else{
                            try{
                                JSONObject responseJSON = response.getJSONObject();
                                // id, name, email;
                                JsonObject userInfo = new JsonObject();
                                // optString turns missing fields into "", so a user with no email
                                // yields "email":"".
                                userInfo.addProperty("id", responseJSON.optString("id"));
                                userInfo.addProperty("name", responseJSON.optString("name"));
                                userInfo.addProperty("email", responseJSON.optString("email"));
                                // Flattens {"picture":{"data":{"url":U}}} into "picture":U; the
                                // key is omitted when the nested data object is absent.
                                if(responseJSON.opt("picture") != null &&
                                        responseJSON.optJSONObject("picture").optJSONObject("data") != null){
                                    userInfo.addProperty("picture", responseJSON.optJSONObject("picture").optJSONObject("data").optString("url"));
                                }

                                // Success shape: {"data":{"id","name","email","picture"}}.
                                JsonObject retJson = new JsonObject();
                                retJson.add("data", userInfo);

                                LogTool.i("ZSOCIAL:", "FB get getUserInfo user info success: %s", retJson.toString());
                                if(socialCallback != null) {
                                    socialCallback.onOperationFinished(true, retJson.toString());
                                }
                            }
                            catch (Exception e){
                                if(socialCallback != null) {
                                    JsonObject retJson = new JsonObject();
                                    retJson.addProperty("error", "Parse response error : " + e.getLocalizedMessage());
                                    socialCallback.onOperationFinished(false, retJson.toString());
                                }
                            }
                        }
                    }
                });
        request.executeAsync();
    }

    /**
     * Chooses the production or staging endpoint from the app's production flag.
     */
    private String getFriendsUrl() {
        if (ZenApp.getInstance().getIsProduction()) {
            return "https://friends.example/fb/me/friends";
        } else {
            return "https://friends-staging.example/fb/me/friends";
        }
    }

    /**
     * Runs a blocking HTTP GET on the app executor and never yields null: empty bodies and all
     * failures give an empty JsonObject.
     */
    private Future<JsonObject> fetchFriendsFromServer() {

        return ZenApp.getInstance().getExecutorService().submit(new Callable() {
            @Override
            public Object call() throws Exception {
                return getFriendsJson();
            }

            public JsonObject getFriendsJson() {
                try {
                    // The current token goes in the query string together with the requested
                    // fields id, name and a large picture.
                    String url = getFriendsUrl() + "?access_token=" + AccessToken.getCurrentAccessToken().getToken()
                            + "&fields=id,name,picture.type(large)";

                    String result = SimpleHTTP.getResponseFromUrl(url);

                    JsonObject jsonObject;

                    // A null or empty body becomes {}, which the caller treats as a failure
                    // because it has no "data".
                    if (result == null || result.isEmpty()) {
                        jsonObject = new JsonObject();
                    } else {
                        jsonObject = (new JsonParser()).parse(result).getAsJsonObject();
                    }


                    return jsonObject;
                } catch (Exception e) {
                    LogTool.e(e.getMessage());
                    return new JsonObject();
                }


            }
        });
    }

    @Override
    public void getFriendsInfo(final SocialCallback socialCallback) {
        if(!isLoggedIn()){
            if(socialCallback != null) {
                JsonObject retJson = new JsonObject();
                retJson.addProperty("error", "Facebook Not Login");
                socialCallback.onOperationFinished(false, retJson.toString());
            }
            return;
        }
        // With enhancement off, the Graph API is queried directly; otherwise the server is tried
        // first and the Graph API is the fallback.
        if(!apiEnhanceEnabled) {

            getFriendsInfoViaGraph(socialCallback);
        }
        else {
            // The outer task waits on the inner fetch so the caller's thread never blocks; both
            // run on the same executor.
            ZenApp.getInstance().getExecutorService().submit(new Runnable() {
                @Override
                public void run() {

                    Future<JsonObject> future = fetchFriendsFromServer();
                    try // Use the timeout-based get to prevent waiting forever
                    {

                        // Waits at most 10 seconds; a timeout throws TimeoutException and goes to
                        // the Graph fallback.
                        JsonObject result = future.get(10, TimeUnit.SECONDS);

                        JsonObject retJson = new JsonObject();

                        JsonArray outputData = new JsonArray();
                        // An empty result from the fetch has no "data", so get returns null and
                        // the call throws. Every server-side failure therefore ends in the Graph
                        // fallback.
                        JsonArray friends = result.get("data").getAsJsonArray();

                        for (int i=0; i<friends.size(); i++)
                        {
                            JsonObject mappedFriend = new JsonObject();

                            JsonObject friend = friends.get(i).getAsJsonObject();
                            mappedFriend.add("id", friend.get("id"));
                            mappedFriend.add("name", friend.get("name"));
                            // A missing field is stored as JSON null by Gson, e.g. "email":null.
                            // The Graph path never includes email.
                            mappedFriend.add("email", friend.get("email"));

                            // The picture is copied only when the whole picture.data.url chain
                            // exists, so odd shapes drop the key instead of throwing.
                            if(friend.has("picture") && friend.get("picture").isJsonObject() && friend.get("picture").getAsJsonObject().has("data") && friend.get("picture").getAsJsonObject().get("data").isJsonObject() && friend.get("picture").getAsJsonObject().get("data").getAsJsonObject().has("url")){
                                mappedFriend.add("picture", friend.get("picture").getAsJsonObject().get("data").getAsJsonObject().get("url"));
                            }

                            outputData.add(mappedFriend);
                        }

                        // Same outer shape as the Graph path: {"data":[{id,name,email,picture?},
                        // …]}.
                        retJson.add("data", outputData);

                        LogTool.i("ZSOCIAL:", "FB get friends info (by enhanced server api) success: %s", retJson.toString());
                        if(socialCallback != null) {
                            socialCallback.onOperationFinished(true, retJson.toString());
                        }


                    }
                    catch (Exception e) {
                        LogTool.e(e.getMessage());
                        LogTool.i("ZSOCIAL:", "FB get friends info (by enhanced server api) failed, fallback to FB API.");
                        // Falls back from the executor thread; the Graph request then reports
                        // through its own callback.
                        getFriendsInfoViaGraph(socialCallback);

                    }
                }
            });



        }
    }

    /**
     * Lists friends through the Graph API and maps each one to id, name and an optional flattened
     * picture URL.
     */
    private void getFriendsInfoViaGraph(final SocialCallback socialCallback){
        Bundle params = new Bundle();
        params.putString("fields", "id,name,picture.type(large)");
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        LogTool.i("ZSOCIAL:", "Friends List: " + response.toString());
                        if(response.getError() != null)
                        {
                            LogTool.e("ZSOCIAL:", "Error occurred in getFriendsInfo: " + response.getError().getErrorMessage());
                            JsonObject retJson = new JsonObject();
                            retJson.addProperty("error", response.getError().getErrorMessage());
                            if(socialCallback != null) {
                                socialCallback.onOperationFinished(false, retJson.toString());
                            }
                        }
                        else{
                            try
                            {
                                JSONObject responseJSON = response.getJSONObject();
                                JsonArray friends = new JsonArray();

                                // A response without "data" gives an empty list that still counts
                                // as success: {"data":[]}.
                                JSONArray friendArrays = responseJSON.optJSONArray("data");
                                if(friendArrays != null){
                                    for(int i = 0; i< friendArrays.length(); ++i){
                                        // getJSONObject throws on a non-object element, which the
                                        // catch below turns into an error result.
                                        JSONObject friend = friendArrays.getJSONObject(i);

                                        JsonObject friendWrapper = new JsonObject();
                                        friendWrapper.addProperty("id", friend.optString("id"));
                                        friendWrapper.addProperty("name", friend.optString("name"));
                                        if(friend.opt("picture") != null &&
                                                friend.optJSONObject("picture").optJSONObject("data") != null){
                                            friendWrapper.addProperty("picture", friend.optJSONObject("picture").optJSONObject("data").optString("url"));
                                        }

                                        friends.add(friendWrapper);
                                    }
                                }

                                JsonObject retJson = new JsonObject();
                                retJson.add("data", friends);

                                LogTool.i("ZSOCIAL:", "FB get friends info success: %s", retJson.toString());
                                if(socialCallback != null) {
                                    socialCallback.onOperationFinished(true, retJson.toString());
                                }
                            }
                            catch (Exception e){
                                // Parse failures answer false with the message prefixed by "Parse
                                // getFriendsInfo response error".
                                if(socialCallback != null) {
                                    JsonObject retJson = new JsonObject();
                                    retJson.addProperty("error", "Parse getFriendsInfo response error : " + e.getLocalizedMessage());
                                    socialCallback.onOperationFinished(false, retJson.toString());
                                }
                            }
                        }
                    }
                });
        request.executeAsync();
    }

    @Override
    public SnsBase getSns() {
        // The adapter also provides the SnsBase queries itself.
        return this;
    }
}
