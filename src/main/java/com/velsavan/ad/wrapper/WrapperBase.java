/*
 * Static facade that forwards a host's ad calls to the AdManager singleton. setGameActivity must
 * be called first: most command methods log an error and return while no activity is stored, and
 * otherwise post the AdManager call to that activity's UI thread, so they return before the work
 * is done. Query methods skip the activity check and call AdManager directly on the caller's
 * thread. The listener setup methods register wrapper listeners with AdManager that forward each
 * callback as a task on one lazily created single-thread executor, so host listeners are called on
 * that worker thread, in the order the callbacks arrived.
 */
package com.velsavan.ad.wrapper;

import android.app.Activity;

import com.velsavan.ad.AdBannerListener;
import com.velsavan.ad.AdListener;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.common.LogTool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class WrapperBase {
    /**
     * Shared by every static method; it gates the command methods and supplies the UI thread they
     * post to.
     */
    private static Activity gameActivity;

    public static void setUserId(String userId) {
        AdManager.getInstance().setUserId(userId);
    }

    public static void setGameActivity(Activity activity) {
        // Logs the activity on every call, at error level.
        LogTool.e("ZAD:", "setGameActivity: " + activity);
        WrapperBase.gameActivity = activity;
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    /**
     * Created on first use by getExecutor and shared by all wrapper listeners from every setup
     * method.
     */
    private static ExecutorService executor;

    /**
     * synchronized so two threads racing on the first call still end up with one executor, and
     * therefore one ordered queue of callbacks.
     */
    private static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    /**
     * Registers a wrapper with AdManager even when listener is null; in that case every event is
     * dropped. A non-null listener receives onAdHeightChanged on the executor thread rather than
     * the thread AdManager calls from.
     */
    protected static void setupAdManagerBannerListener(AdBannerListener listener) {
        AdManager.getInstance().addBannerListener(new AdBannerListener() {
            @Override
            public void onAdHeightChanged(int heightInPixels) {
                if (listener == null) {
                    return;
                }
                // Queued behind any earlier callback on the single worker thread, so height
                // changes reach the listener in arrival order.
                getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdHeightChanged(heightInPixels);
                    }
                });
            }
        });
    }

    /**
     * Forwards opened, open-failed and closed events for app-open ads; each event becomes its own
     * executor task carrying the same request and placement ids, and isComplete for closes.
     */
    protected static void setupAdManagerAppOpenListener(AdListener listener) {
        AdManager.getInstance().addAppOpenListener(new AdListener() {
            @Override
            public void onAdOpened(String requestId, String placementId) {
                if (listener == null) {
                    return;
                }
                getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdOpened(requestId, placementId);
                    }
                });
            }
            @Override
            public void onAdOpenFailed(String requestId, String placementId) {
                if (listener == null) {
                    return;
                }
                getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdOpenFailed(requestId, placementId);
                    }
                });
            }
            @Override
            public void onAdClosed(String requestId, String placementId, boolean isComplete) {
                if (listener == null) {
                    return;
                }
                getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClosed(requestId, placementId, isComplete);
                    }
                });
            }
        });
    }

    /**
     * Same forwarding as the app-open setup, registered with AdManager as a rewarded video
     * listener.
     */
    protected static void setupAdManagerRewardedVideoListener(AdListener listener) {
        AdManager.getInstance().addRewardedVideoListener(new AdListener() {
            @Override
            public void onAdOpened(String requestId, String placementId) {
                if (listener == null) {
                    return;
                }
                getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdOpened(requestId, placementId);
                    }
                });
            }
            @Override
            public void onAdOpenFailed(String requestId, String placementId) {
                if (listener == null) {
                    return;
                }
                getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdOpenFailed(requestId, placementId);
                    }
                });
            }
            @Override
            public void onAdClosed(String requestId, String placementId, boolean isComplete) {
                if (listener == null) {
                    return;
                }
                getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClosed(requestId, placementId, isComplete);
                    }
                });
            }
        });
    }

    /**
     * Same forwarding as the other setups, registered as an interstitial listener.
     */
    protected static void setupAdManagerInterListener(AdListener listener) {
        AdManager.getInstance().addInterstitialListener(new AdListener() {
            @Override
            public void onAdOpened(String requestId, String placementId) {
                if (listener == null) {
                    return;
                }
                getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdOpened(requestId, placementId);
                    }
                });
            }
            @Override
            public void onAdOpenFailed(String requestId, String placementId) {
                if (listener == null) {
                    return;
                }
                getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdOpenFailed(requestId, placementId);
                    }
                });
            }
            @Override
            public void onAdClosed(String requestId, String placementId, boolean isComplete) {
                if (listener == null) {
                    return;
                }
                getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClosed(requestId, placementId, isComplete);
                    }
                });
            }
        });
    }

    /**
     * Show methods log and return when no activity is set; otherwise the show is queued on the UI
     * thread and this method returns before the ad is displayed.
     */
    public static void showAppOpen(String requestId, String adPlacement) {
        if (gameActivity == null) {
            LogTool.e("ZAD:", "showAppOpen failed, UnityWrapper init should be called first.");
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showAppOpen(requestId, adPlacement);
            }
        });
    }

    /**
     * timeoutText and timeoutInSeconds are passed through unchanged; no range is checked here.
     */
    public static void showAppOpenWithTimeout(String timeoutText, String requestId, float timeoutInSeconds) {
        if (gameActivity == null) {
            LogTool.e("ZAD:", "showAppOpenWithTimeout failed, UnityWrapper init should be called first.");
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showAppOpenWithTimeout(timeoutText, requestId, timeoutInSeconds);
            }
        });
    }

    /**
     * Same UI-thread posting as showAppOpen; the result is only reported through the interstitial
     * listener, if one was set up.
     */
    public static void showInterstitial(String timeoutText, String requestId) {
        if (gameActivity == null) {
            LogTool.e("ZAD:", "showInterstitial failed, UnityWrapper init should be called first.");
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showInterstitial(timeoutText, requestId);
            }
        });
    }

    public static void showRewardedVideo(String timeoutText, String requestId) {
        if (gameActivity == null) {
            LogTool.e("ZAD:", "showRewardedVideo failed, UnityWrapper init should be called first.");
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showRewardedVideo(timeoutText, requestId);
            }
        });
    }

    /**
     * The change is applied later on the UI thread, so an isAdTypeEnabled call made right after
     * this may still see the old value.
     */
    public static void setAdTypeEnabled(String adType, boolean enabled) {
        if (gameActivity == null) {
            LogTool.e("ZAD:", "setAdTypeEnabled failed, UnityWrapper init should be called first.");
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().setAdTypeEnabled(adType, enabled);
            }
        });
    }

    /**
     * Queries run on the caller's thread and need no activity; they read AdManager state as it is
     * at the moment of the call.
     */
    public static boolean isAdTypeEnabled(String adType) {
        return AdManager.getInstance().isAdTypeEnabled(adType);
    }

    public static boolean isAppOpenEnabled(String adPlacement) {
        return AdManager.getInstance().isAppOpenEnabled(adPlacement);
    }

    /**
     * The placement id goes unchanged to AdManager, which interprets it.
     */
    public static void setAppOpenEnabled(String placementId, boolean enabled) {
        if (gameActivity == null) {
            LogTool.e("ZAD:", "setAppOpenEnabled failed, UnityWrapper init should be called first.");
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().setAppOpenEnabled(placementId, enabled);
            }
        });
    }

    public static boolean isInterstitialEnabled(String placementId) {
        return AdManager.getInstance().isInterstitialEnabled(placementId);
    }

    public static void setInterstitialEnabled(String placementId, boolean enabled) {
        if (gameActivity == null) {
            LogTool.e("ZAD:", "setInterstitialEnabled failed, UnityWrapper init should be called first.");
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().setInterstitialEnabled(placementId, enabled);
            }
        });
    }

    public static boolean isRewardedVideoEnabled(String placementId) {
        return AdManager.getInstance().isRewardedVideoEnabled(placementId);
    }

    public static void setRewardedVideoEnabled(String placementId, boolean enabled) {
        if (gameActivity == null) {
            LogTool.e("ZAD:", "setRewardedVideoEnabled failed, UnityWrapper init should be called first.");
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().setRewardedVideoEnabled(placementId, enabled);
            }
        });
    }

    public static boolean hasAppOpen(String requestId) {
        return AdManager.getInstance().hasAppOpen(requestId);
    }

    /**
     * Returns whatever float AdManager reports; no default is applied here.
     */
    public static float getAppOpenEcpm(String requestId) {
        return AdManager.getInstance().getAppOpenEcpm(requestId);
    }

    public static boolean hasInterstitial(String requestId) {
        return AdManager.getInstance().hasInterstitial(requestId);
    }

    public static float getInterstitialEcpm(String requestId) {
        return AdManager.getInstance().getInterstitialEcpm(requestId);
    }

    public static boolean hasRewardedVideo(String requestId) {
        return AdManager.getInstance().hasRewardedVideo(requestId);
    }

    public static float getRewardedVideoEcpm(String requestId) {
        return AdManager.getInstance().getRewardedVideoEcpm(requestId);
    }

    public static String getAdInfo() {
        return AdManager.getInstance().getAdInfo();
    }

    /**
     * Three height getters: the current banner height, a predefined height in pixels, and the
     * current height in pixels, each read directly from AdManager.
     */
    public static float getBannerHeight() {
        return AdManager.getInstance().getBannerHeight();
    }

    public static float getPredefinedBannerHeightInPixels() {
        return AdManager.getInstance().getPredefinedBannerHeightInPixels();
    }

    public static float getBannerHeightInPixels() {
        return AdManager.getInstance().getBannerHeightInPixels();
    }

    public static void showBanner() {
        if (gameActivity == null) {
            LogTool.e("ZAD:", "showBanner failed, UnityWrapper init should be called first.");
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showBanner();
            }
        });
    }

    /**
     * Overload that also passes an integer placement to AdManager; the no-argument form calls
     * AdManager's own no-argument showBanner.
     */
    public static void showBanner(int placement) {
        if (gameActivity == null) {
            LogTool.e("ZAD:", "showBanner failed, UnityWrapper init should be called first.");
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showBanner(placement);
            }
        });
    }

    public static void hideBanner() {
        if (gameActivity == null) {
            LogTool.e("ZAD:", "hideBanner failed, UnityWrapper init should be called first.");
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().hideBanner();
            }
        });
    }

    /**
     * isBannerShown and isBannerShowing forward to two separate AdManager methods.
     */
    public static boolean isBannerShown() {
        return AdManager.getInstance().isBannerShown();
    }

    public static boolean isBannerShowing() {
        return AdManager.getInstance().isBannerShowing();
    }

    /**
     * Posted to the UI thread like the other setters, so the id reaches AdManager after this
     * method returns.
     */
    public static void setAdjustId(String adjustAdid) {
        if (gameActivity == null) {
            LogTool.e("ZAD:", "setAdjustId failed, UnityWrapper init should be called first.");
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().setAdjustId(adjustAdid);
            }
        });
    }

    /**
     * Unlike the other commands, this needs a stored activity but calls AdManager directly on the
     * caller's thread instead of posting to the UI thread.
     */
    public static void showBlockPartner() {
        if (gameActivity == null) {
            LogTool.e("ZAD:", "showBlockPartner failed, UnityWrapper init should be called first.");
            return;
        }
        AdManager.getInstance().showBlockPartner();
    }

    /**
     * Whether the birthday is already set is checked when the posted task runs, not when this
     * method is called; the selector is shown only when it is unset, and allowCancel is passed
     * through.
     */
    public static void checkAndShowUserBirthdaySelector(boolean allowCancel) {
        if (gameActivity == null) {
            LogTool.e("ZAD:", "checkAndShowUserBirthdaySelector failed, UnityWrapper init should be called first.");
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdManager.getInstance().isUserBirthdaySet()) {
                    return;
                }
                LogTool.e("ZAD:", "checkAndShowUserBirthdaySelector, user birthday not set, show user birthday selector activity.");
                AdManager.getInstance().showUserBirthdaySelector(allowCancel);
            }
        });
    }

    /**
     * Same check-then-show flow as checkAndShowUserBirthdaySelector, but calls the lite selector,
     * which takes no cancel flag.
     */
    public static void checkAndShowUserBirthdaySelectorLite() {
        if (gameActivity == null) {
            LogTool.e("ZAD:", "checkAndShowUserBirthdaySelectorLite failed, UnityWrapper init should be called first.");
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdManager.getInstance().isUserBirthdaySet()) {
                    return;
                }
                LogTool.e("ZAD:", "checkAndShowUserBirthdaySelectorLite, user birthday not set, show user birthday selector activity.");
                AdManager.getInstance().showUserBirthdaySelectorLite();
            }
        });
    }

    /**
     * Posted to the UI thread, so the flag reaches AdManager only after this method returns.
     */
    public static void setNeedCheckGoogleAgePolicy(boolean checkAgePolicy) {
        if (gameActivity == null) {
            LogTool.e("ZAD:", "setNeedCheckGoogleAgePolicy failed, UnityWrapper init should be called first.");
            return;
        }

        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().setNeedCheckGoogleAgePolicy(checkAgePolicy);
            }
        });
    }

    /**
     * Requires a stored activity and shows the debug view from the UI thread.
     */
    public static void showDebugView() {
        if (gameActivity == null) {
            LogTool.e("ZAD:", "showDebugView failed, UnityWrapper init should be called first.");
            return;
        }

        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showDebugView();
            }
        });
    }
}
