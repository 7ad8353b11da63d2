package app.core;

/**
 * Controller makes one Owner per press and passes it to the matching release.
 */
public class Pointer {
	/**
	 * The widget that took the press. Only it gets the release as a click.
	 */
	public static class Owner {
		Widget widget;
	}
}
