/*
 * Fills rectangles in one fixed colour, setting it on the Graphics each time.
 */
package app.core;

import javax.microedition.lcdui.Graphics;

public class Painter {
	private int color;

	public Painter(int color) {
		this.color = color;
	}

	public void fill(Graphics g, int x, int y, int w, int h) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}
}
