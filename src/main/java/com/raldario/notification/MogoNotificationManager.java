/*
 * Schedules local notifications as AlarmManager alarms whose PendingIntents target
 * MogoNotificationReceiver: one-off alarms (showNearbyNotification, addEnergyFullNotification) and
 * a daily repeating one (setupDailyNotification). Two kinds of flag live in one SharedPreferences
 * file. "record_<id>" holds the cancel switch that updateConfig writes and the receiver reads
 * through isCancelled at fire time. "setup_<tag>" is written by onSetupDone, and once it is set,
 * later setupDailyNotification calls for that tag leave the existing alarm untouched. Times given
 * as "HH:mm:ss" are turned into today's epoch milliseconds by todayAt.
 */
package com.raldario.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.raldario.union.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Schedules local notifications with AlarmManager. Each alarm is named by its request id, so a
 * second alarm with the same id replaces the first. When an alarm fires, MogoNotificationReceiver
 * posts the notification unless its id is recorded as cancelled (updateConfig with 1).
 */
public class MogoNotificationManager {

	private static final String TAG = "MogoNotification";
	private static final String PREFS_NAME = "mogo_notification";
	/**
	 * Key prefix for the cancel flag of a notification id, for example "record_5".
	 */
	private static final String RECORD_PREFIX = "record_";
	/**
	 * Key prefix for the done flag of a daily tag, for example "setup_5".
	 */
	private static final String SETUP_PREFIX = "setup_";
	/**
	 * Used as both the alarm request code and the posted notification id. Because the request code
	 * is fixed, a later energy-full alarm takes the place of the earlier one.
	 */
	private static final int ENERGY_FULL_ID = 999;

	/**
	 * 在data的触发时间（或今天的data.time）通知一次
	 */
	public static void showNearbyNotification(Context context, MogoNotificationData data, int requestId) {
		// An empty time means data.triggerTime is used as given. Otherwise the time is today's
		// clock time, and no day is added even when that moment has already passed.
		long triggerTime = data.time.isEmpty() ? data.triggerTime : todayAt(data.time);
		// Catches the -1 that todayAt returns for an unparsable time, and also any negative
		// triggerTime passed in data.
		if (triggerTime < 0) {
			Log.e(TAG, "bad notification time: " + data.time);
			return;
		}
		// requestId names the alarm and data.id is the id the receiver posts under, so the two may
		// differ, for example alarm 666 posting notification 2.
		alarmManager(context).set(AlarmManager.RTC_WAKEUP, triggerTime,
				alarmIntent(context, requestId, data.titleBanner, data.title, data.content, data.id));
	}

	public static void cancelNearbyNotification(Context context, int requestId) {
		// Intent extras play no part in PendingIntent matching, so an extra-less intent with the
		// same request code and receiver component finds the alarm that alarmIntent built.
		alarmManager(context).cancel(PendingIntent.getBroadcast(context, requestId,
				new Intent(context, MogoNotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/**
	 * 每日定点通知，time为"HH:mm:ss"，tag为数字，既是闹钟也是通知的id。已记录完成设置的tag保持原闹钟。
	 */
	public static void setupDailyNotification(Context context, String time, String type, String tag, String title, String titleBanner, String content) {
		// Checked before the time is parsed, so once a tag is marked done even a malformed time
		// returns silently.
		if (prefs(context).getBoolean(SETUP_PREFIX + tag, false)) {
			return;
		}
		long triggerTime = todayAt(time);
		if (triggerTime < 0) {
			Log.e(TAG, "bad daily notification time: " + time);
			return;
		}
		// A time already reached today moves to tomorrow. For example, "00:00:01" checked at 10:00
		// becomes tomorrow at 00:00:01.
		if (triggerTime <= System.currentTimeMillis()) {
			triggerTime += AlarmManager.INTERVAL_DAY;
		}
		// tag must be a decimal int. Otherwise Integer.parseInt throws NumberFormatException out
		// of this method, after the time was validated but before any alarm is set.
		int id = Integer.parseInt(tag);
		alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, AlarmManager.INTERVAL_DAY,
				alarmIntent(context, id, titleBanner, title, content, id));
	}

	/**
	 * Only records the flag. The alarm that is already scheduled stays as it is.
	 */
	public static void onSetupDone(Context context, String notificationId) {
		prefs(context).edit().putBoolean(SETUP_PREFIX + notificationId, true).apply();
	}

	/**
	 * value 1: 取消该id的通知，0: 恢复
	 */
	public static void updateConfig(Context context, int id, int value) {
		// Any value other than 1 reads as not cancelled in isCancelled.
		prefs(context).edit().putInt(RECORD_PREFIX + id, value).apply();
	}

	static boolean isCancelled(Context context, int id) {
		// An id that was never recorded defaults to 0, so it is not cancelled.
		return prefs(context).getInt(RECORD_PREFIX + id, 0) == 1;
	}

	public static void addEnergyFullNotification(Context context, long triggerTime) {
		String title = context.getString(R.string.energy_full_title);
		// The same resource string serves as both ticker and title.
		alarmManager(context).set(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent(context, ENERGY_FULL_ID, title, title,
				context.getString(R.string.energy_full_content), ENERGY_FULL_ID));
	}

	/**
	 * Today at the given "HH:mm:ss" time in epoch milliseconds, or -1 if it does not parse.
	 */
	private static long todayAt(String time) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		// Strict parsing rejects out-of-range fields such as hour 25, so they give -1 instead of
		// rolling over.
		format.setLenient(false);
		Calendar clock = Calendar.getInstance();
		try {
			// The parsed Date lies on the epoch day. Only its hour, minute and second are copied
			// below.
			clock.setTime(format.parse(time));
		} catch (ParseException e) {
			return -1;
		}
		// Gives today's date in the default time zone. For example, "08:30:00" yields today at
		// 08:30:00.000.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, clock.get(Calendar.HOUR_OF_DAY));
		today.set(Calendar.MINUTE, clock.get(Calendar.MINUTE));
		today.set(Calendar.SECOND, clock.get(Calendar.SECOND));
		// Milliseconds are cleared so the result falls on a whole second.
		today.set(Calendar.MILLISECOND, 0);
		return today.getTimeInMillis();
	}

	private static PendingIntent alarmIntent(Context context, int requestId, String titleBanner, String title, String content, int id) {
		Intent intent = new Intent(context, MogoNotificationReceiver.class);
		intent.putExtra("titleBanner", titleBanner);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("id", id);
		// FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent with the same
		// request code, so rescheduling an id carries the new text.
		return PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static AlarmManager alarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
