/*
 * Shares text, title and image through the inherited share aimed at the package named below, and
 * checks that package's installation.
 */
package com.velsavan.social.global.platform;

import android.net.Uri;

import com.velsavan.social.share.ShareListener;

public class ShareDiscord extends ShareBase {
    private static String packageName = "com.discord";
    public void share(String text , String title, Uri imagePath, ShareListener listener){
        share(packageName,text , title, imagePath, listener);
    }
    public static boolean isInstall(){
        return isAppInstalled(packageName);
    }
}
