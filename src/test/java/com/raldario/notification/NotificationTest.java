/*
 * Drives MainActivity's notification calls and inspects Robolectric's shadow AlarmManager and
 * NotificationManager. Alarms are found by their PendingIntent request code and fired by sending
 * that PendingIntent, then idling so MogoNotificationReceiver posts the notification and Unity
 * gets ShowNotification. The tests cover a daily alarm with its setup-done and cancel flags, the
 * energy-full alarm, the two nearby alarms (666 and 888), and offline alarms scheduled when the
 * exit dialog is confirmed.
 */
package com.raldario.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.raldario.union.MainActivity;
import com.raldario.union.UnityTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class NotificationTest extends UnityTestCase {

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Returns null when no alarm has that request code.
     */
    private ScheduledAlarm alarm(int requestId) {
        for (ScheduledAlarm alarm : alarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestId) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Sorted so comparisons do not depend on scheduling order.
     */
    private List<Integer> requestIds() {
        List<Integer> ids = new ArrayList<Integer>();
        for (ScheduledAlarm alarm : alarms()) {
            ids.add(shadowOf(alarm.operation).getRequestCode());
        }
        Collections.sort(ids);
        return ids;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void fire(ScheduledAlarm alarm) throws Exception {
        // Sending delivers the broadcast to the receiver, and idling lets onReceive run.
        alarm.operation.send();
        idle();
    }

    /**
     * Today at a whole second in the default time zone, matching MogoNotificationManager.todayAt.
     */
    private static long todayAt(int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void dailyNotificationRepeatsAndKeepsItsAlarmOnceSetUp() throws Exception {
        activity.setupDailyNotification("00:00:01", "1", "5", "Daily reward", "Reward ready", "Come and collect");
        ScheduledAlarm daily = alarm(5);
        assertEquals(AlarmManager.RTC_WAKEUP, daily.type);
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
        // "00:00:01" has already passed once the day is underway, so the first run is tomorrow.
        assertEquals(todayAt(0, 0, 1) + AlarmManager.INTERVAL_DAY, daily.triggerAtTime);

        activity.onSetupNotificationDone("5");
        // Tag 5 is marked done, so this different time leaves the alarm as it was.
        activity.setupDailyNotification("23:59:59", "1", "5", "Daily reward", "Reward ready", "Come and collect");
        assertEquals(daily.triggerAtTime, alarm(5).triggerAtTime);
        // "25:99" does not parse, so tag 6 gets no alarm and only 5 remains.
        activity.setupDailyNotification("25:99", "1", "6", "Bad", "Bad", "Bad");
        assertEquals(Arrays.asList(5), requestIds());

        // Tag 5 is both the request code and the notification id. Cancelling its record makes the
        // fired alarm post nothing, and addRecord(5) clears that.
        activity.cancelRecord(5);
        fire(alarm(5));
        assertTrue(notifications().getAllNotifications().isEmpty());
        activity.addRecord(5);
        fire(alarm(5));
        assertEquals("Daily reward", shadowOf(notifications().getNotification(5)).getContentTitle());
        assertEquals("GameManager.ShowNotification: 5", last(unity()));
    }

    @Test
    public void energyFullNotificationFiresAtItsTime() throws Exception {
        // One hour ahead.
        long at = System.currentTimeMillis() + 3_600_000;
        activity.addNotification(at);
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(at, alarm.triggerAtTime);
        fire(alarm);
        Notification posted = notifications().getAllNotifications().get(0);
        assertEquals("体力已满", shadowOf(posted).getContentTitle());
        // The notification's tap intent opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void nearbyNotificationsFireShowAndCancel() throws Exception {
        long before = System.currentTimeMillis();
        // Nearby delays are in milliseconds, 60000 for chat and 120000 for mail.
        activity.setNotification("true", "TRUE", "60000", "120000", "Chat", "Mail", "New chat", "New mail");
        activity.showNearbyNotification();
        assertEquals(Arrays.asList(666, 888), requestIds());
        ScheduledAlarm chat = alarm(666);
        // The trigger time is bounded by now + 60000 taken before and after the call.
        assertTrue(chat.triggerAtTime >= before + 60000 && chat.triggerAtTime <= System.currentTimeMillis() + 60000);

        fire(chat);
        // The chat alarm with request code 666 posts under notification id 2.
        Notification posted = notifications().getNotification(2);
        assertEquals("Chat", shadowOf(posted).getContentTitle());
        assertEquals("New chat", shadowOf(posted).getContentText());
        assertEquals("Chat", posted.tickerText.toString());
        assertEquals("GameManager.ShowNotification: 2", last(unity()));
        activity.CancelNotification("2");
        assertNull(notifications().getNotification(2));

        // Removes both nearby alarms.
        activity.cancelNearbyNotification();
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void offlineNotificationsOnExitUseTimeDigitsOrTheTagAndSkipPastOrBadTimes() {
        // The fields are set directly as underscore-separated lists, one entry per offline
        // notification.
        activity.setOfflineNotify = true;
        activity.idStr = "11_12_13_14";
        activity.tagStr = "1_2_3_4";
        activity.titleBannerStr = "a_b_c_d";
        activity.titleStr = "A_B_C_D";
        activity.contentStr = "x_y_z_w";
        // The entries, in order: a clock time later today, midnight (already past), a millisecond
        // delay and an unparsable time.
        activity.timeStr = "23:59:59_00:00:00_60000_ab:cd";
        long before = System.currentTimeMillis();
        activity.showExitDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the exit dialog schedules the offline alarms, and idling runs the posted
        // work.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // 23:59:59 gets request code 2359590, its digits followed by 0. The delay entry uses its
        // tag 3, and the past and bad entries are skipped.
        assertEquals(Arrays.asList(3, 2359590), requestIds());
        // Milliseconds are truncated to compare at whole-second precision.
        assertEquals(todayAt(23, 59, 59), alarm(2359590).triggerAtTime / 1000 * 1000);
        // The notification id comes from idStr (11), not from the request code.
        assertEquals(11, shadowOf(alarm(2359590).operation).getSavedIntent().getIntExtra("id", 0));
        assertTrue(alarm(3).triggerAtTime >= before + 60000);
        assertEquals(13, shadowOf(alarm(3).operation).getSavedIntent().getIntExtra("id", 0));
    }
}
