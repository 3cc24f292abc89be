package com.velsavan.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZenHTMLActivityTest {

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

        assertFalse(ZenHTMLActivity.showHTMLDialog(game, false, URL, null));
        ZenHTMLActivity.clearHTMLDialogStorage(game);
        assertTrue(ZenHTMLActivity.showHTMLDialog(game, false, URL, null));
    }

    @Test
    public void missingAssetIsNotShownAndLinksOpenWebView() {
        ZGameActivity game = Robolectric.setupActivity(ZGameActivity.class);
        assertFalse(ZenHTMLActivity.showHTMLDialog(game, true, "missing.html", null));
        assertEquals(null, shadowOf(game).getNextStartedActivity());

        EventBus.getDefault().register(events);
        ZenHTMLActivity.showHTMLDialog(game, false, URL, null);
        ZenHTMLActivity html = Robolectric.buildActivity(ZenHTMLActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        String link = "https://zombie.example/more.html";
        assertTrue(shadowOf(webView(html)).getWebViewClient().shouldOverrideUrlLoading(webView(html), link));

        Intent opened = shadowOf(html).getNextStartedActivity();
        assertEquals(ZenWebViewActivity.class.getName(), opened.getComponent().getClassName());
        ZenWebViewActivity web = Robolectric.buildActivity(ZenWebViewActivity.class, opened).setup().get();
        assertEquals(link, shadowOf(webView(web)).getLastLoadedUrl());
        assertTrue(events.posted.contains("link:" + link));
    }
}
