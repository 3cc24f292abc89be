/*
 * AdManager runs the ad flow in a fixed order. init releases the old instances, swaps in fresh
 * channels and a new BannerManager, then loads the config. On success, startPartners starts each
 * configured partner, and each partner that starts creates instances for every adunit group and
 * begins loading them. Each ad type has one Channel. It holds the game's listeners, the instances,
 * the enabled flags and at most one show waiting for a load, and it receives its instances'
 * events. Because init replaces the channels and the BannerManager, listeners, flags and disabled
 * placements set before init are dropped. Blocked partners and the user's birthday live in the
 * same SharedPreferences file as ConfigLoader's cache.
 */
package com.velsavan.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velsavan.ad.common.LogTool;
import com.velsavan.ad.manager.AdConfigManager;
import com.velsavan.ad.manager.BannerManager;
import com.velsavan.ad.manager.loader.ConfigLoader;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.PartnerInstance;
import com.velsavan.ad.partner.PartnerManager;
import com.velsavan.ad.ui.ZenAdDebugActivity;
import com.velsavan.ad.wrapper.WrapperBase;
import com.velsavan.core.ZenApp;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Loads the ad config, starts the partners, keeps one instance per adunit loaded, shows the best
 * ready one (highest eCPM) and reports to the game's listeners.
 */
public class AdManager {

    /**
     * These type keys index the channels map and are matched against AdunitGroup.type in
     * createInstances.
     */
    public static final String APP_OPEN = "app_open";
    public static final String INTERSTITIAL = "interstitial";
    public static final String REWARDED_VIDEO = "rewarded_video";
    public static final String BANNER = "banner";
    /**
     * The channels are created in this order, and the LinkedHashMap keeps it, so getAdInfo lists
     * the types in this order too.
     */
    public static final String[] AD_TYPES = {APP_OPEN, INTERSTITIAL, REWARDED_VIDEO, BANNER};

    /** How long showInterstitial and showRewardedVideo wait for an ad to load. */
    private static final float SHOW_TIMEOUT_SECONDS = 5;
    /**
     * Preference key for the set of partner names whose ads are neither loaded nor shown.
     */
    private static final String BLOCKED_PARTNERS = "blocked_partners";
    /**
     * Preference key for the birthday, stored as epoch milliseconds of local midnight on the
     * picked day.
     */
    private static final String USER_BIRTHDAY = "user_birthday";

    private static final AdManager instance = new AdManager();

    /**
     * The show timeout is posted here, so it runs on the main thread, where the wait dialog is
     * dismissed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    /**
     * The map is replaced whole in init, so a reader sees either the old map or the new one; code
     * still holding an old Channel keeps using it.
     */
    private volatile Map<String, Channel> channels = newChannels();
    /**
     * Built with a null provider; startPartners replaces it with one made from the config's
     * mediation provider.
     */
    private PartnerManager partnerManager = new PartnerManager(null);
    private BannerManager bannerManager = new BannerManager();
    private String userId;
    private String adjustId;
    /**
     * Off by default, so applyAgePolicy does nothing until setNeedCheckGoogleAgePolicy(true) is
     * called.
     */
    private boolean needCheckGoogleAgePolicy;

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * The start: a fresh state (listeners, instances, enabled flags) on this activity, then the
     * config, the partners and the loads.
     */
    public void init(Activity activity) {
        // Each instance of the previous init drops its loaded ad before its channel is discarded;
        // in the AdMob adapters this clears the held ad.
        for (Channel channel : channels.values()) {
            for (AdInstance ad : channel.instances) {
                ad.releaseAd();
            }
        }
        this.activity = activity;
        channels = newChannels();
        bannerManager = new BannerManager();
        AdConfigManager.getInstance().loadAdConfig(new ConfigLoader.ConfigLoadCallback() {
            @Override
            public void onConfigLoaded(JsonObject adConfig, boolean fromCache, String errorMessage) {
                // A failed load starts no partners and creates no instances. Every has* call then
                // returns false, and each show fails, either at once or when its wait times out.
                if (adConfig == null) {
                    LogTool.e("ZAD:", "No ad config: " + errorMessage);
                    return;
                }
                startPartners();
            }
        });
    }

