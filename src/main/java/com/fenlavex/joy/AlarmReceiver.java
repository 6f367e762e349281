package com.fenlavex.joy;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Shows the reminder that MainActivity.setNotification schedules: the extras carry its title, its
 * text and its type (0 hunger, 1 fun, 2 energy, as StatusBars sets it). Tapping it opens the game.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Android 8 and later show a notification only through a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("joy", "Joy",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "joy");
		} else {
			builder = new Notification.Builder(context);
		}

		PendingIntent openGame = PendingIntent.getActivity(context, 0,
				new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

		builder.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(intent.getStringExtra("text"))
				.setContentIntent(openGame)
				.setAutoCancel(true);

		// One notification per type, so a newer reminder for the same need replaces the older one.
		manager.notify(intent.getIntExtra("type", 0), builder.build());
	}
}
