/*
 * Runs the alarm receiver under Robolectric on intents that carry a title, ticker text, an id, and
 * a due hour and minute, then reads back what the shadow NotificationManager recorded. The alarm
 * helper builds each intent from an offset to the current time. The text helper inflates a posted
 * notification's RemoteViews so the test can read a TextView from them. The tests expect three
 * things: a due alarm posts a custom-layout notification on one shared channel, an xlarge screen
 * gets the pad layout, and a non-numeric id, absent extras, or any other hour or minute posts
 * nothing.
 */
package com.tortanix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.unity3d.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MyAlarmReceiverTest {

    /**
     * JUnit creates a new instance for each test method, so these initializers run again before
     * every test.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The due time is now plus minutesFromNow, split into hour and minute extras. At 14:20, a
     * value of 60 gives hour 15 and minute 20. The id travels as a String, so the receiver has to
     * turn "7" into notification id 7 itself.
     */
    private Intent alarm(String id, int minutesFromNow) {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.MINUTE, minutesFromNow);
        return new Intent(context, MyAlarmReceiver.class)
                .putExtra(MyAlarmReceiver.TITLE, "Zombies")
                .putExtra(MyAlarmReceiver.TICKER_TEXT, "Come back")
                .putExtra(MyAlarmReceiver.NOTIFICATION_ID, id)
                .putExtra(MyAlarmReceiver.HOUR_OF_DAY, due.get(Calendar.HOUR_OF_DAY))
                .putExtra(MyAlarmReceiver.MINUTE, due.get(Calendar.MINUTE));
    }

    private String text(Notification notification, int id) {
        // The RemoteViews are applied to a new view tree with no parent, only so the given id can
        // be looked up and its text returned.
        View view = notification.contentView.apply(context, null);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void dueAlarmPostsCustomNotificationOnChannel() {
        // Two ids are posted so the test can check that the second alarm does not replace the
        // first and that both reuse one channel.
        new MyAlarmReceiver().onReceive(context, alarm("7", 0));
        new MyAlarmReceiver().onReceive(context, alarm("8", 0));

        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals(MyAlarmReceiver.CHANNEL_ID, notification.getChannelId());
        // The channel count stays at one after two posts, so repeated posts must reuse CHANNEL_ID
        // instead of adding channels.
        assertEquals(1, shadowOf(manager).getNotificationChannels().size());
        assertEquals(R.layout.custom_notification_layout, notification.contentView.getLayoutId());
        assertEquals("Zombies", text(notification, R.id.custom_notification_title));
        assertEquals("Come back", text(notification, R.id.custom_notification_text));
        assertNotNull(shadowOf(manager).getNotification(8));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void largeScreenUsesPadLayout() {
        new MyAlarmReceiver().onReceive(context, alarm("3", 0));

        Notification notification = shadowOf(manager).getNotification(3);
        assertEquals(R.layout.custom_notification_layout_pad, notification.contentView.getLayoutId());
        assertEquals("Zombies", text(notification, R.id.custom_notification_title_pad));
    }

    @Test
    public void wrongIdMissingExtrasOrOtherTimePostNothing() {
        // "seven" cannot serve as a numeric id, and the bare intent has none of the extras, so
        // neither may post anything.
        new MyAlarmReceiver().onReceive(context, alarm("seven", 0));
        new MyAlarmReceiver().onReceive(context, new Intent(context, MyAlarmReceiver.class));
        // an hour later at the same minute, and the same hour at another minute, are not due
        new MyAlarmReceiver().onReceive(context, alarm("9", 60));
        // Adding 30 modulo 60 always gives a minute in 0..59 that differs from the current one. At
        // minute 45, for example, it gives 15.
        Intent otherMinute = alarm("10", 0).putExtra(MyAlarmReceiver.MINUTE, (Calendar.getInstance().get(Calendar.MINUTE) + 30) % 60);
        new MyAlarmReceiver().onReceive(context, otherMinute);

        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
