package app.core;

/**
 * Writes one line per event on System.out.
 */
public class Logger {
	/**
	 * message and e may each be null; a null part prints nothing.
	 */
	public static void log(String tag, String message, Exception e) {
		System.out.println(tag + ": " + (message == null ? "" : message) + (e == null ? "" : " " + e));
	}
}
