/*
 * Lists conversations, adding the pending fake message saved in the shared preferences under
 * StarterActivity's keys as the newest entry, and opens ConversationActivity with the tapped row's
 * thread id, address and the newConversation flag. onCreate starts Unity Ads, Flurry and StartApp,
 * then reads the preferences, builds the list, sorts it newest first and hands that same list
 * object to MySimpleArrayAdapter. Because the adapter shares the list, positions in the click
 * listener index the rows shown. The Unity load callbacks set unityReady and unityReady2, which
 * ads() and onBackPressed read and clear, falling back to StartApp when neither placement has
 * loaded.
 */
package us.ralvovo.sms.message.free.prank;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("static-access")
public class MainActivity extends Activity {

	private SharedPreferences prefs;
	Context context=this;
	/**
	 * Orders conversations newest first by comparing the date strings as text, which matches
	 * numeric order only for strings of equal length: "20" against "100" compares greater, so "20"
	 * sorts ahead although it is the smaller number.
	 */
	public class DateComparator implements Comparator<ConversationModel> {
		public int compare(ConversationModel s1, ConversationModel s2) {
			return s2.date.compareTo(s1.date);
		}
	}

	private ListView _lv;
	/**
	 * Backs both the adapter and the click listener; checkForNewMessage fills it before sorting.
	 */
	private List<ConversationModel> _SMSs = new ArrayList<ConversationModel>();
	MySimpleArrayAdapter adapter;
	/**
	 * Set when the pending message had no matching conversation; the click listener passes it for
	 * whichever row is tapped, not only the new one.
	 */
	private boolean newConversation = false;
	Activity activity=this;
	/**
	 * Set true by the load listeners in onCreate and cleared once the placement is shown, so each
	 * loaded ad is shown at most once.
	 */
	boolean unityReady=false;
	boolean unityReady2=false;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void ads(){
		// Ads appear only once the device clock passes this fixed millisecond threshold; before it
		// the method does nothing.
		if(System.currentTimeMillis()>1698825600000L) {
			// The first Unity placement is preferred. The second is tried only if the first is not
			// loaded (or was shown already), and StartApp is the fallback when neither is loaded.
			if (unityReady) {
				UnityAds.show(activity, "Interstitial_Android", new UnityAdsShowOptions(), null);
				unityReady = false;
			} else {
				if (unityReady2) {
					UnityAds.show(activity, "Android_Interstitial", new UnityAdsShowOptions(), null);
					unityReady2 = false;
				} else {
					StartAppAd.showAd(activity);
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void onBackPressed() {
		// Before the threshold, back behaves normally. After it, a loaded Unity ad is shown first
		// and the activity finishes from the show listener once the ad completes or fails to show,
		// so the back press itself does not close the screen.
		if (System.currentTimeMillis()>1698825600000L) {
			if (unityReady) {
				UnityAds.show(activity, "Interstitial_Android", new UnityAdsShowOptions(), new IUnityAdsShowListener() {
					@Override
					public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {

						finish();
					}

					@Override
					public void onUnityAdsShowStart(String s) {

					}

					@Override
					public void onUnityAdsShowClick(String s) {

					}

					@Override
					public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {

						finish();
					}
				});
			} else {
				if (unityReady2) {
					UnityAds.show(activity, "Android_Interstitial", new UnityAdsShowOptions(), new IUnityAdsShowListener() {
						@Override
						public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {

							finish();
						}

						@Override
						public void onUnityAdsShowStart(String s) {

						}

						@Override
						public void onUnityAdsShowClick(String s) {

						}

						@Override
						public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {

							finish();
						}
					});
				} else {
					// With no Unity ad loaded, StartApp gets its chance to show an ad before the
					// default back handling finishes the activity.
					StartAppAd.onBackPressed(this);
					super.onBackPressed();
				}
			}
		}
		else {
			super.onBackPressed();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialization is asynchronous; both placements are requested only after it completes,
		// and any initialization or load failure leaves the ready flags false so StartApp is used
		// instead.
		UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID", false, new IUnityAdsInitializationListener() {
			@Override
			public void onInitializationComplete() {
				UnityAds.load("Interstitial_Android", new IUnityAdsLoadListener() {
					@Override
					public void onUnityAdsAdLoaded(String s) {

						unityReady=true;
					}

					@Override
					public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {

					}
				});
				UnityAds.load("Android_Interstitial", new IUnityAdsLoadListener() {
					@Override
					public void onUnityAdsAdLoaded(String s) {

						unityReady2=true;
					}

					@Override
					public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {

					}
				});
			}

			@Override
			public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {

			}
		});

		new FlurryAgent.Builder()
				.withLogEnabled(true)
				.withCaptureUncaughtExceptions(true)
				.build(this, "YOUR_FLURRY_API_KEY");

		// Records consent as granted at the current time, before any StartApp ad is requested.
		StartAppSDK.setUserConsent (this,
				"pas",
				System.currentTimeMillis(),
				true);
		StartAppAd.disableSplash();
		setContentView(R.layout.activity_main);
		// prefs must be assigned before checkForNewMessage reads it; otherwise the
		// NullPointerException is swallowed there and no pending message is added.
		prefs =  getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

		checkForNewMessage();
		// Sorting happens before the adapter wraps the list, so an entry stamped with the current
		// time lands at the top when the date strings have equal length.
		Collections.sort(_SMSs, new DateComparator()); // Sorting the SMSs by Date
		_lv = (ListView) findViewById(R.id.list);

		adapter = new MySimpleArrayAdapter(this, _SMSs);

		_lv.setAdapter(adapter);


		_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				Intent i = new Intent(getApplicationContext(), ConversationActivity.class);
				// Indexes _SMSs directly, which is valid because the adapter holds this same list
				// in the same order.
				i.putExtra("id", _SMSs.get(position).getThreadID()); // Putting the ID of the thread
				i.putExtra("name", _SMSs.get(position).getAddress()); // Putting the number to which the message will send
				i.putExtra("new", newConversation);

				startActivity(i);
			}
		});

	}

