/*
 * A local HTTP server stands behind the beta and prod URLs, and the test checks what
 * TKProviderHTTP posts there. Each request body is parsed as JSON, tagged with the request path
 * and put in a queue that next() reads in order. Events go to the beta URL until isProduction is
 * true, then to the prod URL. A post answered with 500 stays in TKHTTPPackageHandler's queue and
 * shows on the queue debug screen. The next successful send re-posts it before the new event.
 */
package com.velsavan.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirovik.zombie.ZGameActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velsavan.tracking.model.po.TKEventRecorderModel;
import com.velsavan.tracking.model.po.TKProviderModel;
import com.velsavan.tracking.provider.http.TKHTTPPackageHandler;
import com.velsavan.tracking.provider.http.TKProviderHTTP;
import com.velsavan.tracking.provider.http.ui.TKHTTPPackageQueueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TKProviderHTTPTest {

    /**
     * Extends the real provider and overrides only its name and isProduction, so tests can switch
     * between the beta and prod URLs through the field.
     */
    static class TestProvider extends TKProviderHTTP {
        boolean production;

        @Override
        public String getProviderName() {
            return "test";
        }

        @Override
        public boolean isProduction() {
            return production;
        }
    }

    /**
     * Filled on the server's thread and read on the test thread, so a blocking queue carries the
     * bodies across.
     */
    private final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<JsonObject>();

    /**
     * Removing "path" after checking it leaves only the fields the provider sent.
     */
    private JsonObject next(String path) throws InterruptedException {
        JsonObject body = received.poll(10, TimeUnit.SECONDS);
        assertEquals(path, body.remove("path").getAsString());
        return body;
    }

    @Test
    public void eventsArePostedToTheModeUrlAndKeptQueuedUntilTaken() throws Exception {
        final AtomicInteger status = new AtomicInteger(200);
        // Port 0 lets the system pick a free port, read back for the base URL; a backlog of 0 uses
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).getAsJsonObject();
                body.addProperty("path", exchange.getRequestURI().getPath());
                // A length of -1 sends the status with no response body; the status comes from the
                // shared counter, so the test can switch between success and failure.
                exchange.sendResponseHeaders(status.get(), -1);
                exchange.close();
                // The body is queued only after the response has been sent.
                received.add(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            TKProviderModel model = new TKProviderModel();
            model.betaUrl = base + "/beta";
            model.prodUrl = base + "/prod";
            TestProvider provider = new TestProvider();
            ZGameActivity activity = Robolectric.setupActivity(ZGameActivity.class);
            // initWithModel must succeed before any track call, as it receives the URLs.
            assertTrue(provider.initWithModel(activity, model));
            TKEventRecorderModel recorder = new TKEventRecorderModel();
            JsonObject params = new JsonObject();
            params.addProperty("stage", "forest");

            provider.trackEvent(recorder, "level_start", params);
            JsonObject body = next("/beta");
            assertEquals("level_start", body.get("event_name").getAsString());
            // Every post carries common_params taken from the app being tested, here its package
            // name and version.
            assertEquals("com.prirovik.zombie", body.getAsJsonObject("common_params").get("app_id").getAsString());
            assertEquals("2.72.0827", body.getAsJsonObject("common_params").get("app_version").getAsString());
            assertEquals(params, body.getAsJsonObject("params"));

            // Revenue and currency are added into the sent params next to the caller's "stage".
            provider.trackStandardPurchase(recorder, 1.5f, "USD", params);
            JsonObject sent = next("/beta").getAsJsonObject("params");
            assertEquals("forest", sent.get("stage").getAsString());
            assertEquals(1.5f, sent.get("revenue").getAsFloat(), 0);
            assertEquals("USD", sent.get("currency").getAsString());
            provider.trackStandardLevelAchieved(recorder, 3, params);
            body = next("/beta");
            assertEquals("level_achieved", body.get("event_name").getAsString());
            assertEquals(3, body.getAsJsonObject("params").get("level").getAsInt());
            // params still holds only "stage" after the purchase and level calls, so the provider
            // adds its fields to a copy, not the caller's object.
            assertEquals(1, params.size());

            // From here on isProduction is true, so posts go to /prod.
            provider.production = true;
            provider.trackEvent(recorder, "level_start", params);
            next("/prod");

            // With 500 the request still reaches the server, but the event stays in the handler's
            // queue.
            status.set(500);
            provider.trackEvent(recorder, "refused", params);
            next("/prod");
            assertEquals(1, TKHTTPPackageHandler.getInstance().getQueue().size());
            assertEquals("refused", TKHTTPPackageHandler.getInstance().getQueue().get(0).eventName);

            provider.showDebugView(activity);
            Intent started = shadowOf(activity).getNextStartedActivity();
            TKHTTPPackageQueueActivity screen = Robolectric.buildActivity(TKHTTPPackageQueueActivity.class, started).setup().get();
            ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(1, list.getAdapter().getCount());
            // Queue rows read as the event name, a colon and the target URL.
            assertTrue(list.getAdapter().getItem(0).toString().startsWith("refused: " + base + "/prod"));

            status.set(200);
            provider.trackEvent(recorder, "after", params);
            // On the next send the queued "refused" event is posted before the new "after" event.
            assertEquals("refused", next("/prod").get("event_name").getAsString());
            assertEquals("after", next("/prod").get("event_name").getAsString());
            // Nothing else arrives within 200 ms, so "refused" is not posted a second time.
            assertNull(received.poll(200, TimeUnit.MILLISECONDS));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
