/*
 * Static helpers that Unity code can call on the current Unity activity: one asks for the vibrate
 * permission, and the other runs a vibration of a given length off the calling thread.
 */
package com.tortanix.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.unity3d.player.UnityPlayer;

public class MyUtils extends Utils {

    public static void requestVibratePermission() {
        Activity curActivity = UnityPlayer.currentActivity;
        // The request is made if either check reports the permission as not granted, and the
        // result is delivered with request code 10001.
        if(ContextCompat.checkSelfPermission(curActivity, Manifest.permission.VIBRATE)
                != PackageManager.PERMISSION_GRANTED
                || PermissionChecker.checkSelfPermission(curActivity, Manifest.permission.VIBRATE)
                != PermissionChecker.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(curActivity, new String[]{Manifest.permission.VIBRATE}, 10001);
        }
    }


    public static void vibrate(final int time)
    {
        // The vibration runs on the shared AsyncTask thread pool, so the caller returns at once;
        // time is in milliseconds.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Vibrator vibrator = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
                // API 26+ needs a VibrationEffect, here a one-shot at default strength; older
                // versions take the duration directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(time);
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
