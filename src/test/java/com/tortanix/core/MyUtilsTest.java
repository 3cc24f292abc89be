/*
 * Checks MyUtils against a running game activity. vibrate must pass the given duration to the
 * vibrator service, and requestVibratePermission must ask for VIBRATE only when that permission is
 * not granted. Neither call receives an activity, so each test sets up ZGameActivity before
 * calling it.
 */
package com.tortanix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Vibrator;

import com.prirovik.zombie.ZGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyUtilsTest {

    @Test
    public void vibrateRunsForTheGivenTime() throws Exception {
        ZGameActivity activity = Robolectric.setupActivity(ZGameActivity.class);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        MyUtils.vibrate(300);

        // The duration can be recorded after vibrate returns, so the test polls every 10 ms for up
        // to 5 seconds until the shadow vibrator holds a nonzero value, then requires exactly 300.
        long deadline = System.currentTimeMillis() + 5000;
        while (shadowOf(vibrator).getMilliseconds() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void vibratePermissionIsRequestedOnlyWhenNotGranted() {
        ZGameActivity activity = Robolectric.setupActivity(ZGameActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        // While the permission is granted, no request may be recorded. After it is denied, one
        // request with code 10001 whose first permission is VIBRATE is expected.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        MyUtils.requestVibratePermission();
        assertNull(shadow.getLastRequestedPermission());

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.VIBRATE);
        MyUtils.requestVibratePermission();
        assertEquals(10001, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.VIBRATE, shadow.getLastRequestedPermission().requestedPermissions[0]);
    }
}
