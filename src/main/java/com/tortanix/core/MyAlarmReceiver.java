/*
 * Receives scheduled local-notification broadcasts and turns each one into a visible notification.
 * onReceive reads the title, text, id and due hour and minute from the extras, and drops the
 * broadcast if the id is missing or malformed or the device clock is not at that exact minute. It
 * then makes sure the channel exists on API 26+ before calling the static
 * NotificationLocalMessage, which builds a notification that opens the app's launcher activity.
 * isPad picks the tablet layout for the custom content view.
 */
package com.tortanix.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.unity3d.player.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 本地通知接收器
 *
 */
public class MyAlarmReceiver extends AlarmReceiver {

    public static final String TAG = "AlarmReceiver";

    public final static String ALARM_ACTION = "AlarmAction";
    /**
     * HOUR_OF_DAY and MINUTES are read as ints, while NOTIFICATION_ID is read as a string and
     * parsed.
     */
    public final static String HOUR_OF_DAY = "HOUR_OF_DAY";
    public final static String MINUTE = "MINUTES";
    public final static String NOTIFICATION_ID = "NOTIFICATION_ID";
    public final static String TITLE = "ALARM_TITLE";
    public final static String TICKER_TEXT = "ALARM_TICKER";
    /**
     * Used both to create the channel and to post to it, so the two always match.
     */
    public final static String CHANNEL_ID = "Zombie_LocalNotification";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive invoked!");
        Bundle bundle = intent.getExtras();
        // Without extras there is nothing to show, so the broadcast is ignored silently.
        if (bundle == null) {
            return;
        }
        String title = bundle.getString(TITLE);
        String text = bundle.getString(TICKER_TEXT);
        String notificationIdInString = bundle.getString(NOTIFICATION_ID);
        int id;
        // The id must be a decimal string: "7" gives 7, while a missing value or one such as "7a"
        // drops the alarm, since notify needs an int id.
        if (notificationIdInString != null) {// 不为null
            try {
                id = Integer.parseInt(notificationIdInString);
            } catch (NumberFormatException e) {
                Log.d(TAG, "the notification id (\"" + notificationIdInString
                        + "\") is in wrong format.");
                return;
            }
        } else {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Bundle.getInt returns 0 for a missing key, so an alarm without these extras shows only
        // if it fires at 00:00.
        int service_hour = bundle.getInt(HOUR_OF_DAY);
        int service_minute = bundle.getInt(MINUTE);
        int local_hour = calendar.get(Calendar.HOUR_OF_DAY);
        int local_minute = calendar.get(Calendar.MINUTE);
        // The alarm is due at its hour and minute only; it is dropped when either differs.
        if (local_hour != service_hour || local_minute != service_minute) {
            Log.d(TAG, "ignoring alarm since it is due："
                    + String.format(" %d  %d %d  %d",
                    local_hour,service_hour, local_minute, service_minute));
            return;
        }

        // On API 26+ a notification posted to a channel that was never created is not shown, so
        // the channel is ensured first.
        createNotificationChannel(context,intent);
        MyAlarmReceiver.NotificationLocalMessage(context, id, title, text, false, CHANNEL_ID, null);
    }

    @Override
    public IBinder peekService(Context myContext, Intent service) {
        return super.peekService(myContext, service);
    }

    public static void NotificationLocalMessage(Context context, int nId, String title, String msg,
                                                boolean ring,String channelId,String targetClass) {
        Intent notificationIntent;
        // serviceName -> app启动类名
        PackageManager pm = context.getPackageManager();
        notificationIntent = pm
                .getLaunchIntentForPackage(context.getPackageName());
        // A package with no launcher entry yields no intent, and nothing is posted.
        if (notificationIntent == null) {
            return;
        }

        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 设置启动模式
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // CLEAR_TOP with SINGLE_TOP brings a running launcher activity forward through onNewIntent
        // instead of stacking a copy. Request code 0 with FLAG_CANCEL_CURRENT cancels the
        // PendingIntent from an earlier notification and replaces it with a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // 创建一个Notification
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.noti_icon);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.noti_icon);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setLargeIcon(icon);
        builder.setWhen(0);
        builder.setChannelId(channelId);
        // Priority only ranks the notification before API 26; from then on the channel's
        // importance applies.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // Below API 23 the stock title and text fields are used. From 23 the text goes into a
        // custom layout, whose tablet variant is chosen by isPad.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            builder.setTicker(msg);
            builder.setContentTitle(title);
            builder.setContentText(msg);
        } else {
            int layout_id = R.layout.custom_notification_layout;
            int title_id = R.id.custom_notification_title;
            int text_id = R.id.custom_notification_text;
            if (isPad(context)) {
                layout_id = R.layout.custom_notification_layout_pad;
                title_id = R.id.custom_notification_title_pad;
                text_id = R.id.custom_notification_text_pad;
            }
            RemoteViews views = new RemoteViews(context.getPackageName(), layout_id);
            views.setTextViewText(title_id, title);
            views.setTextViewText(text_id, msg);
            builder.setCustomContentView(views);
        }
        Notification baseNotification = builder.build();
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting with an id that is already shown replaces that notification instead of adding a
        // second one.
        mNotificationManager.notify(nId, baseNotification);

        // The timestamp is only used in the log line below.
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINA);
        String time = sdfTime.format(new Date());
        Log.i(TAG, String.format("NotificationLocalMessage: title:%s text:%s localtime:%s",
                title, msg, time != null ? time : ""));
    }

    public static boolean isPad(Context context)
    {
        // The masked size class is 1 small, 2 normal, 3 large or 4 xlarge; values of 3 or more
        // count as a tablet, so a normal phone (2) gives false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    private void createNotificationChannel(Context context,Intent intent) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            NotificationChannel channel = notificationManager.getNotificationChannel(CHANNEL_ID);
            // The channel is created only once; later calls find it and keep its first settings.
            if (channel == null) {
                String description = context.getString(R.string.channel_description);
                String nameChannel = context.getString(R.string.channel_name);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                channel = new NotificationChannel(CHANNEL_ID, nameChannel, importance);
                channel.setDescription(description);
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
