/*
 * Shares text, title and image through the inherited share with a null target package; isInstall
 * always reports true.
 */
package com.velsavan.social.global.platform;

import android.net.Uri;

import com.velsavan.social.share.ShareListener;

public class ShareAll extends ShareBase {
    public void share(String text , String title, Uri imagePath, ShareListener listener){
        share(null,text , title, imagePath, listener);
    }

    public static boolean isInstall() {
        return true;
    }
}
