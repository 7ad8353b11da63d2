/*
 * Text widget that lays out a TextDataHandler's text on demand. lines() builds the line list for a
 * width, measureHeight() turns its count, plus one row for the number, into pixels, and paint()
 * draws the same lines under an optional filled number row. Lines are recomputed on every call, so
 * a changed handler text appears at the next layout.
 */
package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Shows a text handler's number and its text in lines, split at line breaks and, when wrap,
 * word-wrapped to the width.
 */
public class CustomWidget extends Widget {
	private TextDataHandler handler;
	private boolean showNumber;
	private boolean wrap;
	private boolean border;

	public CustomWidget(TextDataHandler handler, boolean rightToLeft, boolean showNumber, boolean wrap, boolean border) {
		this.handler = handler;
		this.showNumber = showNumber;
		this.wrap = wrap;
		this.border = border;
		setDirection(rightToLeft ? 1 : 0);
	}

	private String getNumber() {
		return showNumber ? handler.getNumber() : null;
	}

	Vector lines(int width) {
		Vector lines = new Vector();
		// Usable width leaves out the horizontal padding; a line can be wider than it only when
		// the line is a single word.
		int max = width - getStyle().leftPadding - getStyle().rightPadding;
		String[] paragraphs = StringUtil.split(handler.getText(), "\n");
		for (int i = 0; i < paragraphs.length; i++) {
			if (!wrap) {
				lines.addElement(paragraphs[i]);
				continue;
			}
			String[] words = StringUtil.split(paragraphs[i], " ");
			// split always returns at least one element, so words[0] exists even for an empty
			// paragraph.
			String line = words[0];
			for (int j = 1; j < words.length; j++) {
				if (getFont().stringWidth(line + " " + words[j]) > max) {
					lines.addElement(line);
					line = words[j];
				} else {
					line += " " + words[j];
				}
			}
			lines.addElement(line);
		}
		return lines;
	}

	public int measureHeight(int width) {
		int count = lines(width).size() + (getNumber() != null ? 1 : 0);
		return count * getFont().getHeight() + getStyle().topPadding + getStyle().bottomPadding;
	}

	protected void paint(Graphics g) {
		Rect ib = getInnerBounds();
		Font font = getFont();
		int y = ib.getY();
		// Right-to-left text is anchored at the inner right edge; drawText swaps anchor 4 for 8 in
		// that case.
		int x = isRightToLeft() ? ib.getX() + ib.getWidth() : ib.getX();
		String number = getNumber();
		if (number != null) {
			Defaults.painter.fill(g, 0, y, getWidth(), font.getHeight());
			font.drawText(g, number, null, font.stringWidth(number), x, y, false, 4, isRightToLeft());
			y += font.getHeight();
		}
		Vector lines = lines(getWidth());
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			font.drawText(g, line, null, font.stringWidth(line), x, y, false, 4, isRightToLeft());
			y += font.getHeight();
		}
		if (border) {
			g.setColor(0x808080);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
	}
}
