/*
 * Callback receiving a result key with an activity.
 */
package com.velsavan.core;

import android.app.Activity;

public interface ZenHTMLListener {
    void onHTMLResult(String key, Activity activity);
}
