/*
 * Unity host activity that routes platform callbacks to helper libraries. onCreate runs pmt.Start
 * and drops any existing player before the Unity base sets up. Permission and activity results go
 * on to NativeGallery and ZenApp, and a new intent carrying push-message extras is re-sent to
 * Firebase's forwarding service.
 */
package com.prirovik.zombie;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.MessageForwardingService;
import com.cydenix.pmt;
import com.unity3d.player.UnityPlayerActivity;
import com.velsavan.core.ZenApp;
import com.tortanix.core.NativeGallery;

// Override Unity Activity
public class ZGameActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      pmt.Start(this);
        // A player left from an earlier creation is quit and cleared before super.onCreate, so no
        // stale instance is kept.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        NativeGallery.onRequestPermissionsResult(requestCode,permissions,grantResults);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ZenApp sees the result before the Unity base class does, with the same codes and data.
        ZenApp.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("ZSA.onActivityResult", "requestCode: " + requestCode + ", resultCode: " + resultCode);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String sender = bundle.getString("from");
            String googleMessageId = bundle.getString("google.message_id");
            // The Google id wins when present; extras holding only "message_id" = "m1" give
            // messageId "m1".
            String messageId = googleMessageId == null
                    ? bundle.getString("message_id")
                    : googleMessageId;

            // Forward push messages delivered through the launch intent to Firebase
            if (sender != null && messageId != null) {
                Intent forwardIntent = new Intent(
                        this, MessageForwardingService.class);
                // The RECEIVE action plus the original extras and data let the forwarding service
                // handle this like an incoming push.
                forwardIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
                forwardIntent.putExtras(intent);
                forwardIntent.setData(intent.getData());
                startService(forwardIntent);
            }
            // Only intents with extras replace the stored intent; one without extras leaves
            // getIntent() unchanged.
            setIntent(intent);
        }
    }
}
