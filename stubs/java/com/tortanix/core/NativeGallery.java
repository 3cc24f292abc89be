// Stand-in for the Unity gallery plugin's Java side: logs the permission result it is handed.
package com.tortanix.core;

import android.util.Log;

import java.util.Arrays;

public class NativeGallery {
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("NativeGallery", "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
