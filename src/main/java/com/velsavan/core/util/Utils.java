/*
 * Guesses whether the app runs on an emulator from build properties; any one matching marker is
 * enough for true.
 */
package com.velsavan.core.util;

import android.os.Build;

public class Utils {

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk");
    }
}
