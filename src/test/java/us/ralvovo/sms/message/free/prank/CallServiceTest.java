/*
 * Runs CallService under Robolectric the way the alarm starts it, then checks what it leaves
 * behind: the notification posted under id 1, audio volume, vibration, media player state, wake
 * lock and the self-stop. The stored name and message and the ring volume decide what happens. A
 * stored message with a non-zero ringer gives a titled notification with sound. No stored message
 * with a silent ringer gives the default texts and no sound. A sound source that throws leaves the
 * player unstarted.
 */
package us.ralvovo.sms.message.free.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	/**
	 * The default notification ringtone; the tests register media info or an exception against
	 * exactly this source, so the service is expected to play that URI.
	 */
	private final DataSource sound = DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

	// Starts the service with the intent that StarterActivity's alarm carries
	private CallService start() {
		// Runs onCreate and then onStartCommand with flags 0 and start id 1, returning the
		// instance so tests can read its mMediaPlayer field.
		return Robolectric.buildService(CallService.class, new Intent(context, CallService.class))
				.create().startCommand(0, 1).get();
	}

	private Notification notification() {
		// Notification id 1 is where the service is expected to post; a missing notification comes
		// back null and the asserts below would throw.
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	@Test
	public void arrivesAsNotificationThatOpensMainActivityWithSound() {
		// Written before start because the service reads name and message while it starts.
		context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
				.putString(StarterActivity.PREFS_CONTACT_NAME, "Mom")
				.putString(StarterActivity.PREFS_MESSAGE, "Call me").commit();
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// Duration 100 ms and no preparation delay, so the shadow player can be prepared and
		// started at once.
		ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(100, 0));
		CallService service = start();

		Notification notification = notification();
		assertEquals("Mom", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Call me", notification.extras.getString(Notification.EXTRA_TEXT));
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		// The service is expected to raise the music stream to its maximum.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertTrue(service.mMediaPlayer.isPlaying());
		// The service has stopped itself, yet the wake lock stays held until onDestroy releases
		// it, as the next lines check.
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		service.onDestroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void soundThatCannotBeSetIsNotStarted() {
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// Setting this data source throws, so the service cannot prepare the player.
		ShadowMediaPlayer.addException(sound, new IOException("no sound"));
		// As on a device, start() on a player that was never prepared is an error
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		CallService service = start();

		// Still IDLE means start was never called: with the emulated behaviour, a start call on an
		// unprepared player would have moved it out of IDLE.
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(service.mMediaPlayer).getState());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void nothingStoredAndSilentRingerGiveDefaultsAndNoSound() {
		// A silent ringer, with no preferences written, expects neither sound nor stored texts.
		audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
		CallService service = start();

		// Without a stored name the title falls back to "New message", and without a stored
		// message the text is empty.
		assertEquals("New message", notification().extras.getString(Notification.EXTRA_TITLE));
		assertEquals("", notification().extras.getString(Notification.EXTRA_TEXT));
		assertFalse(service.mMediaPlayer.isPlaying());
	}
}
