package app.core;

import ketabche.TANZV2;

/**
 * The text of a Transferable: the plain text unless HTML is forced or there is none, else the HTML
 * text without tags.
 */
public class TextDataHandler {
	private static final String[] ENTITIES = { "&lt;", "&gt;", "&amp;", "&quot;" };
	private Transferable transferable;
	private boolean forceHtml;

	public TextDataHandler(Transferable transferable, boolean forceHtml) {
		this.transferable = transferable;
		this.forceHtml = forceHtml;
	}

	public String getNumber() {
		return transferable.getNumber();
	}

	/**
	 * "<br>" and "</p>" become line breaks; &lt; &gt; &amp; and &quot; are decoded.
	 */
	public String getText() {
		String plain = forceHtml ? null : transferable.getPlainText(TANZV2.controller);
		if (plain != null)
			return plain;
		String html = transferable.getHtmlText(TANZV2.controller);
		if (html == null)
			return "";
		StringBuffer text = new StringBuffer();
		int i = 0;
		while (i < html.length()) {
			char c = html.charAt(i);
			int end;
			// An unclosed "<" is kept as text. Tags other than br and /p are dropped.
			if (c == '<' && (end = html.indexOf('>', i)) > 0) {
				// The tag is trimmed and lower-cased, so "<BR >" also breaks the line.
				String tag = html.substring(i + 1, end).trim().toLowerCase();
				if (tag.equals("br") || tag.equals("br/") || tag.equals("/p"))
					text.append('\n');
				i = end + 1;
			} else if (c == '&' && (end = html.indexOf(';', i)) > 0) {
				String entity = html.substring(i, end + 1);
				int k = ENTITIES.length - 1;
				while (k >= 0 && !ENTITIES[k].equals(entity))
					k--;
				// k indexes "<>&\"", so that string must follow the order of ENTITIES. An unknown
				// entity such as "&nbsp;" is kept whole.
				text.append(k < 0 ? entity : String.valueOf("<>&\"".charAt(k)));
				i = end + 1;
			} else {
				text.append(c);
				i++;
			}
		}
		return text.toString();
	}
}
