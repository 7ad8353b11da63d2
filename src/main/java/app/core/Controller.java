/*
 * Canvas that forwards key presses as event type 1, and pointer press and release as 5 and 6, to
 * the root WidgetStack, repainting after each. Its single BACK command removes the top widget of
 * the stack. A periodic task, started when the canvas is shown and stopped when it is hidden,
 * refreshes the device name every 1000 ms and repaints.
 */
package app.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The screen: paints the root widget stack and hands it keys, pointer events and commands.
 */
public class Controller extends Canvas implements CommandListener {
	private WidgetStack root;
	private Pointer.Owner pointerOwner;
	private PeriodicTask refresh;

	public Controller(MIDlet midlet, WidgetStack root) {
		this.root = root;
		addCommand(new Command(Messages.getInstance().getString("back"), Command.BACK, 1));
		setCommandListener(this);
		refresh = new PeriodicTask(new Runnable() {
			public void run() {
				Controller.this.root.refreshDeviceName();
				repaint();
			}
		}, 1000);
	}

	protected void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		root.paint(g);
	}

	protected void keyPressed(int keyCode) {
		root.onKeyEvent(1, keyCode, getGameAction(keyCode), false);
		repaint();
	}

	protected void pointerPressed(int x, int y) {
		// Each press gets a new owner, and the release reuses it; a release with no earlier press
		// is not forwarded.
		pointerOwner = new Pointer.Owner();
		root.pointerEvent(5, x, y, System.currentTimeMillis(), pointerOwner);
		repaint();
	}

	protected void pointerReleased(int x, int y) {
		if (pointerOwner != null)
			root.pointerEvent(6, x, y, System.currentTimeMillis(), pointerOwner);
		repaint();
	}

	protected void sizeChanged(int w, int h) {
		root.setBounds(new Point(0, 0), new Dimension(w, h));
	}

	protected void showNotify() {
		refresh.start();
	}

	protected void hideNotify() {
		refresh.stop();
	}

	public void commandAction(Command c, Displayable d) {
		root.removeLastWidget();
		repaint();
	}

	/**
	 * "c:message1:TEXT" shows TEXT as a new focused item on top of the stack.
	 */
	public void processCommand(String command) {
		if (command.startsWith("c:message1:")) {
			// 11 is the length of the "c:message1:" prefix, so the rest of the string is the text
			// shown.
			TextTransferItem item = new TextTransferItem(null, command.substring(11));
			root.addWidget(item);
			root.setFocus(item);
			repaint();
		}
	}
}
