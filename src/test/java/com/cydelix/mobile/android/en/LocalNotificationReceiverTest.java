/*
 * Checks the reminder notification posted under the "Local Notifications" A/B test. Each test
 * allocates a group in AmazonInsights, builds the main activity so it schedules an alarm, fires
 * that alarm and reads the single notification posted. Group B gets a text beginning with the
 * user's first name under id 2. Group A, a group without its own text and a service error all get
 * the plain text under id 1. setUp clears the AbTestManager singleton by reflection, along with
 * any insights error, so one test's allocation does not reach the next.
 */
package com.cydelix.mobile.android.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.amazon.insights.AmazonInsights;
import com.cydelix.mobile.android.en.abtest.AbTestManager;
import com.cydelix.mobile.android.en.model.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.BackendServer;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationReceiverTest {

	private static final String TEXT_1 = "Ten minutes of German today? Your next lesson is waiting.";

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The field is static, so set(null, null) clears it and the next getInstance builds a
		// fresh manager.
		field(AbTestManager.class, "instance").set(null, null);
		AmazonInsights.setError(null);
		AppConfig.context = app;
		// The first name stored here is the one group B's text starts with.
		UserPreferences.setUser("token", "Anna", "anna@example.com");
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/**
	 * type is the notification id passed to getNotification; with exactly one notification
	 * asserted, the id is what tells the variants apart.
	 */
	private String remind(int type) {
		BackendServer.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Only create runs; the test relies on creation alone scheduling the reminder alarm.
		Robolectric.buildActivity(CydelixMobileAndroidActivity.class).create();
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// Firing the next scheduled alarm delivers its intent, and idling the main looper lets the
		// receiver post the notification.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
		assertEquals(1, notifications.size());
		return notifications.getNotification(type).extras.getString(Notification.EXTRA_TEXT);
	}

	private void allocate(String group) {
		AmazonInsights.newInstance(null, app, null).allocate("Local Notifications", group);
	}

	@Test
	public void groupAGetsTextOneAsTypeOneAndLogsItOnce() throws Exception {
		allocate("A");
		assertEquals(TEXT_1, remind(1));
		// Reads the AmazonInsights instance AbTestManager holds, because its event client shows
		// what was logged.
		AmazonInsights insights = (AmazonInsights) field(AbTestManager.class, "amazonInsights").get(AbTestManager.getInstance(app));
		// One submitted event and nothing left merely recorded means the shown variant was logged
		// once and sent.
		assertEquals(1, insights.getEventClient().submitted.size());
		assertTrue(insights.getEventClient().recorded.isEmpty());
	}

	@Test
	public void groupBGetsTextTwoWithFirstNameAsTypeTwo() {
		allocate("B");
		assertEquals("Anna, ten minutes of German today? Your next lesson is waiting.", remind(2));
	}

	@Test
	public void aVariationWithoutGroupGetsTextOneAsTypeOne() {
		allocate("Default");
		assertEquals(TEXT_1, remind(1));
	}

	@Test
	public void serviceErrorFallsBackToTextOneAsTypeOne() {
		allocate("B");
		AmazonInsights.setError("offline");
		assertEquals(TEXT_1, remind(1));
	}
}
