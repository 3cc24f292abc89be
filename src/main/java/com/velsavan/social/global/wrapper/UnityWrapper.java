/*
 * Static bridge that a Unity game calls for social login and sharing. init stores the game
 * activity, then on that activity's UI thread initialises LoginManager and ShareManager and
 * installs a share listener. That listener passes each share outcome on to the caller's listener
 * through the app executor service. Every other method first checks that an activity has been
 * stored, and if none has, it logs and returns false, null or nothing. Otherwise it delegates to
 * one of the managers: share and debug-view calls are posted to the UI thread, while queries and
 * login calls run on the caller's thread.
 */
package com.velsavan.social.global.wrapper;

import android.app.Activity;
import android.util.Log;

import com.velsavan.core.ZenApp;
import com.velsavan.social.common.LogTool;
import com.velsavan.social.login.LoginManager;
import com.velsavan.social.login.SocialCallback;
import com.velsavan.social.share.ShareListener;
import com.velsavan.social.share.ShareManager;

/**
 * Global Unity包装类.
 */

public class UnityWrapper {

    private static final String logTag = UnityWrapper.class.getSimpleName();

    /**
     * Shared state for the whole class: it stays null until setGameActivity or init sets it, and
     * every guard below tests it.
     */
    private static Activity gameActivity = null;

    /**
     * 设Unity的Activity.
     */
    public static void setGameActivity(final Activity activity) {
        Log.e(logTag, "setGameActivity: " + activity);
        gameActivity = activity;
    }

    /**
     * 初始化SocialManager.
     *
     * @param activity Unity的Activity
     */
    public static void init(final Activity activity, final boolean debug, final ShareListener listener) {
        LogTool.e(logTag, "UnityWrapper init SocialManager(Global)");

        // The activity is stored before the manager set-up is posted, so the guards pass at once
        // even though the managers are initialised later, when the UI thread runs the Runnable.
        setGameActivity(activity);

        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // If LoginManager.init throws, ShareManager.init is skipped; either
                        // failure is only logged, and the listener below is still installed.
                        try {
                            LoginManager.getInstance().init(activity, debug);

                            ShareManager.getInstance().init(activity, debug);
                        } catch (final Exception e) {
                            LogTool.e(logTag, "UnityWrapper init, SocialManager init failed with error: " + e.getMessage());
                        }

                        // This listener is installed whether or not the manager set-up above
                        // succeeded.
                        ShareManager.getInstance().setShareListener(new ShareListener() {
                            @Override
                            public void shareSuccessCallback() {
                                // With a null listener, share outcomes are dropped without any
                                // log.
                                if (listener == null) {
                                    return;
                                }

                                // The caller's callback runs on the executor service, not on the
                                // thread that ShareManager reports from.
                                ZenApp.getInstance().getExecutorService().submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.shareSuccessCallback();
                                    }
                                });
                            }

