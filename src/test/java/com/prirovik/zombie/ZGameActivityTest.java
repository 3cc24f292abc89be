/*
 * Robolectric tests of the game activity. The first launches it and checks the toast text, that
 * UnityPlayer.currentActivity is this activity and that the content view's first child is a
 * UnityPlayer. It then checks that activity results reach a registered module and that a
 * permission result is logged with its request code. The second checks that a push intent arriving
 * as a new intent is forwarded to Firebase's MessageForwardingService, and that an empty intent
 * starts no service.
 */
package com.prirovik.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.MessageForwardingService;
import com.unity3d.player.UnityPlayer;
import com.velsavan.core.ZenModule;
import com.velsavan.core.ZenModuleManager;
import com.velsavan.core.ZenModuleValidationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZGameActivityTest {

    /**
     * A minimal module that only records the last request code it is handed.
     */
    static class ResultModule extends ZenModule {
        int requestCode;

        @Override
        public String getModuleVersion() {
            return "test";
        }

        @Override
        public void showDebugView() {
        }

        @Override
        public ZenModuleValidationResult validateModule() {
            // An empty result is enough; validation is not under test here.
            return new ZenModuleValidationResult();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
        }
    }

    @Test
    public void launchShowsModToastAndUnityPlayerAndHandsResultsOn() {
        ZGameActivity activity = Robolectric.setupActivity(ZGameActivity.class);

        assertEquals("www.modsite.example", ShadowToast.getTextOfLatestToast());
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(activity.findViewById(android.R.id.content) != null);
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);

        ResultModule module = new ResultModule();
        // Registered with the shared manager after launch, so the result below must reach it
        // through the manager.
        ZenModuleManager.getInstance().registerModule(module);
        // 42 is a marker value to recognise in the module.
        activity.onActivityResult(42, 0, null);
        assertEquals(42, module.requestCode);

        activity.onRequestPermissionsResult(7, new String[]{"p"}, new int[]{0});
        // The request code 7 must appear in the first NativeGallery log entry.
        assertTrue(ShadowLog.getLogsForTag("NativeGallery").get(0).msg.contains("7"));
    }

    @Test
    public void pushMessageIsForwardedToFirebase() {
        ActivityController<ZGameActivity> controller = Robolectric.buildActivity(ZGameActivity.class).setup();
        // A push-like intent; the forwarded intent is checked for its message_id extra and its
        // data URI.
        Intent push = new Intent().putExtra("from", "sender").putExtra("message_id", "m1").setData(Uri.parse("zombie://push"));
        controller.newIntent(push);

        // getNextStartedService takes the first service started and not yet read, so any earlier
        // start would show up here instead.
        Intent forwarded = shadowOf(controller.get()).getNextStartedService();
        assertEquals(MessageForwardingService.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
        assertEquals("m1", forwarded.getStringExtra("message_id"));
        assertEquals(Uri.parse("zombie://push"), forwarded.getData());
        // The activity also adopts the new intent as its own.
        assertSame(push, controller.get().getIntent());

        controller.newIntent(new Intent());
        // An empty intent must start no service at all.
        assertNull(shadowOf(controller.get()).getNextStartedService());
    }
}
