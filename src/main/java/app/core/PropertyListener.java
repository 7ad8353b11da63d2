/*
 * Notified with the sender and the name of a property that changed.
 */
package app.core;

public interface PropertyListener {
	public void propertyChanged(Object sender, String property);
}
