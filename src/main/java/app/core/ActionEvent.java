/*
 * Carries the widget an event came from to a SendCallback.
 */
package app.core;

public class ActionEvent {
	public final Widget source;

	public ActionEvent(Widget source) {
		this.source = source;
	}
}
