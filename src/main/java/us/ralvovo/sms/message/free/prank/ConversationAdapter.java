/*
 * Renders each SMSModel in the backing list as a message row with its text and formatted date.
 * Sent entries, where isReceived is false, get the sms1 background, while received ones keep the
 * layout's default.
 */
package us.ralvovo.sms.message.free.prank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ConversationAdapter extends ArrayAdapter<SMSModel> {
	private final Context context;
	private final List<SMSModel> values;

	public ConversationAdapter(Context context, List<SMSModel> _smss) {
		// rowlayout is only passed to the superclass; getView inflates smslayout itself.
		super(context, R.layout.rowlayout, _smss);
		this.context = context;
		this.values = _smss;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is not reused, so a sent
		// background can never carry over to a received row and no else branch is needed.
		View rowView = inflater
				.inflate(R.layout.smslayout, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.text);
		textView.setText(values.get(position).getMessage());
		TextView dateText = (TextView) rowView.findViewById(R.id.date);
		dateText.setText(values.get(position).getDateInString());
		if(!values.get(position).isReceived())	{
			LinearLayout layout=(LinearLayout)rowView.findViewById(R.id.layout);
			layout.setBackgroundResource(R.drawable.sms1);
		}
		return rowView;
	}
}
