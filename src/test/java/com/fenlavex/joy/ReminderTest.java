/*
 * Checks the alarm that pausing the app sets. Only one alarm is set, for the need that runs out
 * first, and its delay is that need's 0.05 steps times its minutes per step. The test also checks
 * the notification the alarm posts and its tap target, and that no alarm is set with reminders
 * off.
 */
package com.fenlavex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/**
	 * Robolectric's shadow lists the alarms set with the system AlarmManager.
	 */
	private static List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms();
	}

	@Test
	public void leavingSetsOneAlarmForTheNeedThatRunsOutFirstAndItPostsTheReminder() {
		Phone phone = Player.named();

		phone.play("pause");

		// Hunger 0.65 runs out first: 13 steps of 0.05, one every 32 minutes.
		assertEquals(1, alarms().size());
		// 0.65 / 0.05 = 13 steps, and 13 × 32 = 416 minutes; the gap in milliseconds is rounded to
		// minutes.
		assertEquals(416, Math.round((alarms().get(0).triggerAtTime - System.currentTimeMillis()) / 60000.0));
		phone.play("alarm");
		assertTrue(phone.seen.contains("notification: Joy / Rex is Hungry!"));
		// Tapping it opens the game.
		Notification reminder = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		// The notification's content intent targets MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aFedPetIsRemindedOfFunFirst() {
		// Two more meals bring hunger to 0.95 (608 minutes), past fun's 0.8 (544 minutes).
		Phone phone = Player.named().play(Player.TUTORIAL + "; tap 100 350; wait 2; tap 60 650; tap 60 650; wait 0.5;"
				+ " tap 240 580; wait 2; drag 323 593 240 454; wait 1; drag 323 593 240 454; wait 1");

		phone.play("pause; alarm");

		// type=1 marks fun, and it takes 0.8 / 0.05 = 16 steps × 34 = 544 minutes.
		assertTrue(phone.seen.stream().anyMatch(line -> line.startsWith("alarm: in 544 min")
				&& line.endsWith("title=Joy, text=Rex is Bored!, type=1")));
		assertTrue(phone.seen.contains("notification: Joy / Rex is Bored!"));
	}

	@Test
	public void withRemindersOffNoAlarmIsSet() {
		Phone phone = Player.inFunRoom();

		// These taps turn reminders off, as notificationsOn confirms.
		phone.play("tap 396 585; wait 2; tap 345 530; wait 0.5");
		assertEquals(false, phone.room().notificationsOn);
		phone.play("pause");

		// With reminders off, pausing sets no alarm.
		assertEquals(0, alarms().size());
	}
}
