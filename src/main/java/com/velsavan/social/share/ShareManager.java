/*
 * A single shared share module that forwards each call to one ShareProvider. init loads a provider
 * class by name so that it can register itself through setShareProvider, then initialises that
 * provider. Calls made while no provider is set are logged and do nothing, returning false or
 * null. The listener is held here and copied onto whichever provider is set, in either order of
 * the two setters.
 */
package com.velsavan.social.share;

import android.app.Activity;
import android.content.Intent;

import com.velsavan.social.common.LogTool;
import com.velsavan.social.module.SocialModule;

/**
 * The share module: hands every call to the registered provider. Like SocialModule, it keeps the
 * activity of the first init.
 */
public class ShareManager extends SocialModule {

    private static final ShareManager instance = new ShareManager();

    private ShareProvider shareProvider;
    private ShareListener shareListener;

    public static ShareManager getInstance() {
        return instance;
    }

    public void setShareProvider(ShareProvider shareProvider) {
        this.shareProvider = shareProvider;
        // The provider must not be null. The current listener, possibly null, is copied so that a
        // listener set before registration still reaches the provider.
        shareProvider.shareListener = shareListener;
    }

    public void init(Activity activity, boolean debug) {
        if (isInitialized()) {
            LogTool.e("ZSOCIAL:", "ShareManager: skip duplicated initialization.");
            return;
        }
        // Marks the module initialised before the provider loads, so a failure below still makes a
        // later init skip.
        super.init(activity);
        try {
            // Its static block registers it through setShareProvider.
            Class.forName("com.velsavan.social.global.GlobalShareProvider");
        } catch (ClassNotFoundException e) {
            LogTool.e("ZSOCIAL:", "No share provider: " + e.getMessage());
            // Without the class no provider is set, so later calls only log.
            return;
        }
        // Relies on the class load above having set shareProvider; the config is passed as null.
        shareProvider.init(activity, debug, null);
    }

    private boolean hasProvider() {
        if (shareProvider == null) {
            LogTool.e("ZSOCIAL:", "ShareManager not yet initialized.");
        }
        return shareProvider != null;
    }

    public Activity getActivity() {
        // Null, with a log line, until a provider is set; ShareBase starts its share intents from
        // this activity.
        return hasProvider() ? shareProvider.mainActivity : null;
    }

    /**
     * Kept here too, so a provider that registers later gets it.
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
        if (shareProvider != null) {
            shareProvider.shareListener = shareListener;
        }
    }

    public void shareToPlatform(int platform, String title, String text, String imageUrl) {
        if (hasProvider()) {
            // The order changes: title and text arrive in that order, but the provider takes text
            // first and gets the title in its imageTitle slot.
            shareProvider.shareToPlatform(platform, text, title, imageUrl);
        }
    }

    public void shareToAll(String text, String imageTitle, String imageDescription, String imageUrl) {
        if (hasProvider()) {
            shareProvider.shareToAll(text, imageTitle, imageDescription, imageUrl);
        }
    }

    public boolean isInstall(int platform) {
        return hasProvider() && shareProvider.isInstall(platform);
    }

    public boolean isSupport(int platform) {
        return hasProvider() && shareProvider.isSupport(platform);
    }

    /**
     * The config file with its line breaks, as the debug screen shows it.
     */
    public String loadConfig() {
        // true asks the inherited loader to keep the line breaks.
        return loadConfig(true);
    }

    @Override
    public void showDebugView() {
        if (hasProvider()) {
            shareProvider.showDebugView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on only when a provider exists.
        if (hasProvider()) {
            shareProvider.onActivityResult(requestCode, resultCode, data);
        }
    }
}
