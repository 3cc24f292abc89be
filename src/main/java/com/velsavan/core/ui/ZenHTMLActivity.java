/*
 * Shows an HTML page inside a WebView activity and lets the page's JavaScript send results back to
 * a Java listener. showHTMLDialog checks the page, stores the listener in a static map under a
 * numeric string key, and starts the activity with the url and that key as intent extras. onCreate
 * reads both extras back and loads the page. Pages whose script sets isRecordOnlyOnce are saved in
 * a string set in the "zencore_pref" preferences, and later showHTMLDialog calls for that url
 * return false until clearHTMLDialogStorage removes the set. Show, link, action and close events
 * are posted to the default EventBus.
 */
package com.velsavan.core.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.safedk.android.utils.Logger;
import com.velsavan.core.LogTool;
import com.velsavan.core.R;
import com.velsavan.core.ZenEvents;
import com.velsavan.core.ZenHTMLListener;
import com.velsavan.core.util.FileUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ZenHTMLActivity extends Activity {

    public static final String ZEN_CORE_HTML_SHOWN = "com.velsavan.core.html.shown";
    public static final String JS_PARAM_KEY = "key";
    public static final String JS_PARAM_RECORD_ONCE = "isRecordOnlyOnce";

    WebView webview;
    /**
     * Static counter for listener keys, incremented before each use, so the first key handed out
     * is "1".
     */
    private static int listenerKey = 0;
    /**
     * Maps the string form of a listenerKey to the listener of one shown page; showHTMLDialog adds
     * the entry and onDestroy of the activity that got that key removes it.
     */
    private static Map<String, ZenHTMLListener> listenerMap = Collections.synchronizedMap(new HashMap<String, ZenHTMLListener>());

    private String url;
    private String listener;
    private String htmlPath;

    public static boolean showHTMLDialog(final Activity activity, final boolean isAssets, String htmlName, ZenHTMLListener listener) {
        String url = isAssets ? "file:///android_asset/" + htmlName : htmlName;
        if (url == null || url.isEmpty()) {
            LogTool.i("HTMLDialog fileName is empty.");
            return false;
        }

        // check if local html exist
        if (isAssets && !FileUtil.isFileExist(htmlName, activity.getResources())) {
            LogTool.i("HTMLDialog local html file not exists : " + url);
            return false;
        }

        // skip html already recorded as shown once
        if (isHTMLDialogShownInOnlyOnceMode(activity, url)) {
            LogTool.i("HTMLDialog is already shown : " + url);
            return false;
        }

        // show html dialog
        listenerKey++;
        // store the listener under a new key
        listenerMap.put(String.valueOf(listenerKey), listener);
        // Copied into a final String so the Runnable can put it in the intent; the started
        // activity uses it to find the listener in listenerMap.
        final String key = String.valueOf(listenerKey);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, ZenHTMLActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("listener", key);
                startActivitySafely(activity, intent);
            }
        });
        return true;
    }

    private static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * True only if the exact url string is in the saved set; a missing set means nothing was
     * recorded yet.
     */
    public static boolean isHTMLDialogShownInOnlyOnceMode(Activity activity, String url) {
        // urls of htmls recorded as shown only once
        SharedPreferences sharedPreferences = activity.getSharedPreferences("zencore_pref", Context.MODE_PRIVATE);
        Set<String> htmlSet = sharedPreferences.getStringSet(ZEN_CORE_HTML_SHOWN, null);
        if (htmlSet != null && htmlSet.contains(url)) {
            return true;
        }
        return false;
    }

    /**
     * Removes the whole shown-once set, so every url can be shown again; commit writes
     * synchronously, unlike the apply used when recording.
     */
    public static void clearHTMLDialogStorage(Activity activity) {
        // clear html history
        SharedPreferences sharedPreferences = activity.getSharedPreferences("zencore_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(ZEN_CORE_HTML_SHOWN);
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zen_html);

        webview = findViewById(R.id.webview);
        webView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void webView() {
        // JavaScript must be on for the page to call callAndroid through the "app" interface.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setOverScrollMode(WebView.OVER_SCROLL_ALWAYS);
        webview.setWebViewClient(new MyWebViewClient());
        webview.setBackgroundColor(Color.TRANSPARENT);

        Bundle bundle = getIntent().getExtras();
        // Without extras or a url the activity finishes at once; listener and htmlPath stay null,
        // no show event is posted, and onDestroy still posts a close event with a null path.
        if (bundle == null) {
            finish();
            return;
        }
        url = bundle.getString("url");
        if (url == null) {
            finish();
            return;
        }
        listener = bundle.getString("listener");
        htmlPath = getHtmlPath();

        // Exposes this activity's @JavascriptInterface methods to page scripts as the global
        // object "app", so a page calls app.callAndroid(jsonString).
        webview.addJavascriptInterface(this, "app");
        webview.loadUrl(url);

        // report dialog show event.
        EventBus.getDefault().post(new ZenEvents.OnHTMLDialogShow(htmlPath));
    }

    /**
     * Each navigation the WebView asks about is posted as a link-viewed event and opened in
     * ZenWebViewActivity; returning true keeps this WebView on its page.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            EventBus.getDefault().post(new ZenEvents.OnHTMLDialogLinkViewed(htmlPath, url));

            ZenWebViewActivity.showWebViewActivity(ZenHTMLActivity.this, url);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only walks the WebView history; super is not called, so the back key never closes
        // this activity.
        if (webview.canGoBack()) {
            webview.goBack();
        }
        //CAN'T back
    }

    /**
     * Called from page JavaScript with a JSON object string, e.g.
     * {"key":"ok","isRecordOnlyOnce":true}: the listener gets onHTMLResult("ok", this), an action
     * event is posted, and this url joins the shown-once set. Empty messages and keys with no
     * listener entry are ignored. The WebView calls this on its own thread, not the main thread.
     */
    @JavascriptInterface
    public void callAndroid(String message) {
        if (message.isEmpty()) {
            return;
        }
        if (!listenerMap.containsKey(listener)) {
            // html dialog listener not exist.
            return;
        }
        if (listenerMap.get(listener) == null) {
            // html dialog listener is null.
            return;
        }

        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(message).getAsJsonObject();

        if (jsonObject.has(JS_PARAM_KEY)) {
            String key = jsonObject.get(JS_PARAM_KEY).getAsString();
            listenerMap.get(listener).onHTMLResult(key, this);

            EventBus.getDefault().post(new ZenEvents.OnHTMLDialogAction(this.htmlPath, key));
        }

        //record html dialog show done
        if (jsonObject.has(JS_PARAM_RECORD_ONCE) &&
                jsonObject.get(JS_PARAM_RECORD_ONCE) != null &&
                !jsonObject.get(JS_PARAM_RECORD_ONCE).isJsonNull() &&
                jsonObject.get(JS_PARAM_RECORD_ONCE).getAsBoolean()) {
            SharedPreferences sharedPreferences = getSharedPreferences("zencore_pref", Context.MODE_PRIVATE);
            // The set returned by getStringSet must not be modified, so it is copied into a new
            // HashSet before the url is added and the set saved.
            Set<String> htmlSet = new HashSet<String>(sharedPreferences.getStringSet(ZEN_CORE_HTML_SHOWN, new HashSet<String>()));
            htmlSet.add(url);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putStringSet(ZEN_CORE_HTML_SHOWN, htmlSet);
            editor.apply();
        }
    }

    @Override
    protected void onDestroy() {
        // A close event is posted on every destroy, and the listener entry is dropped so the
        // static map does not hold it after this activity is gone.
        EventBus.getDefault().post(new ZenEvents.OnHTMLDialogClose(this.htmlPath));

        if (listener != null) {
            listenerMap.remove(listener);
        }
        super.onDestroy();
    }

    /**
     * Returns null when url is null or parsing throws; getLastPathSegment also gives null for a
     * url with no path segments.
     */
    private String getHtmlPath() {
        try {
            if (url != null) {
                Uri uri = Uri.parse(url);
                return uri.getLastPathSegment();
            }
        } catch (Exception ex) {
            LogTool.e("ZEN:", "getHtmlPath failed : " + url);
        }

        return null;
    }
}
