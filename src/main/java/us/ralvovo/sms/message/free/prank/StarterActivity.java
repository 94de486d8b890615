/*
 * Lets the user pick a contact name, a message text and a delay in seconds, then schedules when
 * that message arrives. A button tap commits name and message to the preferences file named after
 * the package, with the shown flag cleared, and sets a wake-up alarm that starts CallService once
 * the delay has passed. The three keys below are the state that CallService, MainActivity and
 * ConversationActivity read from that same file.
 */
package us.ralvovo.sms.message.free.prank;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class StarterActivity extends Activity {

	/**
	 * Keys into the package-named preferences file, which the tests also read and write for the
	 * other screens.
	 */
	public static final String PREFS_CONTACT_NAME = "contact_name";
	public static final String PREFS_MESSAGE = "message";
	public static final String PREFS_MESSAGE_SHOWED = "message_showed";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starter);
		final EditText name = (EditText) findViewById(R.id.name);
		final EditText message = (EditText) findViewById(R.id.message);
		final EditText delay = (EditText) findViewById(R.id.delay);
		Button button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// MainActivity shows the message as pending until ConversationActivity marks it shown
				getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit()
						.putString(PREFS_CONTACT_NAME, name.getText().toString())
						.putString(PREFS_MESSAGE, message.getText().toString())
						.putBoolean(PREFS_MESSAGE_SHOWED, false).commit();
				// An empty delay field means at once
				String seconds = delay.getText().toString();
				// The seconds are turned into milliseconds on the wall clock, so "30" gives the
				// current time plus 30000.
				long time = System.currentTimeMillis() + (seconds.isEmpty() ? 0 : Long.parseLong(seconds) * 1000);
				// Request code 0 and flags 0 give the same PendingIntent on every tap, and
				// AlarmManager replaces an alarm set for an equal PendingIntent, so only the
				// latest tap stays scheduled.
				PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0,
						new Intent(getApplicationContext(), CallService.class), 0);
				AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// RTC_WAKEUP reads the time as System.currentTimeMillis does and wakes the device
				// when it fires.
				alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
				Toast.makeText(getApplicationContext(), R.string.sms_set, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
