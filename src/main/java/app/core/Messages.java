package app.core;

import java.util.Hashtable;

/**
 * The application's texts, read from /messages.txt.
 */
public class Messages {
	private static Messages instance;
	private Hashtable messages = new Hashtable();

	private Messages() {
		try {
			messages = StringUtil.readProperties(new ResourcePath("/messages.txt").openInputStream());
		} catch (Exception e) {
			// A missing file leaves the table empty, so every key reads as itself.
			Logger.log("Messages", null, e);
		}
	}

	/**
	 * Created on first use. It is synchronized so that only one instance is made.
	 */
	public static synchronized Messages getInstance() {
		if (instance == null)
			instance = new Messages();
		return instance;
	}

	/**
	 * The key itself when it has no text.
	 */
	public String getString(String key) {
		String value = (String) messages.get(key);
		return value == null ? key : value;
	}
}
