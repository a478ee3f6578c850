package com.raldario.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldario.broadcast.BroadcastActionDefines;
import com.raldario.union.MainActivity;
import com.raldario.union.R;

/**
 * Receives the alarms that MogoNotificationManager sets: posts the notification, which opens
 * MainActivity, and broadcasts SHOW_NOTIFICATION_ACTION with its id as the string extra "id". A
 * notification whose id is recorded as cancelled is neither posted nor broadcast.
 */
public class MogoNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getIntExtra("id", 0);
		if (MogoNotificationManager.isCancelled(context, id)) {
			return;
		}
		PendingIntent open = PendingIntent.getActivity(context, id, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(intent.getStringExtra("titleBanner"))
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(intent.getStringExtra("content"))
				.setWhen(System.currentTimeMillis())
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);

		Intent show = new Intent(BroadcastActionDefines.SHOW_NOTIFICATION_ACTION);
		show.putExtra("id", String.valueOf(id));
		context.sendBroadcast(show);
	}
}
