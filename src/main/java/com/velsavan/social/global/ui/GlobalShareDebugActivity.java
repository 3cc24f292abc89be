/*
 * Builds a debug screen for the share manager and lets it be exercised by hand. onCreate
 * initialises the manager first, because the listener and every status query below depend on it;
 * the listener only logs each outcome. The screen then shows the manager's config text and an
 * installed/supported label for each platform code. Each share button handler captures this window
 * to a JPEG in the external cache and passes that path to the manager, or null if the capture
 * failed. onActivityResult hands every activity result on to the manager.
 */
package com.velsavan.social.global.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velsavan.social.common.LogTool;
import com.velsavan.social.global.R;
import com.velsavan.social.share.ShareListener;
import com.velsavan.social.share.ShareManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Global分享模块测试类.
 */

public class GlobalShareDebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zen_social_global_debug);
        ShareManager.getInstance().init(this, false);
        ShareManager.getInstance().setShareListener(new ShareListener() {
            @Override
            public void shareSuccessCallback() {
                Log.e("ZSOCIAL:", "Share success");
            }

            @Override
            public void shareFailedCallback() {
                Log.e("ZSOCIAL:", "Share failed");
            }
        });

        ((TextView) findViewById(R.id.social_config)).setText(ShareManager.getInstance().loadConfig());

        // Each label row queries the same platform code that the matching share handler below
        // sends.
        showShareStatus(R.id.fb_desc, 2001);
        showShareStatus(R.id.twitter_desc, 2003);
        showShareStatus(R.id.instagram_desc, 2004);
        showShareStatus(R.id.whatsapp_desc, 2005);
        showShareStatus(R.id.discord_desc, 2006);
        showShareStatus(R.id.all_desc, 2099);
    }

    /**
     * Takes a View so it fits the click-handler signature; it only closes this screen.
     */
    public void onClose(final View view) {
        finish();
    }

    private void showShareStatus(final int resId, final int type) {
        final boolean installed = ShareManager.getInstance().isInstall(type);
        final boolean support = ShareManager.getInstance().isSupport(type);

        // Builds the label as install state, then a slash, then support state; an installed but
        // unsupported platform gives "已安装/不支持".
        String desc = "";
        desc += installed ? "已安装" : "未安装";
        desc += "/";
        desc += support ? "支持" : "不支持";

        final TextView tv = findViewById(resId);
        tv.setText(desc);
    }

    public void shareToFacebook(final View view) {
        // A new screenshot is taken on each click, so the image shows the screen as it is at that
        // moment.
        ShareManager.getInstance().shareToPlatform(2001, "#测试分享# ", "分享内容", captureScreenshot());
    }

    public void shareToTwitter(final View view) {
        ShareManager.getInstance().shareToPlatform(2003, "#测试分享# ", "分享内容", captureScreenshot());
    }

    public void shareToInstagram(final View view) {
        ShareManager.getInstance().shareToPlatform(2004, "#测试分享# ", "分享内容", captureScreenshot());
    }

    public void shareToWhatsapp(final View view) {
        ShareManager.getInstance().shareToPlatform(2005, "#测试分享# ", "分享内容", captureScreenshot());
    }

    public void shareToDiscord(final View view) {
        ShareManager.getInstance().shareToPlatform(2006, "#测试分享# ", "分享内容", captureScreenshot());
    }

    public void shareToAll(final View view) {
        ShareManager.getInstance().shareToAll("#测试分享#", "测试内容", "http://www.google.com", captureScreenshot());
    }

    private String captureScreenshot() {
        final String cachePath = getExternalCacheDir().getAbsolutePath();
        final File imgFile = new File(cachePath, "zen_social_test" + ".jpg");
        String result = null;
        FileOutputStream out = null;
        try {
            // The file name is fixed, so deleting and recreating it makes each capture overwrite
            // the previous one.
            if (imgFile.exists()) {
                imgFile.delete();
            }
            imgFile.createNewFile();

            final View view = getWindow().getDecorView().getRootView();
            // The drawing cache is turned on only around this read and turned off right after it.
            view.setDrawingCacheEnabled(true);
            final Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);

            out = new FileOutputStream(imgFile);
            // Writes the JPEG at quality 100, the highest setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

            LogTool.e("ZSOCIAL:", "Cache dir : " + cachePath);
            result = imgFile.getAbsolutePath();
        } catch (final Throwable e) {
            e.printStackTrace();
            result = null;
        } finally {
            // out is still null if the failure came before the stream was opened.
            if (out != null) {
                try {
                    out.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass runs first, then the result goes to the share manager unchanged.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
