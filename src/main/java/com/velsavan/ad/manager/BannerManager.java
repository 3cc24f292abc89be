/*
 * Keeps one FrameLayout strip over the activity's content and fills it with whichever banner
 * AdManager reports ready. The strip is created on the first show and reused after that. show sets
 * the strip's gravity and marks it shown, then calls refresh to swap the banner in. hide empties
 * the strip and clears the shown flag, so refresh does nothing until show runs again. Sizes are
 * read from the JSON given to setConfig, and each change in the strip's laid-out height is sent to
 * the registered listeners.
 */
package com.velsavan.ad.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.velsavan.ad.AdBannerListener;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.bo.BannerInstanceV2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Puts the best loaded banner in a strip on top of the game activity's content.
 */
public class BannerManager {

    /**
     * Copy-on-write, so the layout callback iterates over a snapshot and a listener added
     * meanwhile does not disturb it.
     */
    private final List<AdBannerListener> listeners = new CopyOnWriteArrayList<AdBannerListener>();
    /**
     * Starts as an empty object, which is why getHeight answers 0 before setConfig is called.
     */
    private JsonObject config = new JsonObject();
    private FrameLayout layout;
    private BannerInstanceV2 banner;
    private boolean shown;
    /**
     * The last height sent to listeners, starting at 0. A layout pass that keeps this height sends
     * nothing.
     */
    private int height;

    public void setConfig(JsonObject config) {
        this.config = config;
    }

    public boolean isFullWidth() {
        return config.get("full_width").getAsBoolean();
    }

    public int getWidth() {
        return config.get("width").getAsInt();
    }

    /** 0 until the config is there. */
    public int getHeight() {
        return config.has("height") ? config.get("height").getAsInt() : 0;
    }

    public void addListener(AdBannerListener listener) {
        listeners.add(listener);
    }

    /** Placement 0 puts the banner at the top of the screen, any other at the bottom. */
    public void show(Activity activity, int placement) {
        int gravity = (placement == 0 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
        // The strip is added to the activity only once; later calls reuse it and only change its
        // gravity.
        if (layout == null) {
            layout = new FrameLayout(activity);
            activity.addContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Example: a banner laid out from top 0 to bottom 150 differs from the stored
                    // 0, so each listener gets 150 once. The same bounds on a later pass send
                    // nothing.
                    if (bottom - top != height) {
                        height = bottom - top;
                        for (AdBannerListener listener : listeners) {
                            listener.onAdHeightChanged(height);
                        }
                    }
                }
            });
        } else {
            ((FrameLayout.LayoutParams) layout.getLayoutParams()).gravity = gravity;
            // The new gravity takes effect only after a new layout pass.
            layout.requestLayout();
        }
        shown = true;
        refresh();
    }

    /** While shown, swaps in the best loaded banner of an unblocked partner, or none. */
    public void refresh() {
        BannerInstanceV2 best = (BannerInstanceV2) AdManager.getInstance().getReadyBanner();
        // Does nothing before show or after hide. It also does nothing when the ready banner is
        // already in the strip, so repeated refreshes do not re-add the same view.
        if (!shown || best == banner) {
            return;
        }
        // The old view is removed first, so the strip holds at most one banner; a null best leaves
        // it empty.
        layout.removeAllViews();
        banner = best;
        if (best != null) {
            layout.addView(best.getBanner());
        }
    }

    public void hide() {
        if (layout != null) {
            layout.removeAllViews();
        }
        // Clearing banner makes the next show add the ready banner again, even when it is the same
        // instance.
        banner = null;
        shown = false;
    }

    /** showBanner was called and hideBanner not since. */
    public boolean isShown() {
        return shown;
    }

    /** A banner is on the screen. */
    public boolean isShowing() {
        return banner != null;
    }

    public float getBannerHeightInPixels() {
        // 0 while the strip holds no banner.
        return banner == null ? 0 : banner.getBannerHeight();
    }
}
