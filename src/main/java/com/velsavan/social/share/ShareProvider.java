/*
 * The base for share back ends. ShareManager sets shareListener on it and reads mainActivity,
 * which the provider's init must set. The two-argument init only stores the activity; the
 * three-argument one, which ShareManager calls, is left to subclasses.
 */
package com.velsavan.social.share;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

/**
 * What ShareManager hands its calls to; a provider registers itself with ShareManager.
 */
public abstract class ShareProvider {

    protected Activity mainActivity;
    protected ShareListener shareListener;

    public void init(Activity mainActivity, boolean isEnableDebugView) {
        this.mainActivity = mainActivity;
    }

    public abstract void init(Activity mainActivity, boolean isEnableDebugView, JsonObject config);

    public abstract void shareToPlatform(int platform, String text, String imageTitle, String imageUrl);

    public abstract void shareToAll(String text, String imageTitle, String imageDescription, String imageUrl);

    public abstract boolean isInstall(int platform);

    public abstract boolean isSupport(int platform);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void showDebugView();
}
