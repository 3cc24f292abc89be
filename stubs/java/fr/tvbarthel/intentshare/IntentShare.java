// Stand-in for the IntentShare library (obfuscated names kept as the caller writes them): one ACTION_SEND offered in a chooser.
package fr.tvbarthel.intentshare;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

public class IntentShare {

    private final Activity activity;
    private final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
    private a listener;

    private IntentShare(Activity activity) {
        this.activity = activity;
    }

    public static IntentShare a(Activity activity) {
        return new IntentShare(activity);
    }

    /**
     * The text.
     */
    public IntentShare b(String text) {
        send.putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }

    /**
     * The subject.
     */
    public IntentShare d(String subject) {
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        return this;
    }

    /**
     * c and e: texts for particular targets, not part of the one intent here.
     */
    public IntentShare c(String text) {
        return this;
    }

    public IntentShare e(String text) {
        return this;
    }

    public IntentShare a(Uri image) {
        send.setType("image/*").putExtra(Intent.EXTRA_STREAM, image).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return this;
    }

    public IntentShare a(ExtraProvider extraProvider) {
        return this;
    }

    public IntentShare a(a listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Offers the intent in a chooser; the app the user picks comes back through the chooser's
     * IntentSender as Intent.EXTRA_CHOSEN_COMPONENT.
     */
    public void a() {
        if (activity.getPackageManager().queryIntentActivities(send, 0).isEmpty()) {
            listener.a();
            return;
        }
        Context context = activity.getApplicationContext();
        String action = context.getPackageName() + ".INTENT_SHARE_CHOSEN";
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.unregisterReceiver(this);
                ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
                listener.a(chosen.getPackageName());
            }
        }, new IntentFilter(action));
        PendingIntent chosen = PendingIntent.getBroadcast(context, 0,
                new Intent(action).setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
        activity.startActivity(Intent.createChooser(send, null, chosen.getIntentSender()));
    }

    public static class ExtraProvider {

        public ExtraProvider(String packageName) {
        }

        public ExtraProvider c() {
            return this;
        }
    }
}
