/*
 * A display label paired with its value.
 */
package app.core;

public class ListItem {
	public String label;
	public String value;

	public ListItem(String label, String value) {
		this.label = label;
		this.value = value;
	}
}
