/*
 * Drives one ad through the states IDLE, LOADING, LOADED or FAILED, SHOWING, and back to IDLE.
 * cache asks the subclass to send a request, and the subclass answers by calling onAdLoadSucceed
 * or onAdLoadFailed. show runs showImpl only while a loaded ad is within its validity period. The
 * open-failure and close callbacks reset the instance to IDLE, so it must be cached again before
 * it can show. Every state change posts a RefreshDebugViewMessage.
 */
package com.velsavan.ad.model.bo;

import android.os.SystemClock;

import com.velsavan.ad.common.LogTool;
import com.velsavan.ad.message.RefreshDebugViewMessage;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.po.Adunit;

import org.greenrobot.eventbus.EventBus;

/**
 * One adunit of a partner: loads (caches) its ad, shows it while valid, and reports to its listener.
 */
public abstract class AdInstance {

    public enum State { IDLE, LOADING, LOADED, FAILED, SHOWING }

    public final Adunit adunit;
    protected final AdInstanceListener listener;
    /**
     * volatile, so a state set on one thread is seen by getState and isReady on another.
     */
    private volatile State state = State.IDLE;
    /**
     * elapsedRealtime of the last successful load; this clock counts from boot and ignores
     * wall-clock changes.
     */
    private long loadTime;
    private String requestId;

    public AdInstance(Adunit adunit, AdInstanceListener listener) {
        this.adunit = adunit;
        this.listener = listener;
    }

    /** Sends the load request; the answer comes through onAdLoadSucceed / onAdLoadFailed. */
    public abstract boolean cacheImpl();

    protected abstract boolean showImpl();

    public void releaseAd() {
    }

    public boolean isMediationInstance() {
        return false;
    }

    /** How long a loaded ad may be shown. */
    protected long getValidityPeriod() {
        // 1000 * 60 * 60 = 3,600,000 ms, which is one hour.
        return 1000 * 60 * 60;
    }

    /** Whether the last show ran to its end (rewarded video: the reward was granted). */
    public boolean isComplete() {
        return true;
    }

    public State getState() {
        return state;
    }

    public String getRequestId() {
        return requestId;
    }

    public void cache() {
        setState(State.LOADING);
        // false means no request went out, so no callback will follow and the instance is marked
        // FAILED at once.
        if (!cacheImpl()) {
            setState(State.FAILED);
        }
    }

    public boolean isReady() {
        // Example: an ad loaded at 5,000 ms and checked at 3,605,000 ms has a gap of 3,600,000 ms,
        // which is not below the hour, so it is no longer ready.
        return state == State.LOADED && SystemClock.elapsedRealtime() - loadTime < getValidityPeriod();
    }

    public boolean show(String requestId) {
        if (!isReady()) {
            return false;
        }
        // From here on, getRequestId returns the id passed to this show.
        this.requestId = requestId;
        setState(State.SHOWING);
        if (showImpl()) {
            return true;
        }
        // A show that could not start resets the instance to IDLE and tells the listener.
        onAdOpenFailed();
        return false;
    }

    protected void onAdLoadSucceed() {
        loadTime = SystemClock.elapsedRealtime();
        setState(State.LOADED);
        listener.onAdLoadSucceed(this);
    }

    protected void onAdLoadFailed(String error) {
        // Only the state records the failure; the listener is not called.
        setState(State.FAILED);
    }

    protected void onAdOpened() {
        listener.onAdOpened(this);
    }

    protected void onAdOpenFailed() {
        setState(State.IDLE);
        listener.onAdOpenFailed(this);
    }

    protected void onAdClosed() {
        setState(State.IDLE);
        listener.onAdClosed(this);
    }

    protected void onAdClicked() {
        LogTool.v("ZAD:", adunit.id + " clicked");
    }

    private void setState(State state) {
        this.state = state;
        EventBus.getDefault().post(new RefreshDebugViewMessage());
    }
}
