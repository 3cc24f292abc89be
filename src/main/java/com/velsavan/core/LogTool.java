/*
 * Static wrappers over android.util.Log. The one-argument forms use the "ZEN:" tag, and the tagged
 * forms format their message.
 */
package com.velsavan.core;

import android.util.Log;

public class LogTool {

    private static final String TAG = "ZEN:";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is logged as it is, so a '%' in it is not read as a format
        // code. Example: ("GET %s answered %d", url, 404) becomes "GET <url> answered 404".
        return args.length == 0 ? format : String.format(format, args);
    }
}
