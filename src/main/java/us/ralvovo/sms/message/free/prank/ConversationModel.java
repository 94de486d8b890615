package us.ralvovo.sms.message.free.prank;

/**
 * One row of the conversation list: the address (a number or a contact name), the last message
 * and its date as a millisecond string.
 */
public class ConversationModel {
	private String address;
	private String person;
	/**
	 * The date has no getter and is package-visible, so code in this package reads it directly. It
	 * holds epoch milliseconds as a string.
	 */
	String date;
	private String message;
	private String type;
	private String threadID;

	/**
	 * Every field is stored as given, with no null check.
	 */
	public ConversationModel(String address, String person, String date, String message, String type, String threadID) {
		this.address = address;
		this.person = person;
		this.date = date;
		this.message = message;
		this.type = type;
		this.threadID = threadID;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getThreadID() {
		return threadID;
	}
}
