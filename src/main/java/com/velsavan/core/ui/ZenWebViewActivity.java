/*
 * Opens a single web page on its own screen: showWebViewActivity passes the URL as the "url"
 * extra, and onCreate loads it into the layout's WebView.
 */
package com.velsavan.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velsavan.core.R;

/**
 * Shows one url in a WebView.
 */
public class ZenWebViewActivity extends Activity {

    public static void showWebViewActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, ZenWebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zen_html);
        WebView webview = findViewById(R.id.webview);
        // A plain WebViewClient keeps followed links inside this WebView rather than handing them
        // to a browser app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
