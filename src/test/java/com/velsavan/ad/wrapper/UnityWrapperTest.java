/*
 * Drives UnityWrapper through Robolectric with a real ZGameActivity and records every callback it
 * forwards. Each test calls start, which initializes the wrapper with four Recorders and idles the
 * main looper until getAdInfo contains a given string and no LOADING. Callbacks go into the events
 * queue, and next takes them out in order. The ad config comes from the local HTTP server when
 * serve was called, otherwise from the copy saved in the "zen_ad" preferences, otherwise from the
 * bundled copy. The tests cover loading, full-screen shows, enable flags, banners, birthday
 * dialogs, partner blocking, ad expiry and the debug screens.
 */
package com.velsavan.ad.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirovik.zombie.ZGameActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velsavan.ad.AdBannerListener;
import com.velsavan.ad.AdListener;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.R;
import com.velsavan.ad.manager.AdConfigManager;
import com.velsavan.ad.message.RefreshDebugViewMessage;
import com.velsavan.ad.partner.PartnerInstance;
import com.velsavan.ad.ui.ZenAdDebugActivity;
import com.velsavan.core.ui.ZenCoreDebugActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnityWrapperTest {

    /**
     * Callbacks may come from threads other than the test thread, so a blocking queue is used.
     * Because next polls with a 5-second timeout, a missing callback yields null and fails the
     * assertEquals instead of hanging the test.
     */
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
    /**
     * Maps a request path to its response body. The handler looks it up on each request, so paths
     * added after the server starts are still served.
     */
    private final Map<String, String> served = new HashMap<String, String>();
    /**
     * Created lazily by serve and stopped after each test. A test can stop it and set it to null
     * so that later starts cannot reach it.
     */
    private HttpServer server;
    private ZGameActivity activity;

    /** Records what the wrapper forwards, as "channel event requestId placementId [isComplete]". */
    private class Recorder implements AdListener, AdBannerListener {
        /**
         * Prefixes each recorded line so the four channels can be told apart: inter, rv, open and
         * banner.
         */
        final String name;

        Recorder(String name) {
            this.name = name;
        }

        public void onAdOpened(String requestId, String placementId) {
            events.add(name + " opened " + requestId + " " + placementId);
        }

        public void onAdOpenFailed(String requestId, String placementId) {
            events.add(name + " failed " + requestId + " " + placementId);
        }

        /**
         * Only closed events carry isComplete. A failed event ends with placementId, so an empty
         * placementId leaves the trailing space seen in "open failed r ".
         */
        public void onAdClosed(String requestId, String placementId, boolean isComplete) {
            events.add(name + " closed " + requestId + " " + placementId + " " + isComplete);
        }

        /**
         * The tests expect 50 when a banner is shown and 0 when it is hidden.
         */
        public void onAdHeightChanged(int heightInPixels) {
            events.add(name + " height " + heightInPixels);
        }
    }

    @After
    public void stopServer() {
        // The server is null when the test never called serve or stopped the server itself.
        if (server != null) {
            server.stop(0);
        }
    }

    /** The server stand-in at the settings' port: path -> body, 404 for others. */
    private void serve(String path, String body) throws IOException {
        // Only the first serve in a test opens port 8781. Later calls only add paths to the same
        // server.
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8781), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String answer = served.get(exchange.getRequestURI().getPath());
                    // An unknown path gets a 404 with no body. An empty body must be sent with
                    // length -1, because HttpServer treats 0 as a chunked response.
                    byte[] bytes = answer == null ? new byte[0] : answer.getBytes("UTF-8");
                    exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                    exchange.getResponseBody().write(bytes);
                    exchange.close();
                }
            });
            server.start();
        }
        served.put(path, body);
    }

    private static String file(String name) throws IOException {
        // The path is relative to the working directory, under stubs/server.
        return new String(Files.readAllBytes(Paths.get("stubs/server", name)), "UTF-8");
    }

    /** Starts the game activity and Unity's ad start, and runs until the given adunit has answered. */
    private void start(String infoPart) throws Exception {
        // Every call builds a new activity and initializes the wrapper again with new Recorders,
        // so calling start twice in one test loads the config again.
        activity = Robolectric.buildActivity(ZGameActivity.class).setup().get();
        UnityWrapper.init(activity, new Recorder("inter"), new Recorder("rv"), new Recorder("open"), new Recorder("banner"));
        long end = System.currentTimeMillis() + 10000;
        String info = "";
        // The main looper is idled on each pass so posted work runs. infoPart is matched as a
        // substring, so an adunit id such as "bundled-max-banner" works, and so does a state such
        // as "FAILED". After 10 seconds the assertion fails and shows the last info.
        while (!info.contains(infoPart) || info.contains("LOADING")) {
            assertTrue("timed out: " + info, System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
            info = UnityWrapper.getAdInfo();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private String next() throws InterruptedException {
        return events.poll(5, TimeUnit.SECONDS);
    }

    private ViewGroup bannerStrip() {
        // The banner container is expected at index 1 among the children of the content view.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(1);
    }

    @Test
    public void startLoadsServedConfigElseCachedElseBundled() throws Exception {
        serve("/ad_config.json", file("ad_config.json"));
        start("server-max-banner");
        String info = UnityWrapper.getAdInfo();
        // Splitting on LOADED yields one more piece than there are matches: "xLOADEDyLOADEDz"
        // splits into 3 pieces, which counts as 2. So this requires exactly six loaded adunits.
        assertEquals(6, info.split("LOADED").length - 1);
        assertFalse(info.contains("FAILED") || info.contains("IDLE"));
        assertTrue(MobileAds.getRequestConfiguration().getTestDeviceIds().contains("SERVER-TEST-DEVICE"));
        List<PartnerInstance> partners = AdManager.getInstance().getPartnerManager().getPartners();
        assertEquals(2, partners.size());
        assertTrue(partners.get(0).isInitialized() && partners.get(1).isInitialized());
        // The served config gives this placement an eCPM of 8, while the bundled config gives it 6
        // (see the next test), which shows where the config came from.
        assertEquals(8f, UnityWrapper.getInterstitialEcpm("level_end"), 0);

        // With the server gone, the second start must still find the server's adunits, so the
        // config was saved on the device after the first load.
        server.stop(0);
        server = null;
        start("server-max-banner");

        // Clearing the "zen_ad" preferences removes that saved copy, so the third start falls back
        // to the bundled config.
        activity.getSharedPreferences("zen_ad", 0).edit().clear().commit();
        start("bundled-max-banner");
        assertTrue(MobileAds.getRequestConfiguration().getTestDeviceIds().contains("BUNDLED-TEST-DEVICE"));
    }

    @Test
    public void fullScreenAdsShowAndReportOpenedThenClosed() throws Exception {
        start("bundled-max-banner");
        assertTrue(UnityWrapper.hasInterstitial("level_end") && UnityWrapper.hasRewardedVideo("bonus") && UnityWrapper.hasAppOpen("resume"));
        assertEquals(6f, UnityWrapper.getInterstitialEcpm("level_end"), 0);
        assertEquals(12f, UnityWrapper.getRewardedVideoEcpm("bonus"), 0);
        assertEquals(4f, UnityWrapper.getAppOpenEcpm("resume"), 0);

        // For interstitial and rewarded video, the second argument comes back as requestId. For
        // app open, the first argument does. In every case, placementId is the adunit id that
        // served the show.
        UnityWrapper.showInterstitial("Loading", "level_end");
        UnityWrapper.showRewardedVideo("Loading", "bonus");
        UnityWrapper.showAppOpen("r1", "resume");
        idle();
        assertEquals("inter opened level_end bundled-inter", next());
        assertEquals("inter closed level_end bundled-inter true", next());
        assertEquals("rv opened bonus bundled-rv", next());
        assertEquals("rv closed bonus bundled-rv true", next());
        assertEquals("open opened r1 bundled-app-open", next());
        assertEquals("open closed r1 bundled-app-open true", next());
        // The interstitial must be available again after the show and the idle.
        assertTrue(UnityWrapper.hasInterstitial("level_end"));
    }

    @Test
    public void showWithNothingReadyShowsTextAndWaitsForALoadElseFails() throws Exception {
        start("bundled-max-banner");
        // The second show arrives while the first is still waiting. The single dialog carries the
        // latest text, and both requests are served in order by bundled-inter once the looper
        // runs.
        UnityWrapper.showInterstitial("Loading", "a");
        UnityWrapper.showInterstitial("Please wait", "b");
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please wait", shadowOf(wait).getMessage());
        assertTrue(wait.isShowing());
        idle();
        assertEquals("inter opened a bundled-inter", next());
        assertEquals("inter closed a bundled-inter true", next());
        assertEquals("inter opened b bundled-inter", next());
        assertEquals("inter closed b bundled-inter true", next());
        assertFalse(wait.isShowing());

        // This served config has a single app_open adunit, which the test expects to reach FAILED,
        // so nothing can be shown.
        serve("/ad_config.json", "{\"partners\":[{\"name\":\"admob\"}],\"adunit_groups\":[{\"type\":\"app_open\","
                + "\"adunits\":[{\"id\":\"\",\"partner\":\"admob\",\"ecpm\":1}]}]}");
        start("FAILED");
        // The last argument is a timeout in seconds. After 2 seconds of looper time the show
        // reports a failure with an empty placementId and the dialog is hidden.
        UnityWrapper.showAppOpenWithTimeout("Wait", "r", 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleFor(Duration.ofSeconds(2));
        assertEquals("open failed r ", next());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void enabledFlagsGateAvailabilityAndShows() throws Exception {
        start("bundled-max-banner");
        // Disabling the whole interstitial type makes has return false and eCPM return 0. A show
        // then reports a failure without the looper being idled.
        UnityWrapper.setAdTypeEnabled("interstitial", false);
        assertFalse(UnityWrapper.isAdTypeEnabled("interstitial"));
        assertTrue(UnityWrapper.isAdTypeEnabled("rewarded_video"));
        assertFalse(UnityWrapper.hasInterstitial("a"));
        assertEquals(0f, UnityWrapper.getInterstitialEcpm("a"), 0);
        UnityWrapper.showInterstitial("Wait", "a");
        assertEquals("inter failed a ", next());
        UnityWrapper.setAdTypeEnabled("interstitial", true);
        assertTrue(UnityWrapper.hasInterstitial("a"));

        // Per-placement flags affect only the named placement, so "x" stays enabled and available.
        UnityWrapper.setInterstitialEnabled("a", false);
        UnityWrapper.setRewardedVideoEnabled("b", false);
        UnityWrapper.setAppOpenEnabled("c", false);
        assertFalse(UnityWrapper.isInterstitialEnabled("a") || UnityWrapper.isRewardedVideoEnabled("b") || UnityWrapper.isAppOpenEnabled("c"));
        assertFalse(UnityWrapper.hasInterstitial("a") || UnityWrapper.hasRewardedVideo("b") || UnityWrapper.hasAppOpen("c"));
        assertTrue(UnityWrapper.isInterstitialEnabled("x") && UnityWrapper.hasInterstitial("x"));
        // Disabled rewarded and app-open placements report their failures after the idle, in the
        // order they were called.
        UnityWrapper.showRewardedVideo("Wait", "b");
        UnityWrapper.showAppOpen("r", "c");
        idle();
        assertEquals("rv failed b ", next());
        assertEquals("open failed r ", next());
        UnityWrapper.setInterstitialEnabled("a", true);
        assertTrue(UnityWrapper.isInterstitialEnabled("a"));
    }

    @Test
    public void bannerGoesOnTheActivityAndOff() throws Exception {
        start("bundled-max-banner");
        // With no argument, the banner fills the content width and the strip's bottom edge sits on
        // the content's bottom edge. All three height getters report 50.
        UnityWrapper.showBanner();
        idle();
        assertTrue(UnityWrapper.isBannerShown() && UnityWrapper.isBannerShowing());
        ViewGroup strip = bannerStrip();
        View banner = strip.getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertEquals(activity.findViewById(android.R.id.content).getWidth(), banner.getWidth());
        assertEquals(activity.findViewById(android.R.id.content).getHeight(), strip.getBottom());
        assertEquals(50f, UnityWrapper.getBannerHeightInPixels(), 0);
        assertEquals(50f, UnityWrapper.getBannerHeight(), 0);
        assertEquals(50f, UnityWrapper.getPredefinedBannerHeightInPixels(), 0);
        assertEquals("banner height 50", next());

        // With argument 0, the strip moves so that its top is at 0.
        UnityWrapper.showBanner(0);
        idle();
        assertEquals(0, strip.getTop());

        // Hiding detaches the banner view from the strip and reports a height of 0.
        UnityWrapper.hideBanner();
        idle();
        assertFalse(UnityWrapper.isBannerShown() || UnityWrapper.isBannerShowing());
        assertNull(banner.getParent());
        assertEquals("banner height 0", next());
    }

    @Test
    public void predefinedBannerHeightIsZeroUntilTheConfigIsThere() {
        // The looper is never idled and start is not used, so no config has loaded yet and the
        // predefined height must be 0.
        activity = Robolectric.buildActivity(ZGameActivity.class).setup().get();
        UnityWrapper.init(activity, new Recorder("inter"), new Recorder("rv"), new Recorder("open"), new Recorder("banner"));
        assertEquals(0f, UnityWrapper.getPredefinedBannerHeightInPixels(), 0);
    }

    @Test
    public void idsAreInTheAdInfo() throws Exception {
        start("bundled-max-banner");
        // Ids set after start must appear in the getAdInfo JSON, alongside the channel and each
        // adunit's id.
        UnityWrapper.setUserId("user-1");
        UnityWrapper.setAdjustId("adjust-1");
        JsonObject info = JsonParser.parseString(UnityWrapper.getAdInfo()).getAsJsonObject();
        assertEquals("user-1", info.get("userId").getAsString());
        assertEquals("adjust-1", info.get("adjustId").getAsString());
        assertEquals("google_play", info.get("channel").getAsString());
        assertEquals("bundled-inter", info.getAsJsonArray("interstitial").get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void birthdayIsPickedOnceAndChildrenGetChildDirectedRequests() throws Exception {
        start("bundled-max-banner");
        // With false, the picker cannot be cancelled and its negative button is hidden. Picking a
        // date eight years ago marks the user as a child, and once the age policy check is on,
        // requests are tagged child-directed.
        UnityWrapper.checkAndShowUserBirthdaySelector(false);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(picker).isCancelable());
        assertEquals(View.GONE, picker.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 8, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        UnityWrapper.setNeedCheckGoogleAgePolicy(true);
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());

        // Once a birthday is stored, neither selector opens a new dialog, so the latest dialog is
        // still the first picker.
        UnityWrapper.checkAndShowUserBirthdaySelectorLite();
        UnityWrapper.checkAndShowUserBirthdaySelector(true);
        assertSame(picker, ShadowDialog.getLatestDialog());
    }

    @Test
    public void birthdayPickerCancelsOnlyWhenAllowedAndAdultsAreNotChildDirected() throws Exception {
        start("bundled-max-banner");
        // With true, the picker can be cancelled. Cancelling stores no birthday, so the lite
        // selector opens a new dialog that cannot be cancelled.
        UnityWrapper.checkAndShowUserBirthdaySelector(true);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(picker).isCancelable());
        picker.cancel();
        UnityWrapper.checkAndShowUserBirthdaySelectorLite();
        DatePickerDialog lite = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotSame(picker, lite);
        assertFalse(shadowOf(lite).isCancelable());
        // A 1990 birth date makes an adult, so requests must be tagged as not child-directed.
        lite.updateDate(1990, 0, 1);
        lite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        UnityWrapper.setNeedCheckGoogleAgePolicy(true);
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE, MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
    }

    @Test
    public void blockedPartnerIsNeitherLoadedNorShown() throws Exception {
        start("bundled-max-banner");
        // The block dialog lists partners with admob first. Selecting it and confirming removes
        // every full-screen ad, and the banner then comes from a MaxAdView.
        UnityWrapper.showBlockPartner();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("admob", shadowOf(dialog).getItems()[0]);
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(UnityWrapper.hasInterstitial("a") || UnityWrapper.hasRewardedVideo("a") || UnityWrapper.hasAppOpen("a"));
        UnityWrapper.showBanner();
        idle();
        assertTrue(bannerStrip().getChildAt(0) instanceof MaxAdView);
        assertEquals("banner height 50", next());

        // After a restart the block still applies: the admob interstitial stays IDLE, and a show
        // fails after 5 seconds of looper time.
        start("bundled-max-banner");
        assertTrue(UnityWrapper.getAdInfo().contains("{\"id\":\"bundled-inter\",\"partner\":\"admob\",\"ecpm\":6.0,\"state\":\"IDLE\"}"));
        UnityWrapper.showInterstitial("Wait", "a");
        idleFor(Duration.ofSeconds(5));
        assertEquals("inter failed a ", next());
    }

    @Test
    public void loadedAdsExpireAfterTheirValidityPeriod() throws Exception {
        start("bundled-max-banner");
        // After 61 minutes the interstitial has expired while the app-open ad has not. Three hours
        // later the app-open ad has expired as well. A show after expiry still opens once a new
        // load completes.
        idleFor(Duration.ofMinutes(61));
        assertFalse(UnityWrapper.hasInterstitial("a"));
        assertTrue(UnityWrapper.hasAppOpen("a"));
        idleFor(Duration.ofHours(3));
        assertFalse(UnityWrapper.hasAppOpen("a"));
        UnityWrapper.showInterstitial("Wait", "a");
        idle();
        assertEquals("inter opened a bundled-inter", next());
    }

    private static void clickButton(ListView list, int position) {
        ((ViewGroup) list.getChildAt(position)).getChildAt(1).performClick();
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void debugViewShowsConfigPagesAndSelectsAConfig() throws Exception {
        serve("/admin/config_list.json", file("admin/config_list.json"));
        serve("/admin/exp_floors_high.json", file("admin/exp_floors_high.json"));
        start("bundled-max-banner");
        UnityWrapper.showDebugView();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZenAdDebugActivity.class.getName(), intent.getComponent().getClassName());
        ZenAdDebugActivity debug = Robolectric.buildActivity(ZenAdDebugActivity.class, intent).setup().get();
        // The title joins the app version and the channel.
        assertEquals("Debug Config View: 1.0.0 - google_play", ((TextView) debug.findViewById(R.id.ad_config_title)).getText().toString());
        ListView list = debug.findViewById(R.id.config_items);
        assertEquals("Mediation Provider: admob", list.getAdapter().getItem(1).toString());

        // Row 0 navigates to the partner list fragment. After going back, row 3 opens the floors
        // page, which lists each adunit with its eCPM floor.
        clickButton(list, 0);
        idle();
        assertEquals(R.id.fragment_zen_ad_partnerlist, Navigation.findNavController(debug.findViewById(R.id.config_items)).getCurrentDestination().getId());
        assertEquals("admob: SDK stand-in, initialized: true", ((ListView) debug.findViewById(R.id.config_items)).getAdapter().getItem(0).toString());
        debug.onBackPressed();
        idle();
        clickButton((ListView) debug.findViewById(R.id.config_items), 3);
        idle();
        assertEquals("AdFloors Debugger", ((TextView) debug.findViewById(R.id.ad_config_title)).getText().toString());
        assertEquals("app_open: bundled-app-open: admob, eCPM floor 4.0", ((ListView) debug.findViewById(R.id.config_items)).getAdapter().getItem(0).toString());
        debug.onBackPressed();
        idle();

        // The list is read again after going back. Row 4 starts the core debug activity, and row 5
        // turns off loading the config from the server.
        list = debug.findViewById(R.id.config_items);
        clickButton(list, 4);
        assertEquals(ZenCoreDebugActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
        clickButton(list, 5);
        assertTrue(AdConfigManager.getInstance().getDisableLoadConfigFromServer());
        clickButton(list, 6);
        // This one deadline covers both of the waits below, 10 seconds in total.
        long end = System.currentTimeMillis() + 10000;
        // Row 6 fetches the config list over HTTP, so the test polls until the appcompat dialog
        // that lists its entries appears.
        while (!(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog)) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("exp_floors:high", choices.getAdapter().getItem(0));
        choices.performItemClick(null, 0, 0);
        // Picking "exp_floors:high" saves that config, and the toast confirms it.
        while (!"ad config update successfully, restart app to activate!".equals(ShadowToast.getTextOfLatestToast())) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }

        UnityWrapper.setUserId("refreshed-user");
        EventBus.getDefault().post(new RefreshDebugViewMessage());
        // The refresh message must update the list adapter so that row 2 shows the new user id.
        assertTrue(list.getAdapter().getItem(2).toString().contains("refreshed-user"));

        // The next start must pick up the chosen config, whose banner id and mediation provider
        // differ from the bundled ones.
        start("exp-max-banner");
        assertEquals("max", AdManager.getInstance().getPartnerManager().getMediationProvider());
    }
}
