/*
 * A selectable widget that draws a border fill, a proportional progress bar and a centred label
 * with an icon. The three public title fields are theme keys that choose its painters and icons,
 * so changing them needs refreshTheme to take effect.
 */
package app.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ProgressWidget extends Widget {
	public String processTitle = "PROCESS";
	public String processSelectTitle = "PROCESS-SELECT";
	public String processActiveTitle = "PROCESS-ACTIVE";
	private String label;
	private Painter borderColor = Defaults.painter;
	private Icon icon = null;
	private Painter selectedBorderColor = Defaults.painter;
	private Painter progressColor = Defaults.painter;
	private Icon progressIcon = null;
	private int percent;
	public ProgressWidget() {
		refreshTheme();
	}

	/**
	 * Reads all five painters and icons from the theme using the current title keys.
	 */
	public void applyTheme(Theme theme) {
		borderColor = theme.getPainter(processTitle, true);
		icon = theme.getIcon(processTitle);
		selectedBorderColor = theme.getPainter(processSelectTitle, true);
		progressColor = theme.getPainter(processActiveTitle, true);
		progressIcon = theme.getIcon(processActiveTitle);
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Dimension getPreferredSize() {
		int h = getFont().getHeight() + getStyle().topPadding + getStyle().bottomPadding;
		// Width is twice the height: a 12-pixel font with 2 pixels of padding on each side gives
		// 32 by 16.
		return new Dimension(h << 1, h);
	}

	protected void paint(Graphics g) {
		Rect ib = getInnerBounds();
		Painter border = isSelected() ? selectedBorderColor : borderColor;
		border.fill(g, ib.getX(), ib.getY(), ib.getWidth(), ib.getHeight());
		Icon icon = this.icon;
		if (percent > 0) {
			// A 200-pixel-wide inner area at 25 percent gives a 50-pixel bar.
			int w = ib.getWidth() * percent / 100;
			// the bar grows from the leading edge: right in RTL layouts, left otherwise
			progressColor.fill(g, ib.getX() + (isRightToLeft() ? ib.getWidth() - w : 0), ib.getY(), w, ib.getHeight());
			// Once any progress shows, the progress icon replaces the normal icon.
			icon = progressIcon;
		}
		if (label != null) {
			int str_w = getFont().stringWidth(label);
			getFont().drawText(g, label, null, str_w, getWidth() >> 1, getHeight() >> 1, false, 3, isRightToLeft());
			// Shift binds looser than minus, so x is (getWidth() - str_w) >> 1, the left edge of
			// the centred text, or its right edge in RTL. With width 100 and text width 40 that is
			// 30.
			if (icon != null)
				if (isRightToLeft())
					icon.renderer.draw(g, icon.index, getWidth() + str_w >> 1, getHeight() >> 1, 5);
				else
					icon.renderer.draw(g, icon.index, getWidth() - str_w >> 1, getHeight() >> 1, 9);
		}
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public int getPercent() {
		return percent;
	}

	public void pointerEvent(int eventType, int x, int y, long time, Pointer.Owner pointerOwner) {
		super.pointerEvent(eventType, x, y, time, pointerOwner);
	}

	/**
	 * Fires the action only for select event type 6.
	 */
	public void onSelect(int eventType, int x, int y, int clickCount) {
		if (eventType == 6) {
			fireAction();
		} 
	}

	/**
	 * Fires on key event type 1 when the key maps to FIRE.
	 */
	public void onKeyEvent(int eventType, int keyCode, int gameAction, boolean virtual) {
		if (eventType == 1) {
			if (gameAction == Canvas.FIRE)
				fireAction();
		} 
	}
}
