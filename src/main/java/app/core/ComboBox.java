/*
 * Steps through a fixed array of items drawn as "< label >", showing nothing between the brackets
 * until the first step.
 */
package app.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Chooses one of its items: RIGHT, FIRE or a click the next, LEFT the previous.
 */
public class ComboBox extends Widget {
	private ListItem[] items;
	private int selected = -1;

	public ComboBox(ListItem[] items) {
		this.items = items;
	}

	/**
	 * Null before any choice.
	 */
	public ListItem getValue() {
		return selected < 0 ? null : items[selected];
	}

	private void select(int step) {
		// The first step picks an end: forward gives index 0 and backward gives the last item.
		if (selected < 0)
			selected = step > 0 ? 0 : items.length - 1;
		else
			selected = (selected + step + items.length) % items.length;
		repaint();
	}

	public void onKeyEvent(int eventType, int keyCode, int gameAction, boolean virtual) {
		if (eventType == 1 && (gameAction == Canvas.RIGHT || gameAction == Canvas.FIRE))
			select(1);
		else if (eventType == 1 && gameAction == Canvas.LEFT)
			select(-1);
	}

	public void onSelect(int eventType, int x, int y, int clickCount) {
		if (eventType == 6)
			select(1);
	}

	protected void paint(Graphics g) {
		String shown = "< " + (selected < 0 ? "" : items[selected].label) + " >";
		getFont().drawText(g, shown, null, getFont().stringWidth(shown), getStyle().leftPadding, getStyle().topPadding, false, 0, false);
	}
}
