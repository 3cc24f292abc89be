/*
 * Base for social modules: init stores the host activity once and registers the module with
 * ZenModuleManager, and the other methods need that activity. loadConfig reads the asset
 * social_config.json as UTF-8 text and caches the joined form in a static field shared by all
 * subclasses. validateModule reports a missing activity or config file, and showDebugView opens
 * SocialDebugActivity from the stored activity.
 */
package com.velsavan.social.module;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;

import com.safedk.android.utils.Logger;
import com.velsavan.core.LogTool;
import com.velsavan.core.ZenApp;
import com.velsavan.core.ZenModule;
import com.velsavan.core.ZenModuleManager;
import com.velsavan.core.ZenModuleValidationResult;
import com.velsavan.core.util.FileUtil;
import com.velsavan.social.ui.SocialDebugActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class SocialModule extends ZenModule {

    private Activity activity;
    /**
     * Static, so a single-line read made by one instance is reused by every instance and subclass
     * for the life of the process.
     */
    private static String cachedConfig;

    protected SocialModule() {}

    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public String getModuleVersion() {
        return ZenApp.getSdkVersion();
    }

    /**
     * Only the first call takes effect; later calls, even with another activity, log an error and
     * return without registering again.
     */
    public void init(Activity activity) {
        if(this.activity != null) {
            LogTool.e("ZSOCIAL:", "skip duplicated initialization.");
            return;
        }

        this.activity = activity;
        ZenModuleManager.getInstance().registerModule(this);
    }

    public boolean isInitialized() {
        return this.activity != null;
    }

    /**
     * Returns null before init. Without line breaks, lines are joined with nothing between them,
     * e.g. "{" and " \"a\": 1" and "}" give "{ \"a\": 1}", and the result is cached and reused
     * unless it is empty. With line breaks every line, the last included, ends in "\n" and the
     * file is reread on each call without caching. After a read error the text read so far is
     * returned, possibly empty.
     */
    public String loadConfig(boolean isKeepLineBreak) {
        if(this.activity == null) return null;

        if(!isKeepLineBreak && cachedConfig != null && !cachedConfig.isEmpty())
            return cachedConfig;

        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager assetManager = this.activity.getAssets();
            reader = new BufferedReader(new InputStreamReader(assetManager.open("social_config.json"), "UTF-8"));

            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                if(isKeepLineBreak) {
                    sb.append("\n");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            com.velsavan.social.common.LogTool.e("ZSOCIAL:", "Read social config file failed.");
        } finally {
            // Closing in finally releases the asset stream after both a full read and a failed
            // one.
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    com.velsavan.social.common.LogTool.e("ZSOCIAL:", "Read social config file close stream failed.");
                }
            }
        }

        if(!isKeepLineBreak) {
            cachedConfig = sb.toString();
            return cachedConfig;
        } else {
            return sb.toString();
        }
    }

    @Override
    public void showDebugView() {
        if (this.activity == null) {
            LogTool.e("ZSOCIAL:", "SocialManager not yet initialized.");
            return;
        }
        Intent intent = new Intent(this.activity, SocialDebugActivity.class);
        startActivitySafely(this.activity, intent);
    }

    @Override
    public ZenModuleValidationResult validateModule() {
        ZenModuleValidationResult result = new ZenModuleValidationResult();

        if (activity == null) {
            result.addIssue("activity is null.", "SocialModule.init should be called first.");
            return result;
        }

        if (!FileUtil.isFileExist("social_config.json", activity.getResources())) {
            result.addIssue(String.format("%s is not exist", "social_config.json"), "config is not exist");
        }

        return result;
    }
}
