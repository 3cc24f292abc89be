/*
 * Sends text and an optional local image file to one social app, or in shareToAll builds a
 * combined share through IntentShare. A static initializer registers a new instance with
 * ShareManager when the class is loaded, so loading this class is what installs it as the
 * provider. Until init sets mainActivity in the ShareProvider base, every public method returns
 * early, returns false or reports failure. Image paths become content URIs through the
 * "<package>.fileprovider" FileProvider authority, and outcomes reach the caller through
 * shareListener's success and failure callbacks.
 */
package com.velsavan.social.global;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.safedk.android.utils.Logger;
import com.velsavan.social.common.LogTool;
import com.velsavan.social.global.platform.ShareAll;
import com.velsavan.social.global.platform.ShareDiscord;
import com.velsavan.social.global.platform.ShareFacebook;
import com.velsavan.social.global.platform.ShareIntagram;
import com.velsavan.social.global.platform.ShareTwitter;
import com.velsavan.social.global.platform.ShareWhatsapp;
import com.velsavan.social.global.ui.GlobalShareDebugActivity;
import com.velsavan.social.share.ShareManager;
import com.velsavan.social.share.ShareProvider;

import fr.tvbarthel.intentshare.IntentShare;
import fr.tvbarthel.intentshare.a;

import java.io.File;

public class GlobalShareProvider extends ShareProvider {

    static {
        ShareManager.getInstance().setShareProvider(new GlobalShareProvider());
    }

    /**
     * The config argument is not used; only the activity and the debug flag are passed to the base
     * class.
     */
    @Override
    public void init(Activity mainActivity, boolean isEnableDebugView, JsonObject config) {
        super.init(mainActivity, isEnableDebugView);
    }

    /**
     * Fails through shareListener when not initialized or when the code is not 2001, 2003, 2004,
     * 2005, 2006 or 2099. Otherwise a new platform object is created for this call and given the
     * listener, so that object reports success or failure.
     */
    @Override
    public void shareToPlatform(int platform, String text, String imageTitle, String imageUrl) {
        if (this.mainActivity == null) {
            if (this.shareListener != null) {
                this.shareListener.shareFailedCallback();
            }
            LogTool.e("ZSOCIAL:", "Share failed, init social manager first");
            return;
        }

        Uri fileUri = null;
        if (imageUrl != null && !imageUrl.isEmpty()) {
            File shareFile = new File(imageUrl);
            // A missing file only logs an error, and the share still goes ahead with a null
            // fileUri.
            if (!shareFile.exists()) {
                LogTool.e("ZSOCIAL:", "Share file doesn't exist.");
            } else {
                // FileProvider needs the file under a path declared for this authority, otherwise
                // getUriForFile throws IllegalArgumentException.
                fileUri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".fileprovider", shareFile);
            }
        }

        if (platform == 2001) {
            new ShareFacebook().share(text, imageTitle, fileUri, shareListener);

        } else if (platform == 2003) {
            new ShareTwitter().share(text, imageTitle, fileUri, shareListener);

        } else if (platform == 2004) {
            new ShareIntagram().share(text, imageTitle, fileUri, shareListener);

        } else if (platform == 2005) {
            new ShareWhatsapp().share(text, imageTitle, fileUri, shareListener);

        } else if (platform == 2006) {
            new ShareDiscord().share(text, imageTitle, fileUri, shareListener);

        } else if (platform == 2099) {
            new ShareAll().share(text, imageTitle, fileUri, shareListener);

        } else {
            if (this.shareListener != null) {
                this.shareListener.shareFailedCallback();
            }
            LogTool.e("ZSOCIAL:", "Share failed, not support platform.");
        }
    }

    @Override
    public void shareToAll(String text, String imageTitle, String imageDescription, String imageUrl) {
        if (this.mainActivity == null) {
            return;
        }

        try {
            String msg = text.isEmpty() ? "" : text;
            String des = imageTitle.isEmpty() ? "" : imageTitle;
            String content = imageDescription.isEmpty() ? "" : imageDescription;
            String fullText = msg + " " + des + " " + content;

            // The builder starts from ShareManager's activity, while the FileProvider URI below is
            // made with mainActivity.
            IntentShare intentShare =
                    IntentShare.a(ShareManager.getInstance().getActivity())
                            .b(fullText)
                            .d(msg).c(des + " " + content).e(fullText)
                            .a(new IntentShare.ExtraProvider("com.facebook.katana").c())
                            .a(new IntentShare.ExtraProvider("com.facebook.orca").c());

            Uri fileUri = null;
            if (imageUrl != null && !imageUrl.isEmpty()) {
                File shareFile = new File(imageUrl);
                if (!shareFile.exists()) {
                    LogTool.e("ZSOCIAL:", "Share file doesn't exist.");
                } else {
                    fileUri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".fileprovider", shareFile);
                }
            }
            if (fileUri != null) {
                intentShare.a(fileUri);
            }

            // The anonymous callback sends its no-argument method to shareFailedCallback and its
            // String method to shareSuccessCallback, each only when a listener is set.
            intentShare.a(new a() {
                @Override
                public void a() {
                    if (shareListener != null) {
                        shareListener.shareFailedCallback();
                    }
                }

                @Override
                public void a(String s) {
                    if (shareListener != null) {
                        shareListener.shareSuccessCallback();
                    }
                }
            }).a();

        } catch (Exception ex) {
            if (this.shareListener != null) {
                this.shareListener.shareFailedCallback();
            }
            Log.e("ZSOCIAL:", "native error: " + ex.toString());
        }
    }

    @Override
    public boolean isInstall(int platform) {
        if (this.mainActivity == null) {
            return false;
        }

        if (platform == 2001) {
            return ShareFacebook.isInstall();

        } else if (platform == 2003) {
            return ShareTwitter.isInstall();

        } else if (platform == 2004) {
            return ShareIntagram.isInstall();

        } else if (platform == 2005) {
            return ShareWhatsapp.isInstall();

        } else if (platform == 2006) {
            return ShareDiscord.isInstall();

        } else if (platform == 2099) {
            return ShareAll.isInstall();

        } else {
            return false;
        }
    }

    @Override
    public boolean isSupport(int platform) {
        if (this.mainActivity == null) {
            return false;
        }

        if (platform == 2001) {
            return true;
        } else if (platform == 2003) {
            return true;
        } else if (platform == 2004) {
            return true;
        } else if (platform == 2005) {
            return true;
        } else if (platform == 2006) {
            return true;
        } else if (platform == 2099) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareFacebook.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showDebugView() {
        if (this.mainActivity == null) {
            return;
        }

        this.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mainActivity, GlobalShareDebugActivity.class);
                startActivitySafely(mainActivity, intent);

            }
        });
    }

    private static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
