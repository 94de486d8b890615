package us.ralvovo.sms.message.free.prank;

import java.text.DateFormat;
import java.util.Date;

/**
 * One message of a conversation: its text, its date as a millisecond string, and whether it was
 * received or sent.
 */
public class SMSModel {
	private String message;
	private String date;
	private boolean received;

	public SMSModel(String message, String date, boolean received) {
		this.message = message;
		this.date = date;
		this.received = received;
	}

	public String getMessage() {
		return message;
	}

	public String getDate() {
		return date;
	}

	public boolean isReceived() {
		return received;
	}

	/**
	 * A date that is not a whole number makes Long.parseLong throw. The result follows the
	 * device's default locale and time zone.
	 */
	public String getDateInString() {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(Long.parseLong(date)));
	}
}
