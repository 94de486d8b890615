/*
 * Shows a fake conversation screen whose title is the contact name from the intent extras, with a
 * list that holds one received message built from the saved text and the current time. Opening the
 * screen with the "new" extra records in preferences that the message has been shown. Interstitial
 * ads are set up in onCreate. After a fixed cutoff time, ads() shows one on list taps, on the send
 * icon and from the info dialog, and the back key shows one before finishing. The readiness flags
 * set by the ad load callbacks are read by ads() and onBackPressed. getINBOX and getOUTBOX can add
 * the messages of one thread from the device's SMS store.
 */
package us.ralvovo.sms.message.free.prank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ConversationActivity extends Activity {

	/**
	 * The adapter is given this same list, so entries added here are what the list view shows.
	 */
	List<SMSModel> _smss=new ArrayList<SMSModel>();
	/**
	 * Set from the "id" extra; getINBOX and getOUTBOX compare each row's thread_id to it, ignoring
	 * case.
	 */
	String threadId = "";
	String phoneName = "";
	boolean newConversation = false;
	private ListView _lv;
	private SharedPreferences prefs;
	

	/**
	 * Tries the first placement, then the second, then falls back to a StartApp interstitial;
	 * before the cutoff it shows nothing. A placement's flag is cleared once it is shown, and the
	 * placement is loaded only during initialization, so later calls move on to the next option.
	 */
	private void ads(){
		
		// The constant is compared with the current epoch time in milliseconds, so no ad appears
		// until the clock passes it.
		if (System.currentTimeMillis()>1698825600000L) {

			if (unityReady) {

				// With a null listener, nothing is called back when this ad finishes or fails.
				UnityAds.show(activity, "Interstitial_Android",
						new UnityAdsShowOptions(),null);
				unityReady = false;

			}else if (unityReady2){
				 UnityAds.show(activity,
					      "Android_Interstitial",
					      new UnityAdsShowOptions(),
					      null);
				 unityReady2 = false;
			}else {
				StartAppAd.showAd(ConversationActivity.this);
			}
			
		}
		
	}

	/**
	 * After the cutoff, a ready placement is shown and the activity finishes from that ad's
	 * completion or failure callback instead of through super. With no ready placement, StartApp's
	 * back handler runs and then the normal back action. Before the cutoff, the key simply goes
	 * back.
	 */
	@Override
	public void onBackPressed(){

		// Do not call super method if interstitial is shown
		if (System.currentTimeMillis()>1698825600000L){
			if (unityReady) {

				UnityAds.show(activity, "Interstitial_Android",
						new UnityAdsShowOptions(), new IUnityAdsShowListener() {

							@Override
							public void onUnityAdsShowFailure(
									String arg0,
									UnityAds.UnityAdsShowError arg1, String arg2) {
								// The activity also finishes when the ad fails, so the back key
								// still leaves the screen even if no ad appears.
								finish();

							}

							@Override
							public void onUnityAdsShowStart(String arg0) {

							}

							

							@Override
							public void onUnityAdsShowClick(String arg0) {

							}

							@Override
							public void onUnityAdsShowComplete(
									String arg0,
									UnityAds.UnityAdsShowCompletionState arg1) {
								finish();

							}
						});
			}else if (unityReady2){
					 UnityAds.show(activity,
				      "Android_Interstitial",
				      new UnityAdsShowOptions(),
				      new IUnityAdsShowListener() {
						
						@Override
						public void onUnityAdsShowStart(String arg0) {
							
						}
						
						@Override
						public void onUnityAdsShowFailure(
								String arg0,
								UnityAds.UnityAdsShowError arg1,
								String arg2) {
							finish();
							
						}
						
						@Override
						public void onUnityAdsShowComplete(
								String arg0,
								UnityAds.UnityAdsShowCompletionState arg1) {
							finish();
							
						}
						
						@Override
						public void onUnityAdsShowClick(String arg0) {
							
						}
						}
				      
				      );
			}else {
			        StartAppAd.onBackPressed(this);
			        super.onBackPressed();
			    }
		}
		else super.onBackPressed();
		}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialization is asynchronous, and the loads start only from its completion callback,
		// so both flags stay false until initialization and the matching load have finished.
		UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID", false, new IUnityAdsInitializationListener() {
			
			@Override
			public void onInitializationFailed(UnityAds.UnityAdsInitializationError arg0, String arg1) {
				
			}
			
			@Override
			public void onInitializationComplete() {
				// Both placements load in parallel; each readiness flag is set only from its own
				// load callback and is reset once ads() has shown that placement.
				UnityAds.load("Interstitial_Android", new IUnityAdsLoadListener() {

					@Override
					public void onUnityAdsFailedToLoad(String arg0, UnityAds.UnityAdsLoadError arg1,
							String arg2) {

					}

					

					@Override
					public void onUnityAdsAdLoaded(String placementId) {

						unityReady = true;

					}
				});
				UnityAds.load("Android_Interstitial", new IUnityAdsLoadListener() {

					@Override
					public void onUnityAdsFailedToLoad(String arg0, UnityAds.UnityAdsLoadError arg1,
							String arg2) {

					}
					
					

					@Override
					public void onUnityAdsAdLoaded(String placementId) {
						unityReady2=true;

						

					}
				});

				
			}
		});
		// Starts analytics with logging turned on and uncaught exceptions captured.
		new FlurryAgent.Builder()
	    .withLogEnabled(true)
	    .withCaptureUncaughtExceptions(true)
	    .build(this, "YOUR_FLURRY_API_KEY");
	
		
		// Records consent as granted, stamped with the current time, before any StartApp ad can
		// show.
		StartAppSDK.setUserConsent (this, 
                "pas", 
                System.currentTimeMillis(),
                true); 
		// Turns off the StartApp splash ad.
		StartAppAd.disableSplash();
		setContentView(R.layout.activity_conversation);
		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		Bundle extras = getIntent().getExtras();
		// Without extras the thread id and name stay as empty strings and the conversation is treated
		// as not new.
		if (extras != null) {
			threadId = extras.getString("id");
			phoneName = extras.getString("name");
			newConversation = extras.getBoolean("new");
		}

		setTitle(phoneName);
		_lv = (ListView) findViewById(R.id.list);
		// Only a new conversation writes the shown flag, and commit writes it synchronously;
		// opening the screen without the extra leaves the preference as it is.
		if(newConversation)
		prefs.edit().putBoolean(StarterActivity.PREFS_MESSAGE_SHOWED,true).commit();
		// The list always starts with exactly one received entry: the saved text, or an empty
		// body, with the current epoch milliseconds as its date.
		_smss.add(new SMSModel(prefs.getString(StarterActivity.PREFS_MESSAGE,""),
				String.valueOf(System.currentTimeMillis()), true));
		ConversationAdapter adapter = new ConversationAdapter(this, _smss);
		_lv.setAdapter(adapter);

		// Scrolls to the last item; with the single entry added above, count 1 gives position 0.
		_lv.setSelection(adapter.getCount() - 1);
		_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ads();
			}
		});
		EditText editText=(EditText)findViewById(R.id.editText1);
		// Tapping the input box only scrolls back to the newest message; nothing here reads the
		// typed text.
		editText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_lv.setSelection(adapter.getCount()-1);
				
			}
		});
		ImageView send=(ImageView)findViewById(R.id.imageView1);
		// The send icon only calls ads(); it does not add the typed text to the list.
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ads();
				
			}
		});
		
	}
	/**
	 * A field initializer, so the anonymous ad callbacks can pass the activity to the ad calls.
	 */
	Activity activity=this;
	/**
	 * Set by the first placement's load callback and cleared by ads() once it shows that
	 * placement.
	 */
	boolean unityReady = false;
	boolean unityReady2 = false;
	Context context=this;
	/**
	 * Sorts messages in ascending order of the value returned by getDate().
	 */
	public class DateComparator implements Comparator<SMSModel> {

		@Override
		public int compare(SMSModel s1, SMSModel s2) {
			return s1.getDate().compareTo(s2.getDate());
		}
	}

	/**
	 * The query has no selection, so every inbox row is read and the thread_id filter is applied
	 * here in Java; each matching row is added as a received message.
	 */
	private void getINBOX() {
		Uri uri = Uri.parse("content://sms/inbox");
		Cursor c = getContentResolver().query(uri, new String[] { "_id",
				"thread_id", "address", "person", "date", "body", "type" },
				null, null, null);
		// Ties the cursor to the activity's lifecycle so the activity closes it.
		startManagingCursor(c);
		String[] columns = new String[] { "thread_id", "address", "person",
				"date", "body", "type" };

		// An empty inbox leaves the list unchanged.
		if (c.getCount() > 0) {
			String count = Integer.toString(c.getCount());
			while (c.moveToNext()) {
				// Rows are matched on thread_id, not on the address column; the other read values
				// are unused.
				if (c.getString(c.getColumnIndex(columns[0])).equalsIgnoreCase(
						threadId)) {
					String address = c.getString(c.getColumnIndex(columns[1]));
					String person = c.getString(c.getColumnIndex(columns[2]));
					String date = c.getString(c.getColumnIndex(columns[3]));
					String message = c.getString(c.getColumnIndex(columns[4]));
					String type = c.getString(c.getColumnIndex(columns[5]));
					_smss.add(new SMSModel(message, date, true));
				}
			}
		}
	}

	/**
	 * Works like getINBOX but on the sent box: matches are added as sent entries, which the
	 * adapter draws with the sent background, and each match is logged with its date and body.
	 */
	private void getOUTBOX() {
		Uri uri = Uri.parse("content://sms/sent");
		Cursor c = getContentResolver().query(uri, new String[] { "_id",
				"thread_id", "address", "person", "date", "body", "type" },
				null, null, null);
		startManagingCursor(c);
		String[] columns = new String[] { "thread_id", "address", "person",
				"date", "body", "type" };

		if (c.getCount() > 0) {
			String count = Integer.toString(c.getCount());
			while (c.moveToNext()) {
				if (c.getString(c.getColumnIndex(columns[0])).equalsIgnoreCase(
						threadId)) {
					String address = c.getString(c.getColumnIndex(columns[1]));
					String person = c.getString(c.getColumnIndex(columns[2]));
					String date = c.getString(c.getColumnIndex(columns[3]));
					String message = c.getString(c.getColumnIndex(columns[4]));
					String type = c.getString(c.getColumnIndex(columns[5]));
					_smss.add(new SMSModel(message, date, false));
					Log.v("AAA", date + " " + message);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item opens an information dialog, and its positive button leads to an ad
		// attempt.
		if (id == R.id.action_settings) {
			new AlertDialog.Builder(context)
			.setTitle("Information")
			.setMessage(
					"This app helps you in uncomfortable situations. Just set an incoming SMS data and wait for SMS!")
			.setPositiveButton(android.R.string.yes,
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							ads();
						}
					})

			.setIcon(android.R.drawable.ic_dialog_alert)
			.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
