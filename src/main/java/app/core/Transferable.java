package app.core;

/**
 * A text with a number, given as plain text and as HTML.
 */
public interface Transferable {
	public String getNumber();

	/**
	 * Implementations get the application as a plain Object.
	 */
	public String getPlainText(Object application);

	public String getHtmlText(Object application);
}
