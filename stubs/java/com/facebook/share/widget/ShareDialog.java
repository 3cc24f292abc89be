// Stand-in for the Facebook SDK's ShareDialog: errs without the Facebook app, else shares to it for result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

/**
 * Hands only the first photo to the Facebook app by ACTION_SEND, and ignores the mode.
 */
public class ShareDialog {

    public enum Mode {
        AUTOMATIC
    }

    public static final int REQUEST_CODE = 64207;
    private static final String FACEBOOK_APP = "com.facebook.katana";

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The share's result: an "error" extra -> onError, RESULT_OK -> onSuccess, otherwise onCancel.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void show(SharePhotoContent content, Mode mode) {
        try {
            activity.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onError(new FacebookException("The Facebook app is not installed."));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(FACEBOOK_APP).setType("image/*");
        Uri image = content.getPhotos().get(0).getImageUrl();
        if (image != null) {
            intent.putExtra(Intent.EXTRA_STREAM, image).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
