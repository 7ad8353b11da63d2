/*
 * Wraps a number and a text as a Transferable whose HTML text is that string and whose plain text
 * is null, then hands it to a TextDataHandler.
 */
package app.core;

public class TextTransferItem extends CustomWidget {
	public TextTransferItem(final String number, final String text) {
		this(new Transferable() {
			public String getNumber() {
				return number;
			}

			public String getPlainText(Object application) {
				return null;
			}

			public String getHtmlText(Object application) {
				return text;
			}

		}, false);
	}

	public TextTransferItem(Transferable transferable, boolean forcehtml) {
		super(new TextDataHandler(transferable, forcehtml), false, true, true, true);
	}
}
