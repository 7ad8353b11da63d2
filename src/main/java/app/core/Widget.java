/*
 * Holds a tree of widgets whose bounds are in the parent's coordinates. Key events go to every
 * child. Pointer events go down to the topmost child under the point. Painting translates and
 * clips the Graphics for each child and then restores it. setBounds replaces the rectangle and
 * then calls onEvent(8, null), so a subclass learns of a new size through onEvent. A change of
 * focus notifies the property listeners, and the theme, font and style come from Defaults unless a
 * subclass overrides them.
 */
package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ketabche.TANZV2;

/**
 * Base of all widgets: bounds in the parent's coordinates, children, focus, direction, property
 * listeners and an action callback.
 */
public class Widget {
	Widget parent;
	Vector children = new Vector();
	Rect bounds = new Rect(0, 0, 0, 0);
	private SendCallback callback;
	private Vector propertyListeners = new Vector();
	private boolean focused;
	/** 0 left to right, 1 right to left. */
	private int direction;

	public void setCallback(SendCallback callback) {
		this.callback = callback;
	}

	public void fireAction() {
		if (callback != null)
			callback.onAction(new ActionEvent(this));
	}

	public void addPropertyListener(PropertyListener listener) {
		propertyListeners.addElement(listener);
	}

	/**
	 * Fires "Focused" when the focus changes.
	 */
	public void setFocused(boolean focused) {
		// The equality guard makes "Focused" fire only on a real change, so setting true twice
		// fires once.
		if (this.focused != focused) {
			this.focused = focused;
			for (int i = 0; i < propertyListeners.size(); i++)
				((PropertyListener) propertyListeners.elementAt(i)).propertyChanged(this, "Focused");
		}
	}

	public boolean isFocused() {
		return focused;
	}

	/**
	 * Selection is the same as focus here.
	 */
	public boolean isSelected() {
		return focused;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public boolean isRightToLeft() {
		return direction == 1;
	}

	public void refreshTheme() {
		applyTheme(Defaults.theme);
	}

	public void applyTheme(Theme theme) {
	}

	public Font getFont() {
		return Defaults.font;
	}

	public Style getStyle() {
		return Defaults.style;
	}

	public int getWidth() {
		return bounds.getWidth();
	}

	public int getHeight() {
		return bounds.getHeight();
	}

	public Dimension getSize() {
		return new Dimension(getWidth(), getHeight());
	}

	public Rect getBounds() {
		return bounds;
	}

	public void setBounds(Point location, Dimension size) {
		// Builds a new Rect each time, so a Rect taken earlier from getBounds keeps the old
		// values.
		bounds = new Rect(location.x, location.y, size.width, size.height);
		onEvent(8, null);
	}

	/**
	 * In local coordinates, less the padding.
	 */
	public Rect getInnerBounds() {
		Style s = getStyle();
		// Example: a widget 104 wide with padding 2 on each side gets inner x 2 and width 100.
		return new Rect(s.leftPadding, s.topPadding, getWidth() - s.leftPadding - s.rightPadding,
				getHeight() - s.topPadding - s.bottomPadding);
	}

	public void addChild(Widget w) {
		w.parent = this;
		children.addElement(w);
	}

	public Dimension getPreferredSize() {
		return new Dimension(getWidth(), getFont().getHeight() + getStyle().topPadding + getStyle().bottomPadding);
	}

	public int measureHeight(int width) {
		return getPreferredSize().height;
	}

	public void onEvent(int command, Object param) {
	}

	public void onKeyEvent(int eventType, int keyCode, int gameAction, boolean virtual) {
		// Every child gets every key, not only the focused one.
		for (int i = 0; i < children.size(); i++)
			((Widget) children.elementAt(i)).onKeyEvent(eventType, keyCode, gameAction, virtual);
	}

	/**
	 * Goes to the child under the point, in its own coordinates. Else a press (5) takes the owner
	 * and a release (6) on the owner is a click.
	 */
	public void pointerEvent(int eventType, int x, int y, long time, Pointer.Owner pointerOwner) {
		// Walks from last to first, so where children overlap, the one added last (and painted on
		// top) gets the point. A child at (10, 20) receives the point (15, 25) as (5, 5).
		for (int i = children.size() - 1; i >= 0; i--) {
			Widget child = (Widget) children.elementAt(i);
			if (child.bounds.contains(x, y)) {
				child.pointerEvent(eventType, x - child.bounds.getX(), y - child.bounds.getY(), time, pointerOwner);
				return;
			}
		}
		// With no child hit, a press (5) makes this widget the owner. A release (6) is a click
		// with count 1 only if the press was on this same widget; a release after a press
		// elsewhere is dropped.
		if (eventType == 5)
			pointerOwner.widget = this;
		else if (eventType == 6 && pointerOwner.widget == this)
			onSelect(6, x, y, 1);
	}

	public void onSelect(int eventType, int x, int y, int clickCount) {
	}

	public void refreshDeviceName() {
		for (int i = 0; i < children.size(); i++)
			((Widget) children.elementAt(i)).refreshDeviceName();
	}

	/**
	 * Repaints the whole controller, and does nothing before the MIDlet has created one.
	 */
	public void repaint() {
		if (TANZV2.controller != null)
			TANZV2.controller.repaint();
	}

	/**
	 * Paints each child translated and clipped to its bounds.
	 */
	protected void paint(Graphics g) {
		for (int i = 0; i < children.size(); i++) {
			Widget child = (Widget) children.elementAt(i);
			Rect b = child.bounds;
			// The clip is saved before translating and restored after translating back, because
			// clipRect only narrows the clip and it would otherwise stay shrunk for the next
			// sibling.
			int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
			g.translate(b.getX(), b.getY());
			g.clipRect(0, 0, b.getWidth(), b.getHeight());
			child.paint(g);
			g.translate(-b.getX(), -b.getY());
			g.setClip(cx, cy, cw, ch);
		}
	}
}
