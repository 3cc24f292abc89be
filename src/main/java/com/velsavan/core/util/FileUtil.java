package com.velsavan.core.util;

import android.content.res.Resources;

import java.io.IOException;

public class FileUtil {

    /**
     * Whether the app's assets hold a file of that name.
     */
    public static boolean isFileExist(String fileName, Resources resources) {
        try {
            resources.getAssets().open(fileName).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
