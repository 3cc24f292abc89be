/*
 * Tests ZenHTMLActivity.showHTMLDialog, which starts ZenHTMLActivity for a page and returns
 * whether it did. Events records the show, action and link events posted on EventBus as strings.
 * It is registered inside the tests and unregistered after each one. The tests follow a page's
 * result through the "app" JavaScript bridge to the listener, then check that a page recorded once
 * is not shown again until clearHTMLDialogStorage runs. They also cover two shows started from
 * another thread, a missing asset, and links that open ZenWebViewActivity.
 */
package com.velsavan.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.prirovik.zombie.ZGameActivity;
import com.velsavan.core.R;
import com.velsavan.core.ZenEvents;
import com.velsavan.core.ZenHTMLListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZenHTMLActivityTest {

    /**
     * This URL is never fetched: the Robolectric WebView only records the last URL it was asked to
     * load.
     */
    private static final String URL = "https://zombie.example/notice.html";

    public static class Events {
        final List<Object> posted = new ArrayList<Object>();

        @Subscribe
        public void onShow(ZenEvents.OnHTMLDialogShow event) {
            posted.add("show:" + event.htmlPath);
        }

        @Subscribe
        public void onAction(ZenEvents.OnHTMLDialogAction event) {
            posted.add("action:" + event.key);
        }

        @Subscribe
        public void onLink(ZenEvents.OnHTMLDialogLinkViewed event) {
            posted.add("link:" + event.url);
        }
    }

    private final Events events = new Events();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    private WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    @Test
    public void pageResultReachesListenerAndShowsOnlyOnce() {
        ZGameActivity game = Robolectric.setupActivity(ZGameActivity.class);
        // Registering after the activity setup keeps anything posted during that setup out of the
        // list.
        EventBus.getDefault().register(events);
        final List<String> results = new ArrayList<String>();

        assertTrue(ZenHTMLActivity.showHTMLDialog(game, false, URL, new ZenHTMLListener() {
            @Override
            public void onHTMLResult(String key, Activity activity) {
                results.add(key);
            }
        }));
        Intent shown = shadowOf(game).getNextStartedActivity();
        ZenHTMLActivity html = Robolectric.buildActivity(ZenHTMLActivity.class, shown).setup().get();
        assertEquals(URL, shadowOf(webView(html)).getLastLoadedUrl());

        ((ZenHTMLActivity) shadowOf(webView(html)).getJavascriptInterface("app"))
                .callAndroid("{\"key\":\"ok\",\"isRecordOnlyOnce\":true}");
        assertEquals("[ok]", results.toString());
        assertEquals("[show:notice.html, action:ok]", events.posted.toString());

        // The page is now recorded, so a second show returns false, even with a null listener.
        assertFalse(ZenHTMLActivity.showHTMLDialog(game, false, URL, null));
        ZenHTMLActivity.clearHTMLDialogStorage(game);
        assertTrue(ZenHTMLActivity.showHTMLDialog(game, false, URL, null));
    }

    @Test
    public void twoShowsFromUnitysThreadKeepTheirListenersAndBothOnceOnlyPagesStayRecorded() throws Exception {
        final ZGameActivity game = Robolectric.setupActivity(ZGameActivity.class);
        final List<String> results = new ArrayList<String>();
        // Both shows are called off the main thread, before the main looper runs. Each page's
        // listener must still receive its own page's result.
        Thread unity = new Thread(new Runnable() {
            @Override
            public void run() {
                for (final String page : new String[]{"a", "b"}) {
                    ZenHTMLActivity.showHTMLDialog(game, false, URL + "?" + page, new ZenHTMLListener() {
                        @Override
                        public void onHTMLResult(String key, Activity activity) {
                            results.add(page + ":" + key);
                        }
                    });
                }
            }
        });
        unity.start();
        unity.join();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            Intent shown = shadowOf(game).getNextStartedActivity();
            ZenHTMLActivity html = Robolectric.buildActivity(ZenHTMLActivity.class, shown).setup().get();
            // The key is the query after "?", so "...notice.html?a" gives key "a" and the result
            // "a:a".
            html.callAndroid("{\"key\":\"" + shown.getStringExtra("url").substring(URL.length() + 1) + "\",\"isRecordOnlyOnce\":true}");
        }
        assertTrue(results.toString(), results.contains("a:a") && results.contains("b:b"));

        // SharedPreferences named zencore_pref are saved to this file. The write can happen after
        // callAndroid returns, so the file is polled for up to 5 seconds until both URLs appear.
        File prefs = new File(game.getDataDir(), "shared_prefs/zencore_pref.xml");
        long end = System.currentTimeMillis() + 5000;
        String saved = "";
        while (!(saved.contains(URL + "?a") && saved.contains(URL + "?b")) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            saved = prefs.exists() ? new String(Files.readAllBytes(prefs.toPath()), "UTF-8") : "";
        }
        assertTrue(saved, saved.contains(URL + "?a") && saved.contains(URL + "?b"));
    }

    @Test
    public void missingAssetIsNotShownAndLinksOpenWebView() {
        ZGameActivity game = Robolectric.setupActivity(ZGameActivity.class);
        // With true, the path names an asset. A missing asset returns false and starts no
        // activity.
        assertFalse(ZenHTMLActivity.showHTMLDialog(game, true, "missing.html", null));
        assertEquals(null, shadowOf(game).getNextStartedActivity());

        EventBus.getDefault().register(events);
        ZenHTMLActivity.showHTMLDialog(game, false, URL, null);
        ZenHTMLActivity html = Robolectric.buildActivity(ZenHTMLActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        String link = "https://zombie.example/more.html";
        // A true result means the activity handles the link itself. It starts ZenWebViewActivity
        // for that URL and posts a link event.
        assertTrue(shadowOf(webView(html)).getWebViewClient().shouldOverrideUrlLoading(webView(html), link));

        Intent opened = shadowOf(html).getNextStartedActivity();
        assertEquals(ZenWebViewActivity.class.getName(), opened.getComponent().getClassName());
        ZenWebViewActivity web = Robolectric.buildActivity(ZenWebViewActivity.class, opened).setup().get();
        assertEquals(link, shadowOf(webView(web)).getLastLoadedUrl());
        assertTrue(events.posted.contains("link:" + link));
    }
}
