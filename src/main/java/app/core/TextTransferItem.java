package app.core;

public class TextTransferItem extends CustomWidget {
	/**
	 * Exposes the text only as HTML. Plain text is always null, and HTML is not forced.
	 */
	public TextTransferItem(final String number, final String text) {
		this(new Transferable() {
			private final String numberValue = number;
			private final String textValue = text;
			public String getNumber() {
				return numberValue;
			}

			public String getPlainText(Object application) {
				return null;
			}

			public String getHtmlText(Object application) {
				return textValue;
			}

		}, false);
	}

	public TextTransferItem(Transferable transferable, boolean forcehtml) {
		super(new TextDataHandler(transferable, forcehtml), false, true, true, true);
	}
}
