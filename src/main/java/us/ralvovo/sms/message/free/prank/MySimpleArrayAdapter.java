/*
 * Turns each ConversationModel into a row showing its address and message, and highlights the row
 * whose address equals the pending fake contact name saved in the shared preferences. It holds the
 * caller's list rather than a copy, so getView reads whatever MainActivity put in that list.
 */
package us.ralvovo.sms.message.free.prank;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MySimpleArrayAdapter extends ArrayAdapter<ConversationModel> {
	private final Context context;
	private final List<ConversationModel> values;
	private SharedPreferences prefs;
	public MySimpleArrayAdapter(Context context, List<ConversationModel> values) {
		super(context, R.layout.rowlayout, values);
		this.context = context;
		this.values = values;
		prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so nothing carries over from a recycled view.
		View rowView = inflater.inflate(R.layout.rowlayout, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.label);
		TextView textView2 = (TextView) rowView.findViewById(R.id.label2);
		textView.setText(values.get(position).getAddress());
		textView2.setText(values.get(position).getMessage());
		// Highlight the row of the contact with the unread fake message
		ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
		LinearLayout ll = (LinearLayout) rowView.findViewById(R.id.ll);
		// Same flag as in MainActivity: false means a fake message is pending, and only then is
		// the contact name compared. The empty default name matches only rows whose address is
		// empty.
		boolean shouldBeShowed = prefs.getBoolean(StarterActivity.PREFS_MESSAGE_SHOWED, true);
		if (!shouldBeShowed){
			String contactName = prefs.getString(StarterActivity.PREFS_CONTACT_NAME, "");
			if (contactName.equals(values.get(position).getAddress())){
				imageView.setImageResource(R.drawable.smsnew);
				ll.setBackgroundColor(Color.parseColor("#999ea5"));
			}
		}
		return rowView;
	}
}