    private void startPartners() {
        AdConfigManager config = AdConfigManager.getInstance();
        bannerManager.setConfig(config.getBannerConfig());
        // Partners are built again from the config on every load; a null from addPartner is
        // treated as no adapter, and that partner is skipped.
        partnerManager = new PartnerManager(config.getMediationProvider());
        for (AdPartner adPartner : config.getPartners()) {
            final PartnerInstance partner = partnerManager.addPartner(adPartner.name);
            if (partner == null) {
                LogTool.e("ZAD:", "No adapter for partner " + adPartner.name);
                continue;
            }
            // Instances are created only after the partner's SDK reports success; a partner whose
            // start fails gets none.
            partner.init(adPartner, new PartnerInstance.OnInitializeListener() {
                @Override
                public void onInitialized(boolean success) {
                    if (success) {
                        createInstances(partner);
                    }
                }
            });
        }
    }

    private void createInstances(PartnerInstance partner) {
        // Every partner is offered every adunit of every group, and null results are skipped.
        // PartnerInstanceMax, for example, returns null for adunits of other partners.
        for (AdunitGroup group : AdConfigManager.getInstance().getAdunitGroups()) {
            Channel channel = channels.get(group.type);
            for (Adunit adunit : group.adunits) {
                AdInstance ad;
                switch (group.type) {
                    case APP_OPEN:
                        ad = partner.createAppOpen(adunit, channel, group);
                        break;
                    case INTERSTITIAL:
                        ad = partner.createInterstitial(adunit, channel, group);
                        break;
                    case REWARDED_VIDEO:
                        ad = partner.createRewardedVideo(adunit, channel, group);
                        break;
                    // Any group type other than the three full-screen ones is built as a banner.
                    default:
                        ad = partner.createBannerV2(adunit, channel);
                }
                if (ad != null) {
                    channel.instances.add(ad);
                    // Instances of blocked partners are still kept, so getAdInfo lists them and
                    // setBlockedPartners can start them later; only their load is held back.
                    if (!isPartnerBlocked(adunit.partner)) {
                        ad.cache();
                    }
                }
            }
        }
    }

