package app.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A vertical list of widgets with one focused child, scrolled to keep the focused widget in view.
 */
public class Panel extends Widget {
	private MenuAction menuAction;
	private boolean wrap;
	private Widget focusedChild;
	private int scroll;

	/**
	 * wrap lets back() and forward() go round the ends.
	 */
	public Panel(MenuAction menuAction, boolean wrap) {
		this.menuAction = menuAction;
		this.wrap = wrap;
	}

	/**
	 * Appends w. The first child takes the focus.
	 */
	public void addWidget(Widget w) {
		addChild(w);
		// Only the first child takes the focus here; later children do not.
		if (children.size() == 1)
			setFocus(w);
		repaint();
	}

	public void setMenuAction(MenuAction menuAction) {
		this.menuAction = menuAction;
	}

	/**
	 * With a menu action, only when it is removable, and the widget its pop() returns takes the
	 * focus. Without one, the last child is dropped.
	 */
	public void removeLastWidget() {
		// pop() runs before the last child is removed, even when that child was not focused.
		if (menuAction != null && !menuAction.isRemovable())
			return;
		Widget next = menuAction != null ? menuAction.pop() : null;
		Widget last = (Widget) children.lastElement();
		children.removeElementAt(children.size() - 1);
		// Without a widget from pop(), the focus falls back to the new last child only when the
		// removed child held it.
		if (next == null && last == focusedChild && !children.isEmpty())
			next = (Widget) children.lastElement();
		if (next != null)
			setFocus(next);
		repaint();
	}

	public void back() {
		// With no focused child, indexOf gives -1. back() then moves to the last child only when
		// wrap is set, and forward() moves to the first child.
		int i = children.indexOf(focusedChild);
		if (i > 0)
			setFocus((Widget) children.elementAt(i - 1));
		else if (wrap && !children.isEmpty())
			setFocus((Widget) children.lastElement());
	}

	public void forward() {
		int i = children.indexOf(focusedChild);
		if (i < children.size() - 1)
			setFocus((Widget) children.elementAt(i + 1));
		else if (wrap && !children.isEmpty())
			setFocus((Widget) children.firstElement());
	}

	/**
	 * w must not be null. Refocusing the widget that already has the focus keeps it focused.
	 */
	public void setFocus(Widget w) {
		if (focusedChild != null && focusedChild != w)
			focusedChild.setFocused(false);
		focusedChild = w;
		w.setFocused(true);
		repaint();
	}

	public int measureHeight(int width) {
		int height = 0;
		for (int i = 0; i < children.size(); i++)
			height += ((Widget) children.elementAt(i)).measureHeight(width);
		return height;
	}

	private void layout() {
		int y = 0;
		for (int i = 0; i < children.size(); i++) {
			Widget child = (Widget) children.elementAt(i);
			int h = child.measureHeight(getWidth());
			child.setBounds(new Point(0, y), new Dimension(getWidth(), h));
			y += h;
		}
	}

	public void onEvent(int command, Object param) {
		if (command == 8)
			layout();
	}

	/**
	 * A focused Panel child gets every key. Otherwise UP and DOWN move the focus and the rest goes
	 * to the focused child.
	 */
	public void onKeyEvent(int eventType, int keyCode, int gameAction, boolean virtual) {
		// A nested Panel also gets UP and DOWN, so it can move its own focus.
		boolean move = eventType == 1 && !(focusedChild instanceof Panel);
		if (move && gameAction == Canvas.UP)
			back();
		else if (move && gameAction == Canvas.DOWN)
			forward();
		else if (focusedChild != null)
			focusedChild.onKeyEvent(eventType, keyCode, gameAction, virtual);
	}

	/**
	 * Coordinates take the scroll into account. A press focuses the child hit.
	 */
	public void pointerEvent(int eventType, int x, int y, long time, Pointer.Owner pointerOwner) {
		// Converts to content coordinates: a press at y 10 with scroll 40 is tested at y 50.
		y += scroll;
		if (eventType == 5) {
			for (int i = 0; i < children.size(); i++) {
				Widget child = (Widget) children.elementAt(i);
				if (child.bounds.contains(x, y))
					setFocus(child);
			}
		}
		super.pointerEvent(eventType, x, y, time, pointerOwner);
	}

	protected void paint(Graphics g) {
		// Laid out on every paint, so child sizes follow the current width.
		layout();
		if (focusedChild != null) {
			// The focused widget, followed through nested panels, is kept in view.
			int top = focusedChild.bounds.getY();
			Widget w = focusedChild;
			while (w instanceof Panel && ((Panel) w).focusedChild != null) {
				Panel p = (Panel) w;
				w = p.focusedChild;
				// Adds the inner child's offset, less the nested panel's scroll.
				top += w.bounds.getY() - p.scroll;
			}
			// With panel height 100, scroll 0, focused top 90 and height 30, scroll becomes 20.
			// The top check runs last, so a widget taller than the panel shows its top.
			if (top + w.getHeight() > scroll + getHeight())
				scroll = top + w.getHeight() - getHeight();
			if (top < scroll)
				scroll = top;
		}
		g.translate(0, -scroll);
		super.paint(g);
		// A focused Panel draws its own bar, so none is drawn for it here.
		if (focusedChild != null && !(focusedChild instanceof Panel)) {
			Rect b = focusedChild.bounds;
			Painter bar = Defaults.theme.getPainter("FOCUS", true);
			bar.fill(g, isRightToLeft() ? b.getX() + b.getWidth() - 2 : b.getX(), b.getY(), 2, b.getHeight());
		}
		// Undoes the translation so the caller's Graphics is as it was before.
		g.translate(0, scroll);
	}
}