	// Adds the pending fake message to its conversation, or as a new conversation
	private void checkForNewMessage() {
		try{
			// The flag defaults to true, so a message counts as pending only when StarterActivity
			// has stored false.
			boolean shouldBeShowed = prefs.getBoolean(StarterActivity.PREFS_MESSAGE_SHOWED, true);
			if (!shouldBeShowed){
				String contactName = prefs.getString(StarterActivity.PREFS_CONTACT_NAME, "Unknown");
				String message = prefs.getString(StarterActivity.PREFS_MESSAGE, "");
				int index = -1;
				// Scans every conversation without breaking, so when several share the address the
				// last match is the one updated.
				for (int i=0;i<_SMSs.size();i++){
					if (_SMSs.get(i).getAddress().equals(contactName)){
						index = i;
					}
				}
				if (index==-1){
					newConversation = true;
					// A new conversation has an empty name, type and thread id, so the intent
					// built for it carries an empty "id" extra.
					_SMSs.add(new ConversationModel(contactName, "", String.valueOf(System.currentTimeMillis()), message, "", ""));
				}else{
					_SMSs.get(index).setMessage(message);
					_SMSs.get(index).setDate(String.valueOf(System.currentTimeMillis()));
				}
			}
		}catch (Exception e){}
	}

	// To check the phone number to display name
	private void checkNumberDisplayName() {
		Cursor people = null;
		try {
			Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			String[] data = {
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
			};
			// Fetches every phone row, then compares each contact against every conversation
			// address, so the work grows as contacts times conversations.
			people = getContentResolver().query(uri, data, null, null, null);

			int indexName = people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			int indexNumber = people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			int indexNormalizedNumber = 0;
			boolean showNormalizedNumber = false;
			// NORMALIZED_NUMBER is read only from JELLY_BEAN onward; on earlier versions only the
			// raw NUMBER is compared.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				indexNormalizedNumber = people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER);
				showNormalizedNumber = true;
			}

			// moveToFirst runs before the count check, which is harmless on an empty cursor
			// because the loop body is then skipped.
			people.moveToFirst();
			if(people.getCount()>0) {
				do {

					for (int i = 0; i < _SMSs.size(); i++) {
						String name = people.getString(indexName);
						String number = people.getString(indexNumber);
						String normalizedNumber = null;
						if (showNormalizedNumber) {
							normalizedNumber = people.getString(indexNormalizedNumber);
						}

						// An address equal to either the raw or the normalized number is replaced
						// by the contact's display name; any exception ends the whole pass,
						// keeping the names already replaced.
						if (number.equals(_SMSs.get(i).getAddress())) {
							_SMSs.get(i).setAddress(name);
						} else {
							if (normalizedNumber != null) {
								if (normalizedNumber.equals(_SMSs.get(i).getAddress())) {
									_SMSs.get(i).setAddress(name);
								}
							}


						}

					}


				} while (people.moveToNext());
			}
		}catch (Exception e){}
		finally {
			// The cursor is closed even when the query or a row fails.
			if (people != null)
				people.close();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();


		// The settings item shows an information dialog, and confirming it triggers ads().
		if (id == R.id.action_settings) {

			new AlertDialog.Builder(context).setTitle("Information")
					.setMessage("This app helps you in uncomfortable situations. Just set an incoming SMS data and wait for SMS!")
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							ads();
						}})
					.setIcon(android.R.drawable.ic_dialog_alert).show();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	// Method to read the SMSs
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void readSMSs() {
		Cursor c = null;
		try {
			ContentResolver cr = getContentResolver();
			String[] PROJECTION = new String[]{"*"};
			// Reads every column of the combined conversations provider, one row per thread, and
			// looks the needed columns up by the Telephony.Sms names.
			c = cr.query(Uri.parse("content://mms-sms/conversations/"), PROJECTION, null, null, null);

			String[] COLUMNS = new String[]{Telephony.Sms.ADDRESS, Telephony.Sms.PERSON, Telephony.Sms.DATE, Telephony.Sms.BODY, Telephony.Sms.TYPE, Telephony.Sms.THREAD_ID};

			int totalSMS = 0;
			if (c.getCount() > 0) {
				totalSMS = c.getCount();
				if (c.moveToFirst()) {
					// Walks exactly getCount rows; any exception from a row stops the loop, and
					// the catch keeps the conversations added before it.
					for (int i = 0; i < totalSMS; i++) {

						String address = c.getString(c.getColumnIndex(COLUMNS[0]));//address
						String name = c.getString(c.getColumnIndex(COLUMNS[1]));//person name
						String smsDate = c.getString(c.getColumnIndex(COLUMNS[2]));//date
						String message = c.getString(c.getColumnIndex(COLUMNS[3]));//body
						String type = c.getString(c.getColumnIndex(COLUMNS[4]));//type
						String threadId = c.getString(c.getColumnIndex(COLUMNS[5]));//threadid
						_SMSs.add(new ConversationModel(address, name, smsDate, message, type, threadId));

						c.moveToNext();
					}
				}
			}
		}catch (Exception e){}
		finally {
			if (c != null)
				c.close();
		}
	}

}
