package com.velsavan.social.global.platform;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.velsavan.social.common.LogTool;
import com.velsavan.social.share.ShareListener;
import com.velsavan.social.share.ShareManager;

/**
 * Shares through an ACTION_SEND intent, aimed at one app when a package name is given.
 */
public class ShareBase {

    /**
     * Success once an app has been started, failure when no app takes the intent. The image goes
     * as a stream the target may read.
     */
    public void share(String packageName, String text, String title, Uri imagePath, ShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        if (imagePath != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imagePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        try {
            ShareManager.getInstance().getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogTool.e("ZSOCIAL:", "No app takes the share to " + packageName);
            if (listener != null) {
                listener.shareFailedCallback();
            }
            return;
        }
        if (listener != null) {
            listener.shareSuccessCallback();
        }
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            ShareManager.getInstance().getActivity().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
