/*
 * Thin static wrappers that pass a tag and message to Android's error and verbose logs.
 */
package com.velsavan.ad.common;

import android.util.Log;

public class LogTool {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
