package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * An lcdui font with its colour. Anchors: 1 vertical centre at y, 2 horizontal centre at x, 4 left
 * edge at x, 8 right edge at x; without 1 the top is at y, without 2, 4 or 8 the left is at x.
 */
public class Font {
	private javax.microedition.lcdui.Font font;
	private int color;

	public Font(javax.microedition.lcdui.Font font, int color) {
		this.font = font;
		this.color = color;
	}

	public int getHeight() {
		return font.getHeight();
	}

	public int stringWidth(String text) {
		return font.stringWidth(text);
	}

	/**
	 * rightToLeft swaps anchors 4 and 8. A background, when given, fills the text's box.
	 */
	public void drawText(Graphics g, String text, Painter background, int width, int x, int y,
			boolean underline, int anchor, boolean rightToLeft) {
		// Only the horizontal edge anchors flip: 4 becomes 8 and 8 becomes 4.
		if (rightToLeft && (anchor & 12) != 0)
			anchor ^= 12;
		// For width 40 at x 100, anchor 2 gives left 80 and anchor 8 gives 60.
		int left = (anchor & 2) != 0 ? x - width / 2 : (anchor & 8) != 0 ? x - width : x;
		// Anchor 1 with height 12 at y 50 puts the top at 44.
		int top = (anchor & 1) != 0 ? y - getHeight() / 2 : y;
		if (background != null)
			background.fill(g, left, top, width, getHeight());
		g.setFont(font);
		g.setColor(color);
		g.drawString(text, left, top, Graphics.LEFT | Graphics.TOP);
		if (underline)
			g.drawLine(left, top + getHeight() - 1, left + width - 1, top + getHeight() - 1);
	}

	/**
	 * Draws character index, so a Font renders an Icon.
	 */
	public void draw(Graphics g, int index, int x, int y, int anchor) {
		// index is cast to char, so only its low 16 bits count.
		String text = String.valueOf((char) index);
		drawText(g, text, null, stringWidth(text), x, y, false, anchor, false);
	}
}
