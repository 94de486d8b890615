/*
 * Simulates an incoming message alert each time the service is started: it wakes and brightens the
 * screen, posts a notification built from the saved contact name and message, raises the music
 * volume, vibrates, may play the default notification sound on the ring stream, and then stops
 * itself. The title and text come from the package-named private preferences under
 * StarterActivity's keys, so they need to be saved before the service starts. The wake lock is
 * kept in a static field so that onDestroy can release the lock that onStart acquired.
 */
package us.ralvovo.sms.message.free.prank;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import java.io.IOException;

public class CallService extends Service 
{
	/**
	 * Shared by onStart, which creates and acquires it, and onDestroy, which releases it only if
	 * it is still held.
	 */
	static PowerManager.WakeLock wakeLock;
 
	@Override
	public void onCreate() 
	{
	}
 
	@Override
	public void onDestroy() 
	{
		// The checks cover a destroy with no earlier onStart, and a lock that is no longer held.
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		super.onDestroy();
	}
 
	/**
	 * Runs on every start request, and each request repeats the whole alert sequence from the top.
	 */
	@Override
	public void onStart(Intent intent, int startid) 
	{
		super.onStart(intent, startid);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Screen-bright plus acquire-causes-wakeup turns the screen on when the service starts;
		// the lock is acquired with no timeout and is released in onDestroy.
		wakeLock = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK |PowerManager.ACQUIRE_CAUSES_WAKEUP), "bbbb");
		wakeLock.acquire();
		showNotification();
		AudioManager audioManager = (AudioManager)
			getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Sets the music stream, not the ring stream, to its maximum.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The values are milliseconds that alternate between off and on, starting with a 100 ms
		// delay, so this gives three 100 ms pulses over about 700 ms; repeat index -1 plays the
		// pattern once.
		long[] pattern = { 100,100, 100,100, 100,100,100 };
		if (vibrator != null)
	        vibrator.vibrate(pattern, -1);
		
		 Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		 mMediaPlayer = new MediaPlayer();
		 try
		 {
			// If the data source cannot be set, the error is only printed and the steps below
			// still run.
			mMediaPlayer.setDataSource(this, defaultRingtoneUri);
		} catch (Exception e1) {
		
			e1.printStackTrace();
		}
		// Sound plays only when the ring stream is not muted; at ring volume zero the player is
		// created but is never prepared or started.
		if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		mMediaPlayer.setLooping(false);
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// Looping is off, so this runs once after a single play and frees the player.
				mp.release();
			}
		});
		try {
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IllegalStateException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
	
		// The service stops itself right after starting playback; onDestroy releases the wake lock
		// and the player releases itself when the sound completes.
		stopSelf();
		
	}
	private static Vibrator vibrator;
	
	
    private void showNotification() {
  
        // Uses the same package-named private preferences file that ConversationActivity reads and
        // writes.
        SharedPreferences prefs=getSharedPreferences(getPackageName(),Context.MODE_PRIVATE);
    
    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
    // With nothing saved, the title falls back to "New message" and the body is empty.
    String name=prefs.getString(StarterActivity.PREFS_CONTACT_NAME, "New message");
    String message=prefs.getString(StarterActivity.PREFS_MESSAGE,"");
    
    
   
    // A fixed notification id of 1 makes each start replace the previous notification instead of
    // adding another one.
    showNotification(this, name, message, mainIntent, 1);
    
    
  
    }
    
    /**
     * Builds a notification that plays the default notification sound, opens the given intent when
     * tapped and dismisses itself; on Android 8.0 and later it first creates the high-importance
     * channel that the notification is posted to.
     */
    public void showNotification(Context context, String title, String body, Intent intent, int notificationId) {
        final String channelId = "channel_name";
        
        // The notification id also serves as the request code; FLAG_ONE_SHOT lets the pending
        // intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel id that already exists does not change its importance, so it is
            // fine to call this on every start.
            NotificationChannel channel = new NotificationChannel(channelId, "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
    }
    
     
    @Override 
    public IBinder onBind(Intent intent) {
       // Binding is not supported; the service is driven only through start requests.
       return null;
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
    	return super.onUnbind(intent);
    }
    /**
     * A new player is created on each onStart, and its completion listener releases it.
     */
    MediaPlayer mMediaPlayer;
   
   
}