                            @Override
                            public void shareFailedCallback() {
                                if (listener == null) {
                                    return;
                                }

                                ZenApp.getInstance().getExecutorService().submit(new Runnable() {

                                    @Override
                                    public void run() {
                                        listener.shareFailedCallback();
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /**
     * 检测应用本地是否安装了.
     *
     * @param platformCode 平台类型
     * @return 检测结果.
     */
    public static boolean isInstall(final int platformCode) {
        // Without a stored activity this returns false, the same value as a real "not installed"
        // answer.
        if (gameActivity == null) {
            Log.e(logTag, "check isInstall failed, UnityWrapper init should be called first.");
            return false;
        }

        return ShareManager.getInstance().isInstall(platformCode);
    }

    /**
     * 检测特定平台是否支持.
     *
     * @param platformCode 平台类型
     * @return 检测结果.
     */
    public static boolean isSupport(final int platformCode) {
        if (gameActivity == null) {
            Log.e(logTag, "check isSupport failed, UnityWrapper init should be called first.");
            return false;
        }

        return ShareManager.getInstance().isSupport(platformCode);
    }

    /**
     * 分享到特定平台.
     *
     * @param platformCode 平台类型
     * @param title        标题
     * @param content      内容
     */
    public static void shareToPlatform(final int platformCode, final String title, final String content) {
        // Delegates with an empty string as the image path.
        shareToPlatform(platformCode, title, content, "");
    }

    /**
     * 分享到特定平台.
     *
     * @param platformCode 平台类型
     * @param title        标题
     * @param text         内容
     * @param imgPath      图片路径
     */
    public static void shareToPlatform(final int platformCode, final String title, final String text, final String imgPath) {
        // Reads the static field once, so the null check and the post use the same reference even
        // if setGameActivity replaces it in between.
        final Activity activity = UnityWrapper.gameActivity;

        if (activity == null) {
            Log.e(logTag, "shareToPlatform failed, UnityWrapper init should be called first.");
            return;
        }

        // Only posts the share and returns at once; the outcome arrives later through the listener
        // set in init.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareManager.getInstance().shareToPlatform(platformCode, title, text, imgPath);
            }
        });
    }

    /**
     * 分享到全平台.
     *
     * @param title   标题
     * @param content 内容
     */
    public static void shareToAll(final String title, final String content, final String link, final String imgPath) {
        // Same single read of the field as in shareToPlatform.
        final Activity activity = UnityWrapper.gameActivity;

        if (activity == null) {
            Log.e(logTag, "shareToAll failed, UnityWrapper init should be called first.");
            return;
        }

        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Unlike shareToPlatform, this also passes the link on.
                        ShareManager.getInstance().shareToAll(title, content, link, imgPath);
                    }
                });
    }

    /**
     * 检测特定平台是否支持登录功能.
     *
     * @param platformCode 平台类型
     * @return 检测结果。
     */
    public static boolean isSupportLogin(final int platformCode) {
        if (gameActivity == null) {
            Log.e(logTag, "check isSupportLogin failed, UnityWrapper init should be called first.");
            return false;
        }

        // Asks LoginManager, not ShareManager, so login support can differ from the share support
        // that isSupport reports.
        return LoginManager.getInstance().isSupport(platformCode);
    }

    /**
     * 跳转登录界面，需要实现SocialCallback接口来获取登录结果.
     *
     * @param platformCode 平台类型
     * @param callback     回调接口
     */
    public static void login(final int platformCode, final SocialCallback callback) {
        if (gameActivity == null) {
            Log.e(logTag, "Login failed, UnityWrapper init should be called first.");
            return;
        }

        // The stored game activity is passed to LoginManager as the activity that login runs from;
        // the result comes back only through the callback.
        LoginManager.getInstance().login(platformCode, callback, gameActivity);
    }

    /**
     * 检测特定平台是否已登录.
     *
     * @param platformCode 平台类型
     */
    public static boolean isLoggedIn(final int platformCode) {
        if (gameActivity == null) {
            Log.e(logTag, "check isSupportLogin failed, UnityWrapper init should be called first.");
            return false;
        }

        // Runs on the caller's thread, not posted to the UI thread.
        return LoginManager.getInstance().isLoggedIn(platformCode);
    }

    /**
     * 退出登录,针特定平台
     *
     * @param platformCode 平台类型
     */
    public static void logout(final int platformCode) {
        if (gameActivity == null) {
            Log.e(logTag, "Logout failed, UnityWrapper init should be called first.");
            return;
        }

        LoginManager.getInstance().logout(platformCode);
    }

    /**
     * 获取玩家userId
     *
     * @param platformCode 平台类型
     */
    public static String getUserId(final int platformCode) {
        if (gameActivity == null) {
            Log.e(logTag, "getLoginData failed, UnityWrapper init should be called first.");
            // Returns null when no activity is stored, so callers must treat null as possible
            // here.
            return null;
        }

        return LoginManager.getInstance().getUserId(platformCode);
    }

    /**
     * 获取登录详细信息
     *
     * @param platformCode 平台类型
     */
    public static String getLoginData(final int platformCode) {
        if (gameActivity == null) {
            Log.e(logTag, "getLoginData failed, UnityWrapper init should be called first.");
            return null;
        }

        // Returns null in the same way when no activity is stored.
        return LoginManager.getInstance().getLoginData(platformCode);
    }

    /**
     * 获取玩家信息
     *
     * @param platformCode 平台类型
     * @param callback     回调接口
     */
    public static void getUserInfo(final int platformCode, final SocialCallback callback) {
        if (gameActivity == null) {
            Log.e(logTag, "getUserInfo failed, UnityWrapper init should be called first.");
            return;
        }

        // Not posted to the UI thread, and the callback is passed on as given.
        LoginManager.getInstance().getUserInfo(platformCode, callback);
    }

    /**
     * 获取朋友列表
     *
     * @param platformCode 平台类型
     * @param callback     回调接口
     */
    public static void getFriendsInfo(final int platformCode, final SocialCallback callback) {
        if (gameActivity == null) {
            Log.e(logTag, "getFriendsInfo failed, UnityWrapper init should be called first.");
            return;
        }

        // Delegates on the caller's thread, like getUserInfo.
        LoginManager.getInstance().getFriendsInfo(platformCode, callback);
    }

    public static void showDebugView() {
        final Activity activity = UnityWrapper.gameActivity;

        if (activity == null) {
            Log.e(logTag, "showDebugView failed, UnityWrapper init should be called first.");
            return;
        }

        // The debug view is shown from the UI thread, as with the share calls.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareManager.getInstance().showDebugView();
            }
        });
    }
}
