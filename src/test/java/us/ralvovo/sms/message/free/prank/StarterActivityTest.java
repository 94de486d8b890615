/*
 * Fills in StarterActivity's three fields, taps its button and checks the result. The tap must
 * commit name and message with the shown flag false. It must also schedule one alarm whose
 * PendingIntent starts CallService after the typed delay, or at once when the field is empty.
 */
package us.ralvovo.sms.message.free.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class StarterActivityTest {

	/**
	 * Returns the alarm the shadow AlarmManager recorded from the tap.
	 */
	private ShadowAlarmManager.ScheduledAlarm setSms(StarterActivity activity, String delay) {
		((EditText) activity.findViewById(R.id.name)).setText("Mom");
		((EditText) activity.findViewById(R.id.message)).setText("Call me");
		((EditText) activity.findViewById(R.id.delay)).setText(delay);
		activity.findViewById(R.id.button1).performClick();
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
	}

	@Test
	public void buttonSavesTheSmsAndSetsTheAlarmThatStartsCallService() {
		StarterActivity activity = Robolectric.buildActivity(StarterActivity.class).setup().get();
		// Taken before the tap because the activity reads the clock inside the click handler.
		long before = System.currentTimeMillis();
		ShadowAlarmManager.ScheduledAlarm alarm = setSms(activity, "30");

		SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
		assertEquals("Mom", prefs.getString(StarterActivity.PREFS_CONTACT_NAME, null));
		assertEquals("Call me", prefs.getString(StarterActivity.PREFS_MESSAGE, null));
		assertFalse(prefs.getBoolean(StarterActivity.PREFS_MESSAGE_SHOWED, true));
		// The trigger time is read between the two clock calls, so with "30" it must fall between
		// before + 30000 and now + 30000.
		assertTrue(alarm.getTriggerAtMs() >= before + 30000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 30000);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		// True only for a PendingIntent made by getService, as StarterActivity does.
		assertTrue(shadowOf(alarm.operation).isServiceIntent());
		assertEquals(CallService.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void emptyDelayMeansAtOnce() {
		StarterActivity activity = Robolectric.buildActivity(StarterActivity.class).setup().get();
		ShadowAlarmManager.ScheduledAlarm alarm = setSms(activity, "");
		// An empty field adds nothing, so the trigger time is the click time, which cannot be
		// later than now.
		assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis());
	}
}
