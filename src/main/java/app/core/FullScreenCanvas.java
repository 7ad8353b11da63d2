/*
 * Holds a hidden, empty Canvas switched to full-screen mode only to read the screen size and
 * whether pointer events are supported. Key codes pass through unchanged.
 */
package app.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class FullScreenCanvas {
	private Canvas canvas = new Canvas() {
		protected void paint(Graphics g) {
		}
	};

	public FullScreenCanvas() {
		canvas.setFullScreenMode(true);
	}

	public int getKeyCode(int key) {
		return key;
	}

	public Dimension getScreenSize() {
		return new Dimension(canvas.getWidth(), canvas.getHeight());
	}

	public boolean isPlatformSupported(String platformName) {
		return true;
	}

	public boolean hasPointerEvents() {
		return canvas.hasPointerEvents();
	}

	public boolean isFullScreen() {
		return false;
	}
}
