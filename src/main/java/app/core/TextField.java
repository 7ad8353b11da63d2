/*
 * Collects typed characters into a buffer, translating each one through the active keyboard
 * layout, and shows the label as a placeholder while the buffer is empty. The active layout is the
 * KeyboardManager's current one, so a "#" here changes the language that every TextField consults.
 */
package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ketabche.TANZV2;

/**
 * A one-line text field typed through its keyboards. "#" switches to the next keyboard.
 */
public class TextField extends Widget {
	private String label;
	private StringBuffer text = new StringBuffer();
	private Vector keyboards = new Vector();

	public TextField(String label) {
		this.label = label;
	}

	public void addKeyboard(KeyboardLayout keyboard) {
		if (keyboard != null)
			keyboards.addElement(keyboard);
	}

	public String getText() {
		return text.toString();
	}

	/**
	 * The manager's current keyboard when this field has it, else this field's first.
	 */
	private KeyboardLayout getKeyboard() {
		KeyboardLayout current = TANZV2.keyboardManager.getCurrent();
		// With no keyboards of its own, the field uses the manager's current layout, which may be
		// null, and then characters pass through unmapped.
		if (keyboards.contains(current) || keyboards.isEmpty())
			return current;
		return (KeyboardLayout) keyboards.firstElement();
	}

	public void onKeyEvent(int eventType, int keyCode, int gameAction, boolean virtual) {
		if (eventType != 1)
			return;
		KeyboardLayout keyboard = getKeyboard();
		if (keyCode == '#' && !keyboards.isEmpty()) {
			// Cycles through this field's own list: with two keyboards, index 1 goes to (1 + 1) %
			// 2 = 0.
			int next = (keyboards.indexOf(keyboard) + 1) % keyboards.size();
			TANZV2.keyboardManager.setLanguage(((KeyboardLayout) keyboards.elementAt(next)).getLanguage(), this);
		} else if (keyCode == -8 && text.length() > 0) {
			text.setLength(text.length() - 1);
		} else if (keyCode >= 32) {
			text.append(keyboard == null ? (char) keyCode : keyboard.map((char) keyCode));
		}
		repaint();
	}

	protected void paint(Graphics g) {
		Rect ib = getInnerBounds();
		String shown = text.length() == 0 ? label : text.toString();
		int x = isRightToLeft() ? ib.getX() + ib.getWidth() : ib.getX();
		getFont().drawText(g, shown, null, getFont().stringWidth(shown), x, ib.getY(), true, 4, isRightToLeft());
	}
}
