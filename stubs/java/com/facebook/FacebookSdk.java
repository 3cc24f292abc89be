// Stand-in for the Facebook SDK's FacebookSdk: always initialized.
package com.facebook;

public class FacebookSdk {

    public static boolean isInitialized() {
        return true;
    }
}
