/*
 * Checks the conversation list MainActivity builds from the preferences StarterActivity writes. A
 * pending message shows as one row with the new icon and a grey background, and tapping that row
 * starts ConversationActivity with the extras ConversationActivityTest relies on. With nothing
 * stored the list is empty. The static helper for the Information dialog is also used by
 * ConversationActivityTest, and back-press is checked on both ad paths.
 */
package us.ralvovo.sms.message.free.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Writes the same state a StarterActivity button tap does, with the shown flag false.
	 */
	private void pending() {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
				.putString(StarterActivity.PREFS_CONTACT_NAME, "Mom")
				.putString(StarterActivity.PREFS_MESSAGE, "Call me")
				.putBoolean(StarterActivity.PREFS_MESSAGE_SHOWED, false).commit();
	}

	@Test
	public void pendingMessageIsHighlightedRowThatOpensItsConversation() {
		pending();
		MainActivity activity = start();
		ListView list = activity.findViewById(R.id.list);
		// The pending message is the only row.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Mom", ((TextView) row.findViewById(R.id.label)).getText().toString());
		assertEquals("Call me", ((TextView) row.findViewById(R.id.label2)).getText().toString());
		// getCreatedFromResId shows which resource the icon was loaded from, here the new-message
		// drawable.
		assertEquals(R.drawable.smsnew, shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
		// This grey background is what sets the pending row apart.
		assertEquals(Color.parseColor("#999ea5"), ((ColorDrawable) row.findViewById(R.id.ll).getBackground()).getColor());

		// Runs the list's item click listener; getNextStartedActivity then returns the intent it
		// started.
		shadowOf(list).performItemClick(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("", intent.getStringExtra("id"));
		assertEquals("Mom", intent.getStringExtra("name"));
		assertTrue(intent.getBooleanExtra("new", false));
	}

	@Test
	public void nothingPendingGivesEmptyList() {
		// Robolectric gives each test fresh preferences, so with nothing written there is no
		// pending row.
		ListView list = start().findViewById(R.id.list);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void informationMenuOpensDialogThatOkCloses() {
		assertInformationDialogOpensAndOkCloses(start());
	}

	// Both screens have the same Information menu
	static void assertInformationDialogOpensAndOkCloses(Activity activity) {
		// clickMenuItem returns true only if the activity handled the item.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Information", shadowOf(dialog).getTitle().toString());
		// Only the start of the message text is checked.
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("This app helps you"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper's queued work so the dismissal has happened before isShowing is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backFinishesOnStartAppAndUnityPaths() {
		MainActivity activity = start();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		activity = start();
		// Forces the branch taken once Unity Ads is ready; back must still finish the activity
		// there.
		activity.unityReady = true;
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
