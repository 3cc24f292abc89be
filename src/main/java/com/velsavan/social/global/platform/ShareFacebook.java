/*
 * Shares an image through the SDK share dialog, and when the dialog reports an error it falls back
 * to the inherited share aimed at the package named below. Dialog results arrive only if the host
 * passes activity results to the static onActivityResult, which forwards them to the shared
 * CallbackManager.
 */
package com.velsavan.social.global.platform;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.velsavan.social.share.ShareListener;
import com.velsavan.social.share.ShareManager;

public class ShareFacebook extends ShareBase {
    private static String facebookPackage = "com.facebook.katana";

    /**
     * Static and created at most once, on the first share after the SDK is initialized; every
     * instance and onActivityResult use this one manager.
     */
    private static CallbackManager callbackManager;

    public void share(String text , String title, Uri imagePath , ShareListener listener){

        if(callbackManager == null && FacebookSdk.isInitialized()){
            callbackManager = CallbackManager.Factory.create();
        }
        // The dialog content holds only the image; text and title are used only by the intent
        // fallback.
        SharePhoto photo = new SharePhoto.Builder()
                .setImageUrl(imagePath)
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        ShareDialog shareDialog = new ShareDialog(ShareManager.getInstance().getActivity());
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                handleSuccess(result);
            }

            public void handleSuccess(Sharer.Result result) {
                if (listener != null) {
                    listener.shareSuccessCallback();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.shareFailedCallback();
                }
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("ZSOCIAL:", "Share to facebook error, will try to share with intent : " + error.getLocalizedMessage());
                // Retries through the inherited share with the same arguments, so the listener
                // still gets a single outcome from that path.
                share(facebookPackage, text, title, imagePath, listener);
            }
        });
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }
    public static boolean isInstall(){
        return isAppInstalled(facebookPackage);
    }
    public static void onActivityResult(int requestCode , int resultCode , Intent data){
        // Null until a share has created it, so results that arrive earlier are ignored.
        if(callbackManager != null){
            callbackManager.onActivityResult(requestCode , resultCode , data);
        }
    }
}
