/*
 * Opens ConversationActivity and checks the screen it builds from the stored message. With the
 * extras that a MainActivity row tap sends, the screen shows one bubble under the contact name and
 * sets the shown flag. Without extras, it still shows the bubble but leaves the flag false. The
 * Information menu check is shared with MainActivityTest, and back-press is tried on both ad
 * paths.
 */
package us.ralvovo.sms.message.free.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

	// Opens the conversation the way MainActivity's row tap does
	private ConversationActivity open() {
		// Stored before the activity is built, because it reads the message and flag during setup.
		prefs.edit().putString(StarterActivity.PREFS_MESSAGE, "Call me")
				.putBoolean(StarterActivity.PREFS_MESSAGE_SHOWED, false).commit();
		Intent intent = new Intent(context, ConversationActivity.class)
				.putExtra("id", "").putExtra("name", "Mom").putExtra("new", true);
		// setup runs create, start and resume, so the list and title are ready on return.
		return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
	}

	@Test
	public void showsReceivedMessageUnderContactNameAndMarksItShown() {
		ConversationActivity activity = open();
		assertEquals("Mom", activity.getTitle().toString());
		ListView list = activity.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		View bubble = list.getAdapter().getView(0, null, list);
		assertEquals("Call me", ((TextView) bubble.findViewById(R.id.text)).getText().toString());
		// Only checks that a date string was formatted for the bubble, not its value.
		assertFalse(((TextView) bubble.findViewById(R.id.date)).getText().toString().isEmpty());
		// Opening with these extras marks the message as shown, so MainActivity stops listing it
		// as pending.
		assertTrue(prefs.getBoolean(StarterActivity.PREFS_MESSAGE_SHOWED, false));
	}

	@Test
	public void opensWithoutExtrasAndLeavesMessagePending() {
		prefs.edit().putBoolean(StarterActivity.PREFS_MESSAGE_SHOWED, false).commit();
		// No extras at all: the title is empty and the single bubble still shows, but the flag
		// stays false.
		ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class).setup().get();
		assertEquals("", activity.getTitle().toString());
		assertEquals(1, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
		assertFalse(prefs.getBoolean(StarterActivity.PREFS_MESSAGE_SHOWED, true));
	}

	@Test
	public void informationMenuOpensDialogThatOkCloses() {
		MainActivityTest.assertInformationDialogOpensAndOkCloses(open());
	}

	@Test
	public void backFinishesOnStartAppAndUnityPaths() {
		ConversationActivity activity = open();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		activity = open();
		// Forces the branch taken once Unity Ads is ready; back must still finish the activity
		// there.
		activity.unityReady2 = true;
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
