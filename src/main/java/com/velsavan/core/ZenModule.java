/*
 * Base of a module; onActivityResult does nothing unless a subclass overrides it.
 */
package com.velsavan.core;

import android.content.Intent;

public abstract class ZenModule {

    public abstract String getModuleVersion();

    public abstract void showDebugView();

    public abstract ZenModuleValidationResult validateModule();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
