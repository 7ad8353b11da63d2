/*
 * Check box widget shown as "[x] " or "[ ] " before its label. A key event of type 1 with FIRE, or
 * a select event of type 6, toggles it and repaints.
 */
package app.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * FIRE or a click toggles it.
 */
public class CheckBox extends Widget {
	private String label;
	/** 0 until first toggled, then 1 checked, 2 unchecked. */
	private int state;

	public CheckBox(String label) {
		this.label = label;
	}

	public int getState() {
		return state;
	}

	public boolean isChecked() {
		return state == 1;
	}

	private void toggle() {
		// From the initial 0 the first toggle checks it, because only 1 turns into 2.
		state = state == 1 ? 2 : 1;
		repaint();
	}

	public void onKeyEvent(int eventType, int keyCode, int gameAction, boolean virtual) {
		if (eventType == 1 && gameAction == Canvas.FIRE)
			toggle();
	}

	public void onSelect(int eventType, int x, int y, int clickCount) {
		if (eventType == 6)
			toggle();
	}

	protected void paint(Graphics g) {
		String shown = (isChecked() ? "[x] " : "[ ] ") + label;
		getFont().drawText(g, shown, null, getFont().stringWidth(shown), getStyle().leftPadding, getStyle().topPadding, false, 0, false);
	}
}
