/*
 * Builds the application on the first startApp: the keyboard manager, a full-screen WidgetStack
 * root, the Controller, and the send page pushed on the root. Every call then shows the
 * controller.
 */
package ketabche;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import app.core.Controller;
import app.core.FullScreenCanvas;
import app.core.KeyboardManager;
import app.core.Point;
import app.core.SenderWidget;
import app.core.WidgetStack;

/**
 * The MIDlet: opens the send page.
 */
public class TANZV2 extends MIDlet {
	public static Controller controller;
	public static KeyboardManager keyboardManager;

	protected void startApp() {
		// The static fields outlive a pause, so this check keeps a resume from building a second
		// widget tree.
		if (controller == null) {
			keyboardManager = new KeyboardManager();
			WidgetStack root = new WidgetStack();
			root.setBounds(new Point(0, 0), new FullScreenCanvas().getScreenSize());
			controller = new Controller(this, root);
			root.addWidget(new SenderWidget());
		}
		Display.getDisplay(this).setCurrent(controller);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