    private Map<String, Channel> newChannels() {
        Map<String, Channel> map = new LinkedHashMap<String, Channel>();
        for (String type : AD_TYPES) {
            map.put(type, new Channel(type));
        }
        return map;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The activity the game runs in now. */
    public Activity getCurrentActivity() {
        // Prefers the wrapper's game activity and falls back to the activity given to init.
        return WrapperBase.getGameActivity() != null ? WrapperBase.getGameActivity() : activity;
    }

    public Context getContext() {
        return activity;
    }

    public ExecutorService getExecutorService() {
        return ZenApp.getInstance().getExecutorService();
    }

    public PartnerManager getPartnerManager() {
        return partnerManager;
    }

    public BannerManager getBannerManager() {
        return bannerManager;
    }

    public List<AdInstance> getAdInstances(String adType) {
        // Returns the channel's live list, not a copy; an unknown type makes channels.get return
        // null, which throws a NullPointerException here.
        return channels.get(adType).instances;
    }

    public boolean isProduction() {
        return ZenApp.getInstance().getIsProduction();
    }

    public String getChannel() {
        return ZenApp.getInstance().getSetting("channel");
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAdjustId(String adjustId) {
        this.adjustId = adjustId;
    }

    public void addInterstitialListener(AdListener listener) {
        channels.get(INTERSTITIAL).listeners.add(listener);
    }

    public void addRewardedVideoListener(AdListener listener) {
        channels.get(REWARDED_VIDEO).listeners.add(listener);
    }

    public void addAppOpenListener(AdListener listener) {
        channels.get(APP_OPEN).listeners.add(listener);
    }

    public void addBannerListener(AdBannerListener listener) {
        // The listener goes to the current BannerManager, which the next init replaces.
        bannerManager.addListener(listener);
    }

    // Enabled flags: per ad type, and per placement of the full-screen types.

    public void setAdTypeEnabled(String adType, boolean enabled) {
        // A disabled type makes best return null, so has* returns false, the eCPM is 0 and show
        // reports open failed at once.
        channels.get(adType).enabled = enabled;
    }

    public boolean isAdTypeEnabled(String adType) {
        return channels.get(adType).enabled;
    }

    public void setAppOpenEnabled(String placement, boolean enabled) {
        channels.get(APP_OPEN).setPlacementEnabled(placement, enabled);
    }

    public boolean isAppOpenEnabled(String placement) {
        // A placement counts as enabled unless it was disabled, so placements never named are
        // enabled.
        return !channels.get(APP_OPEN).disabledPlacements.contains(placement);
    }

    public void setInterstitialEnabled(String placement, boolean enabled) {
        channels.get(INTERSTITIAL).setPlacementEnabled(placement, enabled);
    }

    public boolean isInterstitialEnabled(String placement) {
        return !channels.get(INTERSTITIAL).disabledPlacements.contains(placement);
    }

    public void setRewardedVideoEnabled(String placement, boolean enabled) {
        channels.get(REWARDED_VIDEO).setPlacementEnabled(placement, enabled);
    }

    public boolean isRewardedVideoEnabled(String placement) {
        return !channels.get(REWARDED_VIDEO).disabledPlacements.contains(placement);
    }

    // Full-screen ads: the request id also names the placement, except for showAppOpen.

    public boolean hasAppOpen(String requestId) {
        // Uses the same test as show: type and placement enabled, and a ready instance of an
        // unblocked partner.
        return channels.get(APP_OPEN).best(requestId) != null;
    }

    public float getAppOpenEcpm(String requestId) {
        // Returns 0 when no ad qualifies, whether nothing is ready or the type or placement is
        // disabled.
        return channels.get(APP_OPEN).ecpm(requestId);
    }

    public boolean hasInterstitial(String requestId) {
        return channels.get(INTERSTITIAL).best(requestId) != null;
    }

    public float getInterstitialEcpm(String requestId) {
        return channels.get(INTERSTITIAL).ecpm(requestId);
    }

    public boolean hasRewardedVideo(String requestId) {
        return channels.get(REWARDED_VIDEO).best(requestId) != null;
    }

    public float getRewardedVideoEcpm(String requestId) {
        return channels.get(REWARDED_VIDEO).ecpm(requestId);
    }

    public void showAppOpen(String requestId, String adPlacement) {
        // A timeout of 0 means that with nothing ready, open failed is reported at once and
        // nothing is loaded; adPlacement is used only for the enabled check.
        channels.get(APP_OPEN).show(null, requestId, adPlacement, 0);
    }

    public void showAppOpenWithTimeout(String timeoutText, String requestId, float timeoutInSeconds) {
        channels.get(APP_OPEN).show(timeoutText, requestId, requestId, timeoutInSeconds);
    }

    public void showInterstitial(String timeoutText, String requestId) {
        // With no ready ad, loads are started and timeoutText is shown for up to 5 seconds.
        channels.get(INTERSTITIAL).show(timeoutText, requestId, requestId, SHOW_TIMEOUT_SECONDS);
    }

    public void showRewardedVideo(String timeoutText, String requestId) {
        channels.get(REWARDED_VIDEO).show(timeoutText, requestId, requestId, SHOW_TIMEOUT_SECONDS);
    }

    // Banner

    public AdInstance getReadyBanner() {
        // Passes a null placement, so only the type flag and ad readiness decide.
        return channels.get(BANNER).best(null);
    }

    public void showBanner() {
        // 1 means the bottom of the screen.
        showBanner(1);
    }

    /** Placement 0: top of the screen, otherwise bottom. */
    public void showBanner(int placement) {
        bannerManager.show(getCurrentActivity(), placement);
    }

    public void hideBanner() {
        bannerManager.hide();
    }

    public boolean isBannerShown() {
        return bannerManager.isShown();
    }

    public boolean isBannerShowing() {
        return bannerManager.isShowing();
    }

    /** Height of the banner on screen, in dp. */
    public float getBannerHeight() {
        // Pixels divided by density: 150 px at density 3.0 gives 50 dp.
        return bannerManager.getBannerHeightInPixels() / activity.getResources().getDisplayMetrics().density;
    }

    public float getBannerHeightInPixels() {
        return bannerManager.getBannerHeightInPixels();
    }

    /** The configured banner height, in pixels. */
    public float getPredefinedBannerHeightInPixels() {
        // The configured height times density: a height of 50 at density 2.75 gives 137.5 px.
        return bannerManager.getHeight() * activity.getResources().getDisplayMetrics().density;
    }

    /** The ad state as JSON: ids, channel, build, mediation provider and each adunit's state. */
    public String getAdInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("userId", userId);
        info.addProperty("adjustId", adjustId);
        info.addProperty("channel", getChannel());
        info.addProperty("isProduction", isProduction());
        info.addProperty("mediationProvider", partnerManager.getMediationProvider());
        // Adds one array per ad type, keyed by type; each array is empty until that type's
        // instances are created.
        for (Channel channel : channels.values()) {
            JsonArray adunits = new JsonArray();
            for (AdInstance ad : channel.instances) {
                JsonObject adunit = new JsonObject();
                adunit.addProperty("id", ad.adunit.id);
                adunit.addProperty("partner", ad.adunit.partner);
                adunit.addProperty("ecpm", ad.adunit.ecpm);
                adunit.addProperty("state", ad.getState().name());
                adunits.add(adunit);
            }
            info.add(channel.type, adunits);
        }
        return info.toString();
    }

    // Block partner

    private SharedPreferences prefs() {
        return ZenApp.getInstance().getSharedPreferences(ConfigLoader.PREFS, Context.MODE_PRIVATE);
    }

    private boolean isPartnerBlocked(String partner) {
        // The preference is read on every call, so a change to the blocked set applies at once to
        // best, show and the reloads after a close.
        return prefs().getStringSet(BLOCKED_PARTNERS, Collections.<String>emptySet()).contains(partner);
    }

    /** Lets the user pick the partners whose ads are neither loaded nor shown. */
    public void showBlockPartner() {
        final Activity current = getCurrentActivity();
        // The dialog has to be built on the UI thread, and this method may be called from another
        // thread.
        current.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<AdPartner> partners = AdConfigManager.getInstance().getPartners();
                // Only partners in the current config are listed, so pressing OK drops any stored
                // blocked name that the config no longer has.
                final String[] names = new String[partners.size()];
                boolean[] checked = new boolean[names.length];
                // The set starts as the stored one and follows the checkboxes; only OK saves it,
                // so dismissing the dialog keeps the old set.
                final Set<String> blocked = new HashSet<String>();
                for (int i = 0; i < names.length; i++) {
                    names[i] = partners.get(i).name;
                    checked[i] = isPartnerBlocked(names[i]);
                    if (checked[i]) {
                        blocked.add(names[i]);
                    }
                }
                new AlertDialog.Builder(current).setTitle("Block partners")
                        .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                if (isChecked) {
                                    blocked.add(names[which]);
                                } else {
                                    blocked.remove(names[which]);
                                }
                            }
                        })
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setBlockedPartners(blocked);
                            }
                        })
                        .show();
            }
        });
    }

    private void setBlockedPartners(Set<String> blocked) {
        prefs().edit().putStringSet(BLOCKED_PARTNERS, blocked).apply();
        // Unblocked adunits that were never loaded start loading.
        for (Channel channel : channels.values()) {
            for (AdInstance ad : channel.instances) {
                // Only IDLE instances are started. Newly blocked partners keep any ad they already
                // loaded, but best skips it.
                if (!blocked.contains(ad.adunit.partner) && ad.getState() == AdInstance.State.IDLE) {
                    ad.cache();
                }
            }
        }
        // The banner may now be served by a different partner.
        bannerManager.refresh();
    }

    // Age

    public boolean isUserBirthdaySet() {
        return prefs().contains(USER_BIRTHDAY);
    }

    /** A date picker that stores the picked birthday. */
    public void showUserBirthdaySelector(boolean allowCancel) {
        // The picker opens on today's date.
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getCurrentActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar birthday = Calendar.getInstance();
                // clear() sets the time fields to zero, so the stored value is local midnight;
                // month is 0-based, as the picker gives it.
                birthday.clear();
                birthday.set(year, month, dayOfMonth);
                prefs().edit().putLong(USER_BIRTHDAY, birthday.getTimeInMillis()).apply();
                applyAgePolicy();
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dialog.setCancelable(allowCancel);
        dialog.show();
        // getButton returns the button only after show(), so the cancel button is hidden after the
        // dialog is shown.
        if (!allowCancel) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        }
    }

    /** The lite selector: the same picker, without cancel. */
    public void showUserBirthdaySelectorLite() {
        showUserBirthdaySelector(false);
    }

    public void setNeedCheckGoogleAgePolicy(boolean needCheckGoogleAgePolicy) {
        this.needCheckGoogleAgePolicy = needCheckGoogleAgePolicy;
        applyAgePolicy();
    }

    /** With the check on and a birthday stored, AdMob requests are child-directed for users under 13. */
    private void applyAgePolicy() {
        // This needs both the flag and a stored birthday; both setters call it, so they can be
        // called in either order.
        if (!needCheckGoogleAgePolicy || !isUserBirthdaySet()) {
            return;
        }
        Calendar thirteenYearsAgo = Calendar.getInstance();
        thirteenYearsAgo.add(Calendar.YEAR, -13);
        // A user is a child when the stored birthday is after the instant 13 years before now. A
        // birthday on that same calendar day is stored at midnight, before now's time of day, so
        // it is not a child; one day later is.
        boolean child = prefs().getLong(USER_BIRTHDAY, 0) > thirteenYearsAgo.getTimeInMillis();
        // Sets only the child-directed tag and keeps the rest of the current AdMob request
        // configuration. Turning the check off later leaves the last tag in place.
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(child
                ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE).build());
    }

    public void showDebugView() {
        Activity current = getCurrentActivity();
        current.startActivity(new Intent(current, ZenAdDebugActivity.class));
    }

    /**
     * The instances of one ad type, its enabled flags, its listeners, and a show waiting for a load.
     */
    private class Channel implements AdInstanceListener {
        final String type;
        final List<AdListener> listeners = new CopyOnWriteArrayList<AdListener>();
        /**
         * Both lists are copy-on-write, so a loop sees a snapshot even if callbacks or other
         * threads add entries during it.
         */
        final List<AdInstance> instances = new CopyOnWriteArrayList<AdInstance>();
        final Set<String> disabledPlacements = Collections.synchronizedSet(new HashSet<String>());
        volatile boolean enabled = true;
        /**
         * Non-null while a show waits for a load. Each channel allows one wait, so a second show
         * during it fails at once.
         */
        private String waitingRequestId;
        private Dialog waitDialog;
        private final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // The id is copied first because stopWaiting clears it.
                String requestId = waitingRequestId;
                stopWaiting();
                reportOpenFailed(requestId);
            }
        };

        Channel(String type) {
            this.type = type;
        }

        void setPlacementEnabled(String placement, boolean enabled) {
            if (enabled) {
                disabledPlacements.remove(placement);
            } else {
                disabledPlacements.add(placement);
            }
        }

        /** The ready ad of an unblocked partner with the highest eCPM; null when type or placement is disabled. */
        AdInstance best(String placement) {
            if (!enabled || disabledPlacements.contains(placement)) {
                return null;
            }
            AdInstance best = null;
            for (AdInstance ad : instances) {
                // The comparison is strict, so among equal eCPMs the earliest created instance
                // wins. For example, with a ready 2.0, a blocked ready 3.5 and a loading 3.5, the
                // 2.0 is chosen.
                if (ad.isReady() && !isPartnerBlocked(ad.adunit.partner) && (best == null || ad.adunit.ecpm > best.adunit.ecpm)) {
                    best = ad;
                }
            }
            return best;
        }

        float ecpm(String placement) {
            AdInstance ad = best(placement);
            return ad == null ? 0 : ad.adunit.ecpm;
        }

        /** Shows the best ready ad; with none, shows text while the adunits load, for up to timeoutSeconds. */
        void show(String text, String requestId, String placement, float timeoutSeconds) {
            AdInstance ad = best(placement);
            if (ad != null) {
                ad.show(requestId);
                return;
            }
            // A disabled type or placement, a timeout of 0 or less, or a wait already pending for
            // this channel all end in open failed with no load started.
            if (!enabled || disabledPlacements.contains(placement) || timeoutSeconds <= 0 || waitingRequestId != null) {
                reportOpenFailed(requestId);
                return;
            }
            // Starts every unblocked instance that is not already loading or showing, so idle ones
            // and ones in any other state get a new attempt.
            for (AdInstance other : instances) {
                AdInstance.State state = other.getState();
                if (!isPartnerBlocked(other.adunit.partner) && state != AdInstance.State.LOADING && state != AdInstance.State.SHOWING) {
                    other.cache();
                }
            }
            waitingRequestId = requestId;
            // The dialog cannot be cancelled; only the first successful load or the timeout closes
            // it.
            waitDialog = new AlertDialog.Builder(getCurrentActivity()).setMessage(text).setCancelable(false).show();
            // Seconds become milliseconds: 5 gives 5000 and 0.25 gives 250.
            handler.postDelayed(timeout, (long) (timeoutSeconds * 1000));
        }

        private void stopWaiting() {
            handler.removeCallbacks(timeout);
            waitDialog.dismiss();
            waitingRequestId = null;
        }

        private void reportOpenFailed(String requestId) {
            for (AdListener listener : listeners) {
                // The placementId is "" because no adunit was involved.
                listener.onAdOpenFailed(requestId, "");
            }
        }

        @Override
        public void onAdLoadSucceed(AdInstance ad) {
            // The first unblocked instance to load during a wait is shown at once, even if one
            // with a higher eCPM would load later.
            if (waitingRequestId != null && !isPartnerBlocked(ad.adunit.partner)) {
                String requestId = waitingRequestId;
                stopWaiting();
                ad.show(requestId);
            }
            // Any banner load lets the banner manager pick again.
            if (BANNER.equals(type)) {
                bannerManager.refresh();
            }
        }

        @Override
        public void onAdOpened(AdInstance ad) {
            for (AdListener listener : listeners) {
                listener.onAdOpened(ad.getRequestId(), ad.adunit.id);
            }
        }

        @Override
        public void onAdOpenFailed(AdInstance ad) {
            for (AdListener listener : listeners) {
                listener.onAdOpenFailed(ad.getRequestId(), ad.adunit.id);
            }
        }

        /** Reports the close and loads the next ad. */
        @Override
        public void onAdClosed(AdInstance ad) {
            for (AdListener listener : listeners) {
                listener.onAdClosed(ad.getRequestId(), ad.adunit.id, ad.isComplete());
            }
            // Only a close starts the next load; a failed open does not.
            if (!isPartnerBlocked(ad.adunit.partner)) {
                ad.cache();
            }
        }
    }
}
